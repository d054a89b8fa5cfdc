package unnamed;

/**
 * Represents the states that the player can be in
 */
public enum PlayerState {
    STAND,   // Standing still
    WALK,    // Walking
    RUN,     // Running
    JUMP,    // Jumping
    DODGE,   // Dodging/rolling
    SWORD1, // Sword attack
    SKILL1,
    SKILL2,
    ULTIMATESKILL1,
    DEFEND, //Blocking
    BEHURT, //Player is hurt
    BECAUGHT;
    /**
     * Returns a copy of the constants array, so callers may change it without affecting other
     * callers.
     */
    public static PlayerState[] copyValues() {
        return values().clone();
    }
}
