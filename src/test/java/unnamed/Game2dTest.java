/*
 * Before each test, enterFromTheTutorial enters the 2D game through ShellUi.play2d and runs ten
 * frames. Tests then drive Sasha with real key events that exec sends through xdotool, running one
 * frame after each command. Game state is read through GdxTestApp.run, and waits use ShellUi.await
 * with a condition. Other tests call game objects directly to check spawning, the HUD, pooling,
 * hit rules and texture loading.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.mygdx.game.sasha.SGCharacter;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The one-player 2D game, entered from the tutorial's 2D choice and played with the keyboard.
 */
class Game2dTest {
    private final GameApp game = ShellUi.start();
    private GameScreen gs;
    private GoddessSprite sasha;

    @BeforeEach
    void enterFromTheTutorial() {
        gs = ShellUi.play2d(game);
        // The tutorial's 2D screen keeps a GoddessSprite as its character.
        sasha = (GoddessSprite) gs.character;
        GdxTestApp.frames(10);
    }

    private PlayerState state() {
        return GdxTestApp.run(() -> sasha.getState());
    }

    @Test
    void keyboardMovesJumpsTwiceDodgesBlocksAttacksAndFiresASkill() {
        float x0 = GdxTestApp.run(() -> sasha.getX());
        GdxTestApp.press("Right", 20);
        // 20 frames of Right must move her more than 100 units.
        assertTrue(GdxTestApp.run(() -> sasha.getX()) > x0 + 100);

        GdxTestApp.press("x", 2);
        assertEquals(PlayerState.JUMP, state());
        // The test waits for jumpCooldown to reach 0 before the second x, and the jump count is
        // then 2.
        ShellUi.await("0.3 s between jumps", 5, () -> sasha.jumpCooldown == 0);
        GdxTestApp.press("x", 2);
        assertEquals(2, (int) GdxTestApp.run(() -> sasha.jumpCount));
        ShellUi.await("landing", 10, () -> PlayerState.STAND == sasha.getState());

        // Right held while c is pressed gives a dodge; c held alone is tested below as a block.
        exec("keydown", "Right");
        GdxTestApp.press("c", 2);
        exec("keyup", "Right");
        assertEquals(PlayerState.DODGE, state());
        ShellUi.await("dodge over", 10, () -> PlayerState.STAND == sasha.getState());

        // A ghost walking into a blocking Sasha is blocked: "def" (critRate) grows.
        double def = gs.player.critRate;
        exec("keydown", "c");
        // Gdx.input must already report c as held before the ghost is added.
        ShellUi.await("c held", 5, () -> Gdx.input.isKeyPressed(Input.Keys.C));
        GdxTestApp.run(() -> {
            gs.dropGroup.addActor(new Ghost(sasha.getX() + 100, 200, 150, 150, -5, 0, gs.assets, gs.uiStage));
        });
        ShellUi.await("block", 10, () -> gs.player.critRate > def);
        exec("keyup", "c");
        // A block still costs life: 50 (the ghost's strength) clamped to 10.
        assertEquals(90f, GdxTestApp.run(() -> sasha.getHeight2()), 1f);

        GdxTestApp.press("z", 2);
        assertEquals(PlayerState.SWORD1, state());
        ShellUi.await("attack over", 10, () -> PlayerState.STAND == sasha.getState());

        GdxTestApp.frames(60);
        GdxTestApp.press("v", 2);
        assertEquals(PlayerState.SKILL1, state());
        // The fired heart shows as a child of Sasha's effect group.
        ShellUi.await("heart fired", 10, () -> sasha.effectGroup != null && sasha.effectGroup.hasChildren());
    }

