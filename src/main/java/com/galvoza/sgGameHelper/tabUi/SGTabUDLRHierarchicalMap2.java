/*
 * Builds a vertical list of nodes, each a single actor or a nested map, and routes vertical moves
 * between nodes and horizontal moves into the current node's nested map. While nothing is focused,
 * any direction enters the first node; getCurrent returns the nested map's focus or else the
 * node's actor. Up and down links are one-way, so callers must set both sides.
 */
package com.galvoza.sgGameHelper.tabUi;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * 分层的map：上、下在节点之间移动，左、右交给节点自己的tabMap
 *
 */
public class SGTabUDLRHierarchicalMap2 implements ISGTabMap {

    /**
     * 节点：一个actor，或者一个tabMap(例如一行按钮)
     */
    public static class SGTabUDLRNode implements ISGTabNode {
        public Actor actor = null;
        public ISGTabMap tabMap = null;
        ISGTabNode up = null;
        ISGTabNode down = null;

        @Override
        public void setUp(ISGTabNode node) {
            up = node;
        }

        @Override
        public void setDown(ISGTabNode node) {
            down = node;
        }
    }

    private SGTabUDLRNode firstNode = null;
    private SGTabUDLRNode current = null;

    public ISGTabNode newNode(Actor actor) {
        SGTabUDLRNode node = new SGTabUDLRNode();
        node.actor = actor;
        return node;
    }

    public void setFirstNode(ISGTabNode node) {
        // Nodes of another ISGTabNode type fail this cast with ClassCastException.
        firstNode = (SGTabUDLRNode) node;
    }

    /**
     * 进入节点，节点的tabMap没有焦点时选第一个
     */
    private boolean enter(ISGTabNode node) {
        if (null == node) return false;
        current = (SGTabUDLRNode) node;
        if (null != current.tabMap && null == current.tabMap.getCurrent()) {
            // Right is tried first and down only when right reports no move, so a nested map of
            // either direction is asked for an initial pick.
            if (!current.tabMap.right()) current.tabMap.down();
        }
        return true;
    }

    @Override
    public boolean up() {
        // A missing link returns false and leaves current unchanged.
        return enter(null == current ? firstNode : current.up);
    }

    @Override
    public boolean down() {
        return enter(null == current ? firstNode : current.down);
    }

    @Override
    public boolean left() {
        if (null == current) return enter(firstNode);
        if (null != current.tabMap) return current.tabMap.left();
        return false;
    }

    @Override
    public boolean right() {
        if (null == current) return enter(firstNode);
        if (null != current.tabMap) return current.tabMap.right();
        return false;
    }

    @Override
    public Object getCurrent() {
        if (null == current) return null;
        if (null != current.tabMap) return current.tabMap.getCurrent();
        return current.actor;
    }
}
