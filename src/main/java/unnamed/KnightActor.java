/*
 * Implements a knight fighter that extends ChomperActor: it draws itself as billboard meshes and
 * moves through a Bullet rigid body whose motion state writes into the shared transform matrix.
 * spawn does a one-time build of the animations, meshes, body and behaviour tree, so it must run
 * before any method that touches body, mesh or steering. Each frame act advances timers, effects
 * and state changes, and getRenderables picks the frame for the current state, spawns projectiles
 * and records prevState, which act compares to decide when stateTime restarts. Hits run in two
 * passes: detectHit records overlapping targets and clears hitLocked, then collidesWith applies
 * damage unless setInvulnerable has locked it. trySetTarget steps the behaviour tree once, and the
 * steering getters read the rigid body.
 */
package unnamed;

import com.badlogic.gdx.ai.btree.BehaviorTree;
import com.badlogic.gdx.ai.btree.Task;
import com.badlogic.gdx.ai.btree.branch.Selector;
import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.behaviors.FollowPath;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Knight fighter rendered as billboard sprites and driven by a Bullet rigid body.
 */
public class KnightActor extends ChomperActor implements RenderableProvider, Disposable, Pool.Poolable, Character {
    /**
     * Fallback material built from the first standing-right frame; getRenderables uses it with
     * mesh whenever no animation frame is chosen for the current state.
     */
    private Material material = null;
    /**
     * Static sprite mesh, 1.4 tall and as wide as the first frame's aspect allows; drawn with
     * material as the fallback and released in dispose.
     */
    private Mesh mesh = null;
    /**
     * World transform, shared with the rigid body's motion state.
     */
    public final Matrix4 transform = new Matrix4();
    /**
     * Null until the first spawn; every velocity, position and orientation method dereferences it
     * directly.
     */
    public btRigidBody body = null;
    /**
     * Set once in spawn from the parent's frame width and origin; it sizes the collision box,
     * every animation frame and the weapon hitbox, and is returned by getWidth.
     */
    private float width;
    /**
     * Equal to width after spawn; returned by getArea and used for the gap tests in detach and for
     * the weapon box depth.
     */
    float collisionWidth;
    /**
     * Holds the projectiles fired in the SKILL1 branch of getRenderables; act returns inactive
     * ones here and removes them from enemyGroup.
     */
    private MeshActorPool effectPool = new MeshActorPool(this);
    /**
     * The fields from here to ultimateAttackRightAnim hold RenderData frames that buildAnimation
     * makes in spawn from the parent's TextureRegion animations, one per facing; getRenderables
     * picks the side from facingRight.
     */
    private Animation<? extends RenderData> standLeftAnim2; // stand still
    private Animation<? extends RenderData> standRightAnim2; // stand still
    private Animation<? extends RenderData> walkLeftAnim2;  //walk left
    private Animation<? extends RenderData> walkRightAnim2;   //walk right

    /**
     * Each jump animation has a single idle frame, so it shows the same pose for the whole jump.
     */
    private Animation<? extends RenderData> jumpLeftAnim;   //jump left
    private Animation<? extends RenderData> jumpRightAnim;   //jump right
    private Animation<? extends RenderData> dodgeLeftAnim;   //dodge left
    private Animation<? extends RenderData> dodgeRightAnim;   //dodge right

    private Animation<? extends RenderData> defendLeftAnim;
    private Animation<? extends RenderData> defendRightAnim;
    /**
     * The hurt animations reuse the standing frames.
     */
    private Animation<? extends RenderData> hurtLeftAnim;
    private Animation<? extends RenderData> hurtRightAnim;
    private Animation<? extends RenderData> skill1LeftAnim;
    private Animation<? extends RenderData> skill1RightAnim;
    private Animation<? extends RenderData> sword1LeftAnim;
    private Animation<? extends RenderData> sword1RightAnim;
    private Animation<? extends RenderData> skill2LeftAnim2;
    private Animation<? extends RenderData> skill2RightAnim2;
    private Animation<? extends RenderData> ultimateChargeLeftAnim;
    private Animation<? extends RenderData> ultimateChargeRightAnim;
    private Animation<? extends RenderData> ultimateAttackLeftAnim;
    private Animation<? extends RenderData> ultimateAttackRightAnim;
    /**
     * Drawn only in the ultimate branch of getRenderables, after windup and while the target
     * reports isDone.
     */
    private DefaultModelPart pantySprite;
    private DefaultModelPart swordSprite;
    /**
     * Makes the construction in spawn happen once per instance, so a pooled knight that spawns
     * again keeps its animations, body and tree, while super.spawn still runs each time.
     */
    private boolean initialized2 = false;

    /**
     * Its root is the Selector built in spawn, with this knight as the blackboard; it is stepped
     * only from trySetTarget.
     */
    private BehaviorTree<Character> behaviorTree;
    /**
     * The path-following child of the behaviour tree; getPath, setPath, setNavigation and reset
     * reach its fields directly, so all of them need spawn to have run.
     */
    private FindPathFollowTask steering = null;
    private Renderable mainRenderable = null;
    private Renderable weaponRenderable = null;
    private Matrix4 mainRenderableTransform = null;
    private Matrix4 weaponTransform = null;
    private ArrayList<Renderable> renderables = null;
    /**
     * Created on the first getWeaponHitbox call and then only moved, so every caller gets the same
     * box object.
     */
    private PhysicalBox weaponArea = null;
    /**
     * True while act drains a grabbed target; cleared when the ultimate's active time ends or when
     * hitTest lands a hit on this knight.
     */
    private boolean ultimateActive = false;
    private btDynamicsWorld world = null;
    private ParticleSystem particleSystem = null;

    /**
     * Used as a set of targets touched during the current detectHit pass; attemptHit clears it at
     * the start of each pass and isBlockedBy reads it.
     */
    private HashMap hitTargets = null;
    /**
     * Set by setInvulnerable and cleared by the next detectHit; while set, collidesWith returns
     * false before any test.
     */
    private boolean hitLocked = false;
    private int comboStep2 = 0;
    private BoundingBox3D boundingBoxRight = null;
    private BoundingBox3D boundingBoxLeft = null;
    /**
     * boundingBox is the plain centred box; boundingBoxRight adds a third of the 1.4 height on top
     * and one width to the right, and boundingBoxLeft mirrors it across x = 0.
     */
    private BoundingBox3D boundingBox = null;
    /**
     * Steering limits, returned by the getters below and changed only through their setters.
     */
    private float maxLinearSpeed = 2f;
    private float maxLinearAcceleration = 50f;
    private float maxAngularSpeed;
    private float maxAngularAcceleration;
    private boolean tagged;

