/*
 * Checks KOF battles on the shared GameApp: one starts through the versus setup, and the others
 * are built by kof() the way that setup builds them. winner() reads the HUD's winnerTeam, which
 * the tests expect to be -1 while both teams stand, the team number once one team is down, and -2
 * when both are down. The tests run in @Order, and the third writes pre2.opt keys that its finally
 * block removes again.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g3d.particles.batches.PointSpriteParticleBatch;
import com.mygdx.game.sasha.SGCharacter;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import java.util.ArrayList;

/**
 * The versus setup's △ starts the KOF battle of two teams, which names the winner or a draw.
 * The pre2.opt settings pick the KOF camera and the FPS counter.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class Kof3dTest {
    private final GameApp game = ShellUi.start();

    /** Builds a KOF battle the way the versus setup does, through a BattleScreen reference. */
    private KofGameScreen kof(SGCharacter one, SGCharacter two) {
        // The screen, assets and particle batch are created on the GL thread because they own GL
        // resources.
        KofGameScreen kof = GdxTestApp.run(() -> {
            PointSpriteParticleBatch particleBatch = new PointSpriteParticleBatch();
            // The same particle batch goes to the asset loading and to the screen.
            AssetManager assets = ShellUi.battleAssets(KofGameScreen::preloadAssets, particleBatch);
            ArrayList<PlayerSlot> slots = new ArrayList<>();
            for (SGCharacter c : new SGCharacter[] { one, two }) {
                PlayerSlot pc = new PlayerSlot();
                // Each slot's label and team come from the slot count, giving pc1 on team 1 and
                // pc2 on team 2, both ready.
                pc.label = "pc" + (slots.size() + 1);
                pc.ready = true;
                pc.team = slots.size() + 1;
                pc.character = c;
                slots.add(pc);
            }
            // The screen is held as a BattleScreen, so setup goes through the base-class calls the
            // versus setup uses.
            BattleScreen screen = new KofGameScreen();
            screen.setParticleBatch(particleBatch);
            screen.initialize(game, assets, slots, new ArrayList<>());
            // The old screen is disposed before the new one takes its place.
            game.getScreen().dispose();
            game.setScreen(screen);
            return (KofGameScreen) screen;
        });
        // Five frames let the battle update before the caller inspects it.
        GdxTestApp.frames(5);
        return kof;
    }

    private int winner(KofGameScreen kof) {
        // battleHud is private, so it is read through ShellUi.field.
        return GdxTestApp.run(() -> ((BattleHudActor) ShellUi.field(kof, "battleHud")).winnerTeam);
    }

    @Test
    @Order(1)
    void versusSetupStartsTwoTeamsAndNamesTheWinner() {
        GdxTestApp.run(() -> {
            game.getScreen().dispose();
            game.setScreen(new CharacterSelectScreen4(game, PlayerStats.forCharacter(SGCharacter.GODDESSPRINCESSSASHA)));
        });
        // The △ press is only sent once countdown2d has reached 0 or below.
        ShellUi.await("countdown", 10, () -> (Float) ShellUi.field(game.getScreen(), "countdown2d") <= 0);
        // "s" held for 3 frames is the △ press that starts the battle.
        GdxTestApp.press("s", 3);
        ShellUi.await("KOF battle", 60, () -> game.getScreen() instanceof KofGameScreen);
        KofGameScreen kof = (KofGameScreen) game.getScreen();
        GdxTestApp.frames(30);
        // One character per team gives one player and one enemy.
        assertEquals(1, (int) GdxTestApp.run(() -> kof.players.size));
        assertEquals(1, (int) GdxTestApp.run(() -> kof.enemies.size));
        assertEquals(-1, winner(kof));
        // Setting the enemy's height2 to 0 takes team 2 down, and within 3 frames the HUD names
        // team 1 the winner.
        GdxTestApp.run(() -> kof.enemies.first().setHeight2(0));
        GdxTestApp.frames(3);
        assertEquals(1, winner(kof));
        assertNull(GdxTestApp.run(() -> {
            // errorMessage is a private field of BattleScreen, so it is read through that class;
            // null means the battle recorded no error.
            java.lang.reflect.Field f = BattleScreen.class.getDeclaredField("errorMessage");
            f.setAccessible(true);
            return f.get(kof);
        }));
    }

    @Test
    @Order(2)
    void bothTeamsDownIsADraw() {
        KofGameScreen kof = kof(SGCharacter.GODDESSPRINCESSSASHA, SGCharacter.GIANT);
        GdxTestApp.run(() -> {
            kof.players.first().setHeight2(0);
            kof.enemies.first().setHeight2(0);
        });
        GdxTestApp.frames(3);
        // Both teams down at once gives a draw, -2.
        assertEquals(-2, winner(kof));
    }

    @Test
    @Order(3)
    void settingsPickTheCameraAndTheFpsCounter() {
        Preferences prefs = GdxTestApp.run(() -> Gdx.app.getPreferences("pre2.opt"));
        // Both keys are written and flushed before kof() builds the screen, because the assertions
        // read the camera and HUD that are set up from them.
        GdxTestApp.run(() -> prefs.putBoolean("kofOrthographic", true).putBoolean("showFpsCounter", false).flush());
        try {
            KofGameScreen kof = kof(SGCharacter.GIANT, SGCharacter.GIANT);
            assertTrue(GdxTestApp.run(() -> kof.cameraRig) instanceof OrbitCamera);
            assertTrue(GdxTestApp.run(() -> kof.cameraCamera) instanceof OrthographicCamera);
            assertFalse(GdxTestApp.run(() -> ((BattleHudActor) ShellUi.field(kof, "battleHud")).showFps));
        } finally {
            GdxTestApp.run(() -> prefs.remove("kofOrthographic"));
            GdxTestApp.run(() -> prefs.remove("showFpsCounter"));
            GdxTestApp.run(() -> prefs.flush());
        }
    }
}
