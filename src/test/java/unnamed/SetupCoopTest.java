/*
 * Opens the co-op setup from the main menu before each test and keeps the CharacterSelectScreen
 * that appears, then drives it with clicks and key presses. State is read back through the
 * screen's public slot lists and, for timers, its private fields. The pad test has to wait out the
 * screen's repeatTimer before each key and its countdown before starting.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.mygdx.game.sasha.SGCharacter;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The co-op setup, opened from the main menu and driven with the mouse and the keyboard pad
 * (no pad on this machine, keyboard on), in a real window.
 */
class SetupCoopTest {
    private GameApp game;
    private CharacterSelectScreen screen;

    @BeforeEach
    void openFromTheMainMenu() {
        // A fresh game for each test, so slot lists don't carry over between tests.
        game = ShellUi.start();
        ShellUi.mainMenu(game);
        ShellUi.click("多人合作");
        ShellUi.await("co-op screen", 10, () -> game.getScreen() instanceof CharacterSelectScreen);
        screen = GdxTestApp.run(() -> (CharacterSelectScreen) game.getScreen());
    }

    /**
     * Looks only at the stage's top-level actors, where the tests expect a shown Dialog to sit.
     */
    static boolean dialogShown() {
        for (Actor a : ShellUi.stage().getActors()) {
            if (a instanceof Dialog) {
                return true;
            }
        }
        return false;
    }

    /**
     * Polls the screen's private repeatTimer for up to 5 s until it reaches zero or less; the pad
     * test calls this before each key press.
     */
    private void awaitRepeatDelay() {
        ShellUi.await("repeat delay", 5, () -> (Float) ShellUi.field(screen, "repeatTimer") <= 0);
    }

    /**
     * Searches depth first through nested groups and returns the first Label whose text matches
     * exactly, or null if none does.
     */
    static Label findLabel(Group group, String text) {
        for (Actor a : group.getChildren()) {
            if (a instanceof Label && ((Label) a).getText().toString().equals(text)) {
                return (Label) a;
            }
            if (a instanceof Group && findLabel((Group) a, text) != null) {
                return findLabel((Group) a, text);
            }
        }
        return null;
    }

    @Test
    void pcRowTakesTeamAndCharacterAndTheButtonStartsThe3dTeamBattle() {
        ShellUi.click("add PC");
        // Adding a PC makes guest slot 0, labelled pc1 and already ready.
        PlayerSlot pc = GdxTestApp.run(() -> screen.guestSlots.get(0));
        assertEquals("pc1", pc.label);
        assertTrue(pc.ready);

        // Clicking the row's label opens the dialog that picks team and character.
        ShellUi.click("pc1:");
        assertTrue(GdxTestApp.run(SetupCoopTest::dialogShown));
        ShellUi.click("team1");
        ShellUi.click("ALICE");
        ShellUi.click("confirm");
        ShellUi.await("dialog hidden", 5, () -> !dialogShown());
        assertEquals(1, pc.team);
        assertEquals(SGCharacter.ALICE, pc.character);
        // The row label is rewritten as "team, character" once the choice is confirmed.
        assertNotNull(GdxTestApp.run(() -> findLabel(ShellUi.stage().getRoot(), "team1, ALICE")));

        ShellUi.click("enter the 3d game");
        // Up to 60 s, since building the 3D battle loads its assets.
        ShellUi.await("3D team battle", 60, () -> game.getScreen() instanceof BattleScreen);
        BattleScreen battle = GdxTestApp.run(() -> (BattleScreen) game.getScreen());
        assertTrue(GdxTestApp.run(() -> {
            for (PlayerSlot s : battle.playerSlots) {
                // Compares by identity: the battle must receive the same PlayerSlot object that
                // was configured here.
                if (s == pc) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    void padCrossOpensTheRowDialogCancelOnlyHidesAndSquareStarts2d() {
        // The keyboard pad: ↑ moves to the last row (the keyboard's), X (✕) clicks it.
        awaitRepeatDelay();
        GdxTestApp.press("Up", 3);
        awaitRepeatDelay();
        GdxTestApp.press("x", 3);
        ShellUi.await("dialog", 5, SetupCoopTest::dialogShown);
        // "no" is clicked first, and after it "cancel" must still close the dialog without
        // applying anything.
        ShellUi.click("no");
        ShellUi.click("cancel");
        ShellUi.await("dialog hidden", 5, () -> !dialogShown());
        // The click is kept, the row label is not rewritten.
        assertEquals(-1, GdxTestApp.run(() -> screen.teamSlots.get(0).team));
        assertEquals("team1, GODDESSPRINCESSSASHA", GdxTestApp.run(() -> screen.slotLabels.get(0).getText().toString()));

        // The 2D start is refused until the screen's private countdown reaches zero.
        ShellUi.await("countdown", 10, () -> (Float) ShellUi.field(screen, "countdown") <= 0);
        GdxTestApp.press("z", 3);
        ShellUi.await("2D versus", 60, () -> game.getScreen() instanceof GameScreen2);
    }

    @Test
    void withNoPadAndTheKeyboardOffTheScreenStillOpens() {
        // Back to the main menu from the co-op screen opened before each test.
        ShellUi.mainMenu(game);
        try {
            // Turns keyboard-as-pad off; with no pad attached, the next co-op screen has no pad
            // rows.
            ShellUi.click("键盘当手柄");
            assertFalse(GdxTestApp.run(() -> game.keyboardEnabled));
            ShellUi.click("多人合作");
            // Waits for a new CharacterSelectScreen, not the one opened before the test.
            ShellUi.await("co-op screen", 10, () -> game.getScreen() instanceof CharacterSelectScreen && game.getScreen() != screen);
            assertTrue(GdxTestApp.run(() -> ((CharacterSelectScreen) game.getScreen()).teamSlots.isEmpty()));
            ShellUi.click("add PC");
            assertEquals(1, GdxTestApp.run(() -> ((CharacterSelectScreen) game.getScreen()).guestSlots.size()));
        } finally {
            // Turned back on even when an assertion fails.
            GdxTestApp.run(() -> game.keyboardEnabled = true);
        }
    }
}
