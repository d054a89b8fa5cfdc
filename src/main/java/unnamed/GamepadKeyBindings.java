package unnamed;

import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;
import com.galvoza.sgGameHelper.gamepad.SGPS5Gamepad;
import com.galvoza.sgGameHelper.gamepad.XBoxKey;

/**
 * Holds one key code per button. The GamepadState accessors map onto buttons: stage is cross,
 * score is circle, lives is square, health is triangle, level is l1, coins is l2, keys is r1, time
 * is r2, maxScore is left and maxLevel is right.
 */
public class GamepadKeyBindings implements GamepadState {

    public GamepadKeyBindings() {

    }

    private int selectKey = 0;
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

    /**
     * A null gamepad throws at getClass. Only an exact SGPS5Gamepad reloads the codes; other
     * implementations keep the previous ones.
     */
    @Override
    public final void setGamepad(ISGPS5Gamepad gamepad) {
        this.gamepad = gamepad;
        if (SGPS5Gamepad.class == gamepad.getClass()) {
            SGPS5Gamepad gamepad1 = (SGPS5Gamepad) gamepad;

            // Cross and triangle take XBoxKey codes, and the other buttons take their codes from
            // the gamepad. l2 and r2 keep their earlier values.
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
    public final int getStage() {
        return this.crossKey;
    }

    @Override
    public final void setStage(int stage) {
        this.crossKey = stage;
    }

    @Override
    public final int getScore() {
        return this.circleKey;
    }

    @Override
    public final void setScore(int score) {
        this.circleKey = score;
    }

    @Override
    public final int getLives() {
        return this.squareKey;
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
        return this.l1Key;
    }

    @Override
    public final void setLevel(int level) {
        this.l1Key = level;
    }

    @Override
    public final int getCoins() {
        return this.l2Key;
    }

    @Override
    public final void setCoins(int coins) {
        this.l2Key = coins;
    }

    @Override
    public final int getKeys() {
        return this.r1Key;
    }

    @Override
    public final void setKeys(int keys) {
        this.r1Key = keys;
    }

    @Override
    public final int getTime() {
        return this.r2Key;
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
     * Checked in this order, and the first match wins, so buttons sharing a code get the earlier
     * label. Square shows as "x" and circle as "b". Cross, triangle, l2, r2 and unknown codes fall
     * back to the number as text.
     */
    @Override
    public final String labelFor(int keycode) {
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
