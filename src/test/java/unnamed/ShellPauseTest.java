package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.mygdx.game.sasha.SGCharacter;
import org.junit.jupiter.api.Test;

/**
 * J8: the pause over the 2D game (P): continue, guide (and back into the same game through the
 * tutorial).
 */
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
}
