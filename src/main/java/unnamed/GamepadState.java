package unnamed;

import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;

/**
 * Holds the gamepad and eight counters; max score and max level have no setters and are not part
 * of the saved state.
 */
public interface GamepadState
{
    ISGPS5Gamepad getGamepad();
    void setGamepad(ISGPS5Gamepad gamepad);

    String labelFor(int index);

    int getStage();
    void setStage(int stage);

    int getScore();
    void setScore(int score);

    int getLives();
    void setLives(int lives);

    int getHealth();
    void setHealth(int health);

    int getLevel();
    void setLevel(int level);

    int getCoins();
    void setCoins(int coins);

    int getKeys();
    void setKeys(int keys);

    int getTime();
    void setTime(int time);

    int getMaxScore();

    int getMaxLevel();

}
