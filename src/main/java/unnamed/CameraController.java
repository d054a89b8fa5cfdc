/*
 * Moves a camera toward a framing of registered characters. update frames one target from its
 * padded box, or several by picking, for each frustum side, the extreme box corner and
 * intersecting the results. follow tracks a single character, and updateFree frames a square
 * around the current look-at point. All of them write the cameraPosition and lookAtTarget arrays,
 * easing each coordinate through smoothDamp. applyTo copies those arrays onto a libGDX Camera, so
 * it belongs after the update step each frame. addZoom widens the padding, pan shifts both points,
 * and one static scratch box is shared by every instance and by isTargetVisible.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

/**
 * 动态镜头控制器
 * 实现自然的推拉和移动效果
 */
public class CameraController implements CameraRig {
    
    private final String className = CameraController.class.getName();
    
    // 摄像机实例
    private Camera camera = null;
    
    private final float zoomSpeed = 4.0f;
    
    private final float minScale = 0.25f;
    
    private final float maxScale = 10.0f;
    
    // 注视目标数组
    private final float[] lookAtTarget = new float[]{0.0f, 0.0f, 0.0f};
    /**
     * Camera position that update, follow, pan and updateFree ease or shift; applyTo copies it
     * onto the Camera.
     */
    private final float[] cameraPosition = new float[]{0.0f, 0.0f, 0.0f};
    private final Vector3 tempVector;
    private Vector2 tempVector2 = null;
    /**
     * Static scratch box reused by every instance and by isTargetVisible; each constructor
     * replaces it, so its contents only hold within a single call.
     */
    private static BoundingBox3D tempBox = new BoundingBox3D();
    // 目标包围盒的外扩量
    private float zoom = 1.0f;
    private final float baseZoom = 1.0f;
    private float scale = 1.0f;
    // 目标数组
    private TypedArray<Character> targets = null;
    /**
     * Accumulated pan offsets; pan adds to them but the framing methods here never read them, so
     * the next update or follow eases the camera back toward its targets.
     */
    private float offsetX = 0.0f;
    private float lastOffsetX = 0.0f;
    public float offsetY = 0.0f;
    public float lastOffsetY = 0.0f;
    private final float minHeight = 0.0f;
    /**
     * Largest front-face z (maxZ) among the padded target boxes in the last multi-target update;
     * camera z is held at least 1.1 past it.
     */
    public float minDistance = 0.0f;
    private boolean hasSingleTarget = false;
    private float smoothTime = 0.2f;
    private float minX = -1.0f;
    public float minY = -1.0f;
    public float maxY;
    private final float nearMargin = 1.1f;
    private final boolean flag = false;
    /**
     * Treated as the vertical field of view in degrees: it sets the top and bottom slopes directly
     * and is widened by the aspect ratio for the sides.
     */
    public float fieldOfView = 90.0f;
    private Character singleTarget = null;
    private final Vector3 tempVector3 = new Vector3();
    
    public CameraController() {
        this.lookAtTarget[0] = 0.0f;
        this.lookAtTarget[1] = 0.0f;
        this.lookAtTarget[2] = 0.0f;
        this.cameraPosition[0] = 0.0f;
        this.cameraPosition[1] = 0.0f;
        this.cameraPosition[2] = 0.0f;
        this.tempVector = new Vector3();
        this.tempVector2 = new Vector2();
        tempBox = new BoundingBox3D();
        this.scale = 1.0f;
    }
    
