/*
 * Finishes the 3D load that TutorialScreen runs over several frames. Once render sees the assets
 * are done, call opens the battle with them and the particle batch.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g3d.particles.batches.PointSpriteParticleBatch;

import java.io.Serializable;

final class LoadCallback implements Callback<Serializable> {
    private TutorialScreen screen;
    private AssetManager assets;
    private PointSpriteParticleBatch batch;

    LoadCallback(TutorialScreen screen, AssetManager assets, PointSpriteParticleBatch batch) {
        this.screen = screen;
        this.assets = assets;
        this.batch = batch;
    }

    @Override
    public final void call(Serializable data) {
        this.screen.game.setScreen(new BattleScreen(screen.game, this.screen.profile.character, 1, this.assets, this.batch));
        // Disposal comes after setScreen, and the tutorial frees only its own demo assets, not the
        // ones handed over here.
        this.screen.dispose();
    }
}
