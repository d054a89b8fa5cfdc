/*
 * Gives keyboard, controllers and the touch pad one PS5-named face: booleans for buttons and
 * d-pad, floats for sticks and triggers, a quick-key bit mask, and a display name plus a stable
 * name for saved settings.
 */
package com.galvoza.sgGameHelper.gamepad;

/**
 * PS5按键命名的手柄接口，手柄、键盘、触摸屏都用它
 *
 */
public interface ISGPS5Gamepad {

    /**
     * 显示用的名字
     */
    String getPadName();

    /**
     * 保存设置用的名字，每次启动都一样
     */
    String getPadUniqueName();

    /**
     * 当前按下的键的bit组合
     */
    int getQuickBtnKey();

    boolean isCROSS();

    boolean isROUND();

    boolean isSQUARE();

    boolean isTRIANGLE();

    boolean isUP();

    boolean isDOWN();

    boolean isLEFT();

    boolean isRIGHT();

    boolean isL1();

    boolean isR1();

    boolean isBACK();

    boolean isSTART();

    /**
     * 摇杆 -1..1，负数是左、上
     */
    float axisLeftX();

    float axisLeftY();

    float axisRightX();

    float axisRightY();

    /**
     * 扳机 0..1
     */
    float axisL2();

    float axisR2();
}
