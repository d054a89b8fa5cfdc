/*
 * Makes a scene2d Group that also satisfies the PS5-named gamepad interface but reports no input
 * at all: every button false, every stick and trigger 0 and an empty quick-key mask, with "touch"
 * as both display and saving name. Being a Group, it can be added to a stage like any actor.
 */
package com.galvoza.sgGameHelper.gamepad;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * 触摸屏手柄。游戏里没有地方创建它，所以只有调用者用的成员：
 * init()和手柄接口(没有按键按下)
 *
 */
public class SGTouchGamepad extends Group implements ISGPS5Gamepad {

    /**
     * Does nothing, and calling it changes none of the values the input methods return.
     */
    public void init() {
    }

    @Override
    public String getPadName() {
        return "touch";
    }

    @Override
    public String getPadUniqueName() {
        return "touch";
    }

    @Override
    public int getQuickBtnKey() {
        // A zero mask means no quick key, so XBoxKey.getTexts yields an empty string for it.
        return 0;
    }

    @Override
    public boolean isCROSS() {
        return false;
    }

    @Override
    public boolean isROUND() {
        return false;
    }

    @Override
    public boolean isSQUARE() {
        return false;
    }

    @Override
    public boolean isTRIANGLE() {
        return false;
    }

    @Override
    public boolean isUP() {
        return false;
    }

    @Override
    public boolean isDOWN() {
        return false;
    }

    @Override
    public boolean isLEFT() {
        return false;
    }

    @Override
    public boolean isRIGHT() {
        return false;
    }

    @Override
    public boolean isL1() {
        return false;
    }

    @Override
    public boolean isR1() {
        return false;
    }

    @Override
    public boolean isBACK() {
        return false;
    }

    @Override
    public boolean isSTART() {
        return false;
    }

    @Override
    public float axisLeftX() {
        return 0;
    }

    @Override
    public float axisLeftY() {
        return 0;
    }

    @Override
    public float axisRightX() {
        return 0;
    }

    @Override
    public float axisRightY() {
        return 0;
    }

    @Override
    public float axisL2() {
        return 0;
    }

    @Override
    public float axisR2() {
        return 0;
    }
}
