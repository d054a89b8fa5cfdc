package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader.ParticleEffectLoadParameter;
import com.badlogic.gdx.graphics.g3d.particles.batches.ParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.batches.PointSpriteParticleBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.mygdx.game.sasha.SGCharacter;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Finds the buttons of the current screen (the stage that takes the input) and clicks them with
 * the real mouse, as a user does; waits for a screen.
 */
final class ShellUi {
    private ShellUi() {
    }

    static GameApp start() {
        GameApp game = new GameApp();
        game.keyboardEnabled = true;
        return GdxTestApp.start(game);
    }

    static Stage stage() {
        return (Stage) Gdx.input.getInputProcessor();
    }

    static Button find(Group group, String text) {
        for (Actor a : group.getChildren()) {
            if (a instanceof TextButton && a.isVisible() && ((TextButton) a).getText().toString().contains(text)) {
                return (Button) a;
            }
            if (a instanceof Button && a.isVisible() && !(a instanceof TextButton)) {
                for (Actor c : ((Group) a).getChildren()) {
                    if (c instanceof Label && ((Label) c).getText().toString().contains(text)) {
                        return (Button) a;
                    }
                }
            }
            if (a instanceof Group) {
                Button b = find((Group) a, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** Clicks the visible button whose text holds the given text. */
    static void click(String text) {
        int[] xy = locate(text);
        GdxTestApp.click(xy[0], xy[1]);
    }

    /** The window pixel at the middle of the visible button whose text holds the given text. */
    static int[] locate(String text) {
        return GdxTestApp.run(() -> {
            Button b = find(stage().getRoot(), text);
            if (b == null) {
                throw new AssertionError("no button " + text + " on " + Gdx.app.getApplicationListener());
            }
            Vector2 v = b.localToScreenCoordinates(new Vector2(b.getWidth() / 2, b.getHeight() / 2));
            return new int[] { (int) v.x, (int) v.y };
        });
    }

    static void xdotool(String... args) {
        String[] command = new String[args.length + 1];
        command[0] = "xdotool";
        System.arraycopy(args, 0, command, 1, args.length);
        try {
            new ProcessBuilder(command).inheritIO().start().waitFor();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Leaves the current screen for a new main menu. */
    static void mainMenu(GameApp game) {
        GdxTestApp.run(() -> {
            game.getScreen().dispose();
            game.setScreen(new MainMenuScreen(game));
        });
        GdxTestApp.frames(3);
    }

    /** From the tutorial's "enter the 2d game" into a 2D game of Sasha's. */
    /**
     * Loads a 3D battle's assets as the setup screens do: the 2D game's, the screen's own (load),
     * Sasha's with her effect on particleBatch, and the giant's.
     */
    static AssetManager battleAssets(Consumer<AssetManager> load, PointSpriteParticleBatch particleBatch) {
        AssetManager assets = GameScreen.createAssets();
        load.accept(assets);
        Array<ParticleBatch<?>> batches = new Array<>();
        batches.add(particleBatch);
        GoddessSprite.preload(assets);
        SashaKnight2.preload(assets);
        SashaKnight2.loadEffect(assets, new ParticleEffectLoadParameter(batches));
        GiantFighter.loadAssets(assets);
        assets.finishLoading();
        return assets;
    }

    static GameScreen play2d(GameApp game) {
        GdxTestApp.run(() -> {
            game.getScreen().dispose();
            game.setScreen(new TutorialScreen(game, PlayerStats.forCharacter(SGCharacter.GODDESSPRINCESSSASHA)));
        });
        GdxTestApp.frames(3);
        click("enter the 2d game");
        await("2D game", 30, () -> game.getScreen() instanceof GameScreen);
        return (GameScreen) game.getScreen();
    }

    static void await(String what, int seconds, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!GdxTestApp.run(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            GdxTestApp.frames(1);
        }
    }

    static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
