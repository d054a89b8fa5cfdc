package unnamed;

import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;

/**
 * Holds the gamepad and one key code per button; left and right have no setters and are not part
 * of the saved state.
 */
public interface GamepadState
{
    ISGPS5Gamepad getGamepad();
    void setGamepad(ISGPS5Gamepad gamepad);

    String labelFor(int index);

    int getCrossKey();
    void setCrossKey(int key);

    int getCircleKey();
    void setCircleKey(int key);

    int getSquareKey();
    void setSquareKey(int key);

    int getTriangleKey();
    void setTriangleKey(int key);

    int getL1Key();
    void setL1Key(int key);

    int getL2Key();
    void setL2Key(int key);

    int getR1Key();
    void setR1Key(int key);

    int getR2Key();
    void setR2Key(int key);

    int getLeftKey();

    int getRightKey();

}
