package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.mygdx.game.sasha.SGCharacter;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * J8: the pause over the 2D game (P): continue, guide (and back into the same game through the
 * tutorial), main menu, exit.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ShellPauseTest {
    private final GameApp game = ShellUi.start();

    private GameScreen play2d() {
        GdxTestApp.run(() -> {
            game.getScreen().dispose();
            game.setScreen(new TutorialScreen(game, PlayerStats.forCharacter(SGCharacter.GODDESSPRINCESSSASHA)));
        });
        GdxTestApp.frames(3);
        ShellUi.click("enter the 2d game");
        ShellUi.await("2D game", 30, () -> game.getScreen() instanceof GameScreen);
        return (GameScreen) game.getScreen();
    }

    private void pause() {
        GdxTestApp.press("p", 3);
        ShellUi.await("pause", 5, () -> game.getScreen() instanceof MenuScreen2);
    }

    @Test
    @Order(1)
    void continueAndGuideReturnToTheSameGame() throws InterruptedException {
        GameScreen gs = play2d();
        pause();
        ShellUi.click("game continue");
        ShellUi.await("game again", 5, () -> game.getScreen() == gs && !gs.paused);
        Thread.sleep(1100);
        pause();
        ShellUi.click("game guide");
        ShellUi.await("controls help", 5, () -> game.getScreen() instanceof MenuScreen);
        assertSame(gs, ((MenuScreen) game.getScreen()).savedGame);
        ShellUi.click("enter the game");
        ShellUi.await("tutorial", 10, () -> game.getScreen() instanceof TutorialScreen);
        assertSame(gs, ((TutorialScreen) game.getScreen()).nextScreen);
        ShellUi.click("enter the 2d game");
        ShellUi.await("same game", 10, () -> game.getScreen() == gs);
    }

    @Test
    @Order(2)
    void mainMenuDropsTheGame() {
        play2d();
        pause();
        ShellUi.click("back to main menu");
        ShellUi.await("main menu", 5, () -> game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    @Order(3)
    void exitEndsTheProgram() throws Exception {
        play2d();
        pause();
        Thread app = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> "gdx-test-app".equals(t.getName())).findFirst().orElseThrow();
        int[] xy = ShellUi.locate("exit game");
        ShellUi.xdotool("mousemove", "" + xy[0], "" + xy[1], "click", "1");
        app.join(10000);
        assertFalse(app.isAlive());
    }
}