    /**
     * Runs the parent reset, then empties the segments of any path the steering task holds, so a
     * reused knight does not follow an old route; the path is cast to LinePath and steering must
     * already exist.
     */
    @Override
    public void reset() {
        super.reset();
        if (null != steering.followPath) {
            ((LinePath) steering.followPath.getPath()).getSegments().clear();
        }
    }

    @Override
    public final void spawn(final float spawnX, final float spawnY, final int selected,
                            AssetManager manager) {
        // The parent spawn runs on every call so position and shared state are reset even when the
        // one-time build below is skipped.
        super.spawn(spawnX, spawnY, selected, manager);
        if (initialized2) {
            return;
        }
        initialized2 = true;
        platformGrab = 0.01f;
        platformSnap = 0.005f;
        // The local height and width are the first frame's pixel size times drawScale; this local
        // width shadows the field and is used only for the mesh aspect ratio further down.
        final TextureRegion firstFrame = super.standLeftAnim.getKeyFrame(0);
        final float height = (firstFrame.getRegionHeight() * drawScale);
        final float width = (firstFrame.getRegionWidth() * drawScale);
        // Twice the distance from the origin to the frame's right edge, converted by tickInterval.
        // Example: frameWidth 100, originX 40, tickInterval 100 gives (60 × 2) / 100 = 1.2.
        this.width = (frameWidth - originX) * 2.0f / TimingConfig.tickInterval;

        this.collisionWidth = this.width;
        boundingBox = BoundingBox3D.ofCentered(this);
        this.boundingBoxRight = BoundingBox3D.ofCentered(this);
        // Mirror example for the lines below: if the right box spans x from -0.6 to 1.8, the left
        // box spans -1.8 to 0.6, so the reach extends toward the facing side.
        this.boundingBoxRight.maxY += 1.4f / 3f;
        this.boundingBoxRight.maxX += getWidth();
        this.boundingBoxLeft = this.boundingBoxRight.copy();
        this.boundingBoxLeft.maxX = -boundingBoxRight.minX;
        this.boundingBoxLeft.minX = -boundingBoxRight.maxX;

        // Half extents width/2, 0.7 and width/2 give a box one width across, 1.4 tall and one
        // width deep, matching getHeight.
        final btCollisionShape shape = new btBoxShape(new Vector3(this.width / 2, 1.4f / 2, this.width / 2));
        // buildAnimation is called once per state and facing below, with true for the right-facing
        // version; SWORD1 and ultimate frames come from the parent's attack2, tie and ult
        // animations.
        this.material = new Material(TextureAttribute.createDiffuse(super.standRightAnim.getKeyFrame(0)),
                new BlendingAttribute(false, 1f),
                FloatAttribute.createAlphaTest(0.5f));
        // right
        standRightAnim2 = buildAnimation(this.width, super.standRightAnim, true);
        // left
        standLeftAnim2 = buildAnimation(this.width, super.standLeftAnim, false);
        // right
        walkRightAnim2 = buildAnimation(this.width, this.walkRightAnim, true);
        // left
        walkLeftAnim2 = buildAnimation(this.width, this.walkLeftAnim, false);
        // right
        this.jumpRightAnim = buildAnimation(this.width, new Animation<>(0.2f, this.idleFrameRight), true);
        // left
        this.jumpLeftAnim = buildAnimation(this.width, new Animation<>(0.2f, this.idleFrameLeft), false);
        // right
        dodgeRightAnim = buildAnimation(this.width, dodgeAnim, true);
        // left
        this.dodgeLeftAnim = buildAnimation(this.width, this.dodgeAnim, false);
        // right
        defendRightAnim = buildAnimation(this.width, new Animation<>(0.2f, this.defendRightFrame), true);
        // left
        defendLeftAnim = buildAnimation(this.width, new Animation<>(0.2f, super.defendLeftFrame), false);
        // right
        hurtRightAnim = buildAnimation(this.width, super.standRightAnim, true);
        // left
        hurtLeftAnim = buildAnimation(this.width, super.standLeftAnim, false);
        // right
        skill1RightAnim = buildAnimation(this.width, this.attackRightAnim, true);
        // left
        skill1LeftAnim = buildAnimation(this.width, this.attackLeftAnim, false);
        // right
        skill2RightAnim2 = buildAnimation(this.width, super.skill2RightAnim, true);
        // left
        skill2LeftAnim2 = buildAnimation(this.width, this.skill2LeftAnim, false);
        // right
        sword1RightAnim = buildAnimation(this.width, super.attack2RightAnim, true);
        sword1LeftAnim = buildAnimation(this.width, this.attack2LeftAnim, false);
        ultimateChargeRightAnim = buildAnimation(this.width, super.tieRightAnim, true);
        ultimateChargeLeftAnim = buildAnimation(this.width, super.tieLeftAnim, false);
        // When the game is available, the parent's ultimate animations are replaced by a looping
        // three-frame animation at 0.3 s per frame and its flipped copy; this must happen before
        // the ultimate attack animations are built from them.
        if (GameLauncher.isGameAvailable()) {
            // manager.get needs these textures already loaded, which loadAssets queues under the
            // same condition.
            final Array<TextureRegion> chomperRegions = loadRegions(new String[]{
                    "chomper/chomper_tieSasha2_d3.png",
                    "chomper/chomper_tieSasha3_d3.png",
                    "chomper/chomper_tieSasha3_d3.png"});
            super.ultRightAnim = new Animation<>(0.3f, chomperRegions, Animation.PlayMode.LOOP);
            Array<TextureRegion> chomperRights = TextureUtils.flipRegions(chomperRegions);
            super.ultLeftAnim = new Animation<>(0.3f, chomperRights, Animation.PlayMode.LOOP);
        }
        ultimateAttackRightAnim = buildAnimation(this.width, super.ultRightAnim, true);
        ultimateAttackLeftAnim = buildAnimation(this.width, super.ultLeftAnim, false);
        // Both textures must be loaded before spawn, otherwise manager.get fails; loadAssets
        // queues them.
        pantySprite =
                createModelPart(
                        new TextureRegion(manager.get("sasha/sashaKnight_panty.png", CustomTexture.class))
                        , true);
        swordSprite =
                createModelPart(
                        new TextureRegion(manager.get("sasha/sashaKnight_sword.png", CustomTexture.class))
                        , true);
        // Mass 80 with inertia computed from the box shape; the motion state gets the shared
        // transform, so Bullet writes the body pose into the same matrix that rendering and
        // getPoints read.
        final float mass = 80f;
        // Uses the local frame size, so the mesh keeps the sprite's aspect ratio at a height of
        // 1.4. Example: a 50 by 100 frame gives 1.4 × 0.5 = 0.7 wide.
        this.mesh = TextureUtils.createSpriteMesh(1.4f * width / height,
                1.4f, firstFrame, false, true);
        final Vector3 localInertia = new Vector3();
        shape.calculateLocalInertia(mass, localInertia);
        final BulletMotionState bodyState = new BulletMotionState();
        bodyState.transform = transform;
        final btRigidBody.btRigidBodyConstructionInfo bodyInfo = new btRigidBody.btRigidBodyConstructionInfo(mass, bodyState, shape, localInertia);
        bodyInfo.setFriction(0.8f);
        this.body = new btRigidBody(bodyInfo);
        // custom material callback and character object flags
        this.body.setCollisionFlags(this.body.getCollisionFlags()
                | btCollisionObject.CollisionFlags.CF_CUSTOM_MATERIAL_CALLBACK | btCollisionObject.CollisionFlags.CF_CHARACTER_OBJECT);
        // A zero angular factor stops collisions from rotating the body; setOrientation sets the
        // yaw directly instead.
        this.body.setAngularFactor(new Vector3(0, 0, 0));

        // A Selector tries ApproachAttackTask, then FindPathFollowTask, then WanderTask, and stops
        // at the first child that does not fail.
        Task<Character> root = new Selector<>();
        root.addChild(new ApproachAttackTask());
        steering = new FindPathFollowTask();
        root.addChild(steering);
        root.addChild(new WanderTask());
        behaviorTree = new BehaviorTree<>(root, this);
    }

