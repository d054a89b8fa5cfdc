/*
 * Links a navigation node to the nodes reached by moving up and down.
 */
package com.galvoza.sgGameHelper.tabUi;

/**
 * 分层map的节点
 *
 */
public interface ISGTabNode {

    void setUp(ISGTabNode node);

    void setDown(ISGTabNode node);
}
