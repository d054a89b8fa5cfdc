/*
 * Wraps one gdx-controllers Controller as the PS5-named gamepad, reading buttons through the
 * ControllerMapping taken at construction and sticks through per-pad ranges. The static game
 * config, set at startup, supplies those ranges lazily on the first stick read, and the result is
 * cached per instance. Triggers use mapped buttons first and fall back to raw axes 4 and 5, and
 * getQuickBtnKey packs face buttons, shoulders and triggers into an XBoxKey mask.
 */
package com.galvoza.sgGameHelper.gamepad;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerMapping;
import com.badlogic.gdx.controllers.Controllers;
import com.galvoza.sgGameHelper.ISGGameConfig;

/**
 * gdx-controllers的手柄，按键按PS5命名：✕=A，○=B，□=X，△=Y
 *
 */
public class SGPS5Gamepad implements ISGPS5Gamepad {

    /**
     * gdx-controllers 2.x (desktop)的L2、R2是轴4、5，mapping里是UNDEFINED
     */
    private static final int AXIS_L2 = 4;
    private static final int AXIS_R2 = 5;

    /**
     * 游戏的配置，GameApp.create里设置
     */
    private static ISGGameConfig gameConfig = null;

    private final Controller controller;
    private final ControllerMapping mapping;
    private SGPS5GamepadSetting setting = null;
    /**
     * Cached by getPadUniqueName on its first call, so later changes to the controller list do not
     * rename this pad.
     */
    private String uniqueName = null;

    /**
     * Shared by every instance; it must be set before a pad's first stick read, because getSetting
     * keeps the default it builds when this is null.
     */
    public static void setGameConfig(ISGGameConfig config) {
        gameConfig = config;
    }

    public SGPS5Gamepad(Controller controller) {
        this.controller = controller;
        this.mapping = controller.getMapping();
    }

    public Controller getController() {
        return controller;
    }

    /**
     * 摇杆范围设置，第一次用的时候从配置读取
     */
    private SGPS5GamepadSetting getSetting() {
        // The config is asked at most once per instance; if it is absent or returns null, the
        // default -1..1 ranges are kept and never asked for again.
        if (null == setting) {
            if (null != gameConfig) {
                setting = gameConfig.getGamepadSetting(this);
            }
            if (null == setting) {
                setting = new SGPS5GamepadSetting();
            }
        }
        return setting;
    }

    @Override
    public String getPadName() {
        return controller.getName();
    }

    @Override
    public String getPadUniqueName() {
        // getUniqueId()每次启动都不同，所以用名字和同名手柄里的序号
        if (null == uniqueName) {
            // Counts pads with the same name listed before this one; e.g. with two pads both named
            // P, the second in list order becomes P_1.
            int index = 0;
            for (Controller c : Controllers.getControllers()) {
                if (c == controller) break;
                if (controller.getName().equals(c.getName())) ++index;
            }
            uniqueName = controller.getName() + "_" + index;
        }
        return uniqueName;
    }

    @Override
    public int getQuickBtnKey() {
        // Trace: CROSS held and R2 at 0.8 gives 1 | 128 = 129, since XBoxKey bits follow ordinal;
        // a trigger counts only above 0.5.
        int key = 0;
        key = XBoxKey.config(key, XBoxKey.CROSS, isCROSS());
        key = XBoxKey.config(key, XBoxKey.ROUND, isROUND());
        key = XBoxKey.config(key, XBoxKey.SQUARE, isSQUARE());
        key = XBoxKey.config(key, XBoxKey.TRIANGLE, isTRIANGLE());
        key = XBoxKey.config(key, XBoxKey.L1, isL1());
        key = XBoxKey.config(key, XBoxKey.R1, isR1());
        key = XBoxKey.config(key, XBoxKey.L2, axisL2() > 0.5f);
        key = XBoxKey.config(key, XBoxKey.R2, axisR2() > 0.5f);
        return key;
    }

    private boolean button(int code) {
        // Unmapped buttons read as not pressed instead of querying the controller with the
        // UNDEFINED code.
        if (ControllerMapping.UNDEFINED == code) return false;
        return controller.getButton(code);
    }

    public int getROUND() {
        return mapping.buttonB;
    }

    public int getSQUARE() {
        return mapping.buttonX;
    }

    public int getL1() {
        return mapping.buttonL1;
    }

    public int getR1() {
        return mapping.buttonR1;
    }

    public int getLEFT() {
        return mapping.buttonDpadLeft;
    }

    public int getRIGHT() {
        return mapping.buttonDpadRight;
    }

    @Override
    public boolean isCROSS() {
        return button(mapping.buttonA);
    }

    @Override
    public boolean isROUND() {
        return button(mapping.buttonB);
    }

    @Override
    public boolean isSQUARE() {
        return button(mapping.buttonX);
    }

    @Override
    public boolean isTRIANGLE() {
        return button(mapping.buttonY);
    }

    @Override
    public boolean isUP() {
        return button(mapping.buttonDpadUp);
    }

    @Override
    public boolean isDOWN() {
        return button(mapping.buttonDpadDown);
    }

    @Override
    public boolean isLEFT() {
        return button(mapping.buttonDpadLeft);
    }

    @Override
    public boolean isRIGHT() {
        return button(mapping.buttonDpadRight);
    }

    @Override
    public boolean isL1() {
        return button(mapping.buttonL1);
    }

    @Override
    public boolean isR1() {
        return button(mapping.buttonR1);
    }

    @Override
    public boolean isBACK() {
        return button(mapping.buttonBack);
    }

    @Override
    public boolean isSTART() {
        return button(mapping.buttonStart);
    }

    @Override
    public float axisLeftX() {
        SGPS5GamepadSetting.AxisSpace s = getSetting().getAxisLeftSpace();
        // The raw axis is scaled by the left-stick range; e.g. with x1 = -0.8, a raw -0.4 becomes
        // -0.5, and anything past the range clamps to ±1.
        return SGPS5GamepadSetting.AxisSpace.scale(controller.getAxis(mapping.axisLeftX), s.x1, s.x2);
    }

    @Override
    public float axisLeftY() {
        SGPS5GamepadSetting.AxisSpace s = getSetting().getAxisLeftSpace();
        return SGPS5GamepadSetting.AxisSpace.scale(controller.getAxis(mapping.axisLeftY), s.y1, s.y2);
    }

    @Override
    public float axisRightX() {
        SGPS5GamepadSetting.AxisSpace s = getSetting().getAxisRightSpace();
        return SGPS5GamepadSetting.AxisSpace.scale(controller.getAxis(mapping.axisRightX), s.x1, s.x2);
    }

    @Override
    public float axisRightY() {
        SGPS5GamepadSetting.AxisSpace s = getSetting().getAxisRightSpace();
        return SGPS5GamepadSetting.AxisSpace.scale(controller.getAxis(mapping.axisRightY), s.y1, s.y2);
    }

    /**
     * mapping有L2按键就用按键，否则用轴
     */
    private float trigger(int buttonCode, int axis) {
        if (button(buttonCode)) return 1f;
        // Pads with fewer axes than the fixed index report 0 instead of reading an absent axis;
        // negative raw values also become 0.
        if (axis >= controller.getAxisCount()) return 0f;
        return Math.max(0f, controller.getAxis(axis));
    }

    @Override
    public float axisL2() {
        return trigger(mapping.buttonL2, AXIS_L2);
    }

    @Override
    public float axisR2() {
        return trigger(mapping.buttonR2, AXIS_R2);
    }
}