    /**
     * Uses the same height of 1.4 and the same division by tickInterval as the body box, so frames
     * line up with the collision shape; the offsets are negated before scaling.
     */
    private Animation<RenderData> buildAnimation(float defWidth, final Animation<? extends TextureRegion> animation, final boolean facingRight) {
        return TextureUtils.createAnimation(defWidth, 1.4f, drawScale / TimingConfig.tickInterval,
                -offsetRight / TimingConfig.tickInterval, -offsetY / TimingConfig.tickInterval, animation, facingRight);
    }

    /**
     * The material takes the region's whole texture, and the mesh is the region's pixel size times
     * drawScale, divided by tickInterval.
     */
    private DefaultModelPart createModelPart(final TextureRegion texture, final boolean facingRight) {
        DefaultModelPart modelPart = new DefaultModelPart();
        modelPart.material
                = new Material(TextureAttribute.createDiffuse(texture.getTexture()),
                new BlendingAttribute(false, 1f),
                FloatAttribute.createAlphaTest(0.5f));
        modelPart.mesh = TextureUtils.createSpriteMesh(texture.getRegionWidth()
                        * drawScale / TimingConfig.tickInterval,
                texture.getRegionHeight()
                        * drawScale / TimingConfig.tickInterval, texture, false);
        return modelPart;
    }

    /**
     * Every animation renderable is placed at the shared transform, so it follows the rigid body.
     */
    private Renderable createRenderable(final RenderData modelInstance, final Pool<Renderable> pool) {
        return TextureUtils.toRenderable(modelInstance, pool, transform);
    }

    /**
     * Removes the actor from its stage, then frees the mesh and the body; both come from spawn, so
     * calling this before spawn throws.
     */
    @Override
    public void dispose() {
        super.remove();
        mesh.dispose();
        body.dispose();
    }