    @Test
    void spawnsAheadFightBackAndTheHudShowsThemWhileStatsGrow() {
        GdxTestApp.run(() -> sasha.setX(11000));
        GdxTestApp.frames(3);
        GdxTestApp.run(() -> {
            int ghosts = 0, gears = 0, chompers = 0;
            GiantFighter giant = null;
            for (Actor a : gs.dropGroup.getChildren()) {
                ghosts += a instanceof Ghost ? 1 : 0;
                gears += a instanceof Gear ? 1 : 0;
                chompers += a instanceof ChomperActor ? 1 : 0;
                giant = a instanceof GiantFighter ? (GiantFighter) a : giant;
            }
            assertTrue(ghosts >= 1 && gears == 1 && chompers == 1 && giant != null);
            assertEquals(2, gs.actorGroup.getChildren().size);
            // The giant's HUD name is its label (it was null before and the HUD threw).
            gs.hud.opponent = giant;
            // The HUD is drawn between begin and end on the app's batch with the giant as
            // opponent, and the draw must not throw.
            game.batch.begin();
            gs.hud.draw(game.batch, 1);
            game.batch.end();
            assertEquals("giant", giant.getName());
            return null;
        });

        // A chomper in reach is hit by the sword: "str" (speed) grows and the HUD takes it as opponent.
        ChomperActor chomper = GdxTestApp.run(() -> {
            ChomperActor c = new ChomperActor(sasha.getX() + 180, 50, 50, gs.assets);
            c.name = "chomper";
            // Other drops are cleared so the new chomper is the only target.
            gs.dropGroup.clear();
            gs.dropGroup.addActor(c);
            return c;
        });
        double str = gs.player.speed;
        float life = GdxTestApp.run(() -> chomper.getHeight2());
        exec("keydown", "z");
        // z stays down until speed, the stat a sword hit raises, has grown.
        ShellUi.await("hit", 10, () -> gs.player.speed > str);
        exec("keyup", "z");
        assertTrue(GdxTestApp.run(() -> chomper.getHeight2()) < life);
        assertSame(chomper, gs.hud.opponent);

        // P pauses and saves the grown stats.
        GdxTestApp.press("p", 3);
        ShellUi.await("pause menu", 10, () -> game.getScreen() instanceof MenuScreen2);
        // The profile read back after the pause must carry the grown speed.
        assertEquals(gs.player.speed, GdxTestApp.run(() -> MainMenuScreen.createProfile(SGCharacter.GODDESSPRINCESSSASHA).speed));
    }

    @Test
    void aGrabIsEscapedWithThePromptedKeys() {
        ChomperActor chomper = GdxTestApp.run(() -> {
            ChomperActor c = new ChomperActor(sasha.getX() + 300, 50, 50, gs.assets);
            // equalsPlayer with a fresh chomper makes it catch Sasha, so her state turns BECAUGHT.
            assertTrue(sasha.equalsPlayer(c));
            return c;
        });
        assertEquals(PlayerState.BECAUGHT, state());
        // Skill 2 is no way out of the grab.
        assertFalse(GdxTestApp.run(() -> sasha.trySkill2()));
        assertEquals(PlayerState.BECAUGHT, state());
        // A fresh prompt (shown 1 s) without A, which is also the plug-in's trigger, so prompts
        // are tried until one has no A. A prompt with C (the mask's sign bit) is answered too.
        String[] names = {"a", "s", "z", "x", "c", "v"};
        // Keycode of each name at the same index; A is 29, which is why 1 << 29 tests A's bit.
        int[] codes = {29, 47, 54, 52, 31, 50};
        // Up to ten prompts are tried; the loop stops as soon as Sasha leaves BECAUGHT.
        for (int attempt = 0; attempt < 10 && PlayerState.BECAUGHT == state(); attempt++) {
            // Waiting for showing to turn true and then false makes activeMask come from a fresh
            // prompt.
            ShellUi.await("prompt hidden", 5, () -> sasha.buttonPrompt.showing);
            ShellUi.await("new prompt", 5, () -> !sasha.buttonPrompt.showing);
            int mask = GdxTestApp.run(() -> sasha.buttonPrompt.activeMask);
            if ((mask & (1 << 29)) != 0) {
                continue;
            }
            StringBuilder held = new StringBuilder();
            for (int i = 0; i < codes.length; i++) {
                // Java uses an int shift distance mod 32, so 1 << 47 tests bit 15 and 1 << 31, for
                // C, is the sign bit.
                if ((mask & (1 << codes[i])) != 0) {
                    exec("keydown", names[i]);
                    held.append(names[i]);
                }
            }
            // The keys stay down for five frames, then are released in the order they were
            // pressed.
            GdxTestApp.frames(5);
            for (char k : held.toString().toCharArray()) {
                exec("keyup", String.valueOf(k));
            }
        }
        assertNotEquals(PlayerState.BECAUGHT, state());
        // After the escape the chomper's input reports finished.
        assertTrue(GdxTestApp.run(() -> chomper.getInput().finished));

        // Caught again and prompted for C + S: C's bit is the mask's sign bit.
        GdxTestApp.run(() -> assertTrue(sasha.equalsPlayer(new ChomperActor(sasha.getX() + 300, 50, 50, gs.assets))));
        ShellUi.await("prompt hidden", 5, () -> sasha.buttonPrompt.showing);
        ShellUi.await("new prompt", 5, () -> !sasha.buttonPrompt.showing);
        GdxTestApp.run(() -> {
            // The mask is overwritten with C and S: 1 << 31 is negative and 1 << 47 is bit 15.
            sasha.buttonPrompt.activeMask = 1 << 31 | 1 << 47;
        });
        exec("keydown", "c");
        exec("keydown", "s");
        GdxTestApp.frames(5);
        exec("keyup", "s");
        exec("keyup", "c");
        assertNotEquals(PlayerState.BECAUGHT, state());
    }

