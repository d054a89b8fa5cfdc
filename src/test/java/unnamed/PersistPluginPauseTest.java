package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Screen;
import com.mygdx.game.sasha.SGCharacter;
import org.junit.jupiter.api.Test;

import java.net.URL;
import java.net.URLClassLoader;

/**
 * With the plug-in present (the stand-in jar, built here and found the way the game looks for
 * it): in Sasha's 2D game the trigger (A) opens the plug-in's screen; P there shows PauseScreen3,
 * whose continue goes back to it, main menu goes to the main menu and exit ends the program with
 * no exception.
 */
class PersistPluginPauseTest {
    private GameApp game;

    private void pause() {
        GdxTestApp.press("p", 3);
        ShellUi.await("pause", 5, () -> game.getScreen() instanceof PauseScreen3);
    }

    @Test
    void triggerOpensThePluginScreenWhosePauseContinuesLeavesAndExits() throws Exception {
        URL plugin = PersistStandIns.pluginJar().toUri().toURL();
        game = ShellUi.start();
        GdxTestApp.run(() -> Thread.currentThread().setContextClassLoader(
            new URLClassLoader(new URL[] { plugin }, Thread.currentThread().getContextClassLoader())));
        ShellUi.play2d(game);
        GdxTestApp.press("a", 3);
        ShellUi.await("plug-in screen", 10,
            () -> game.getScreen().getClass().getName().equals("com.galvoza.knightsashax.GameXScreen"));
        Screen screen = GdxTestApp.run(game::getScreen);

        pause();
        ShellUi.click("game continue");
        ShellUi.await("plug-in screen again", 5, () -> game.getScreen() == screen);
        pause();
        ShellUi.click("back to main menu");
        ShellUi.await("main menu", 5, () -> game.getScreen() instanceof MainMenuScreen);

        GdxTestApp.run(() -> game.setScreen(GameLauncher.createGameScreen(game,
            PlayerStats.forCharacter(SGCharacter.GODDESSPRINCESSSASHA), null)));
        pause();
        int[] exit = ShellUi.locate("exit game");
        assertNull(GdxTestApp.clickToEnd(exit[0], exit[1]));
    }
}
