/*
 * Maps the keyboard onto the PS5-named gamepad interface by polling Gdx.input on every call, so
 * each answer is the key state at that moment and nothing is buffered between frames. Buttons are
 * plain key checks, the triggers are all-or-nothing, and the sticks always read 0, so callers must
 * take direction from the d-pad methods. The quick-key mask uses its own bit layout, not the one
 * XBoxKey builds.
 */
package com.galvoza.sgGameHelper.gamepad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;

/**
 * 键盘当手柄用：方向键=十字键，X=✕，C=○，Z=□，S=△，SHIFT_LEFT=L1，V=R1，D=L2，F=R2（镜头 SHIFT+D 近、SHIFT+F 远），
 * BACKSPACE=BACK，ENTER=START
 *
 */
public class SGKeyboardGamepad implements ISGPS5Gamepad {

    /**
     * 快捷键(挣脱提示用的键)：A, S, Z, X, C, V，mask是 1 << keycode
     */
    private static final int[] QUICK_KEYS = new int[]{Keys.A, Keys.S, Keys.Z, Keys.X, Keys.C, Keys.V};

    /**
     * 键盘的快捷键mask，和手柄的XBoxKey mask不同，是 1 << keycode
     */
    public static int getQuickBtnKey2() {
        // Each pressed key in QUICK_KEYS ORs in 1 shifted by its keycode; with no key down the
        // result is 0, and the mask must not be mixed with XBoxKey masks.
        int key = 0;
        for (int k : QUICK_KEYS) {
            if (Gdx.input.isKeyPressed(k)) {
                key |= 1 << k;
            }
        }
        return key;
    }

    @Override
    public String getPadName() {
        return "keyboard";
    }

    @Override
    public String getPadUniqueName() {
        return "keyboard";
    }

    @Override
    public int getQuickBtnKey() {
        return getQuickBtnKey2();
    }

    /**
     * Reads the held state straight from Gdx.input; a key counts only while it is down, with no
     * press or release detection.
     */
    private static boolean key(int keycode) {
        return Gdx.input.isKeyPressed(keycode);
    }

    @Override
    public boolean isCROSS() {
        return key(Keys.X);
    }

    @Override
    public boolean isROUND() {
        return key(Keys.C);
    }

    @Override
    public boolean isSQUARE() {
        return key(Keys.Z);
    }

    @Override
    public boolean isTRIANGLE() {
        return key(Keys.S);
    }

    @Override
    public boolean isUP() {
        return key(Keys.UP);
    }

    @Override
    public boolean isDOWN() {
        return key(Keys.DOWN);
    }

    @Override
    public boolean isLEFT() {
        return key(Keys.LEFT);
    }

    @Override
    public boolean isRIGHT() {
        return key(Keys.RIGHT);
    }

    @Override
    public boolean isL1() {
        return key(Keys.SHIFT_LEFT);
    }

    @Override
    public boolean isR1() {
        return key(Keys.V);
    }

    @Override
    public boolean isBACK() {
        return key(Keys.BACKSPACE);
    }

    @Override
    public boolean isSTART() {
        return key(Keys.ENTER);
    }

    /**
     * 键盘没有摇杆，方向用十字键
     */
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
        // D gives a full 1 while held and 0 otherwise, with none of the in-between values an
        // analog trigger reports.
        return key(Keys.D) ? 1f : 0f;
    }

    @Override
    public float axisR2() {
        return key(Keys.F) ? 1f : 0f;
    }
}
