/*
 * Each test gets the shell app from ShellUi.start and drives it with real key presses and buttons
 * clicked by label, waiting on conditions with ShellUi.await. play3d disposes the current screen,
 * shows a tutorial and clicks its 3D choice until a BattleScreen is up. Battle state is always
 * read through GdxTestApp.run. The annotated tests run in order 1 to 4; the cloud test builds
 * Scenery alone, without a battle.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.particles.batches.PointSpriteParticleBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.galvoza.sgGameHelper.gamepad.SGKeyboardGamepad;
import com.mygdx.game.sasha.SGCharacter;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.util.ArrayList;

/**
 * The tutorial's 3D choice loads the battle, which runs with the keyboard pad; P pauses,
 * continue resumes the same battle, main menu leaves it. The co-op setup's team battle gives each
 * human slot, on either team, its own pad.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class Battle3dTest {
    private final GameApp game = ShellUi.start();

    private BattleScreen play3d() {
        GdxTestApp.run(() -> {
            // The running screen is disposed before the tutorial replaces it.
            game.getScreen().dispose();
            game.setScreen(new TutorialScreen(game, PlayerStats.forCharacter(SGCharacter.GODDESSPRINCESSSASHA)));
        });
        // A few frames let the tutorial lay out before its button is clicked.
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
        // Gap on x to the first enemy, compared at the end to show the enemy closed in.
        float gap = GdxTestApp.run(() -> Math.abs(enemy.getPoints()[0] - p1.getPoints()[0]));
        float y0 = GdxTestApp.run(() -> p1.getPoints()[1]);
        float top = y0;
        // Four one-frame presses of x; the highest y seen must exceed the start by more than 0.5
        // to count as a jump.
        for (int i = 0; i < 4; i++) {
            GdxTestApp.press("x", 1);
            top = Math.max(top, GdxTestApp.run(() -> p1.getPoints()[1]));
        }
        assertTrue(top > y0 + 0.5f, "jumps");
        float x0 = GdxTestApp.run(() -> p1.getPoints()[0]);
        GdxTestApp.press("Right", 30);
        assertTrue(GdxTestApp.run(() -> p1.getPoints()[0]) > x0 + 0.2f, "moves right");
        // The final gap after z must be smaller than the gap at the start.
        GdxTestApp.press("z", 3);
        assertTrue(GdxTestApp.run(() -> Math.abs(enemy.getPoints()[0] - p1.getPoints()[0])) < gap, "the enemy approaches");
        // The screen's errorMessage must still be unset after all of this.
        assertNull(ShellUi.field(bs, "errorMessage"));
    }

    @Test
    @Order(2)
    void deadEnemiesGoBackToTheirPoolsAndTheWaveRefills() {
        BattleScreen bs = play3d();
        GdxTestApp.frames(5);
        Character chomper = GdxTestApp.run(() -> bs.enemies.first());
        // height2 is the life value that hits lower; setting it to 0 kills the chomper.
        GdxTestApp.run(() -> chomper.setHeight2(0));
        ShellUi.await("chomper pooled", 5, chomper::isDead);
        // The refill shows as a second enemy in the list that is alive.
        ShellUi.await("a giant comes", 10, () -> bs.enemies.size == 2 && !bs.enemies.get(1).isDead());
        Character giant = GdxTestApp.run(() -> bs.enemies.get(1));
        GdxTestApp.run(() -> giant.setHeight2(0));
        // Killing the giant brings the same chomper object back alive, while the list stays at two
        // and the giant stays dead.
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
        // Same instance and not paused shows that continue resumed the battle rather than building
        // a new one.
        ShellUi.await("same battle", 5, () -> game.getScreen() == bs && !bs.paused);
        GdxTestApp.frames(10);
        assertNull(ShellUi.field(bs, "errorMessage"));
        Thread.sleep(1100);
        pause();
        ShellUi.click("back to main menu");
        ShellUi.await("main menu", 5, () -> game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    @Order(4)
    void aHumanOnTeamTwoAfterAnAiSlotMovesWithTheKeyboard() {
        BattleScreen bs = GdxTestApp.run(() -> {
            PointSpriteParticleBatch particleBatch = new PointSpriteParticleBatch();
            AssetManager assets = ShellUi.battleAssets(BattleScreen::loadAssets, particleBatch);
            // As the co-op setup passes them: one pad entry per slot, none for the AI slots.
            ArrayList<PlayerSlot> slots = new ArrayList<>();
            ArrayList<InputBindings> pads = new ArrayList<>();
            // Slot 1 is on team 1 and slots 2 and 3 on team 2; only the third slot is not ready,
            // and it alone is given a keyboard pad.
            int[] teams = { 1, 2, 2 };
            SGCharacter[] characters = { SGCharacter.GODDESSPRINCESSSASHA, SGCharacter.GIANT, SGCharacter.GODDESSPRINCESSSASHA };
            for (int i = 0; i < 3; i++) {
                PlayerSlot slot = new PlayerSlot();
                slot.label = "p" + (i + 1);
                slot.team = teams[i];
                slot.character = characters[i];
                slot.ready = i < 2;
                slots.add(slot);
                pads.add(slot.ready ? null : BattleScreen.createGamepadController(new SGKeyboardGamepad()));
            }
            BattleScreen screen = new BattleScreen();
            screen.setParticleBatch(particleBatch);
            // Slots and pads are parallel lists, matched by index.
            screen.initialize(game, assets, slots, pads);
            game.getScreen().dispose();
            game.setScreen(screen);
            return screen;
        });
        GdxTestApp.frames(5);
        // The human comes after the giant on team 2, so it is enemies index 1.
        Character human = GdxTestApp.run(() -> bs.enemies.get(1));
        float x0 = GdxTestApp.run(() -> human.getPoints()[0]);
        GdxTestApp.press("Right", 30);
        assertTrue(GdxTestApp.run(() -> human.getPoints()[0]) > x0 + 0.2f, "moves right");
        // The human's slot must not be eliminated after moving.
        assertFalse(GdxTestApp.run(() -> bs.enemySlots.get(1).eliminated));
        assertNull(ShellUi.field(bs, "errorMessage"));
    }

    @Test
    void cloudLayersKeepCoveringTheirBoundsWhileTheyWrap() {
        GdxTestApp.run(() -> {
            AssetManager assets = new AssetManager();
            Scenery.loadAssets(assets);
            assets.finishLoading();
            // Bounds that start at x 0, 20 wide.
            Scenery clouds = new Scenery(new BoundingBox3D(0f, 20f, 0.5f, 30f, -7.7f, -6.9f), 1f, 3f, 50, assets);
            // The internal lists are read to get each layer's x and the x of its mirrored copy.
            Array<Renderable> layers = (Array<Renderable>) ShellUi.field(clouds, "renderables");
            Array<Renderable> copies = (Array<Renderable>) ShellUi.field(clouds, "mirroredRenderables");
            Vector3 v = new Vector3();
            // 2000 updates of 0.05 s each, 100 s of scrolling in all.
            for (int frame = 0; frame < 2000; frame++) {
                clouds.update(0.05f);
                for (int i = 0; i < layers.size; i++) {
                    float a = layers.get(i).worldTransform.getTranslation(v).x;
                    float b = copies.get(i).worldTransform.getTranslation(v).x;
                    // The pair lies side by side and together spans the bounds.
                    assertTrue(Math.min(a, b) <= 0.001f && Math.max(a, b) >= -0.001f
                            && Math.abs(Math.abs(a - b) - 20f) < 0.01f, "frame " + frame + ": " + a + ", " + b);
                }
            }
            clouds.dispose();
            assets.dispose();
        });
    }
}
