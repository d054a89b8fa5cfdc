package unnamed;

import com.badlogic.gdx.Input;
import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;

/**
 * Same accessor-to-button mapping as GamepadKeyBindings. Defaults are circle K, square H, l1 F, r1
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

    /**
     * The gamepad is only stored and changes no key code.
     */
    @Override
    public final void setGamepad(ISGPS5Gamepad gamepad) {
        this.gamepad = gamepad;
    }

    @Override
    public final int getStage() {
        return crossKey;
    }

    @Override
    public final void setStage(int stage) {
        this.crossKey = stage;
    }

    @Override
    public final int getScore() {
        return circleKey;
    }

    @Override
    public final void setScore(int score) {
        this.circleKey = score;
    }

    @Override
    public final int getLives() {
        return squareKey;
    }

    @Override
    public final void setLives(int lives) {
        this.squareKey = lives;
    }

    @Override
    public final int getHealth() {
        return triangleKey;
    }

    @Override
    public final void setHealth(int health) {
        this.triangleKey = health;
    }

    @Override
    public final int getLevel() {
        return l1Key;
    }

    @Override
    public final void setLevel(int level) {
        this.l1Key = level;
    }

    @Override
    public final int getCoins() {
        return l2Key;
    }

    @Override
    public final void setCoins(int coins) {
        this.l2Key = coins;
    }

    @Override
    public final int getKeys() {
        return r1Key;
    }

    @Override
    public final void setKeys(int keys) {
        this.r1Key = keys;
    }

    @Override
    public final int getTime() {
        return r2Key;
    }

    @Override
    public final void setTime(int time) {
        this.r2Key = time;
    }

    @Override
    public final int getMaxScore() {
        return leftKey;
    }

    @Override
    public final int getMaxLevel() {
        return rightKey;
    }

    /**
     * Labels come from libGDX key names, not button names.
     */
    @Override
    public final String labelFor(final int keycode) {
        return Input.Keys.toString(keycode);
    }

}
