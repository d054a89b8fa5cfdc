/*
 * Keeps a rectangular view window, a camera position and a look-at point that ease toward a framed
 * box each frame and are then copied onto a libGDX Camera. update frames every registered target
 * as one padded box, follow frames a single character, and updateFree frames a square around the
 * current look-at point. All three fill the shared bounds box and hand it to smoothTo, which damps
 * the stored values toward it. applyTo must run afterwards to push those values into a Camera.
 * Because the stored values persist between calls, each frame continues easing from where the
 * previous one stopped, and pan or setPosition shift that starting point.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * Camera controller that frames the tracked characters by smoothly fitting the view to their combined bounds.
 */
public final class OrbitCamera implements CameraRig {

    private Camera camera = null;
    /**
     * Multiplier applied to the frame time to get the damping factor.
     */
    private final float moveSpeed = 4f;
    private final float minZoom = 0.25f;
    private final float maxZoom = 10f;
    /**
     * The position to look at.
     */
    private final float lookAt[];
    /**
     * The position of the camera.
     */
    private final float position[];
    private final Vector3 tmpVector;
    private Vector2 tmpVector2 = null;
    private BoundingBox3D bounds = null;
    /**
     * Margin added around the framed bounds, kept between 0 and 6.
     */
    private float zoom = 1f;
    private final float baseZoom = 1f;
    private float scale;
    private TypedArray<Character> targets = null;
    /**
     * Edges of the view window in world units; applyTo takes the viewport width and height from
     * their differences, and pan shifts all four together.
     */
    private float viewLeft = 0;
    private float viewRight = 0;
    public float viewBottom = 0;
    public float viewTop = 0;
    private final float minHeight = 0f;
    /**
     * Smoothed toward the maximum z of the framed bounds.
     */
    public float heightOffset = 0f;
    private boolean singleTarget = false;
    private float tanAngle = 0.2f;
    /**
     * Both stay at -1 until updateAngles runs; computeOffset and the camera placement in smoothTo
     * depend on them.
     */
    private float cosAngle = -1f;
    private float sinAngle = -1f;
    /**
     * Constant term of the camera's distance from the framed box in computeOffset.
     */
    private final float margin = 1.1f;
    private final boolean clampEnabled = true;
    private float fovDegrees = 90f;
    /**
     * Last non-null character passed to follow; kept so later calls with null keep tracking it.
     */
    private Character target = null;
    private final Vector3 tmpVector3 = new Vector3();

    public OrbitCamera() {
        super();
        this.lookAt = new float[ 3 ];
        this.lookAt[ 0 ] = this.lookAt[ 1 ] = this.lookAt[ 2 ] = 0f;
        this.position = new float[ 3 ];
        this.position[ 0 ] = this.position[ 1 ] = this.position[ 2 ] = 0f;
        this.tmpVector = new Vector3();
        this.tmpVector2 = new Vector2();
        this.bounds = new BoundingBox3D();
        this.scale = 1f;
    }

    /**
     * Moves value toward target by deltaTime times the squared distance, never overshooting the target.
     */
    private static float dampValue(float value, float target, float deltaTime) {
        if (value == target) {
            return value;
        }
        float delta = target - value;
        // The body runs once (x is 2, then 1 fails the test), so delta becomes the squared
        // distance: far targets are approached fast, near ones slowly.
        for (float x = 2; x > 1; --x) {
            delta *= delta;
        }
        if (0 > delta) {
            delta = -delta;
        }
        // Example: value 0, target 2, deltaTime 0.1 gives delta 4 and result 0.4; with target 0.5
        // it gives only 0.025.
        float result = value + deltaTime * delta * ((value - target > 0 ? -1 : 1));
        // Clamping stops a large deltaTime from jumping past the target, e.g. value 0, target 2,
        // deltaTime 1 would give 4 but returns 2.
        return ((target > value && result > target) || (target < value && result < target)) ? target : result;
    }

    /**
     * Margin plus half the box height scaled by sinAngle; with the initial sinAngle of -1 and a
     * height of 4 this is 1.1 - 2 = -0.9.
     */
    private float computeOffset(float height) {
        final float v = (0.5f * (height));
        return margin + v * sinAngle;
    }

