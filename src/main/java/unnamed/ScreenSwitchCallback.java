/*
 * When called, ignores its argument and builds a KofGameScreen from the particle batch, asset
 * manager, player slots and controllers captured at construction. It then makes that screen
 * current on the owner's game. The owner is disposed last, after its game reference has been used
 * for the switch.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g3d.particles.batches.PointSpriteParticleBatch;

import java.util.ArrayList;

final class ScreenSwitchCallback implements Callback {

    @Override
    public final void call(Object object) {
        final BattleScreen screen = new KofGameScreen();
        screen.setParticleBatch(batch_);
        screen.initialize(owner.game, assetManager_, playerSlots, controllers);
        owner.game.setScreen(screen);
        owner.dispose();
    }

    private CharacterSelectScreen4 owner;
    private PointSpriteParticleBatch batch_;
    private AssetManager assetManager_;
    private ArrayList playerSlots;
    private ArrayList controllers;

    ScreenSwitchCallback(CharacterSelectScreen4 owner_, PointSpriteParticleBatch batch__, AssetManager assetManager__, ArrayList playerSlots_, ArrayList controllers_) {
        owner = owner_;
        batch_ = batch__;
        assetManager_ = assetManager__;
        playerSlots = playerSlots_;
        controllers = controllers_;
    }

}
