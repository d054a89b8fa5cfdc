package com.galvoza.sgGameHelper.tabUi;

/**
 * 手柄切换焦点的map
 *
 */
public interface ISGTabMap {

    /**
     * @return whether cursor moved
     */
    boolean up();

    boolean down();

    boolean left();

    boolean right();

    /**
     * @return 当前焦点的actor，没有就是null
     */
    Object getCurrent();
}
