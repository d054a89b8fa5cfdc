/*
 * One test plays a 2D game reached from the tutorial and pauses it with P each time. It checks
 * that continue resumes the same GameScreen, and that guide carries that game as savedGame through
 * the controls help and the tutorial and back into it. The exit click must then end the program;
 * game is a field initializer, so each test instance starts its own app.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * The pause over the 2D game (P): continue, guide (and back into the same game through the
 * tutorial), exit (the program ends with no exception).
 */
class ShellPauseTest {
    private final GameApp game = ShellUi.start();

    private void pause() {
        GdxTestApp.press("p", 3);
        ShellUi.await("pause", 5, () -> game.getScreen() instanceof MenuScreen2);
    }

    @Test
    void continueAndGuideReturnToTheSameGameThenExitEndsTheProgram() throws InterruptedException {
        GameScreen gs = ShellUi.play2d(game);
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
        Thread.sleep(1100);
        pause();
        int[] exit = ShellUi.locate("exit game");
        // A null result from clickToEnd is expected, meaning the program ended with no exception.
        assertNull(GdxTestApp.clickToEnd(exit[0], exit[1]));
    }
}