    @Test
    void aPooledGiantRespawnsFresh() {
        GdxTestApp.run(() -> {
            // The giant is obtained and respawned, every field respawn must reset is then dirtied,
            // and it is freed, obtained again and respawned.
            GiantFighter giant = gs.giantPool.obtain();
            giant.respawn(1000, 50, 50, gs.assets);
            giant.setState(PlayerState.BEHURT);
            giant.energy = 0;
            giant.hitStun = 1;
            giant.getVelocity()[0] = 5;
            giant.grabbedTarget = sasha;
            giant.groundY = 0;
            gs.giantPool.free(giant);
            // The pool hands back the freed object rather than a new one.
            assertSame(giant, gs.giantPool.obtain());
            giant.respawn(2000, 50, 50, gs.assets);
            // getIndex is an ordinal into PlayerState's values, and it must be back at STAND.
            assertEquals(PlayerState.STAND, PlayerState.copyValues()[giant.getIndex()]);
            assertEquals(1f, giant.energy);
            assertEquals(0f, giant.hitStun);
            assertEquals(0f, giant.getVelocity()[0]);
            assertNull(giant.grabbedTarget);
            assertEquals(50, giant.groundY);
            return null;
        });
    }

    @Test
    void aGhostHitTakesLifeNotSizeAndStunsForItsRecoveryTime() {
        GdxTestApp.run(() -> {
            Ghost ghost = new Ghost(sasha.getX(), 200, 150, 150, -5, 0, gs.assets, gs.uiStage);
            assertTrue(ghost.collidesWith(sasha));
            assertEquals(PlayerState.BEHURT, sasha.getState());
            assertEquals(1f, sasha.stunTime);
            assertTrue(sasha.getHeight2() < 100f);
            // The drawn height stays at tickInterval * 1.54 while height2, the life, drops.
            assertEquals(TimingConfig.tickInterval * 1.54f, sasha.getHeight());
            return null;
        });
        // After the stun she must return to STAND.
        ShellUi.await("recovered", 5, () -> PlayerState.STAND == sasha.getState());
    }

    @Test
    void hudTexturesFreeTheirPixelsAndLoadedTexturesKeepTheAskedFormat() {
        GdxTestApp.run(() -> {
            Texture bar = TextureUtils.createFilledTexture(1, 1, Color.RED);
            // consumePixmap returns the pixmap the texture was built from, which must already be
            // disposed.
            assertTrue(((PixmapTextureData) bar.getTextureData()).consumePixmap().isDisposed());
            bar.dispose();
            TextureLoaderParameters parameters = new TextureLoaderParameters();
            parameters.format = Pixmap.Format.RGB565;
            AssetManager assets = new CustomAssetManager();
            // The format asked for in the parameters must survive loading through
            // CustomAssetManager.
            assets.load("sasha/sashaKnight_sword.png", CustomTexture.class, parameters);
            assets.finishLoading();
            assertEquals(Pixmap.Format.RGB565,
                    assets.get("sasha/sashaKnight_sword.png", CustomTexture.class).getTextureData().getFormat());
            assets.dispose();
            return null;
        });
    }

    /**
     * Runs xdotool with the given arguments to send a real input event, waits for it to exit, then
     * runs one frame so the game sees the event.
     */
    private static void exec(String... args) {
        try {
            String[] cmd = new String[args.length + 1];
            cmd[0] = "xdotool";
            System.arraycopy(args, 0, cmd, 1, args.length);
            new ProcessBuilder(cmd).inheritIO().start().waitFor();
        } catch (Exception e) {
            // A failed or interrupted command fails the test.
            throw new AssertionError(e);
        }
        GdxTestApp.frames(1);
    }
}
