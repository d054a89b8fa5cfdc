package com.galvoza.sgGameHelper.tabUi;

/**
 * 替代实现(helper库缺失，按调用者写的)
 * 分层map的节点
 *
 */
public interface ISGTabNode {

    void setUp(ISGTabNode node);

    void setDown(ISGTabNode node);
}
