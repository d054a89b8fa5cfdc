package unnamed;

/**
 * Input device a character is controlled with.
 */
public enum InputDevice {
    /**
     * tryGrab gives every value except KEYBOARD the gamepad hint.
     */
    PS5, KEYBOARD
}
