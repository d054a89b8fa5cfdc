/*
 * Builds 2D team fights in GameScreen2 and checks where fighters stand, which pad drives whom, and
 * how a fight ends. fighter reads a Group field of the screen by reflection and takes its i-th
 * child. slot makes a PlayerSlot, and start loads the assets and swaps in a GameScreen2, as the
 * setup screens do. One test reaches the fight from the co-op setup with the keyboard; the others
 * build slot and pad lists directly, each on a fresh app from the field initializer.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galvoza.sgGameHelper.gamepad.SGKeyboardGamepad;
import com.galvoza.sgGameHelper.gamepad.XBoxKey;
import com.mygdx.game.sasha.SGCharacter;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

/**
 * The 2D team versus, started from the co-op setup with the keyboard, with AI fillers.
 */
class Versus2dTest {
    private final GameApp game = ShellUi.start();

    private static Actor fighter(GameScreen2 screen, String group, int i) {
        return ((Group) ShellUi.field(screen, group)).getChild(i);
    }

    /**
     * The ai flag also sets ready and the label: AI slots are ready and labelled "pc", human slots
     * are not ready and labelled "p1".
     */
    private static PlayerSlot slot(int team, SGCharacter character, boolean ai) {
        PlayerSlot s = new PlayerSlot();
        s.team = team;
        s.character = character;
        s.ready = ai;
        s.label = ai ? "pc" : "p1";
        return s;
    }

    /** Starts GameScreen2 the way the setup screens do. */
    private GameScreen2 start(ArrayList<PlayerSlot> slots, ArrayList<Object> pads) {
        return GdxTestApp.run(() -> {
            AssetManager assets = GameScreen.createAssets();
            GoddessSprite.preload(assets);
            GiantFighter.loadAssets(assets);
            // Blocks until every queued asset has loaded, so GameScreen2 is built with its
            // textures in place.
            assets.finishLoading();
            // The old screen is disposed before the new one replaces it.
            game.getScreen().dispose();
            GameScreen2 screen = new GameScreen2(game, assets, slots, pads);
            game.setScreen(screen);
            return screen;
        });
    }

    @Test
    void coopSetupStartsTheVersusAgainstAnAiFillerAndATeamWins() {
        GdxTestApp.run(() -> {
            game.getScreen().dispose();
            game.setScreen(new CharacterSelectScreen(game, PlayerStats.forCharacter(SGCharacter.GODDESSPRINCESSSASHA)));
        });
        GdxTestApp.frames(260);
        GdxTestApp.press("z", 3);
        ShellUi.await("2D versus", 30, () -> game.getScreen() instanceof GameScreen2);
        GameScreen2 screen = (GameScreen2) game.getScreen();
        Actor me = fighter(screen, "playerGroup", 0);
        Actor pc = fighter(screen, "enemyGroup", 0);
        // The AI filler on team 2 must be a GoddessSprite placed right of x 900.
        assertTrue(pc instanceof GoddessSprite && pc.getX() > 900);

        float x0 = GdxTestApp.run(() -> me.getX());
        // Twenty frames of Right must move the keyboard fighter more than 50 units.
        GdxTestApp.press("Right", 20);
        assertTrue(GdxTestApp.run(() -> me.getX()) > x0 + 50);

        // Setting the filler's height to zero must, within three frames, make the hud report team
        // 1 as winner.
        GdxTestApp.run(() -> ((PlayerControl) pc).setHeight2(0));
        GdxTestApp.frames(3);
        BattleHud hud = (BattleHud) ShellUi.field(screen, "hud");
        assertEquals(1, hud.winner);

        GdxTestApp.press("p", 3);
        // The pause here is a PauseScreen2, not the MenuScreen2 of the 2D story game.
        ShellUi.await("pause", 10, () -> game.getScreen() instanceof PauseScreen2);
        ShellUi.click("game continue");
        ShellUi.await("back", 10, () -> game.getScreen() == screen);
    }

    @Test
    void team1sFillerStandsOnTheLeftAndAnAliceFillerGetsAliceStats() {
        GameScreen2 screen = start(new ArrayList<>(Arrays.asList(slot(2, SGCharacter.ALICE, false))),
                new ArrayList<>(Arrays.asList(new SGKeyboardGamepad())));
        GdxTestApp.frames(3);
        Actor pc = fighter(screen, "playerGroup", 0);
        // With the only slot on team 2, team 1's child 0 must be an AliceFighter left of x 900
        // whose stats name ALICE.
        assertTrue(pc instanceof AliceFighter && pc.getX() < 900);
        assertEquals(SGCharacter.ALICE, ((PlayerControl) pc).getCharacter().character);
    }

    @Test
    void aHumanAfterAnAiSlotStillGetsItsPad() {
        PlayerSlot human = slot(1, SGCharacter.GODDESSPRINCESSSASHA, false);
        // Pads line up with slots by index: null for the AI slot at 0 and the keyboard for the
        // human at 1, while the last AI slot has no pad entry. The human's fighter is playerGroup
        // child 1.
        GameScreen2 screen = start(new ArrayList<>(Arrays.asList(slot(1, SGCharacter.GODDESSPRINCESSSASHA, true), human,
                slot(2, SGCharacter.GODDESSPRINCESSSASHA, true))),
                new ArrayList<>(Arrays.asList(null, new SGKeyboardGamepad())));
        Actor me = fighter(screen, "playerGroup", 1);
        GdxTestApp.frames(3);
        float x0 = GdxTestApp.run(() -> me.getX());
        GdxTestApp.press("Left", 20);
        assertFalse(human.eliminated);
        // Moving more than 50 units left proves the keyboard reached the human placed after an AI
        // slot.
        assertTrue(GdxTestApp.run(() -> me.getX()) < x0 - 50);
    }

    @Test
    void aliceFiresWithTheTimedKeysAndAGiantDrawsEveryState() {
        GameScreen2 screen = start(new ArrayList<>(Arrays.asList(slot(1, SGCharacter.ALICE, false),
                slot(2, SGCharacter.GIANT, true))), new ArrayList<>(Arrays.asList(new SGKeyboardGamepad())));
        GdxTestApp.frames(3);
        AliceFighter alice = (AliceFighter) fighter(screen, "playerGroup", 0);
        GiantFighter giant = (GiantFighter) fighter(screen, "enemyGroup", 0);
        GdxTestApp.run(() -> {
            // 2-3-6 with square, read by the timed overload, as her first shot.
            HistoryBuffer hb = new HistoryBuffer();
            for (int key : new int[] {2, 3, 6}) {
                hb.add(new Sample(key, 0));
            }
            // handleKeys must accept the motion with square and add exactly one projectile child.
            assertTrue(alice.handleKeys(hb, XBoxKey.config(0, XBoxKey.SQUARE, true)));
            assertEquals(1, alice.projectiles.getChildren().size);

            // The giant is drawn once in each state; finally ends the batch even if draw throws,
            // so the batch is not left open.
            for (PlayerState state : new PlayerState[] {PlayerState.DEFEND, PlayerState.DODGE, PlayerState.SKILL2}) {
                giant.setState(state);
                game.batch.begin();
                try {
                    giant.draw(game.batch, 1);
                } finally {
                    game.batch.end();
                }
            }
            return null;
        });
    }
}
