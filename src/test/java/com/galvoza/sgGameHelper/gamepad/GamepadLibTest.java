/*
 * Checks the keyboard pad, the controller pad and the XBoxKey masks against faked libGDX input, so
 * no hardware or window is needed. holdKeys swaps Gdx.input for a proxy that answers isKeyPressed
 * from the held set, and reset clears Gdx.input after each test. pad builds a Controller proxy
 * with a desktop-style mapping, so that SGPS5Gamepad can read buttons and axes from plain
 * collections. The XBoxKey test sets and clears bits with config, then reads them back with
 * getTexts and getBinary.
 */
package com.galvoza.sgGameHelper.gamepad;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerMapping;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GamepadLibTest {
    /**
     * Keycodes the faked input reports as pressed; JUnit makes a new test instance per method, so
     * each test starts with no keys held.
     */
    private final Set<Integer> held = new HashSet<>();

    private void holdKeys(int... keys) {
        for (int k : keys) held.add(k);
        // The proxy reads the live set, so later changes to held show without a new proxy; other
        // boolean methods answer false, because a null returned for a primitive return type would
        // throw.
        Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[]{Input.class},
                (p, m, a) -> "isKeyPressed".equals(m.getName()) ? held.contains((Integer) a[0])
                        : m.getReturnType() == boolean.class ? false : null);
    }

    @AfterEach
    void reset() {
        // Gdx.input is global static state, so it is cleared to keep one test's fake from reaching
        // the next.
        Gdx.input = null;
    }

    @Test
    void keyboardPadReadsHeldKeys() {
        holdKeys(Keys.X, Keys.UP, Keys.D);
        SGKeyboardGamepad pad = new SGKeyboardGamepad();
        assertTrue(pad.isCROSS());
        assertTrue(pad.isUP());
        assertFalse(pad.isROUND());
        assertFalse(pad.isDOWN());
        assertEquals(1f, pad.axisL2());
    }

    @Test
    void keyboardQuickKeyMaskIsOneShiftKeycodeOfTheQuickKeysOnly() {
        // the keyboard escape prompt compares against 1 << keycode of A, S, Z, X, C, V
        holdKeys(Keys.Z, Keys.S);
        // Java takes an int shift distance mod 32, so with Z (54) and S (47) the expected mask is
        // 1 << 22 | 1 << 15.
        assertEquals((1 << Keys.Z) | (1 << Keys.S), new SGKeyboardGamepad().getQuickBtnKey());
        // Clearing the shared set releases Z and S before the second check, because the proxy
        // reads held directly.
        held.clear();
        // DPAD_RIGHT (22) would alias Z (54 mod 32) if any held key counted
        holdKeys(Keys.RIGHT, Keys.UP, Keys.ENTER);
        // RIGHT, UP and ENTER are outside the quick keys, so none of their bits may appear in the
        // static variant's mask.
        assertEquals(0, SGKeyboardGamepad.getQuickBtnKey2());
    }

    @Test
    void xboxKeyMasks() {
        int mask = XBoxKey.config(0, XBoxKey.TRIANGLE, true);
        // config sets or clears one button's bit in the mask passed in and returns the new mask,
        // so the calls chain.
        mask = XBoxKey.config(mask, XBoxKey.SQUARE, true);
        // ComboHint builds its masks as 1 << ordinal
        assertEquals((1 << XBoxKey.SQUARE.ordinal()) | (1 << XBoxKey.TRIANGLE.ordinal()), mask);
        // Square's label comes first although triangle was set first, so the label order follows
        // the buttons, not the calls.
        assertEquals("\u25a1 + \u25b3", XBoxKey.getTexts(mask));
        mask = XBoxKey.config(mask, XBoxKey.SQUARE, false);
        // Clearing SQUARE leaves only TRIANGLE's bit, which equals its getBinary.
        assertEquals(XBoxKey.TRIANGLE.getBinary(), mask);
        assertEquals("", XBoxKey.getTexts(0));
    }

    /** A pad laid out like gdx-controllers-desktop: A=0 B=1 X=2 Y=3, L2/R2 undefined, triggers on axes 4/5. */
    private static Controller pad(Set<Integer> buttons, Map<Integer, Float> axes) {
        // The first four arguments are the stick axes 0 to 3, then A, B, X and Y on buttons 0 to
        // 3.
        ControllerMapping mapping = new ControllerMapping(0, 1, 2, 3, 0, 1, 2, 3, 4, 6, 9,
                ControllerMapping.UNDEFINED, 10, ControllerMapping.UNDEFINED, 7, 8, 11, 12, 13, 14) {
        };
        return (Controller) Proxy.newProxyInstance(Controller.class.getClassLoader(), new Class<?>[]{Controller.class},
                (p, m, a) -> {
                    switch (m.getName()) {
                        case "getMapping": return mapping;
                        // Buttons and axes are answered from the collections the test passes, so
                        // unlisted buttons read up and unlisted axes read 0.
                        case "getButton": return buttons.contains((Integer) a[0]);
                        case "getAxis": return axes.getOrDefault((Integer) a[0], 0f);
                        case "getAxisCount": return 6;
                        case "getName": return "pad";
                        default: return null;
                    }
                });
    }

    @Test
    void padMapsFaceButtonsAndTriggerAxes() {
        Set<Integer> buttons = new HashSet<>();
        buttons.add(0);
        buttons.add(2);
        Map<Integer, Float> axes = new HashMap<>();
        // Axis 5 carries the right trigger in this layout, so R2 reads 0.8 while L2, on untouched
        // axis 4, reads 0.
        axes.put(5, 0.8f);
        axes.put(1, -0.5f);
        SGPS5Gamepad pad = new SGPS5Gamepad(pad(buttons, axes));
        assertTrue(pad.isCROSS());
        assertTrue(pad.isSQUARE());
        assertFalse(pad.isROUND());
        assertEquals(0f, pad.axisL2());
        assertEquals(0.8f, pad.axisR2(), 1e-6);
        assertEquals(-0.5f, pad.axisLeftY(), 1e-6);
        // The quick mask holds XBoxKey bits: button 0 gives CROSS, button 2 gives SQUARE, and the
        // trigger at 0.8 counts as R2 held.
        assertEquals(XBoxKey.CROSS.getBinary() | XBoxKey.SQUARE.getBinary() | XBoxKey.R2.getBinary(),
                pad.getQuickBtnKey());
    }
}
