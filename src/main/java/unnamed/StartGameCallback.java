/*
 * Callback that leaves character select for battle. It builds a BattleScreen, gives it the
 * particle batch, and wraps each gamepad of the screen in a controller. It then initializes the
 * battle with the game, assets and players, switches to it, and finally disposes the select
 * screen.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g3d.particles.batches.PointSpriteParticleBatch;
import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;

import java.util.ArrayList;

final class StartGameCallback implements Callback
{   private PointSpriteParticleBatch batch;
    private CharacterSelectScreen screen;
    private AssetManager assets;
    private ArrayList players;

    StartGameCallback(final CharacterSelectScreen owner, final PointSpriteParticleBatch batch, final AssetManager assets, final ArrayList players)
    {
        this.screen = owner;
        this.batch = batch;
        this.assets = assets;
        this.players = players;
    }

    @Override
    public final void call(final Object result)
    {
        BattleScreen next = new BattleScreen();
        next.setParticleBatch(batch);

        // Controllers are created in the same order as screen.gamepads.
        final ArrayList controllers = new ArrayList<>();
        for (final ISGPS5Gamepad gamepad : screen.gamepads)
        {
            controllers.add(BattleScreen.createGamepadController(gamepad));
        }
        next.initialize(screen.game, this.assets, this.players, controllers);

        screen.game.setScreen(next);

        // setScreen has already made the battle screen current, so the select screen is disposed
        // only after it has been replaced.
        screen.dispose();
    }
}
