/*
 * Limits the inherited move to a row: left moves by -1, right by +1, while up and down always
 * report no move.
 */
package com.galvoza.sgGameHelper.tabUi;

/**
 * 获取左、右item的类
 *
 */
public class SGTabLRMap extends SGTabUpDownMap {

    @Override
    public boolean up() {
        return false;
    }

    @Override
    public boolean down() {
        return false;
    }

    @Override
    public boolean left() {
        return move(-1);
    }

    @Override
    public boolean right() {
        return move(1);
    }
}