    /* (non-Javadoc)
     * @see com.badlogic.gdx.graphics.g3d.RenderableProvider#getRenderables(com.badlogic.gdx.utils.Array, com.badlogic.gdx.utils.Pool)
     */
    @Override
    public void getRenderables(final Array<Renderable> renderables, final Pool<Renderable> pool) {
        // An actor waiting for reset draws nothing, not even its projectiles.
        if (needsReset) {
            return;
        }
        // Projectiles are drawn before the visibility check, so they stay on screen while the
        // knight is hidden.
        if (null != enemyGroup) {
            for (final Actor effect : enemyGroup.getChildren()) {
                ((MeshActor) effect).getRenderables(renderables, pool);
            }
        }

        if (!isVisible()) {
            return;
        }
        if (mainRenderable != null) {
            mainRenderableTransform.set(transform);
            mainRenderableTransform.trn(new Vector3(0, 0, -0.2f));
            mainRenderable.worldTransform.set(mainRenderableTransform);
            renderables.add(mainRenderable);
            if (PlayerState.SWORD1 == this.state) {
                Spatial hitbox = this.getWeaponHitbox();
                float[] points = hitbox.getPoints();
                weaponTransform.setTranslation(points[0], points[1], points[2] - 0.2f);
                weaponRenderable.worldTransform.set(weaponTransform);
                renderables.add(weaponRenderable);
            }
        }
        final Renderable renderable;
        // Each state picks the animation for the current facing, sampled at stateTime; a null
        // result falls through to the static mesh at the end.
        if (PlayerState.STAND == this.state) {
            renderable = createRenderable((this.facingRight ? this.standRightAnim2 : this.standLeftAnim2).getKeyFrame(this.stateTime), pool);
        } else if (PlayerState.BECAUGHT == this.state) {
            renderable = null;
        } else if (PlayerState.DEFEND == this.state) {
            // ============ Block ============
            renderable = createRenderable((this.facingRight ? this.defendRightAnim : this.defendLeftAnim).getKeyFrame(this.stateTime), pool);
            // Defend shows for a single drawn frame; the state goes back to STAND right after,
            // unless something sets DEFEND again before the next draw.
            this.state = PlayerState.STAND;
        } else if (PlayerState.BEHURT == this.state) {
            // ============ Take Hit ============
            renderable = createRenderable((this.facingRight ? this.hurtRightAnim : this.hurtLeftAnim).getKeyFrame(this.stateTime), pool);
        } else if (PlayerState.WALK == this.state || PlayerState.RUN == this.state) {
            // Running doubles the animation clock. Example: stateTime 0.3 while running samples
            // the walk frame at 0.6.
            renderable = createRenderable((this.facingRight ? this.walkRightAnim2 : this.walkLeftAnim2).getKeyFrame(this.stateTime * (PlayerState.RUN == this.state || this.running ? 2 : 1)), pool);
        } else if (PlayerState.DODGE == this.state) {
            renderable = createRenderable((this.facingRight ? this.dodgeRightAnim : this.dodgeLeftAnim).getKeyFrame(this.stateTime), pool);
        } else if (PlayerState.SWORD1 == this.state) {
            // Combo steps 1 and 3 show the skill1 frames; the other steps show the attack2-based
            // sword frames.
            if (1 == this.comboStep || 3 == this.comboStep) {
                renderable = createRenderable((this.facingRight ? this.skill1RightAnim : this.skill1LeftAnim).getKeyFrame(this.stateTime), pool);
            } else {
                renderable = createRenderable((this.facingRight ? this.sword1RightAnim : this.sword1LeftAnim).getKeyFrame(this.stateTime), pool);
            }
        } else if (PlayerState.SKILL1 == this.state) {
            // ======== Spell ==========
            renderable = createRenderable((this.facingRight ? this.skill1RightAnim : this.skill1LeftAnim).getKeyFrame(this.stateTime), pool);
            // A projectile launches once the skill's priority is at most READY and its start time
            // has passed; priority then becomes FIRED, invincibility starts for the second
            // measured in act, and a pooled MeshActor is set up at the knight's position.
            if (SkillConstants.READY - 1 >= this.skillController.priority - 1) {
                if (this.skillController.isPastStart()) {
                    this.invincible = true;
                    this.skillController.priority = SkillConstants.FIRED;
                    this.invincibleStart = System.currentTimeMillis();
                    final int direction = this.isFacingRight() ? 1 : -1;
                    final MeshActor fireball
                            = ((MeshActor) this.effectPool.obtain());
                    this.transform.getTranslation(tempPosition);
                    // The scale is an eighth of the 1.4 height and the speed is 20 / tickInterval,
                    // signed by the facing.
                    fireball.setup(tempPosition.x,
                            tempPosition.y,
                            tempPosition.z,
                            1.4f / 8f, (direction * 20f) / TimingConfig.tickInterval,
                            0,
                            this.assetManager,
                            this.getStage(), 1, 1f);
                    if (!this.facingRight) {
                        // A left-facing knight mirrors the projectile's x so it starts on the
                        // facing side.
                        fireball.setX(this.mirroredX(fireball));
                    }
                    // enemyGroup is created on first use; act and getRenderables check it for null
                    // before they use it.
                    if (null == this.enemyGroup) {
                        this.enemyGroup = new Group();
                    }
                    this.enemyGroup.addActor(fireball);
                }
            }
        } else if (PlayerState.SKILL2 == this.state) {
            renderable = createRenderable((this.facingRight ? this.skill2RightAnim2 : this.skill2LeftAnim2).getKeyFrame(this.stateTime), pool);
        } else if (PlayerState.ULTIMATESKILL1 == this.state) {
            // Before windup ends the charge frames play at elapsed; after it, the attack frames
            // start from zero when windup ends. Example: elapsed 1.5, startDelay 0.2, windupTime
            // 1.0 samples at 0.3. Without a finished target nothing is picked.
            if (!this.skillController.isPastWindup()) {
                // ============ Charge Super ============
                renderable = createRenderable((this.facingRight ? this.ultimateChargeRightAnim : this.ultimateChargeLeftAnim).getKeyFrame(this.skillController.elapsed), pool);
            } else if (null != this.target && this.target.isDone()) {
                // ============ Super ============
                renderable = createRenderable((this.facingRight ? this.ultimateAttackRightAnim : this.ultimateAttackLeftAnim).getKeyFrame(this.skillController.elapsed
                                - this.skillController.startDelay - this.skillController.windupTime),
                        pool);
                float[] points = this.getPoints();
                Renderable pantyRenderable = TextureUtils.toRenderable(pantySprite, pool, this.transform);
                // setToRotation replaces the transform from toRenderable, so the sprite lies flat
                // (-90° about X) at world height 0.01, offset by collisionWidth in x and 0.25 in z
                // from the knight.
                pantyRenderable.worldTransform.setToRotation(Vector3.X, -90f).trn(
                        points[0] + this.collisionWidth, 0.01f,
                        points[2] + 0.25f);
                renderables.add(pantyRenderable);

            } else {
                renderable = null;
            }
        } else if (PlayerState.JUMP == this.state) {
            // |---- Jump ----|
            if (this.getY() <= this.groundY && this.velocity[1] <= 0) {
                // Landing is when the body is at or below groundY and not rising; jumping is
                // cleared and the stand frame is drawn in this same frame.
                this.jumping = false;
                this.state = PlayerState.STAND;
                renderable = createRenderable((this.facingRight ? this.standRightAnim2 : this.standLeftAnim2).getKeyFrame(this.stateTime), pool);
            } else {
                renderable = createRenderable((this.facingRight ? this.jumpRightAnim : this.jumpLeftAnim).getKeyFrame(this.stateTime), pool);
            }
        } else {
            renderable = null;
        }

        // prevState is only updated here, during rendering, and act compares it with state to
        // decide whether stateTime restarts at zero. A state change therefore resets the animation
        // clock only once a frame has been drawn in between.
        this.prevState = this.state;

        // This fallback covers BECAUGHT, the ultimate with no finished target, and any state not
        // listed, drawing the whole static mesh as triangles at the transform.
        if (renderable != null) {
            renderables.add(renderable);
        } else {
            // no animation for this state: draw the static sprite mesh
            final Renderable renderable2 = pool.obtain();
            renderable2.material = this.material;
            renderable2.meshPart.mesh = this.mesh;
            renderable2.meshPart.offset = 0;
            renderable2.meshPart.size = renderable2.meshPart.mesh.getNumIndices();
            renderable2.meshPart.primitiveType = GL20.GL_TRIANGLES;
            renderable2.meshPart.update();
            renderable2.worldTransform.set(this.transform);
            renderables.add(renderable2);
        }
    }

