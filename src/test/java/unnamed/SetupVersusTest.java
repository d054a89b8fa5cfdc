/*
 * Opens the versus setup from a new main menu before each test by clicking its button and waiting
 * up to 10 s for a CharacterSelectScreen4, which it keeps in screen. The tests check the automatic
 * team-2 PC, add a second PC through its row dialog, and start the 3D KOF fight. They also close a
 * row dialog with the keyboard pad's circle, and open the screen with the keyboard turned off. All
 * widgets are clicked with the real mouse through ShellUi, and screen fields are read through
 * GdxTestApp.run.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.mygdx.game.sasha.SGCharacter;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The versus setup, opened from the main menu and driven with the mouse (no pad on this
 * machine, keyboard on), in a real window.
 */
class SetupVersusTest {
    private GameApp game;
    private CharacterSelectScreen4 screen;

    @BeforeEach
    void openFromTheMainMenu() {
        game = ShellUi.start();
        ShellUi.mainMenu(game);
        ShellUi.click("多人对战");
        ShellUi.await("versus screen", 10, () -> game.getScreen() instanceof CharacterSelectScreen4);
        // Kept as one instance so the circle test can assert the screen did not change, and the
        // keyboard-off test can wait for a different one.
        screen = GdxTestApp.run(() -> (CharacterSelectScreen4) game.getScreen());
    }

    /** Adds pc2 and gives it team 2 and the giant through its dialog; returns it. */
    private PlayerSlot addPc() {
        ShellUi.click("add PC");
        // Index 1, because extraTeams already holds the automatic pc1 at index 0 before the click.
        PlayerSlot pc = GdxTestApp.run(() -> screen.extraTeams.get(1));
        assertEquals("pc2", pc.label);
        // ShellUi.click matches text by substring, so this finds the button whose text holds
        // "pc2:".
        ShellUi.click("pc2:");
        assertTrue(GdxTestApp.run(SetupCoopTest::dialogShown));
        ShellUi.click("team2");
        ShellUi.click("GIANT");
        ShellUi.click("confirm");
        // The team and character are asserted only after the dialog has closed.
        ShellUi.await("dialog hidden", 5, () -> !SetupCoopTest.dialogShown());
        assertEquals(2, pc.team);
        assertEquals(SGCharacter.GIANT, pc.character);
        // The row's text must now read "team2, GIANT", which shows the choice reached the visible
        // label and not just the slot.
        assertNotNull(GdxTestApp.run(() -> SetupCoopTest.findLabel(ShellUi.stage().getRoot(), "team2, GIANT")));
        return pc;
    }

    @Test
    void pcRowTakesTeamAndCharacterAndTheButtonStartsKof() {
        // The keyboard alone gets an automatic opponent, a PC on team 2.
        PlayerSlot auto = GdxTestApp.run(() -> screen.extraTeams.get(0));
        assertEquals("pc1", auto.label);
        assertEquals(2, auto.team);
        // The automatic PC is ready from the start, while the keyboard's own slot at teams index 0
        // is not.
        assertTrue(auto.ready);
        assertFalse(GdxTestApp.run(() -> screen.teams.get(0).ready));

        PlayerSlot pc = addPc();
        ShellUi.click("enter the 3d game");
        ShellUi.await("KOF 3D", 60, () -> game.getScreen() instanceof KofGameScreen);
        KofGameScreen kof = GdxTestApp.run(() -> (KofGameScreen) game.getScreen());
        assertTrue(GdxTestApp.run(() -> {
            int found = 0;
            // Team 2 stands in enemySlots.
            for (PlayerSlot s : kof.enemySlots) {
                // Counts the two expected slots by identity; found must be exactly 2, so both the
                // added pc2 and the automatic pc1 must stand among the enemies.
                found += s == pc || s == auto ? 1 : 0;
            }
            return found == 2;
        }));
    }

    @Test
    void circleClosesTheRowDialogAndStaysOnTheScreen() throws InterruptedException {
        // Both timers are read by reflection as Float; the key presses below are sent only after
        // each has run down to zero or below.
        ShellUi.await("back timer", 5, () -> (Float) ShellUi.field(screen, "countdown3d") <= 0
            && (Float) ShellUi.field(screen, "navCooldown") <= 0);
        // The keyboard pad: ↑ moves to the last row, X (✕) opens its dialog, C (○) held closes it.
        GdxTestApp.press("Up", 3);
        // navCooldown is awaited again after the Up press, before x is sent.
        ShellUi.await("repeat delay", 5, () -> (Float) ShellUi.field(screen, "navCooldown") <= 0);
        GdxTestApp.press("x", 3);
        ShellUi.await("dialog", 5, SetupCoopTest::dialogShown);
        // keydown and keyup through xdotool keep c held for about 700 ms across many frames,
        // unlike a press.
        ShellUi.xdotool("keydown", "c");
        Thread.sleep(700);
        ShellUi.xdotool("keyup", "c");
        GdxTestApp.frames(2);
        // The circle must leave the game on the same setup screen and only hide the dialog.
        assertSame(screen, GdxTestApp.run(game::getScreen));
        assertFalse(GdxTestApp.run(SetupCoopTest::dialogShown));
    }

    @Test
    void withNoPadAndTheKeyboardOffTheScreenStillOpensWithItsPc() {
        // Replaces the setup screen opened in the setup method with a fresh main menu.
        ShellUi.mainMenu(game);
        try {
            ShellUi.click("键盘当手柄");
            ShellUi.click("多人对战");
            // The old screen is also a CharacterSelectScreen4, so the wait also requires a
            // different instance.
            ShellUi.await("versus screen", 10, () -> game.getScreen() instanceof CharacterSelectScreen4 && game.getScreen() != screen);
            CharacterSelectScreen4 alone = GdxTestApp.run(() -> (CharacterSelectScreen4) game.getScreen());
            // With no pad and the keyboard off there is no human team, yet extraTeams still holds
            // pc1.
            assertTrue(GdxTestApp.run(() -> alone.teams.isEmpty()));
            assertEquals("pc1", GdxTestApp.run(() -> alone.extraTeams.get(0).label));
        } finally {
            // Turns the keyboard back on even when an assertion above fails.
            GdxTestApp.run(() -> game.keyboardEnabled = true);
        }
    }
}
