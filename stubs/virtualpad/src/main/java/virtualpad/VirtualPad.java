package virtualpad;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerMapping;
import com.badlogic.gdx.controllers.ControllerPowerLevel;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * STAND-IN for a physical gamepad (this machine has none). A gdx-controllers Controller whose
 * buttons and axes follow keyboard keys of the game window, laid out like gdx-controllers-desktop
 * (Jamepad): A=0 B=1 X=2 Y=3 BACK=4 START=6 L3=7 R3=8 L1=9 R1=10 d-pad 11..14, L2/R2 undefined as
 * buttons and on axes 4/5. Keys:
 * <pre>
 *   K = cross(A)  L = circle(B)  J = square(X)  I = triangle(Y)    U = L1   O = R1
 *   T/G/R/Y = d-pad up/down/left/right                             7 = L2   9 = R2 (axes 4, 5)
 *   8/2/4/6 (top row or numpad) = left stick up/down/left/right    [ = BACK ] = START
 *   HOME/END/DELETE/PAGE_DOWN = right stick up/down/left/right
 * </pre>
 * Stick Y is negative for up, as on desktop pads. Vibration is only printed to stdout.
 */
public class VirtualPad implements Controller {

    /** key for each button index 0..14 (-1: none) */
    static final int[] BUTTON_KEYS = {Keys.K, Keys.L, Keys.J, Keys.I, Keys.LEFT_BRACKET, -1, Keys.RIGHT_BRACKET,
            -1, -1, Keys.U, Keys.O, Keys.T, Keys.G, Keys.R, Keys.Y};

    static final ControllerMapping MAPPING = new ControllerMapping(0, 1, 2, 3, 0, 1, 2, 3, 4, 6, 9,
            ControllerMapping.UNDEFINED, 10, ControllerMapping.UNDEFINED, 7, 8, 11, 12, 13, 14) {
    };

    final Array<ControllerListener> listeners = new Array<>();
    private long vibrationEnd = 0;

    private static boolean key(int... keys) {
        if (Gdx.input == null) return false;
        for (int k : keys) {
            if (Gdx.input.isKeyPressed(k)) return true;
        }
        return false;
    }

    private static float axis(boolean negative, boolean positive) {
        return (positive ? 1f : 0f) - (negative ? 1f : 0f);
    }

    @Override
    public boolean getButton(int buttonCode) {
        if (buttonCode < 0 || buttonCode >= BUTTON_KEYS.length || BUTTON_KEYS[buttonCode] < 0) return false;
        return key(BUTTON_KEYS[buttonCode]);
    }

    @Override
    public float getAxis(int axisCode) {
        switch (axisCode) {
            case 0: return axis(key(Keys.NUM_4, Keys.NUMPAD_4), key(Keys.NUM_6, Keys.NUMPAD_6));
            case 1: return axis(key(Keys.NUM_8, Keys.NUMPAD_8), key(Keys.NUM_2, Keys.NUMPAD_2));
            case 2: return axis(key(Keys.FORWARD_DEL), key(Keys.PAGE_DOWN));
            case 3: return axis(key(Keys.HOME), key(Keys.END));
            case 4: return key(Keys.NUM_7, Keys.NUMPAD_7) ? 1f : 0f;
            case 5: return key(Keys.NUM_9, Keys.NUMPAD_9) ? 1f : 0f;
            default: return 0f;
        }
    }

    @Override
    public String getName() {
        return "Virtual Pad (keyboard)";
    }

    @Override
    public String getUniqueId() {
        return "virtual-pad-0";
    }

    @Override
    public int getMinButtonIndex() {
        return 0;
    }

    @Override
    public int getMaxButtonIndex() {
        return BUTTON_KEYS.length - 1;
    }

    @Override
    public int getAxisCount() {
        return 6;
    }

    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public boolean canVibrate() {
        return true;
    }

    @Override
    public boolean isVibrating() {
        return TimeUtils.millis() < vibrationEnd;
    }

    @Override
    public void startVibration(int duration, float strength) {
        if (!isVibrating()) System.out.println("virtual pad: vibrate " + duration + " ms at " + strength);
        vibrationEnd = TimeUtils.millis() + duration;
    }

    @Override
    public void cancelVibration() {
        vibrationEnd = 0;
    }

    @Override
    public boolean supportsPlayerIndex() {
        return false;
    }

    @Override
    public int getPlayerIndex() {
        return PLAYER_IDX_UNSET;
    }

    @Override
    public void setPlayerIndex(int index) {
    }

    @Override
    public ControllerMapping getMapping() {
        return MAPPING;
    }

    @Override
    public ControllerPowerLevel getPowerLevel() {
        return ControllerPowerLevel.POWER_WIRED;
    }

    @Override
    public void addListener(ControllerListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(ControllerListener listener) {
        listeners.removeValue(listener, true);
    }
}