    /**
     * Fits the view to the combined bounds of all tracked characters, padded by the zoom margin.
     */
    @Override
    public final void update(final float deltaTimeSeconds) {
        // Without targets the view values are left unchanged.
        if (targets == null || targets.size < 1) {
            return;
        }
        final float damping = moveSpeed * deltaTimeSeconds;
        if (1 == targets.size) {
            singleTarget = true;
            Character sprite = targets.get(0);
            // A character with an owner is framed by the owner's points and box rather than its
            // own.
            final float[] spritePoints = null != sprite.getOwner() ? sprite.getOwner().getPoints() : sprite.getPoints();
            BoundingBox3D spriteBounds = null != sprite.getOwner() ? sprite.getOwner().getBoundingBox() : sprite.getBoundingBox();
            bounds.set(spriteBounds);
            bounds.translate(spritePoints);
            // Padding is applied on X and Y only, and the bottom is floored at 0 so the framed box
            // never extends below y = 0.
            bounds.minY = Math.max(0, bounds.minY - zoom);
            bounds.maxY += zoom;
            bounds.minX -= zoom;
            bounds.maxX += zoom;
            smoothTo(bounds, damping, true);
        } else {
            singleTarget = false;
            int n = 0;
            for (Character character : targets) {
                final float[] spritePoints = null != character.getOwner() ? character.getOwner().getPoints() : character.getPoints();
                BoundingBox3D characterBounds = null != character.getOwner() ? character.getOwner().getBoundingBox() : character.getBoundingBox();
                // The first character seeds the box so the min/max comparisons start from its
                // values instead of the box left over from the previous frame.
                if (n == 0) {
                    bounds.minX = spritePoints[ 0 ] + characterBounds.minX;
                    bounds.maxX = spritePoints[ 0 ] + characterBounds.maxX;
                    bounds.minY = spritePoints[ 1 ] + characterBounds.minY;
                    bounds.maxY = spritePoints[ 1 ] + characterBounds.maxY;
                    bounds.minZ = spritePoints[ 2 ] + characterBounds.minZ;
                    bounds.maxZ = spritePoints[ 2 ] + characterBounds.maxZ;
                } else {
                    if (bounds.minX > spritePoints[ 0 ] + characterBounds.minX) {
                        bounds.minX = spritePoints[ 0 ] + characterBounds.minX;
                    }
                    if (bounds.maxX < spritePoints[ 0 ] + characterBounds.maxX) {
                        bounds.maxX = spritePoints[ 0 ] + characterBounds.maxX;
                    }
                    if (bounds.minY > spritePoints[ 1 ] + characterBounds.minY) {
                        bounds.minY = spritePoints[ 1 ] + characterBounds.minY;
                    }
                    if (bounds.maxY < spritePoints[ 1 ] + characterBounds.maxY) {
                        bounds.maxY = spritePoints[ 1 ] + characterBounds.maxY;
                    }
                    if (bounds.minZ > spritePoints[ 2 ] + characterBounds.minZ) {
                        bounds.minZ = spritePoints[ 2 ] + characterBounds.minZ;
                    }
                    if (bounds.maxZ < spritePoints[ 2 ] + characterBounds.maxZ) {
                        bounds.maxZ = spritePoints[ 2 ] + characterBounds.maxZ;
                    }
                }
                ++n;
            }
            bounds.minY = Math.max(0, bounds.minY - zoom);
            bounds.maxY += zoom;
            bounds.minX -= zoom;
            bounds.maxX += zoom;
            // With a zero screen height the screen aspect ratio cannot be computed, so this frame
            // is skipped.
            if (0 == Gdx.graphics.getHeight()) {
                return;
            }
            // True when the screen is relatively wider than the box, so its height is fitted; e.g.
            // a 1600x900 screen (1.78) and a 10x4 box (2.5) give false, so the width is fitted.
            boolean mode = 0 == Gdx.graphics.getHeight() || ((float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight()) >= (bounds.getWidth() / bounds.getHeight());
            smoothTo(bounds, damping, mode);
        }
    }

    /**
     * Each branch damps one axis of the view window toward the box and derives the other from the
     * screen aspect ratio, so the window keeps the screen's proportions.
     */
    private void smoothTo(BoundingBox3D bounds, final float damping, boolean mode) {
        if (mode) {
            viewBottom = dampValue(viewBottom, bounds.minY, damping);
            viewTop = dampValue(viewTop, bounds.maxY, damping);
            // Example: a vertical span of 4 on a 1600x900 screen gives a width of about 7.11,
            // centered on the box without damping.
            final float heightToWidth = (viewTop - viewBottom) * Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
            final float xMarginValue = heightToWidth * 0.5f;
            viewLeft = bounds.getCenterX() - xMarginValue;
            viewRight = bounds.getCenterX() + xMarginValue;
        } else {
            viewLeft = dampValue(viewLeft, bounds.minX, damping);
            viewRight = dampValue(viewRight, bounds.maxX, damping);
            final float widthToHeight = (viewRight - viewLeft) * Gdx.graphics.getHeight() / Gdx.graphics.getWidth();
            final float yMarginValue = widthToHeight * 0.5f;
            // Flooring the bottom at 0 shifts the window up rather than shrinking it, since the
            // top is rebuilt from the full span.
            viewBottom = Math.max(0, bounds.getCenterY() - yMarginValue);
            viewTop = viewBottom + (yMarginValue * 2f);
        }
        heightOffset = dampValue(heightOffset, bounds.maxZ, damping);
        lookAt[ 0 ] = dampValue(lookAt[ 0 ], bounds.getCenterX(), damping);
        // The look-at height is kept at 0.5 or more even when the box center is lower.
        lookAt[ 1 ] = dampValue(lookAt[ 1 ], Math.max(0.5f, bounds.getCenterY()), damping);
        lookAt[ 2 ] = dampValue(lookAt[ 2 ], bounds.maxZ, damping);
        position[ 0 ] = dampValue(position[ 0 ], bounds.getCenterX(), damping);
        final float offset = computeOffset(bounds.getHeight());
        // The camera is offset from the box center along Y and Z by offset times sinAngle and
        // cosAngle, so the direction toward the look-at point follows those angles.
        position[ 1 ] = dampValue(position[ 1 ], Math.max(0.5f, bounds.getCenterY()) + offset * sinAngle, damping);
        position[ 2 ] = dampValue(position[ 2 ], bounds.maxZ + offset * cosAngle, damping);
    }

    /**
     * Fits the view to a single character; a null target keeps following the previous one.
     */
    @Override
    public final void follow(final float deltaTimeSeconds, Character target) {
        if (target != null) {
            this.target = target;
        }
        if (this.target == null) {
            return;
        }
        final float damping = moveSpeed * deltaTimeSeconds;
        singleTarget = true;
        final float[] points = this.target.getPoints();
        // Unlike update, this uses the character's own points and bounds and adds no zoom
        // padding.
        BoundingBox3D characterBounds = this.target.getBoundingBox();
        bounds.set(characterBounds);
        bounds.translate(points);
        smoothTo(bounds, damping, true);
    }

    public final void setLookAt(float x, float y, float z) {
        lookAt[ 0 ] = x;
        lookAt[ 1 ] = y;
        lookAt[ 2 ] = z;
    }

    public final void setPosition(float x, float y, float z) {
        position[ 0 ] = x;
        position[ 1 ] = y;
        position[ 2 ] = z;
    }

    @Override
    public final void addTarget(Character fighter) {
        // The list is created on the first add, which is why update checks it for null.
        if (targets == null) {
            targets = new TypedArray<>();
        }
        targets.add(fighter);
    }

    public final void updateAngles(float pitchRadians) {
        tanAngle = (float) Math.tan(0.3490658402442932);
        cosAngle = (float) Math.cos(0.3490658402442932);
        sinAngle = (float) Math.sin(0.3490658402442932);
    }

    @Override
    public final void addZoom(final float deltaTimeSeconds) {
        // A negative argument shrinks the margin; e.g. zoom 5.5 plus 1 is clamped to 6.
        zoom += deltaTimeSeconds;
        if (0f > zoom) {
            zoom = 0f;
        } else if (6f < zoom) {
            zoom = 6f;
        }
    }

    @Override
    public final void reset() {
        // Only the margin is restored; view, position and look-at values keep easing from where
        // they are.
        zoom = baseZoom;
    }

    @Override
    public final void applyTo(final Camera reference) {
        // With the next line this yields atan2(up.x, up.y) in degrees: up (0,1,0) gives 180 then
        // 0, so no roll; up (1,0,0) gives 90 then 90.
        float angle = -(float) Math.atan2(reference.up.x, reference.up.y) * MathUtils.radiansToDegrees + 180f;
        angle = 180f - angle;
        reference.rotate(angle, 0, 0, 1);
        reference.viewportWidth = viewRight - viewLeft;
        reference.viewportHeight = viewTop - viewBottom;
        // Position is set before lookAt because libGDX lookAt computes the direction from the
        // current position; update then rebuilds the matrices.
        reference.position.set(position[ 0 ], position[ 1 ], position[ 2 ]);
        reference.lookAt(lookAt[ 0 ], lookAt[ 1 ], lookAt[ 2 ]);
        reference.update();
    }

    @Override
    public final void pan(final float x, final float y) {
        // Z values stay fixed, and the next update or follow call eases everything back toward the
        // targets.
        viewLeft += x;
        viewRight += x;
        viewBottom += y;
        viewTop += y;
        position[ 0 ] += x;
        position[ 1 ] += y;
        lookAt[ 0 ] += x;
        lookAt[ 1 ] += y;
    }

    @Override
    public final void updateFree(float deltaTimeSeconds) {
        // A square of half-size zoom around the current look-at point keeps look-at X and Y in
        // place while the window eases toward a span of 2*zoom; the Z targets are 0, so the height
        // values ease toward 0.
        bounds.minX = lookAt[ 0 ] - zoom;
        bounds.maxX = lookAt[ 0 ] + zoom;
        bounds.minY = lookAt[ 1 ] - zoom;
        bounds.maxY = lookAt[ 1 ] + zoom;
        bounds.minZ = 0;
        bounds.maxZ = 0;
        final float damping = moveSpeed * deltaTimeSeconds;
        // With zoom 0 the square is empty, the box ratio is 0/0 (NaN), the comparison is false and
        // the width branch runs.
        boolean mode = 0 == Gdx.graphics.getHeight() || ((float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight()) >= (bounds.getWidth() / bounds.getHeight());
        smoothTo(bounds, damping, mode);
    }

}
