/*
 * A reusable projectile for a Pool: spawn sets position, size, speeds, stage and damage and marks
 * it active, and reset, which the pool calls when the object is freed, clears active and sets
 * recycled. act moves it by its speeds each frame and, instead of removing itself, clears active
 * once it leaves the span from 0 to half a stage width past the camera's x. getHeight2 and
 * setHeight2 read and write a free-form velocity value.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool.Poolable;

public class PooledHeart extends Actor implements Sprite2, Poolable {
    private float size;    
    private Color tint = Color.WHITE;
    private int zOrder = 1000;    
    private Stage stage;
    protected TextureAtlas.AtlasRegion region;    
    /**
     * A float here, unlike the int speeds of the non-pooled heart, so spawn can pass fractional
     * steps such as 2.5 units per frame.
     */
    protected float speedX;   
    protected int speedY;
    public boolean active;
    public long spawnTime = 0;
    protected float velocity = 0;
    @Override
    public final boolean collidesWith(Sprite2 other) {
        return false;
    }
    @Override
    public final double getX2() {
        return 0;
    }
    @Override
    public final float getVelocityY() {
        return speedY;
    }
    @Override
    public final double getY2() {
        return damage;
    }
    @Override
    public final float getHeight2() {
        return velocity;
    }
    @Override
    public final void setHeight2(float height) {
        // velocity is a plain slot: whatever is set here is returned by getHeight2, and neither
        // spawn nor reset clears it.
        this.velocity = height;
    }
    @Override
    public final boolean isAlive() {
        return false;
    }
    @Override
    public final boolean hitTest(Sprite2 sprite2, long timeMillis,
            Vector2 originOfAttack, float damage, float knockback, boolean doHitStun) {
        return true;
    }
    private int damage;
    private boolean recycled = false;
    @Override
    public void reset() {
        this.active = false;
        recycled = true;
    }
    @Override
    public void act(float delta) {            
        addAction(Actions.moveBy(speedX, speedY, 0)); // zero duration, so the move is applied at once
        if (getX() < 0 || getX() > stage.getCamera().position.x + stage.getWidth() / 2)
            active = false;
        else
            super.act(delta);
    }
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.draw(region, getX(), getY(),getWidth(), getHeight());
        
    }
    public final void spawn(float x, float y, float size, float speedX, int speedY,
            AssetManager assets, Stage stage, int damage) {
        setX(x);
        setY(y);
        recycled = false;
        boolean legacyMode = GameScreen.useLegacyMode;
        setSize(size * 2, size * 2);
        this.size = size;
        this.speedX = speedX;
        this.speedY = speedY;
        this.stage = stage;
        this.damage = damage;
        // The region is looked up only on the first spawn and kept across reuses, since reset
        // leaves it in place.
        if (region == null)
            region = assets.get("alice/atlas.txt", TextureAtlas.class).
                findRegion("fake_heart");
        active = true;
        spawnTime = System.currentTimeMillis();
    }
}
