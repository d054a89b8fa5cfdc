/*
 * Each test gets a fresh app from the field initializer; show disposes the current screen, sets
 * the given one and runs three frames before any click or reflective field read. The tests cover
 * the controls help leading to the picker with no pendingSession, and the picker's arrow and
 * button choices leading into the tutorial. They also cover the demo's combo-step cycle, and the
 * tutorial's 3D entry both fresh and after a saved 2D game.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Screen;
import com.mygdx.game.sasha.SGCharacter;
import org.junit.jupiter.api.Test;

/**
 * The controls help, the character picker and the move demo, and its 3D choice.
 */
class ShellSinglePlayerTest {
    private final GameApp game = ShellUi.start();

    /**
     * Returns the screen it was given, so a caller can keep a typed reference.
     */
    private <T extends Screen> T show(T screen) {
        GdxTestApp.run(() -> {
            game.getScreen().dispose();
            game.setScreen(screen);
        });
        GdxTestApp.frames(3);
        return screen;
    }

    private static PlayerStats sasha() {
        return PlayerStats.forCharacter(SGCharacter.GODDESSPRINCESSSASHA);
    }

    @Test
    void controlsHelpGoesOnToThePicker() {
        show(GdxTestApp.run(() -> new MenuScreen(game, sasha())));
        ShellUi.click("enter the game");
        ShellUi.await("picker", 10, () -> game.getScreen() instanceof CharacterSelectScreen2);
        assertNull(((CharacterSelectScreen2) game.getScreen()).pendingSession);
    }

    @Test
    void pickerSwitchesOncePerArrowPressAndStartsTheTutorial() {
        CharacterSelectScreen2 picker = GdxTestApp.run(() -> new CharacterSelectScreen2(game, sasha()));
        show(picker);
        // Right is held down with xdotool for 15 frames, and each frame whose selectedCharacter
        // differs by identity from the previous one counts as a switch. For example, SASHA then
        // ALICE on the first frame and ALICE after that gives 1, while a repeating key would give
        // 2 or more.
        ShellUi.xdotool("keydown", "Right");
        int switches = 0;
        Object shown = SGCharacter.GODDESSPRINCESSSASHA;
        for (int i = 0; i < 15; i++) {
            GdxTestApp.frames(1);
            Object now = ShellUi.field(picker, "selectedCharacter");
            switches += now == shown ? 0 : 1;
            shown = now;
        }
        ShellUi.xdotool("keyup", "Right");
        GdxTestApp.frames(2);
        assertEquals(1, switches, "a held arrow switches once");
        assertEquals(SGCharacter.ALICE, ShellUi.field(picker, "selectedCharacter"));
        // statsLabel is read by reflection, and its text must name the newly chosen ALICE.
        assertTrue(GdxTestApp.run(() -> ShellUi.field(picker, "statsLabel").toString().contains("ALICE")));
        // The picker's buttons read "1." followed by the enum name, so this clicks Sasha's button
        // to choose her again.
        ShellUi.click("1." + SGCharacter.GODDESSPRINCESSSASHA.name());
        assertEquals(SGCharacter.GODDESSPRINCESSSASHA, ShellUi.field(picker, "selectedCharacter"));
        ShellUi.click("enter the game");
        ShellUi.await("tutorial", 10, () -> game.getScreen() instanceof TutorialScreen);
        // The tutorial must be built for the character chosen last, not the one shown first.
        assertEquals(SGCharacter.GODDESSPRINCESSSASHA, ((TutorialScreen) game.getScreen()).profile.character);
    }

    @Test
    void demoRunsItsSixStepsAndStartsOver() {
        TutorialScreen tutorial = GdxTestApp.run(() -> new TutorialScreen(game, sasha()));
        show(tutorial);
        // Waits up to 20 s for step 6, then up to 6 s to see step 1 again, which shows the demo
        // restarts rather than stopping.
        ShellUi.await("step 6", 20, () -> (int) ShellUi.field(tutorial, "comboStep") == 6);
        ShellUi.await("step 1 again", 6, () -> (int) ShellUi.field(tutorial, "comboStep") == 1);
    }

    @Test
    void tutorialLoadsAndEntersThe3dBattle() {
        show(GdxTestApp.run(() -> new TutorialScreen(game, sasha())));
        ShellUi.click("enter the 3d game");
        ShellUi.await("3D battle", 90, () -> game.getScreen() instanceof BattleScreen);
    }

    @Test
    void aSavedGamesTutorialEntersThe3dBattle() {
        GameScreen gs = ShellUi.play2d(game);
        GdxTestApp.press("p", 3);
        ShellUi.await("pause", 5, () -> game.getScreen() instanceof MenuScreen2);
        ShellUi.click("game guide");
        ShellUi.await("controls help", 5, () -> game.getScreen() instanceof MenuScreen);
        ShellUi.click("enter the game");
        ShellUi.await("tutorial", 10, () -> game.getScreen() instanceof TutorialScreen);
        ShellUi.click("enter the 3d game");
        // Right after the click the saved 2D game must no longer be the current screen, even
        // before the battle has loaded.
        assertNotSame(gs, GdxTestApp.run(game::getScreen));
        ShellUi.await("3D battle", 90, () -> game.getScreen() instanceof BattleScreen);
    }
}
