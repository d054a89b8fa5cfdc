/*
 * Ground strip placed at the origin, whatever position is passed in, and drawn as repeated copies
 * of the grass region.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public final class Grass extends Actor {
    private Color tint = Color.WHITE;
    private int zOrder = 1000;    
    private Stage stage;
    private TextureAtlas.AtlasRegion region;    
    public Grass(float x, float y,
            AssetManager assets, Stage stage) {
        this.setX(0);
        this.setY(0);
        this.stage = stage;
        region = assets.get("alice/atlas.txt", TextureAtlas.class).
                findRegion("grass");
        float width = region.getRegionWidth();
        float height = region.getRegionHeight();
        setSize(width, height);
    }
    @Override
    public final void act(float delta) {
        super.act(delta);
    }
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Each tile starts 2 pixels before the previous one ends so seams overlap: a region 100
        // wide is drawn at 0, 98, 196 and on past the camera's x plus the screen width; a region 2
        // pixels wide or less would never advance.
        for (float f=0; f<stage.getCamera().position.x + Gdx.graphics.getWidth(); f+=(this.getWidth()-2)) {
            batch.draw(region, f, getY(),getWidth(), getHeight());
        }
    }
}