    /* (non-Javadoc)
         * @see com.badlogic.gdx.scenes.scene2d.Actor#act(float)
         */
    @Override
    public void act(final float delta) {
        final float posY = this.getY();
        // The controller advances first, so the window checks later in this call see this frame's
        // timing.
        if (null != this.skillController) {
            this.skillController.advance(delta);
        }

        // Measured in wall-clock milliseconds rather than delta, so invincibility keeps running
        // out while act is not being called.
        if (this.invincible) {
            final long now = System.currentTimeMillis();
            if (now - this.invincibleStart > 1000) {
                this.invincible = false;
            }
        }

        // Each countdown drops by delta and is floored at zero. Example: 0.01 left with delta
        // 0.016 gives -0.006, which is stored as 0.
        if (this.attackCooldown > 0) {
            this.attackCooldown -= delta;
            if (this.attackCooldown < 0) {
                this.attackCooldown = 0;
            }
        }
        if (this.comboWindow > 0) {
            this.comboWindow -= delta;
            if (this.comboWindow < 0) {
                this.comboWindow = 0;
            }
        }
        if (this.stunTime > 0) {
            this.stunTime -= delta;
            if (this.stunTime < 0) {
                this.stunTime = 0;
            }
        }
        // A hurt knight stands up in the same call in which its stun runs out.
        if (this.stunTime <= 0 && PlayerState.BEHURT == this.state) {
            this.state = PlayerState.STAND;
        }
        if (this.jumpTimer > 0f) {
            float timerValue = this.jumpTimer;
            timerValue -= delta;
            if (timerValue < 0) {
                timerValue = 0;
            }
            this.jumpTimer = timerValue;
        }
        // Charge grows by 0.3 per second up to 2; from empty that takes about 6.7 s, and detach
        // needs the full 2 to use the ultimate.
        if (this.ultCharge < 2) {
            this.ultCharge += delta * 0.3;
            if (this.ultCharge > 2) {
                this.ultCharge = 2;
            }
        }

        // A finished actor still counts down its timers above but skips physics, effects and state
        // changes.
        if (isDone()) {
            return;
        }

        CombatHelper.updateFalling(this);
        CombatHelper.stopBelowCeiling(this);
        // Falling and ceiling handling run before effects and state timing in every frame that
        // gets past the isDone check.
        if (null != this.enemyGroup) {
            // Walk backwards so that removing a child does not shift the next one out of the loop.
            // An effect whose active flag is false goes back to effectPool and leaves the group;
            // only active effects keep acting.
            for (int i = this.enemyGroup.getChildren().size - 1; i >= 0; i--) {
                Actor effect = this.enemyGroup.getChildren().get(i);
                if (!((MeshActor) effect).active) {
                    this.effectPool.free((MeshActor) effect);
                    effect.remove();
                } else {
                    effect.act(delta);
                }
            }
        }
        // prevState is written only in getRenderables, so stateTime restarts once per state change
        // that a drawn frame has seen.
        if (this.prevState != this.state) {
            stateTime = 0f;
        } else {
            stateTime += delta;
        }

        // Dodge ends after half a second of stateTime; the return skips the checks below for this
        // frame.
        if (PlayerState.DODGE == this.state) {
            if (stateTime > 0.5) {
                this.state = PlayerState.STAND;
                return;
            }
        } else if (PlayerState.SWORD1 == this.state
                || PlayerState.SKILL1 == this.state
                || PlayerState.SKILL2 == this.state) {
            // Sword and skill states end when the controller passes its active time; a knight
            // still airborne goes back to JUMP.
            if (this.skillController.isPastActive()) {
                this.state = (this.jumping) ? PlayerState.JUMP : PlayerState.STAND;
                return;
            }
        } else if (PlayerState.ULTIMATESKILL1 == this.state) {
            if (this.skillController.isPastWindup()
                    && null != this.target
                    && this.target.isDone()
                    && null != this.target) {
                ultimateActive = true;
                // drain the target and transfer the amount to this knight
                float drain = CombatHelper.clampedDelta(this.stats.speed, this.target.getX2()) * 0.0055555557f;
                // The drain is clampedDelta of speed against the target's X2 times the constant; a
                // SashaKnight2 target loses at least 15 per second. Example: delta 0.016 gives a
                // floor of 0.24.
                if (SashaKnight2.class == this.target.getClass() && 15f * delta > drain) {
                    drain = 15f * delta;
                }
                // The target's height2 is floored at 0; the knight gains the same amount, capped
                // at 100, and speed grows by 0.01 every drain frame.
                this.target.setHeight2(0 > this.target.getHeight2() - drain
                        ? 0 : this.target.getHeight2() - drain);
                this.stats.speed += 0.01f;
                if (100 >= this.getHeight2()) {
                    this.setHeight2(100 < this.getHeight2() + drain
                            ? 100 : this.getHeight2() + drain);
                }
            }

            // When active time ends, the grabbed target is updated and released, so hitTest and
            // later frames no longer see it.
            if (this.skillController.isPastActive()) {
                this.state = PlayerState.STAND;
                if (null != this.target) {
                    this.target.update();
                    this.target = null;
                }
                ultimateActive = false;
            }
        }
    }

    /**
     * Any setPosition call, from scene2d or the parent, goes through CombatHelper.walk with these
     * two values instead of placing the actor.
     */
    @Override
    public final void setPosition(final float left, final float top) {
        CombatHelper.walk(this, left, top);
    }

    @Override
    public final void jump() {
        CombatHelper.jump(this);
    }

    /**
     * Always refuses, so an opponent's ultimate grab (tryGrab in attemptHit) never takes hold of
     * this knight.
     */
    @Override
    public final boolean tryGrab(final Character allied) {
        return false;
    }

    @Override
    public final float getVelocityY() {
        return this.body.getLinearVelocity().y;
    }

    /**
     * Copies the body velocity into the inherited array and returns that same array, so the next
     * call overwrites what an earlier caller holds.
     */
    @Override
    public final float[] getVelocity() {
        final Vector3 vel = this.body.getLinearVelocity();
        this.velocity[0] = vel.x;
        this.velocity[1] = vel.y;
        this.velocity[2] = vel.z;
        return this.velocity;
    }

    private final Vector3 tempVelocity = new Vector3();

    @Override
    public final void setVelocity(final float x, final float y, final float z) {
        this.tempVelocity.set(x, y, z);
        this.body.setLinearVelocity(this.tempVelocity);
    }

    @Override
    public final void attach(final Sprite2 nonCollidable) {
        CombatHelper.landOn(this, (GameObject) nonCollidable);
    }

    public final void updateFalling() {
        CombatHelper.updateFalling(this);
    }

    public final void stopBelowCeiling() {
        CombatHelper.stopBelowCeiling(this);
    }

    public final boolean isNearGround() {
        return CombatHelper.isStandingOn(this);
    }

    /**
     * Reads the height from the physics transform, not from the scene2d actor, so landing checks
     * use the body pose.
     */
    @Override
    public float getY() {
        return transform.getTranslation(this.tempPosition).y;
    }
    private final float epsilon = 0.01f;
    /**
     * Shared scratch vector: getY, getPoints and the SKILL1 launch each overwrite it.
     */
    private final Vector3 tempPosition = new Vector3();
    /**
     * getPoints returns this same array on every call, so callers must copy values they need after
     * the next call.
     */
    private final float[] tempPositionArray = new float[3];

    /**
     * The transform moves first, then proceedToTransform teleports the body there, so physics and
     * rendering agree.
     */
    @Override
    public final void setTransform(final float x, final float y, float z) {
        transform.setTranslation(x, y, z);
        body.proceedToTransform(transform);
    }

    @Override
    public final float[] getPoints() {
        transform.getTranslation(this.tempPosition);
        this.tempPositionArray[0] = this.tempPosition.x;
        this.tempPositionArray[1] = this.tempPosition.y;
        this.tempPositionArray[2] = this.tempPosition.z;
        return this.tempPositionArray;
    }

    @Override
    public float getWidth() {
        return this.width;
    }

