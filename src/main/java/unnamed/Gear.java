/*
 * An obstacle that falls under per-frame gravity to the ground at y 0 and scrolls left by a fixed
 * step each frame, drawn with the atlas's gear region. When a PlayerControl sprite overlaps it,
 * collidesWith sends that player a hit directed away from the gear's centre, then ignores
 * collisions until cooldown, counted down in act, runs out. act queues a zero-duration move that
 * super.act applies, and removes the gear once it is a stage width behind the camera.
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

public final class Gear extends Actor implements Sprite2 {    
    private Color tint = Color.WHITE;
    private int zOrder = 1000;    
    private Stage stage;
    private TextureAtlas.AtlasRegion region;    
    private int speedX;   
    private int speedY;
    private float cooldown = 0;
    @Override
    public final boolean collidesWith(Sprite2 other) {
        // knock back the player that hits it
        if (cooldown > 0)
            return false;
        if (other instanceof PlayerControl) {
            PlayerControl player = ((PlayerControl) other);
            if (TextureUtils.overlaps2(this, player)) {
                // Two seconds, since act subtracts the frame delta; collisions are ignored until
                // it drops back to zero or below.
                cooldown = 2;
                // Pushes left when the gear's centre is at or right of the player's centre,
                // otherwise right; the computeHitStun result fills the damage position and 1 fills
                // the knockback position.
                player.hitTest(this, -1, (getX()+getWidth()/2 >=
                        player.getX()+player.getWidth()/2)
                        ? new Vector2(-1f, 0) : new Vector2(1, 0),
                        CombatHelper.computeHitStun(knockback,player.getCharacter()), 1f,
                        true);
                return true;
            }
        }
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
        return this.knockback;
    }
    @Override
    public final float getHeight2() {
        return 1;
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
    private final float knockback = 50;
    private final float maxSpeed = 100;
    public Gear(float x, float y, int type, int unused0, int unused1,
            int unused2, AssetManager assets, Stage stage) {
        // The y, type and three int arguments are not read; every gear starts at y 400, 200 units
        // square, moving 10 units left per frame.
        int size = 200;
        int defaultY = 400;
        int defaultSpeedX = -10;
        int defaultSpeedY = 0;
        speedX = defaultSpeedX;
        speedY = defaultSpeedY;
        this.stage = stage;
        region = assets.get("alice/atlas.txt", TextureAtlas.class).
                findRegion("gear");
        this.setX(x);
        this.setY(defaultY);
        setSize(size, size);
    }
    @Override
    public final void act(float delta) {
        if (cooldown > 0) {
            cooldown -= delta;
        }
        if (this.getY() > 0) {
            // Gravity adds 2 downward per frame while above ground, not scaled by delta: from y
            // 400 the drops are 2, 4, 6 and so on, so the 20th frame's move of 40 lands it at -20.
            speedY += -2;
        }
        // The last move ran inside super.act after this check, so the gear can sit below 0 for one
        // frame before it is snapped to 0 and stopped here.
        if (getY() < 0 && speedY < 0) {
            if (speedY < 0)
                speedY = 0;
            if (getY() < 0) {
                setY(0);
            }
        }
        addAction(Actions.moveBy(speedX,
                speedY, 0)); // zero duration, so the move is applied at once
        if (getX() < this.stage.getCamera().position.x - stage.getWidth()) {
            remove();
            return;
        }
        super.act(delta);
    }
    @Override
    public final void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        batch.draw(region, getX(), getY(),getWidth(), getHeight());
        
    }
}
