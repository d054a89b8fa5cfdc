/*
 * Keeps keyboard key codes for the same button set as the gamepad bindings, with libGDX Input.Keys
 * constants as defaults. The stored gamepad has no effect on the codes. Labels come from libGDX's
 * key-name lookup rather than fixed symbols.
 */
package unnamed;

import com.badlogic.gdx.Input;
import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;

/**
 * Same buttons as GamepadKeyBindings. Defaults are circle K, square H, l1 F, r1
 * J, left D and right G. Cross, triangle, l2 and r2 stay 0 until set.
 */
public final class KeyboardKeyBindings implements GamepadState {


    private int crossKey;
    private int circleKey = Input.Keys.K;
    private int squareKey = Input.Keys.H;
    private int triangleKey;
    private int l1Key = Input.Keys.F;
    private int l2Key;
    private int r1Key = Input.Keys.J;
    private int r2Key;
    private int leftKey = Input.Keys.D;
    private int rightKey = Input.Keys.G;

    private ISGPS5Gamepad gamepad = null;

    @Override
    public final ISGPS5Gamepad getGamepad() {
        return this.gamepad;
    }

    @Override
    public final void setGamepad(ISGPS5Gamepad gamepad) {
        // Only stores the reference and accepts null; no key codes are read from it.
        this.gamepad = gamepad;
    }

    @Override
    public final int getCrossKey() {
        return crossKey;
    }

    @Override
    public final void setCrossKey(int key) {
        this.crossKey = key;
    }

    @Override
    public final int getCircleKey() {
        return circleKey;
    }

    @Override
    public final void setCircleKey(int key) {
        this.circleKey = key;
    }

    @Override
    public final int getSquareKey() {
        return squareKey;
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
        return l1Key;
    }

    @Override
    public final void setL1Key(int key) {
        this.l1Key = key;
    }

    @Override
    public final int getL2Key() {
        return l2Key;
    }

    @Override
    public final void setL2Key(int key) {
        this.l2Key = key;
    }

    @Override
    public final int getR1Key() {
        return r1Key;
    }

    @Override
    public final void setR1Key(int key) {
        this.r1Key = key;
    }

    @Override
    public final int getR2Key() {
        return r2Key;
    }

    @Override
    public final void setR2Key(int key) {
        this.r2Key = key;
    }

    /**
     * Left and right have no setters, so they keep their defaults for the object's whole lifetime.
     */
    @Override
    public final int getLeftKey() {
        return leftKey;
    }

    @Override
    public final int getRightKey() {
        return rightKey;
    }

    @Override
    public final String labelFor(final int keycode) {
        // Input.Keys.toString gives libGDX's name for the code, so the default circle key is
        // labelled "K".
        return Input.Keys.toString(keycode);
    }

}