    @Override
    public float getHeight() {
        return 1.4f;
    }

    @Override
    public final float getArea() {
        return this.collisionWidth;
    }

    /**
     * The branches are checked in order: a finished target is pushed away; a full ultimate charge
     * with z overlap and less than 1 across starts the ultimate; a target out of range is
     * approached; otherwise the knight faces it and swings, then stops.
     */
    @Override
    @Deprecated
    public final void detach(final Sprite2 sprite) {
        // A null argument, or a branch that leaves disposed true, ends in stopMoving.
        boolean disposed = true;
        if (null != sprite) {
            final Character opponent = (Character) sprite;
            final float[] points = this.getPoints();
            final float[] targetPoints = opponent.getPoints();
            // depth and sideGap are the gaps between the two boxes along z and x after removing
            // half of each width, floored at 0. Example: target area 1, own width 1, |dx| 3 gives
            // sideGap 2.
            float depth = Math.abs(targetPoints[2] - (points[2]));
            depth -= ((opponent.getArea() / 2.0f) + (this.collisionWidth / 2.0f));
            if (0 > depth) {
                depth = 0;
            }
            float sideGap = Math.abs(targetPoints[0] - points[0]);
            sideGap -= ((opponent.getArea() / 2.0f) + (this.collisionWidth / 2.0f));
            if (0 > sideGap) {
                sideGap = 0;
            }
            if (null != sprite
                    && (sprite instanceof Character)
                    && ((Character) sprite).isDone()) {
                if (CombatHelper.pushFromBox(this, opponent, 1f)) {
                    disposed = false;
                }
            } else if (2f <= this.ultCharge
                    && 0 >= depth
                    && 1 > sideGap) {
                // The knight turns only when the x positions differ, so an exactly aligned target
                // keeps the current facing.
                if (targetPoints[0] != points[0]) {
                    this.facingRight = (targetPoints[0] > points[0]);
                }
                this.useUltimate();
                disposed = false;
            } else if (0 < depth
                    || 1 < sideGap) {
                // move toward the target, at most 10 units per axis
                final float directionAlong = 10;
                // The z step scales the gap by 10 inside ±1 and is fixed at ±10 beyond it.
                // Example: dz 0.4 gives 4, dz -3 gives -10.
                float directionUp = ((targetPoints[2]) - (points[2]));

                if (1 < directionUp) {
                    directionUp = 10;
                } else if (-1 > directionUp) {
                    directionUp = -10;
                } else {
                    directionUp = directionUp * 10;
                }
                float directionAcross = directionAlong;
                // The x step is 10 beyond a gap of 1, otherwise 10 times the gap, signed toward
                // the target. Example: sideGap 0.3 with the target on the left gives -3.
                if (1 < sideGap) {
                    directionAcross = 10;
                } else {
                    directionAcross = directionAcross * sideGap;
                }

                boolean isGoingNegative = false;
                isGoingNegative = (0 > (targetPoints[0] - points[0]));
                directionAcross *= (isGoingNegative) ? -1 : 1;
                CombatHelper.walk(this, directionAcross, directionUp);
                disposed = false;
            } else if (1 >= sideGap) {
                // Reached only with zero depth and sideGap at most 1; disposed stays true, so the
                // knight stops moving while it starts the sword state.
                if (targetPoints[0] != points[0]) {
                    this.facingRight = (targetPoints[0] > points[0]);
                }
                this.setIndex(PlayerState.SWORD1.ordinal());
                disposed = true;
            }

        }
        if (disposed) {
            this.stopMoving();
        }
    }

    /**
     * Stores the target and steps the tree once; only a SUCCEEDED status after that one step
     * returns true, so RUNNING and FAILED both give false.
     */
    @Override
    public final boolean trySetTarget(final Character user) {
        this.target = user;
        this.behaviorTree.step();
        if (Task.Status.SUCCEEDED == this.behaviorTree.getStatus()) {
            return true;
        }
        return false;
    }

    /**
     * The box is twice the width across, two thirds of the 1.4 height tall and collisionWidth
     * deep.
     */
    private Spatial getWeaponHitbox() {
        if (null == this.weaponArea) {
            this.weaponArea = new PhysicalBox(0, 0, 0, this.width * 2, 1.4f * 2f / 3f, this.collisionWidth);
        }

        final float[] points = this.getPoints();
        final Spatial box = this.weaponArea;
        // in front of the knight, a sixth of its height above its origin
        final float adjustedX = points[0] + (this.facingRight ? 1 : -1) * this.width * 1.5f;
        final float adjustedY = points[1] + 1.4f / 6f;
        box.setTransform(adjustedX, adjustedY, points[2]);
        return box;
    }

    /**
     * This is the applying pass; it needs a detectHit since the last setInvulnerable call to do
     * anything.
     */
    @Override
    public final boolean collidesWith(final Sprite2 target) {
        return attemptHit(target, false);
    }

