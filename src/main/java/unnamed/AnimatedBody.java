/*
 * A scene2d Group that draws a looping TextureRegion animation, moves by velocity and
 * acceleration, and tests overlap with another body through a rectangular polygon. The
 * four-argument constructor or reset places the actor on a stage. reset allocates its vectors on
 * the first call and zeroes them on later calls. setAnimation or loadAnimation must run before
 * collidesWith, because bounds is created only there. act advances stateTime, and draw uses it to
 * pick the frame.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;

public class AnimatedBody extends Group
{
    private AssetManager assets;

    private Animation<TextureRegion> animation;

    private float stateTime;

    private boolean collided;

    public Vector2 velocity;

    private Vector2 acceleration;

    private float drag;

    private float maxSpeed;

    private float friction;

    private Polygon bounds;

    public AnimatedBody() {
    }

    public AnimatedBody(float x, float y, Stage s, AssetManager assets) {
        this.assets = assets;
        setPosition(x, y);
        s.addActor(this);

        animation = null;

        stateTime = 0f;

        collided = false;

        velocity = new Vector2(0, 0);
        acceleration = new Vector2(0, 0);
        friction = 0f;
        maxSpeed = 1000f;
        drag = 0f;

        bounds = null;
    }

    /**
     * On the first call the vectors and the movement limits are created. Later calls only zero
     * velocity and acceleration and keep friction, maxSpeed and drag. The animation and bounds are
     * cleared every time, so an animation must be set again.
     */
    public void reset(float x, float y, Stage s, AssetManager assets) {
        if(!initialized) {
            initialized = true;
            this.assets = assets;
            velocity = new Vector2(0, 0);
            acceleration = new Vector2(0, 0);
            friction = 0f;
            maxSpeed = 1000f;
            drag = 0f;
        } else {
            velocity.set(0f, 0f);
            acceleration.set(0f, 0f);
        }
        s.addActor(this);
        setPosition(x, y);

        animation = null;

        stateTime = 0f;

        collided = false;

        bounds = null;
    }

    /**
     * Sizes the actor to frame 0 and centres the origin for rotation and scaling. bounds is built
     * only while it is null, so the polygon keeps the size of the first animation set after
     * construction or reset.
     */
    public void setAnimation(Animation<TextureRegion> animation) {
        this.animation = animation;
        TextureRegion tr = this.animation.getKeyFrame(0);
        float width = tr.getRegionWidth();
        float height = tr.getRegionHeight();
        setSize(width, height);
        setOrigin(width / 2, height / 2);

        if (bounds == null) {
            float w = getWidth();
            float h = getHeight();

            // The corners are in local coordinates, counterclockwise from the origin; position,
            // rotation and scale are applied later in updateBounds.
            float[] vertices = {0, 0,
                    w, 0,
                    w, h,
                    0, h};

            bounds = new Polygon(vertices);
        }

    }

    /**
     * Builds a one-frame animation from a single texture under assetFolder, for example
     * "rhythm/a.png" for frameName "a.png". The texture must already be loaded in assets. The new
     * animation becomes current only when none is set yet.
     */
    public Animation<TextureRegion> loadAnimation(String frameName) {
        String[] frameNames = {RhythmGame.assetFolder + "/" + frameName};
        Array<TextureRegion> regions = new Array<>();
        for (String name : frameNames) {
            Texture texture = assets.get(name, Texture.class);
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            regions.add(new TextureRegion(texture));
        }
        Animation<TextureRegion> animation = new Animation<>(1, regions);
        animation.setPlayMode(PlayMode.NORMAL);
        animation.setPlayMode(PlayMode.LOOP);
        if (this.animation == null)
            setAnimation(animation);
        return animation;
    }

    public void setAlpha(float a) {
        getColor().a = a;
    }

    /**
     * A zero vector has no direction, so from rest the speed is applied along +x; for example,
     * setSpeed(5) gives (5, 0).
     */
    public void setSpeed(float newSpeed) {
        if (velocity.len() == 0)
            velocity.set(newSpeed, 0);
        else
            velocity.setLength(newSpeed);

    }

    /**
     * Drag applies only in steps with no acceleration, and acceleration is cleared at the end, so
     * a push must be applied again every frame. Example: velocity (3,4), drag 10, delta 0.1 gives
     * speed 5 - 1 = 4, velocity (2.4,3.2) and a move of (0.24,0.32).
     */
    public void move(float delta) {
        velocity.add(acceleration.x * delta, acceleration.y * delta);

        float speed = velocity.len();

        if (acceleration.len() == 0)
            speed -= drag * delta;

        setSpeed(MathUtils.clamp(speed, 0, maxSpeed));
        moveBy(velocity.x * delta, velocity.y * delta);
        acceleration.set(0f, 0f);
    }

    /**
     * Copies the actor's transform onto the polygon so its transformed vertices match what is
     * drawn; bounds must not be null.
     */
    private Polygon updateBounds() {
        bounds.setPosition(getX(), getY());

        bounds.setOrigin(getOriginX(), getOriginY());

        bounds.setRotation(getRotation());

        // Scale
        bounds.setScale(getScaleX(), getScaleY());

        return bounds;
    }

    /**
     * The cheap bounding-rectangle test rejects distant pairs first; the exact convex-polygon test
     * runs only when those rectangles overlap. Both bodies need bounds.
     */
    public boolean collidesWith(AnimatedBody other) {
        Polygon poly_tbl = updateBounds();
        Polygon poly_other = ((AnimatedBody) other).updateBounds();

        if (!poly_tbl.getBoundingRectangle().overlaps(poly_other.getBoundingRectangle()))
            return false;

        return Intersector.overlapConvexPolygons(poly_tbl, poly_other);
    }

    public static void getBoundsRect(AnimatedBody body) {
        float w = body.getWidth();
        float h = body.getHeight();

        Rectangle bounds = new Rectangle(0, 0, w, h);
    }

    /**
     * stateTime keeps growing, and the LOOP play mode wraps it, so frames cycle.
     */
    public void act(float delta) {
        super.act(delta);
        boolean collided = this.collided;

        stateTime += delta;
    }

    public boolean initialized = false;
    /**
     * The batch tint comes from the actor's colour, so setAlpha fades the frame; super.draw runs
     * afterwards, so children are drawn over it.
     */
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a);
        if (animation != null && isVisible())
            batch.draw(animation.getKeyFrame(stateTime), getX(), getY(), getOriginX(), getOriginY(),
                    getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        super.draw(batch, parentAlpha);
    }

}
