/*
 * Stores a gamepad and an integer key code for each button; callers read the codes through the
 * getters and turn them into short display labels. Setting a gamepad fills most codes from it, and
 * single codes can then be overwritten through setters. Left and right have no setters and change
 * only through setGamepad.
 */
package unnamed;

import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;
import com.galvoza.sgGameHelper.gamepad.SGPS5Gamepad;
import com.galvoza.sgGameHelper.gamepad.XBoxKey;

/**
 * Holds one key code per button.
 */
public class GamepadKeyBindings implements GamepadState {

    public GamepadKeyBindings() {

    }

    private int selectKey = 0;
    /**
     * Codes that neither setGamepad nor a setter has filled stay 0; setGamepad never fills l2 or
     * r2.
     */
    private int crossKey;
    private int circleKey;
    private int squareKey;
    private int triangleKey;
    private int l1Key;
    private int l2Key;
    private int r1Key;
    private int r2Key;
    private int leftKey;
    private int rightKey;

    public ISGPS5Gamepad gamepad = null;

    @Override
    public final ISGPS5Gamepad getGamepad() {
        return this.gamepad;
    }

    @Override
    public final void setGamepad(ISGPS5Gamepad gamepad) {
        // Requires a non-null gamepad, because getClass() is called on it after it is stored.
        // Codes are filled only when its runtime class is exactly SGPS5Gamepad, not a subclass;
        // any other type leaves every code as it was. Cross and triangle come from XBoxKey
        // constants, not from the gamepad object.
        this.gamepad = gamepad;
        if (SGPS5Gamepad.class == gamepad.getClass()) {
            SGPS5Gamepad gamepad1 = (SGPS5Gamepad) gamepad;

            this.crossKey = XBoxKey.CROSS.getBinary();
            this.circleKey = gamepad1.getROUND();
            this.squareKey = gamepad1.getSQUARE();
            this.triangleKey = XBoxKey.TRIANGLE.getBinary();
            this.l1Key = gamepad1.getL1();
            this.r1Key = gamepad1.getR1();
            this.leftKey = gamepad1.getLEFT();
            this.rightKey = gamepad1.getRIGHT();
        }
    }

    @Override
    public final int getCrossKey() {
        return this.crossKey;
    }

    @Override
    public final void setCrossKey(int key) {
        this.crossKey = key;
    }

    @Override
    public final int getCircleKey() {
        return this.circleKey;
    }

    @Override
    public final void setCircleKey(int key) {
        this.circleKey = key;
    }

    @Override
    public final int getSquareKey() {
        return this.squareKey;
    }

    @Override
    public final void setSquareKey(int key) {
        this.squareKey = key;
    }

    @Override
    public final int getTriangleKey() {
        return triangleKey;
    }

    @Override
    public final void setTriangleKey(int key) {
        this.triangleKey = key;
    }

    @Override
    public final int getL1Key() {
        return this.l1Key;
    }

    @Override
    public final void setL1Key(int key) {
        this.l1Key = key;
    }

    @Override
    public final int getL2Key() {
        return this.l2Key;
    }

    @Override
    public final void setL2Key(int key) {
        this.l2Key = key;
    }

    @Override
    public final int getR1Key() {
        return this.r1Key;
    }

    @Override
    public final void setR1Key(int key) {
        this.r1Key = key;
    }

    @Override
    public final int getR2Key() {
        return this.r2Key;
    }

    @Override
    public final void setR2Key(int key) {
        this.r2Key = key;
    }

    @Override
    public final int getLeftKey() {
        return leftKey;
    }

    @Override
    public final int getRightKey() {
        return rightKey;
    }

    @Override
    public final String labelFor(int keycode) {
        // Tests run in a fixed order (left, l1, right, square, r1, circle) and the first match
        // wins, so while every code is still 0 a keycode of 0 returns "<". Codes matching none of
        // these six fall through to their decimal form, for example "7".
        if (keycode == this.leftKey) {
            return "<";
        } else if (keycode == this.l1Key) {
            return "l1";
        } else if (keycode == this.rightKey) {
            return ">";
        } else if (keycode == this.squareKey) {
            return "x";
        } else if (keycode == this.r1Key) {
            return "r1";
        } else if (keycode == this.circleKey) {
            return "b";
        }
        return String.valueOf(keycode);
    }

}