    /**
     * detectOnly true is the recording pass (detectHit): it unlocks and forgets earlier targets, and
     * projectiles are only tested here. detectOnly false is the applying pass (collidesWith): it does
     * nothing while hitLocked is set.
     */
    private boolean attemptHit(final Sprite2 meshActor, boolean detectOnly) {
        // Gear objects are never hit.
        if (meshActor instanceof Gear) {
            return false;
        }
        // Every recording pass starts a fresh target set, so isBlockedBy only reports targets
        // touched since the last detectHit call.
        if (detectOnly) {
            this.hitLocked = false;
            if (null != this.hitTargets) {
                this.hitTargets.clear();
            }
        } else {
            if (this.hitLocked) {

                return false;
            }
        }
        boolean applied = false;
        final Spatial hitbox;
        // The argument is cast to GameObject, so any other Sprite2 throws here.
        final GameObject target = (GameObject) meshActor;
        final float[] points = this.getPoints();
        final float[] targetPoints = target.getPoints();
        // ====================
        // Spell Check
        // ====================
        if (null != this.enemyGroup && detectOnly) {
            //each bullet
            for (int i = this.enemyGroup.getChildren().size - 1; i >= 0; i--) {
                // The recording pass also resolves projectiles. Walking backwards lets
                // bullet.remove drop the current child without skipping the next. The id is the
                // bullet's hashCode and the push points away from the bullet at twice the knight's
                // speed.
                final MeshActor bullet = ((MeshActor) this.enemyGroup.getChildren().get(i));
                if (CombatHelper.boxesOverlap(bullet, target)) {
                    if (meshActor.hitTest(this, bullet.hashCode(),
                            (bullet.getPoints()[0] > targetPoints[0]) ? new Vector2(-1, 0) : new Vector2(1, 0),
                            CombatHelper.clampedDelta(this.stats.speed * 2,
                                    meshActor.getX2()), this.attackRange, true)) {
                        // A landed projectile restores 0.04 hp and vanishes; one that misses is
                        // removed only if the target is a defending PlayerControl, and either way
                        // the overlap counts as applied.
                        this.stats.hp += 0.04f;
                        bullet.remove();
                    } else {
                        if (meshActor instanceof PlayerControl) {
                            if (((PlayerControl) meshActor).isDefending()) {
                                bullet.remove();
                            }
                        }
                    }
                    applied = true;
                }
            }
        }
        // ====================
        // Attack Check
        // ====================
        if (PlayerState.SWORD1 == this.getState()
                || PlayerState.SKILL2 == this.getState()) {

            float adjustedAttackRange = this.attackRange;
            // SWORD1 hits only inside the controller's active window and uses its remaining
            // cooldown as range; SKILL2 uses attackRange at any time.
            if (PlayerState.SWORD1 == this.getState()) {
                if (!this.skillController.isInActiveWindow()) {
                    return false;
                }
                adjustedAttackRange = this.skillController.remainingCooldown();
            }
            hitbox = this.getWeaponHitbox();

            // Either the weapon box or the body box touching the target counts as contact.
            if (CombatHelper.boxesOverlap(hitbox, target)
                    || CombatHelper.boxesOverlap(this, target)) {
                if (detectOnly) {
                    this.recordHit(target);
                } else {
                    // stateChangeTime is the id for every hit in one state, and the push points
                    // away from the knight.
                    if (target.hitTest(this, this.stateChangeTime,
                            (points[0] > targetPoints[0]) ? new Vector2(-1, 0) : new Vector2(1, 0),
                            CombatHelper.clampedDelta(this.stats.speed,
                                    meshActor.getX2()), adjustedAttackRange, true)) {
                        this.stats.speed += 0.01f;
                    }
                }
                applied = true;
            }
        } else if (PlayerState.ULTIMATESKILL1 == this.getState()) {
            // The grab is tried only in the active window before windup ends, and only against
            // objects whose exact class is SashaKnight2 or SashaActor.
            if (!this.skillController.isInActiveWindow()) {
                return false;
            }
            if (this.skillController.isPastWindup()) {
                return false;
            }
            if (SashaKnight2.class != meshActor.getClass()
                    && SashaActor.class != meshActor.getClass()) {
                return false;
            }
            if (!(meshActor instanceof Character)) {
                return false;
            }
            final Character opponent = (Character) meshActor;
            if (CombatHelper.boxesOverlap(this.getWeaponHitbox(), opponent)
                    || CombatHelper.boxesOverlap(this, (GameObject) opponent)) {
                if (detectOnly) {
                    this.recordHit(target);
                } else {
                    if (((Character) meshActor).tryGrab(this)) {
                        //ULTIMATE HIT
                        this.skillController.clampToWindup();
                        // A grab holds the skill in windup, sets activeTime to 100 and recomputes
                        // the total, then keeps the target so act can drain it once windup passes.
                        this.skillController.activeTime = 100;
                        this.skillController.computeTotal();
                        this.stats.speed += 0.01f;

                        this.target = (PlayerControl) meshActor;
                    }
                }
                applied = true;
            }
        }
        // Any applied contact against a target whose height2 is at most 0 adds one to defense.
        if (applied && 0 >= meshActor.getHeight2()) {
            this.stats.defense += 1;
        }
        return applied;
    }

    /**
     * A hit that lands on this knight cancels its ultimate: the grabbed target is updated and
     * released, and the drain flag is cleared.
     */
    @Override
    public final boolean hitTest(final Sprite2 hit, final long gearId, final Vector2 newDirection, final float newSpeed, final float range, final boolean isHost) {
        final boolean applied = CombatHelper.applyHit(this, this.stats, (GameObject) hit, gearId, newDirection, newSpeed, range, isHost);
        if (applied) {
            if (null != this.target) {
                this.target.update();
                this.target = null;
            }
            this.ultimateActive = false;
        }
        return applied;
    }

    /**
     * Queues the textures this actor needs for loading.
     * @param manager the AssetManager that loads the textures.
     */
    public static void loadAssets(final AssetManager manager) {
        // The chomper textures are queued under the same check that spawn uses before reading
        // them; all paths must finish loading before spawn.
        if (GameLauncher.isGameAvailable()) {
            manager.load("chomper/chomper_tieSasha2_d3.png", CustomTexture.class);
            manager.load("chomper/chomper_tieSasha3_d3.png", CustomTexture.class);
        }
        manager.load("sasha/sashaKnight_panty.png", CustomTexture.class);
        manager.load("sasha/sashaKnight_sword.png", CustomTexture.class);
    }

    @Override
    public final String getName2() {
        return null;
    }

    @Override
    public final boolean isSelected() {

        // True only during the drain phase of the ultimate. getBoundingBox uses it to switch to the
        // enlarged boxes.
        return PlayerState.ULTIMATESKILL1 == this.state
                && null != this.skillController
                && this.skillController.isPastWindup()
                && !this.skillController.isPastActive();
    }

    @Override
    public final AttackTiming getInput() {
        return this.skillController;
    }

    @Override
    public final boolean isRunning() {
        return this.running;
    }

    @Override
    public final GameObject getPlatform() {
        return (GameObject) this.groundPlatform;
    }

    @Override
    public final void setPlatform(final GameObject standingGround) {
        this.groundPlatform = standingGround;
    }

    @Override
    public final float getGroundY() {
        return this.groundY;
    }

    /**
     * Only the transform moves; the body keeps its old pose until syncBody or setTransform pushes
     * the change.
     */
    @Override
    public final void moveTo(final float x, final float y, final float z) {
        this.transform.trn(x, y, z);
    }

    @Override
    public final ComboHint getHint() {
        return null;
    }

    @Override
    public final void setHint(ComboHint hint) {
    }

    @Override
    public final InputDevice getController() {
        return null;
    }

    @Override
    public final int getJumpCount() {
        return jumpCount;
    }

    @Override
    public final void setJumpCount(int comboCount) {
        this.jumpCount = comboCount;
    }

    @Override
    public final float getJumpCooldown() {
        return this.jumpTimer;
    }

    @Override
    public final void setJumpCooldown(float x2) {
        this.jumpTimer = 0.3f;
    }

    private final Vector3 tmpVector = new Vector3();
    private final Vector2 tmpVector2 = new Vector2();

    /**
     * Only the vertical part is applied, as an impulse, so the velocity changes by y / 80.
     * Example: y 400 adds 5 upward.
     */
    @Override
    public final void addVelocity(float x, float y, float z) {
        tmpVector.set(0, y, 0);
        body.applyCentralImpulse(tmpVector);
    }

