package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.mygdx.game.sasha.SGCharacter;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * J9/J10: the tutorial's 3D choice loads the battle, which runs with the keyboard pad; P pauses,
 * continue resumes the same battle, main menu leaves it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class Battle3dTest {
    private final GameApp game = ShellUi.start();

    private BattleScreen play3d() {
        GdxTestApp.run(() -> {
            game.getScreen().dispose();
            game.setScreen(new TutorialScreen(game, PlayerStats.forCharacter(SGCharacter.GODDESSPRINCESSSASHA)));
        });
        GdxTestApp.frames(3);
        ShellUi.click("enter the 3d game");
        ShellUi.await("3D battle", 60, () -> game.getScreen() instanceof BattleScreen);
        return (BattleScreen) game.getScreen();
    }

    private void pause() {
        GdxTestApp.press("p", 3);
        ShellUi.await("pause", 5, () -> game.getScreen() instanceof PauseScreen);
    }

    @Test
    @Order(1)
    void battleRunsWithTheKeyboard() {
        BattleScreen bs = play3d();
        GdxTestApp.frames(5);
        Character p1 = GdxTestApp.run(() -> bs.players.first());
        assertTrue(p1 instanceof SashaKnight2);
        assertFalse(GdxTestApp.run(() -> bs.enemies.isEmpty()), "a wave is spawned");
        Character enemy = GdxTestApp.run(() -> bs.enemies.first());
        float gap = GdxTestApp.run(() -> Math.abs(enemy.getPoints()[0] - p1.getPoints()[0]));
        float y0 = GdxTestApp.run(() -> p1.getPoints()[1]);
        float top = y0;
        for (int i = 0; i < 4; i++) {
            GdxTestApp.press("x", 1);
            top = Math.max(top, GdxTestApp.run(() -> p1.getPoints()[1]));
        }
        assertTrue(top > y0 + 0.5f, "jumps");
        float x0 = GdxTestApp.run(() -> p1.getPoints()[0]);
        GdxTestApp.press("Right", 30);
        assertTrue(GdxTestApp.run(() -> p1.getPoints()[0]) > x0 + 0.2f, "moves right");
        GdxTestApp.press("z", 3);
        assertTrue(GdxTestApp.run(() -> Math.abs(enemy.getPoints()[0] - p1.getPoints()[0])) < gap, "the enemy approaches");
        assertNull(ShellUi.field(bs, "errorMessage"));
    }

    @Test
    @Order(2)
    void deadEnemiesGoBackToTheirPoolsAndTheWaveRefills() {
        BattleScreen bs = play3d();
        GdxTestApp.frames(5);
        Character chomper = GdxTestApp.run(() -> bs.enemies.first());
        GdxTestApp.run(() -> chomper.setHeight2(0));
        ShellUi.await("chomper pooled", 5, chomper::isDead);
        ShellUi.await("a giant comes", 10, () -> bs.enemies.size == 2 && !bs.enemies.get(1).isDead());
        Character giant = GdxTestApp.run(() -> bs.enemies.get(1));
        GdxTestApp.run(() -> giant.setHeight2(0));
        ShellUi.await("the pooled chomper comes back", 10, () -> !chomper.isDead());
        assertEquals(2, (int) GdxTestApp.run(() -> bs.enemies.size));
        assertTrue(GdxTestApp.run(giant::isDead));
    }

    @Test
    @Order(3)
    void continueResumesTheSameBattleAndMainMenuLeavesIt() throws InterruptedException {
        BattleScreen bs = play3d();
        GdxTestApp.frames(10);
        pause();
        ShellUi.click("game continue");
        ShellUi.await("same battle", 5, () -> game.getScreen() == bs && !bs.paused);
        GdxTestApp.frames(10);
        assertNull(ShellUi.field(bs, "errorMessage"));
        Thread.sleep(1100);
        pause();
        ShellUi.click("back to main menu");
        ShellUi.await("main menu", 5, () -> game.getScreen() instanceof MainMenuScreen);
    }
}
