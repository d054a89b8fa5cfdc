/*
 * Lets the game hand the helper library its settings: the gdx-controllers version as an integer,
 * the screen setting, and stick ranges per pad.
 */
package com.galvoza.sgGameHelper;

import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;
import com.galvoza.sgGameHelper.gamepad.SGPS5GamepadSetting;

/**
 * 游戏配置，由游戏交给helper库
 *
 */
public interface ISGGameConfig {

    /**
     * gdx-controllers的版本，例如2.2.3 -> 223
     */
    int getGdxControllerVersion();

    ScreenSetting getScreenSetting();

    /**
     * 手柄的摇杆范围设置
     * @param gamepad 手柄
     */
    SGPS5GamepadSetting getGamepadSetting(ISGPS5Gamepad gamepad);
}