    @Override
    public final Object getUserData() {
        return body;
    }

    @Override
    public final Object getWorld() {
        return world;
    }

    /**
     * Only keeps the reference for getWorld; the body is not added to the world here.
     */
    @Override
    public final void addToWorld(final btDynamicsWorld world) {
        this.world = world;
    }

    @Override
    public final void attachParticles(final ParticleSystem particleSystem) {
        this.particleSystem = particleSystem;
    }

    @Override
    public final Character getOwner() {
        return (Character) this.target;
    }

    @Override
    public final void setOwner(final Character owner) {
        this.target = owner;
    }

    /**
     * Writes ultCharge, the value act raises toward 2 and detach checks before using the ultimate.
     */
    @Override
    public final void setHealth(final float newBoost) {
        this.ultCharge = newBoost;
    }

    /**
     * Pushes changes made to the transform, as by moveTo, into the body.
     */
    @Override
    public final void syncBody() {
        this.body.proceedToTransform(this.transform);
    }

    /**
     * True only for targets recorded since the most recent detectHit.
     */
    @Override
    public final boolean isBlockedBy(final Character target) {
        if (hitTargets != null && hitTargets.containsKey(target)) {
            return true;
        }
        return false;
    }

    /**
     * The map is used as a set; recording the same target again just overwrites its TRUE value.
     */
    private void recordHit(final GameObject target) {
        if (null == hitTargets) {
            this.hitTargets = new HashMap<>();
        }
        this.hitTargets.put(target, Boolean.TRUE);

    }

    @Override
    public final boolean detectHit(final Character target) {
        return attemptHit(target, true);
    }

    @Override
    public final void onHitBy(Character hitter) {
        CombatHelper.triggerWeaponHit(this, hitter);
    }

    @Override
    public final long getStartTime() {
        return this.stateChangeTime;
    }

    @Override
    public final void setInvulnerable(boolean invulnerable) {
        // The argument is not used; any call locks hitting until the next detectHit.
        this.hitLocked = true;
    }

    /**
     * @return the current combo step.
     */
    @Override
    public final int getFrameCounter() {

        return this.comboStep;
    }

    @Override
    public final boolean isDead() {
        return needsReset;
    }

    /**
     * While isSelected holds (the ultimate drain), the box widened toward the facing side is
     * returned instead of the centred one.
     */
    @Override
    public final BoundingBox3D getBoundingBox() {
        if (isSelected()) {
            if (facingRight) {
                return boundingBoxRight;
            } else {
                return boundingBoxLeft;
            }
        } else {
            return this.boundingBox;
        }
    }

    @Override
    public final boolean tryPerform(MeshActor meshActor) {
        return false;
    }

    /**
     * Keeps the position, replaces the rotation with a yaw of orientation radians about Y, and
     * writes the result to the body.
     */
    @Override
    public void setOrientation(float orientation) {
        transform.getTranslation(tmpVector);
        transform.setToRotationRad(0, 1, 0, orientation).setTranslation(tmpVector);
        body.setWorldTransform(transform);
    }
    /**
     * Static, so every instance shares this quaternion in getOrientation.
     */
    private static final Quaternion tmpQuaternion = new Quaternion();

    /**
     * The rotation is read normalized before the yaw is taken, in radians to match setOrientation.
     */
    @Override
    public float getOrientation() {
        transform.getRotation(tmpQuaternion, true);
        return tmpQuaternion.getYawRad();
    }

    /**
     * Only the yaw rate is reported; spawn sets the angular factor to zero, so collisions do not
     * change it.
     */
    @Override
    public float getAngularVelocity() {
        Vector3 angularVelocity = body.getAngularVelocity();
        return angularVelocity.y;
    }

    @Override
    public float getBoundingRadius() {
        return 0.5f;
    }

    @Override
    public boolean isTagged() {
        return tagged;
    }

    @Override
    public void setTagged(boolean tagged) {
        this.tagged = tagged;
    }

    @Override
    public Vector3 getLinearVelocity() {
        return this.body.getLinearVelocity();
    }

    /**
     * The threshold is fixed; the setter below throws instead of changing it.
     */
    @Override
    public float getZeroLinearSpeedThreshold() {
        return 0.001f;
    }

    @Override
    public void setZeroLinearSpeedThreshold(float value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getMaxLinearSpeed() {
        return this.maxLinearSpeed;
    }

    @Override
    public void setMaxLinearSpeed(float maxLinearSpeed) {
        this.maxLinearSpeed = maxLinearSpeed;
    }

    @Override
    public float getMaxLinearAcceleration() {
        return this.maxLinearAcceleration;
    }

    @Override
    public void setMaxLinearAcceleration(float maxLinearAcceleration) {
        this.maxLinearAcceleration = maxLinearAcceleration;
    }

    @Override
    public float getMaxAngularSpeed() {
        return this.maxAngularSpeed;
    }

    @Override
    public void setMaxAngularSpeed(float maxAngularSpeed) {
        this.maxAngularSpeed = maxAngularSpeed;
    }

    @Override
    public float getMaxAngularAcceleration() {
        return this.maxAngularAcceleration;
    }

    @Override
    public void setMaxAngularAcceleration(float maxAngularAcceleration) {
        this.maxAngularAcceleration = maxAngularAcceleration;
    }

    @Override
    public Location<Vector3> newLocation() {
        return new SteeringLocation();
    }

    @Override
    public float vectorToAngle(Vector3 vector) {
        return AngleUtils.getAngleFromVector(vector);
    }

    @Override
    public Vector3 angleToVector(Vector3 outVector, float angle) {
        return AngleUtils.setVectorFromAngle(outVector, angle);
    }

    private boolean pathFlag = false;
    private LinePath<Vector3> path = null;

    @Override
    public final FollowPath<Vector3, LinePath.LinePathParam> getPath() {
        return steering.followPath;
    }

    @Override
    public final void setPath(FollowPath<Vector3, LinePath.LinePathParam> path2) {
        this.steering.followPath = path2;
    }

    @Override
    public final void setNavigation(PathfindingContextImpl phase) {
        this.steering.navGraph = phase;
    }

    /**
     * Reads the pose from the motion state into the shared static matrix and returns tmpVector,
     * which setOrientation and addVelocity also overwrite, so callers must copy it.
     */
    @Override
    public Vector3 getPosition() {
        this.body.getMotionState().getWorldTransform(tmpTransform);
        return tmpTransform.getTranslation(this.tmpVector);
    }
    private static final Matrix4 tmpTransform = new Matrix4();

    static {
        new SteeringAcceleration<>(new Vector3());
        new Vector3(0, 1, 0);
    }
}
