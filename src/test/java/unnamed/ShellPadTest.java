package unnamed;

import com.badlogic.gdx.controllers.Controllers;
import com.mygdx.game.sasha.SGCharacter;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import virtualpad.VirtualPadManager;

/**
 * The main menu to the tutorial with the virtual pad (K = ✕, L = ○): ✕ goes on from the main
 * menu, the hub and the controls help; ○ goes back from the help, the picker and the tutorial. Each
 * button waits out its timer.
 */
class ShellPadTest {
    private static GameApp game;

    @BeforeAll
    static void start() {
        Controllers.preferredManager = VirtualPadManager.class.getName();
        game = ShellUi.start();
    }

    private static void hold(String key) throws InterruptedException {
        Thread.sleep(1200);
        GdxTestApp.press(key, 5);
    }

    @Test
    void crossGoesOnAndCircleGoesBack() throws InterruptedException {
        GdxTestApp.run(() -> {
            game.getScreen().dispose();
            game.setScreen(new MainMenuScreen(game));
        });
        hold("k");
        ShellUi.await("hub", 5, () -> game.getScreen() instanceof CharacterSelectScreen3);
        hold("k");
        ShellUi.await("controls help", 5, () -> game.getScreen() instanceof MenuScreen);
        hold("l");
        ShellUi.await("main menu", 5, () -> game.getScreen() instanceof MainMenuScreen);

        GdxTestApp.run(() -> {
            game.getScreen().dispose();
            game.setScreen(new TutorialScreen(game, PlayerStats.forCharacter(SGCharacter.ALICE)));
        });
        hold("l");
        ShellUi.await("picker", 5, () -> game.getScreen() instanceof CharacterSelectScreen2);
        hold("l");
        ShellUi.await("controls help from the picker", 5, () -> game.getScreen() instanceof MenuScreen);
    }
}