    /**
     * 平滑插值函数 (smooth damp)
     * @param current 当前值
     * @param target 目标值
     * @param deltaTime 时间差
     * @return 平滑后的值
     */
    private static float smoothDamp(float current, float target, float deltaTime) {
        if (current == target) {
            return current;
        }
        // The loop runs once (maxDelta 2 to 1) and squares the gap, so the step is deltaTime times
        // the squared distance: current 0, target 2, deltaTime 0.1 gives a step of 0.4, while
        // target 0.5 gives only 0.025, so motion slows sharply near the goal.
        float delta = target - current;
        float maxDelta = 2.0f;
        // 步长与距离的平方成正比
        while (1.0f < maxDelta) {
            delta *= delta;
            maxDelta--;
        }
        if (0.0f > delta) {
            delta = -delta;
        }
        float result = current + deltaTime * delta * (0.0f < current - target ? -1.0f : 1.0f);
        // A step larger than the remaining gap lands exactly on the target instead of
        // overshooting; current 0, target 2 and deltaTime 1 give a step of 4, so 2 is returned.
        if (target > current && result > target || target < current && result < target) {
            return target;
        }
        return result;
    }
    
    /**
     * 按目标更新镜头位置
     * @param deltaTime 时间差
     */
    @Override
    public final void update(float deltaTime) {
        boolean canUpdate = true;
        // With no targets added, or an emptied list, the camera is left where it is.
        if ((this.targets == null || 0 >= this.targets.size) || (this.targets.size == 0)) {
            canUpdate = false;
        }
        if (!canUpdate) {
            return;
        }
        float speedFactor = 4.0f * deltaTime;
        if (1 == this.targets.size) {
            this.hasSingleTarget = true;
            Character character = this.targets.get(0);
            // A character with an owner is framed by its owner's position and bounds instead of
            // its own.
            float[] pos = null != character.getOwner() 
                ? character.getOwner().getPoints() 
                : character.getPoints();
            BoundingBox3D bounds = null != character.getOwner()
                ? character.getOwner().getBoundingBox()
                : character.getBoundingBox();
            tempBox.set(bounds);
            tempBox.translate(pos);
            // Pad the box by zoom on x and y, but never let its bottom go below y = 0.
            tempBox.minY = Math.max(0.0f, tempBox.minY - this.zoom);
            tempBox.maxY += this.zoom;
            tempBox.minX -= this.zoom;
            tempBox.maxX += this.zoom;
            applyBox(tempBox, speedFactor);
        } else {
            this.hasSingleTarget = false;
            int index = 0;
            // Aspect falls back to 2.0 when the window height is 0, which keeps halfWidth finite;
            // the height check after the loop then returns before anything moves.
            float aspectRatio = (0 == Gdx.graphics.getHeight()) 
                ? 2.0f 
                : ((float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight());
            // fovRad is tan of half the vertical angle and halfWidth the horizontal slope; at 90
            // degrees in a 2:1 window they are 1 and 2.
            float fovRad = (float) Math.tan(this.fieldOfView * 0.5f * MathUtils.degreesToRadians);
            float halfWidth = fovRad * aspectRatio;
            // Each side gets a point and a direction built from those slopes; with halfWidth 2 the
            // right point is (-1, 0, 0.5) and the right direction (0.5, 0, 1).
            float[] rightPoint = new float[]{-1.0f, 0.0f, 1.0f / halfWidth};
            float[] rightDir = new float[]{1.0f / halfWidth, 0.0f, 1.0f};
            float[] rightBestPoint = null;
            float rightBestDist = -1.0f;
            float[] leftPoint = new float[]{1.0f, 0.0f, 1.0f / halfWidth};
            float[] leftDir = new float[]{-1.0f / halfWidth, 0.0f, 1.0f};
            float[] leftBestPoint = null;
            float leftBestDist = -1.0f;
            float[] topPoint = new float[]{0.0f, -1.0f, 1.0f / fovRad};
            float[] topDir = new float[]{0.0f, 1.0f / fovRad, 1.0f};
            float[] topBestPoint = null;
            float topBestDist = -1.0f;
            float[] bottomPoint = new float[]{0.0f, 1.0f, 1.0f / fovRad};
            float[] bottomDir = new float[]{0.0f, -1.0f / fovRad, 1.0f};
            float[] bottomBestPoint = null;
            float bottomBestDist = -1.0f;

            for (Character ch : this.targets) {
                float[] pos = null != ch.getOwner()
                    ? ch.getOwner().getPoints()
                    : ch.getPoints();
                BoundingBox3D bounds = null != ch.getOwner()
                    ? ch.getOwner().getBoundingBox()
                    : ch.getBoundingBox();
                tempBox.set(bounds);
                tempBox.translate(pos);
                tempBox.minY = Math.max(0.0f, tempBox.minY - this.zoom);
                tempBox.maxY += this.zoom;
                tempBox.minX -= this.zoom;
                tempBox.maxX += this.zoom;

                // The first target seeds minDistance and all four candidates; a later target
                // replaces a candidate only when its dot product with the matching direction is
                // larger.
                if (index == 0) {
                    this.minDistance = tempBox.maxZ;
                    // Only the x or y extent and the front face maxZ are kept, with the other
                    // coordinate zeroed, so horizontal and vertical framing are solved separately.
                    rightBestPoint = new float[]{tempBox.minX, 0.0f, tempBox.maxZ};
                    rightBestDist = Vector3Math.dot(leftDir, rightBestPoint);
                    leftBestPoint = new float[]{tempBox.maxX, 0.0f, tempBox.maxZ};
                    leftBestDist = Vector3Math.dot(rightDir, leftBestPoint);
                    topBestPoint = new float[]{0.0f, tempBox.minY, tempBox.maxZ};
                    topBestDist = Vector3Math.dot(bottomDir, topBestPoint);
                    bottomBestPoint = new float[]{0.0f, tempBox.maxY, tempBox.maxZ};
                    bottomBestDist = Vector3Math.dot(topDir, bottomBestPoint);
                } else {
                    float dist;
                    if (tempBox.maxZ > this.minDistance) {
                        this.minDistance = tempBox.maxZ;
                    }
                    float[] tempPt1 = new float[]{tempBox.minX, 0.0f, tempBox.maxZ};
                    dist = Vector3Math.dot(leftDir, tempPt1);
                    if (dist > rightBestDist) {
                        rightBestDist = dist;
                        rightBestPoint = tempPt1;
                    }
                    float[] tempPt2 = new float[]{tempBox.maxX, 0.0f, tempBox.maxZ};
                    dist = Vector3Math.dot(rightDir, tempPt2);
                    if (dist > leftBestDist) {
                        leftBestDist = dist;
                        leftBestPoint = tempPt2;
                    }
                    float[] tempPt3 = new float[]{0.0f, tempBox.minY, tempBox.maxZ};
                    dist = Vector3Math.dot(bottomDir, tempPt3);
                    if (dist > topBestDist) {
                        topBestDist = dist;
                        topBestPoint = tempPt3;
                    }
                    float[] tempPt4 = new float[]{0.0f, tempBox.maxY, tempBox.maxZ};
                    dist = Vector3Math.dot(topDir, tempPt4);
                    if (dist > bottomBestDist) {
                        bottomBestDist = dist;
                        bottomBestPoint = tempPt4;
                    }
                }
                index++;
            }

            float[] horizontalCenter = new float[3];
            // The left and right extremes and side points go to Vector3Math.intersectRayPlane,
            // which fills horizontalCenter; the top and bottom extremes fill verticalCenter the
            // same way.
            Vector3Math.intersectRayPlane(rightBestPoint, leftPoint, leftBestPoint, rightPoint, horizontalCenter);
            float[] verticalCenter = new float[3];
            Vector3Math.intersectRayPlane(topBestPoint, bottomPoint, bottomBestPoint, topPoint, verticalCenter);

            if (0 == Gdx.graphics.getHeight()) {
                AppUtil.getLogger().log(this.className + ".update() error 0 == Gdx.graphics.getHeight()");
                return;
            }

            // x comes from the horizontal solution and y from the vertical one. z eases toward the
            // larger z of the two, then is held at least 1.1 past minDistance.
            this.cameraPosition[0] = smoothDamp(this.cameraPosition[0], horizontalCenter[0], speedFactor);
            this.cameraPosition[1] = smoothDamp(this.cameraPosition[1], verticalCenter[1], speedFactor);
            this.cameraPosition[2] = Math.max(
                this.minDistance + 1.1f,
                smoothDamp(
                    this.cameraPosition[2],
                    Math.max(horizontalCenter[2], verticalCenter[2]),
                    speedFactor
                )
            );

            // The look-at point shares x and y with the camera and sits 2 units further along -z,
            // so the view stays straight down the z axis.
            this.lookAtTarget[0] = this.cameraPosition[0];
            this.lookAtTarget[1] = this.cameraPosition[1];
            this.lookAtTarget[2] = this.cameraPosition[2] - 2.0f;
        }
    }

    /**
     * Eases x to the box centre and y to its centre but not below 0.5. z goes to the front face
     * plus the distance at which the box height fills the view; a box of height 4 with maxZ 1 at
     * 90 degrees gives a goal of 3. z is then held at least 1.1 past the front face.
     */
    private void applyBox(BoundingBox3D box, float speedFactor) {
        this.cameraPosition[0] = smoothDamp(
            this.cameraPosition[0],
            box.getCenterX(),
            speedFactor
        );
        this.cameraPosition[1] = smoothDamp(
            this.cameraPosition[1],
            Math.max(0.5f, box.getCenterY()),
            speedFactor
        );
        this.cameraPosition[2] = Math.max(
            box.maxZ + 1.1f,
            smoothDamp(
                this.cameraPosition[2],
                box.maxZ + computeDistance(box.getHeight(), this.fieldOfView),
                speedFactor
            )
        );
        this.lookAtTarget[0] = this.cameraPosition[0];
        this.lookAtTarget[1] = this.cameraPosition[1];
        this.lookAtTarget[2] = this.cameraPosition[2] - 1.1f;
    }

    @Override
    public final void follow(float time, Character fighter) {
        // A null fighter keeps the previously followed character, so follow(time, null) goes on
        // tracking; if none was ever set it returns without moving.
        if (fighter != null) {
            this.singleTarget = fighter;
        }
        if (this.singleTarget == null) {
            return;
        }
        float speedFactor = 4.0f * time;
        this.hasSingleTarget = true;
        Character character = this.singleTarget;
        // Unlike update, this uses the character's own points and bounds and adds no zoom
        // padding.
        float[] points = character.getPoints();
        BoundingBox3D bounds = character.getBoundingBox();
        tempBox.set(bounds);
        tempBox.translate(points);
        this.applyBox(tempBox, speedFactor);
    }
    
    /**
     * 设置注视点
     * @param x X坐标
     * @param y Y坐标
     * @param z Z坐标
     */
    public final void setLookAtPosition(float x, float y, float z) {
        this.lookAtTarget[0] = x;
        this.lookAtTarget[1] = y;
        this.lookAtTarget[2] = z;
    }
    
    public final void setCameraPosition(float x, float y, float z) {
        this.cameraPosition[0] = x;
        this.cameraPosition[1] = y;
        this.cameraPosition[2] = z;
    }
    
    @Override
    public final void addTarget(Character c) {
        // The list is created lazily and keeps duplicates; adding one character twice makes size
        // 2, so update takes the multi-target path for it.
        if (this.targets == null) {
            this.targets = new TypedArray<Character>();
        }
        this.targets.add(c);
    }
    
    @Override
    public final void addZoom(float dt) {
        // zoom is the padding around target boxes and the half-size in updateFree, clamped to [0,
        // 6]: 5.5 plus 1 gives 6, and 0.5 minus 1 gives 0.
        this.zoom += dt;
        if (0.0f > this.zoom) {
            this.zoom = 0.0f;
            return;
        }
        if (6.0f < this.zoom) {
            this.zoom = 6.0f;
        }
    }
    
    @Override
    public final void reset() {
        // Only the padding returns to its default of 1; position, look-at point and targets are
        // left as they are.
        this.zoom = 1.0f;
    }
    
    /**
     * Distance at which a height fills the vertical view: half the height over tan of half the
     * angle, at least 1.1. Height 4 at 90 degrees gives 2; height 1 gives 0.5, raised to 1.1.
     */
    private static float computeDistance(float height, float fieldOfView) {
        float visibleHeight = height * 0.5f;
        float tanHalfFov = (float) Math.tan(MathUtils.degreesToRadians * fieldOfView * 0.5f);
        float distance = visibleHeight / tanHalfFov;
        return Math.max(distance, 1.1f);
    }
    
    @Override
    public final void applyTo(Camera camera) {
        // Roll about z so up points along +y before placing the camera. With up (0, 1, 0) the
        // angle is 180 and the roll 0; with up (1, 0, 0) atan2 gives 90 degrees, so the angle is
        // 90 and the roll 90.
        float angle = -(float) Math.atan2(camera.up.x, camera.up.y) * MathUtils.radiansToDegrees + 180.0f;
        camera.rotate(180.0f - angle, 0.0f, 0.0f, 1.0f);
        camera.position.set(
            cameraPosition[0],
            cameraPosition[1],
            cameraPosition[2]
        );
        camera.lookAt(lookAtTarget[0], lookAtTarget[1], lookAtTarget[2]);
        // Camera.update recomputes the matrices and frustum, which isTargetVisible reads, so
        // visibility checks belong after applyTo.
        camera.update();
    }
    
    /**
     * True when any of the four corners of the character's front face (maxZ) is inside the
     * frustum. It uses the character's own position without zoom padding and overwrites the shared
     * static box.
     */
    public static boolean isTargetVisible(Camera camera, Character character) {
        float[] points = character.getPoints();
        BoundingBox3D box = character.getBoundingBox();
        tempBox.set(box);
        tempBox.translate(points);

        boolean visible = camera.frustum.pointInFrustum(tempBox.minX, tempBox.maxY, tempBox.maxZ)
                || camera.frustum.pointInFrustum(tempBox.maxX, tempBox.maxY, tempBox.maxZ)
                || camera.frustum.pointInFrustum(tempBox.minX, tempBox.minY, tempBox.maxZ)
                || camera.frustum.pointInFrustum(tempBox.maxX, tempBox.minY, tempBox.maxZ);
        return visible;
    }
    
    @Override
    public final void pan(float offsetX, float offsetY) {
        // Camera and look-at point shift together, so the viewing direction does not change.
        this.offsetX += offsetX;
        this.lastOffsetX += offsetX;
        this.offsetY += offsetY;
        this.lastOffsetY += offsetY;
        this.cameraPosition[0] += offsetX;
        this.cameraPosition[1] += offsetY;
        this.lookAtTarget[0] += offsetX;
        this.lookAtTarget[1] += offsetY;
    }
    
    @Override
    public final void updateFree(float deltaTime) {
        // Frames a square of half-size zoom around the look-at x and y, flat at z 0. With zoom 1
        // the box is 2 tall, so applyBox aims z at max(1, 1.1) = 1.1.
        tempBox.minX = lookAtTarget[0] - zoom;
        tempBox.maxX = lookAtTarget[0] + zoom;
        tempBox.minY = lookAtTarget[1] - zoom;
        tempBox.maxY = lookAtTarget[1] + zoom;
        tempBox.minZ = 0.0f;
        tempBox.maxZ = 0.0f;
        float speedFactor = 4.0f * deltaTime;
        if (0 != Gdx.graphics.getHeight()) {
            float aspectRatio = (float) Gdx.graphics.getWidth() / Gdx.graphics.getHeight();
            float currentAspect = tempBox.getWidth() / tempBox.getHeight();
        }
        applyBox(tempBox, speedFactor);
    }
}
