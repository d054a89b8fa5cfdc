/*
 * A projectile that moves by a fixed step each frame along x only, drawn as a square twice its
 * size argument with the atlas's fake_heart region. It never reports collisions itself and accepts
 * every hitTest without any change of state, while its damage is exposed through getY2. act
 * removes it once it leaves the span from 0 to half a stage width past the camera's x.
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

public final class Heart extends Actor implements Sprite2 {
    private float size;    
    private Color tint = Color.WHITE;
    private int zOrder = 1000;    
    private Stage stage;
    private TextureAtlas.AtlasRegion region;    
    private int speedX;   
    private int speedY;
    private String name = null;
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
        return this.speedY;
    }
    @Override
    public final double getY2() {
        return this.damage;
    }
    @Override
    public final float getHeight2() {
        return 0;
    }
    @Override
    public final void setHeight2(float unused) {
        // noop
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
    public Heart(float x, float y, float size, int speedX, int speedY,
            AssetManager assets, Stage stage, int damage) {
        this.setX(x);
        this.setY(y);
        // Width and height are size times 2: a size of 16 gives a 32 by 32 heart.
        setSize(size * 2, size * 2);
        this.size = size;
        this.speedX = speedX;
        // The speedY argument is not stored; vertical speed stays 0, so getVelocityY always
        // returns 0.
        this.speedY = 0;
        this.stage = stage;
        this.damage = damage;
        region = assets.get("alice/atlas.txt", TextureAtlas.class).
                findRegion("fake_heart");
        name = AppUtil.uniqueId();
    }
    @Override
    public final void act(float delta) {            
        addAction(Actions.moveBy(speedX, speedY, 0)); // zero duration, so the move is applied at once
        // Uses the position from before this frame's move, which super.act applies; removing skips
        // super.act, so the pending move is dropped.
        if (getX() < 0 || getX() > stage.getCamera().position.x + stage.getWidth() / 2)
            remove();
        else
            super.act(delta);
    }
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.draw(region, getX(), getY(),getWidth(), getHeight());
        
    }
}
