/*
 * Runs one fighter whose position lives in a Bullet box body and a shared Matrix4, drawn as
 * textured sprite quads in a 3D scene. act advances attack timing, cooldowns, stun, health and
 * ultimate charge, and ticks or recycles this fighter's projectiles. getRenderables picks the
 * frame for the current PlayerState, but it also launches SKILL1 projectiles, lands jumps and
 * records previousState, which the next act reads. Combat runs in two passes: detectHit marks
 * overlaps and resolves projectiles, then collidesWith deals melee damage unless hitLocked is set.
 * The steering getters and the behavior tree expose the same body and transform to AI code.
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
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.math.MathUtils;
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

public class SashaKnight2 extends GoddessSprite implements UpdatableRenderable, RenderableProvider, Disposable {

    /**
     * Scratch vector reused by addVelocity for the impulse and returned by getPosition, so a
     * vector from getPosition is overwritten by the next call to either method.
     */
    private final Vector3 impulseVector = new Vector3();

    private final Vector2 tempVector2 = new Vector2();

    /**
     * Stays null until attachParticles is called, and hit effects are only spawned while it is
     * set.
     */
    private ParticleSystem particleSystem = null;

    /**
     * Hit effects that are still playing. act adds delta to each entry's scale, so scale works as
     * an age in seconds; after 1 second the effect is removed from the system and handed back to
     * effectPool.
     */
    private final ArrayList<ParticleEntry> effects = new ArrayList<ParticleEntry>();

    /**
     * Built in the constructor from the ballFire effect, so loadEffect must have queued it and
     * loading must have finished first.
     */
    private ParticleEffectPool effectPool = null;

    /**
     * The diffuse texture is the first stand frame. Blending is off, and the alpha test at 0.5
     * cuts out transparent texels instead of mixing them.
     */
    private final Material material;

    /**
     * Sprite quad 1.54 high, with its width taken from the idle frame's aspect ratio. dispose
     * releases it.
     */
    private final Mesh mesh;

    /**
     * Holds this fighter's position and rotation. getX, getY and getPoints read it, setSpeed and
     * moveTo translate it directly, and the same object is handed to the body's motion state in
     * the constructor.
     */
    private Matrix4 transform = new Matrix4();

    /**
     * A 45 kg box with friction 0.8. Its angular factor is zero, so contacts never spin it.
     */
    private btRigidBody body;

    /**
     * Both hold the same value. size serves as the footprint in detach's gap checks and as the
     * sword hitbox depth.
     */
    private final float width, size;

    /**
     * SKILL1 takes projectiles from here. They return when act finds them inactive, when an
     * opponent's projectiles cancel them, or when they land a hit.
     */
    private ProjectilePool bulletPool = new ProjectilePool(this);

    /**
     * A Selector over attack, chase and wander tasks, with this fighter as its blackboard. It only
     * advances when trySetTarget calls step.
     */
    private BehaviorTree<Character> behaviorTree;

    /**
     * Each animation below has a second, flipped twin, and getRenderables picks between the pair
     * by facingRight.
     */
    private Animation<? extends RenderData> idleAnimation;

    private Animation<? extends RenderData> idleFlippedAnimation;

    private Animation<? extends RenderData> walkAnimation;

    private Animation<? extends RenderData> walkFlippedAnimation;

    private Animation<? extends RenderData> jumpAnimation;

    private Animation<? extends RenderData> jumpFlippedAnimation;

    /**
     * Loaded directly from the fly texture. flyFlippedFrame copies it and then flips horizontally,
     * so the two share one texture.
     */
    private TextureRegion flyFrame;

    private TextureRegion flyFlippedFrame;

    private Animation<? extends RenderData> flyAnimation;

    private Animation<? extends RenderData> flyFlippedAnimation;

    private Animation<? extends RenderData> dodgeAnimation;

    private Animation<? extends RenderData> dodgeFlippedAnimation;

    private Animation<? extends RenderData> defendAnimation;

    private Animation<? extends RenderData> defendFlippedAnimation;

    private Animation<? extends RenderData> hurtAnimation;

    private Animation<? extends RenderData> hurtFlippedAnimation;

    private Animation<? extends RenderData> skill1Animation;

    private Animation<? extends RenderData> skill1FlippedAnimation;

    private Animation<? extends RenderData> skill2Animation;

    private Animation<? extends RenderData> skill2FlippedAnimation;

    private Animation<? extends RenderData> skill3Animation;

    private Animation<? extends RenderData> skill3FlippedAnimation;

    private Animation<? extends RenderData> ultimateAnimation;

    private Animation<? extends RenderData> ultimateFlippedAnimation;
    
    /**
     * Played once the ultimate is past its windup. Its time is measured from the end of the
     * windup, not from the start of the attack.
     */
    private Animation<? extends RenderData> ultimateChargeAnimation;

    private Animation<? extends RenderData> ultimateChargeFlippedAnimation;

    /**
     * SWORD1 frames keyed by the combo's attack timing. The Left map holds the flipped versions.
     */
    private HashMap<AttackTiming, Animation<? extends RenderData>> skillAnimationsRight = null;

    private HashMap<AttackTiming, Animation<? extends RenderData>> skillAnimationsLeft = null;

    private String lastHitName = null;

    private Sound jumpSound = null;

    private Sound hitSound = null;

    /**
     * Drawn only when non-null. Each frame its world transform becomes the body transform moved
     * 0.2 back in z.
     */
    private Renderable swordRenderable = null;

    private Renderable shieldRenderable = null;

    private Matrix4 swordTransform = null;

    private Matrix4 shieldTransform = null;

    private Quaternion rotation = new Quaternion();

    /**
     * Scratch vector for setLinearVelocity. act also rebinds it to the vector that
     * body.getLinearVelocity returns before editing it.
     */
    private Vector3 velocity2 = new Vector3();

    private final String modelTag = "SashaD3Actor";

    /**
     * Returned by getPoints and overwritten on every call, so an array kept from an earlier call
     * changes when getPoints runs again.
     */
    private final float[] positionArray = new float[3];

    /**
     * Shared scratch for getX, getY, getPoints, setOrientation and the SKILL1 launch position.
     */
    private final Vector3 positionTemp = new Vector3();

    /**
     * Created lazily by getSwordHitbox and re-positioned on every call.
     */
    private PhysicalBox swordHitbox = null;

    /**
     * Opponents marked during the detect pass. The map is used as a set, since its values are
     * always true. It is cleared at the start of every detect pass, and isBlockedBy reads it.
     */
    private HashMap hitTargets = null;

    /**
     * setInvulnerable sets it and the detect pass clears it. While it is set, the damage pass in
     * attackTarget returns false at once.
     */
    private boolean hitLocked = false;

    private Callback aiHandler = null;

    /**
     * Stored by addToWorld. update uses it to add the body back after a catch.
     */
    private btDynamicsWorld world = null;

    private BoundingBox3D boundingBox = null;

    /**
     * Limits read through the gdx-ai steering getters. Nothing else in this class reads them. Both
     * angular limits start at 0.
     */
    private float maxLinearSpeed = 2f;

    private float maxLinearAcceleration = 50f;

    private float maxAngularSpeed;

    private float maxAngularAcceleration;

    private boolean tagged;

    /**
     * Static, so every instance shares it. getOrientation writes the rotation here before reading
     * the yaw.
     */
    private static final Quaternion quaternionTemp = new Quaternion();

    /**
     * Static scratch that getPosition copies the motion state's world transform into.
     */
    private static final Matrix4 matrixTemp = new Matrix4();

    private static final SteeringAcceleration<Vector3> steeringOutput = new
            SteeringAcceleration<Vector3>(new Vector3());

    private static final Vector3 forwardAxis = new
            Vector3(0, 1, 0);

    private boolean followingPath = false;

    private LinePath<Vector3> linePath = null;

    /**
     * Stored by setPath and returned by getPath.
     */
    private FollowPath<Vector3, LinePath.LinePathParam> followPath = null;

    /**
     * Every asset fetched here must already be loaded, because AssetManager.get throws for an
     * asset that is not loaded. That means preload and loadEffect have to be queued and finished
     * before construction. The constructor then builds the animation pairs, sounds, effect pool,
     * rigid body and AI tree.
     */
    public SashaKnight2(float x2, float x, int aiType, AssetManager assets2,
        PlayerStats data2) {

        super(x2, 1f, -20, assets2, data2);

        this.platformMargin = 0.01f;

        this.platformOffset = 0.005f;

        // The idle frame's pixel size times renderScale gives the aspect ratio used for the mesh
        // further down.
        TextureRegion idleFrame = standAnimFlipped.getKeyFrame(0f);

        float idleFrameHeight = idleFrame.getRegionHeight() * renderScale;

        float idleFrameWidth = idleFrame.getRegionWidth() * renderScale;

        // Fixed world height. getHeight, the box extents, the mesh, the animations, the sword
        // hitbox and the projectile size all use 1.54.
        float height = 1.54f;

        // The collision width spans twice the distance from baseWidth to rightBound,
        // converted to world units. For example, a 16-pixel half-span at 32 pixels per unit gives
        // 1.0.
        this.width = ((rightBound - baseWidth) * 2) / TimingConfig.tickInterval;

        this.size = width;

        this.boundingBox = BoundingBox3D.ofCentered(this);

        // btBoxShape takes half extents, so a width of 1 gives a box of 1 by 1.54 by 1.
        btCollisionShape shape = new btBoxShape(new Vector3(width / 2, height / 2, width / 2));

        this.material = new Material(TextureAttribute.createDiffuse(standAnim.getKeyFrame(0f)),
            new BlendingAttribute(false, 1), FloatAttribute.createAlphaTest(0.5f));

        this.idleAnimation = createAnimation(width, standAnim, true);

        this.idleFlippedAnimation = createAnimation(width, standAnimFlipped, false);

        this.walkAnimation = createAnimation(width, walkAnim, true);

        this.walkFlippedAnimation = createAnimation(width, walkAnimFlipped, false);

        // Jump, fly, defend and hurt are single-frame animations with 0.2-second frames, so they
        // always show one still image.
        this.jumpAnimation = createAnimation(width, new Animation(0.2f, new TextureRegion[] {
            standRegion }), true);

        this.jumpFlippedAnimation = createAnimation(width, new Animation(0.2f, new TextureRegion[] {
            standRegionFlipped }), false);

        this.flyFrame = new TextureRegion(assets2.get("sasha/sashaKnight_fly1.png",
            CustomTexture.class));

        this.flyFlippedFrame = new TextureRegion(flyFrame);

        this.flyFlippedFrame.flip(true, false);

        this.flyAnimation = createAnimation(width, new Animation(0.2f, new TextureRegion[] {
            flyFrame }), true);

        this.flyFlippedAnimation = createAnimation(width, new Animation(0.2f, new TextureRegion[] {
            flyFlippedFrame }), false);

        // Dodge uses the same heartAnim source for both facings and relies on the flag passed to
        // createAnimation.
        this.dodgeAnimation = createAnimation(width, heartAnim, true);

        this.dodgeFlippedAnimation = createAnimation(width, heartAnim, false);

        this.defendAnimation = createAnimation(width, new Animation(0.2f, new TextureRegion[] {
            defendRegion }), true);

        this.defendFlippedAnimation = createAnimation(width, new Animation(0.2f, new TextureRegion[] {
            defendRegionFlipped }), false);

        this.hurtAnimation = createAnimation(width, new Animation(0.2f, new TextureRegion[] {
            hurtRegion }), true);

        this.hurtFlippedAnimation = createAnimation(width, new Animation(0.2f, new TextureRegion[]
                { hurtRegionFlipped }), false);

        // The skill1 and ultimate charge animations go through the four-argument overload.
        this.skill1Animation = createAnimation(width, this.attackAnim, true, true);

        this.skill1FlippedAnimation = createAnimation(width, attackAnimFlipped, false, true);

        this.skill2Animation = createAnimation(width, combo2Anim, true);

        this.skill2FlippedAnimation = createAnimation(width, combo2AnimFlipped, false);

        this.skill3Animation = createAnimation(width, attack2Anim, true);

        this.skill3FlippedAnimation = createAnimation(width, attack2AnimFlipped, false);

        this.ultimateAnimation = createAnimation(width, combo1Anim, true);

        this.ultimateFlippedAnimation = createAnimation(width, combo1AnimFlipped, false);

        this.ultimateChargeAnimation = createAnimation(width, combo3Anim, true, true);

        this.ultimateChargeFlippedAnimation = createAnimation(width, combo3AnimFlipped, false,
                true);

        // Only attackA and attackB are mapped, for SWORD1 frame lookup in getRenderables.
        this.skillAnimationsRight = new HashMap<AttackTiming, Animation<? extends RenderData>>();

        this.skillAnimationsRight.put(attackA, skill1Animation);

        this.skillAnimationsRight.put(attackB, skill3Animation);

        this.skillAnimationsLeft = new HashMap<AttackTiming, Animation<? extends RenderData>>();

        this.skillAnimationsLeft.put(attackA, skill1FlippedAnimation);

        this.skillAnimationsLeft.put(attackB, skill3FlippedAnimation);

        this.jumpSound = assets2.get("sounds/jump.wav", Sound.class);

        // Assigns the inherited attackSound. trySkill2 plays it.
        this.attackSound = assets2.get("sounds/sashaAttack.wav", Sound.class);

        this.hitSound = assets2.get("sounds/sashaBallHit.wav", Sound.class);

        this.effectPool = new ParticleEffectPool(assets2.get("sasha/ballFire/ballFire.pfx",
            ParticleEffect.class));

        float mass = 45f;

        // Mesh width equals height times the frame's width-to-height ratio. For example, a 64 by
        // 128 pixel frame gives 1.54 × 0.5 = 0.77.
        this.mesh = TextureUtils.createSpriteMesh((height * idleFrameWidth) / idleFrameHeight,
             height, idleFrame, false, true);

        Vector3 inertia = new Vector3();

        // Fills inertia for a 45 kg box of this shape. The zero angular factor set below keeps the
        // body from rotating anyway.
        shape.calculateLocalInertia(mass, inertia);

        BulletMotionState motionState = new BulletMotionState();

        // The motion state gets this exact Matrix4 instance, not a copy.
        motionState.transform = this.transform;

        btRigidBody.btRigidBodyConstructionInfo constructionInfo = new btRigidBody.btRigidBodyConstructionInfo(mass,
            motionState, shape, inertia);

        constructionInfo.setFriction(0.8f);

        this.body = new btRigidBody(constructionInfo);

        // Keeps the existing flags and adds the custom material callback flag, which asks Bullet
        // to report contacts for this body, and the character object flag.
        this.body.setCollisionFlags(body.getCollisionFlags()
                | btCollisionObject.CollisionFlags.CF_CUSTOM_MATERIAL_CALLBACK | btCollisionObject.CollisionFlags.CF_CHARACTER_OBJECT);

        this.body.setAngularFactor(new Vector3(0, 0, 0));

        // A Selector tries its children in order and stops at the first that does not fail, so
        // attacking is tried before chasing, and chasing before wandering.
        Selector<Character> tree = new Selector<Character>();

        tree.addChild(new AttackTask());

        tree.addChild(new ChaseTask());

        tree.addChild(new WanderTask());

        this.behaviorTree = new BehaviorTree<Character>(tree, this);
    }

    /**
     * Queues the textures and sounds the constructor fetches. The particle effect is queued
     * separately by loadEffect.
     */
    public static void preload(AssetManager assets2) {

        assets2.load("sasha/sashaKnight_panty.png", CustomTexture.class);

        assets2.load("sasha/sashaKnight_sword.png", CustomTexture.class);

        assets2.load("sasha/sashaKnight_fly1.png", CustomTexture.class);

        assets2.load("sounds/jump.wav", Sound.class);

        assets2.load("sounds/sashaAttack.wav", Sound.class);

        assets2.load("sounds/sashaBallHit.wav", Sound.class);
    }

    /**
     * Takes loader parameters because a 3D particle effect has to be bound to the particle
     * system's batches when it loads.
     */
    public static void loadEffect(AssetManager assets2, ParticleEffectLoader
            .ParticleEffectLoadParameter parameters) {

        assets2.load("sasha/ballFire/ballFire.pfx", ParticleEffect.class, parameters);
    }

    /**
     * Converts every TextureRegion frame into RenderData at this width and the fixed 1.54 height.
     * The scale and the horizontal offset are both divided by tickInterval.
     */
    private Animation<RenderData> createAnimation(float width, Animation<? extends TextureRegion>
            previous, boolean flipped) {

        return TextureUtils.createAnimation(width, 1.54f, renderScale / TimingConfig.tickInterval,
            -drawOffset / TimingConfig.tickInterval, 0f, previous, flipped);
    }

    /**
     * Uses the same values as the three-argument form, but passes an extra true to the builder.
     */
    private Animation<RenderData> createAnimation(float width, Animation<? extends TextureRegion>
            previous, boolean flipped, boolean overrideMovement) {

        float pivotY = 1.54f;

        float frameBorderPixels = renderScale;

        float offset = -drawOffset;

        float rotation = 0f;

        return TextureUtils.createAnimation(width, pivotY, frameBorderPixels / TimingConfig.tickInterval,
            offset / TimingConfig.tickInterval, rotation, previous, flipped, true);
    }

    /**
     * Each call takes a Renderable from the pool, set to the current body transform.
     */
    private Renderable createRenderable(RenderData frame, Pool<Renderable> renderPool) {

        return TextureUtils.toRenderable(frame, renderPool, transform);
    }

    /**
     * Removes the actor from its stage and frees the native mesh and body. Both must not be used
     * after this.
     */
    @Override
    public void dispose() {

        super.remove();

        this.mesh.dispose();

        this.body.dispose();
    }

    /**
     * Builds this frame's renderables, but it also changes game state: SKILL1 launches its
     * projectile here, a JUMP that has landed becomes STAND, and previousState is recorded for act.
     * Calling it more or less than once per frame changes gameplay, not just drawing.
     */
    @Override
    public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {

        // Projectile actors are drawn before the visibility check, so they keep showing while this
        // fighter is hidden.
        if (null != this.effectGroup) {

            for (Actor actor : this.effectGroup.getChildren()) {

                ((MeshActor) actor).getRenderables(renderables, pool);
            }
        }

        // Returning here skips everything below, including the SKILL1 launch, the jump landing and
        // the previousState update, for as long as this fighter is invisible.
        if (!isVisible()) {

            return;
        }

        if (this.swordRenderable != null) {

            swordTransform.set(transform);

            swordTransform.trn(new Vector3(0f, 0f, -0.2f));

            swordRenderable.worldTransform.set(swordTransform);

            renderables.add(this.swordRenderable);

            if (PlayerState.SWORD1 == this.state) {

                // During SWORD1 the shield is placed at the first three values of the sword
                // hitbox's getPoints, so it follows the hitbox as it moves with facing.
                Spatial swordHitbox = getSwordHitbox();

                float[] points = swordHitbox.getPoints();

                this.shieldTransform.setTranslation(points[0], points[1], points[2]);

                this.shieldRenderable.worldTransform.set(shieldTransform);

                renderables.add(shieldRenderable);
            }
        }

        // Stays null in BECAUGHT and in any state no branch handles. Then nothing for the body is
        // drawn, including the fly overlay.
        Renderable renderable = null;

        if (PlayerState.STAND == this.state) {

            renderable = createRenderable((this.facingRight ? this.idleAnimation
                : this.idleFlippedAnimation).getKeyFrame(this.stateTime), pool);

        } else if (PlayerState.BECAUGHT != this.state) {

            if (PlayerState.DEFEND == this.state) {

                renderable = createRenderable((this.facingRight ? this.defendAnimation
                    : this.defendFlippedAnimation).getKeyFrame(this.stateTime), pool);

            } else if (PlayerState.BEHURT == this.state) {

                renderable = createRenderable((this.facingRight ? this.hurtAnimation
                    : this.hurtFlippedAnimation).getKeyFrame(this.stateTime), pool);

            } else if (PlayerState.WALK != this.state && PlayerState.RUN != this.state) {

                if (PlayerState.DODGE == this.state) {

                    renderable = createRenderable((this.facingRight ? this.dodgeAnimation
                        : this.dodgeFlippedAnimation).getKeyFrame(this.stateTime), pool);

                } else if (PlayerState.SWORD1 == this.state) {

                    // The frame follows currentAttack.elapsed, so it stays in step with the attack
                    // timing. Both maps hold only attackA and attackB, so any other timing leads
                    // to a null lookup.
                    renderable = createRenderable((this.facingRight
                        ? this.skillAnimationsRight.get(this.currentCombo.attack)
                        : this.skillAnimationsLeft.get(this.currentCombo.attack))
                            .getKeyFrame(this.currentAttack.elapsed), pool);

                } else if (PlayerState.SKILL1 == this.state) {

                    renderable = createRenderable((this.facingRight ? this.skill1Animation
                        : this.skill1FlippedAnimation).getKeyFrame(this.stateTime), pool);

                    // Fire one projectile when the skill reaches its firing stage
                    if (SkillConstants.READY - 1 >= this.currentAttack.priority - 1
                            && this.currentAttack.isPastStart()) {

                        this.skill1Active = true;

                        this.currentAttack.priority = SkillConstants.FIRED;

                        // Wall-clock time. act clears skill1Active once more than 1000 ms have
                        // passed.
                        this.skill1Time = System.currentTimeMillis();

                        int direction = isFacingRight() ? 1 : -1;

                        MeshActor projectile = this.bulletPool.obtain();

                        // The projectile starts at the center of the body.
                        this.transform.getTranslation(this.positionTemp);

                        // Size is 1.54 / 8 ≈ 0.19. The speed sign follows facing, so facing left
                        // gives −20 / tickInterval.
                        projectile.setup(positionTemp.x, positionTemp.y, positionTemp.z, 1.54f / 8f,
                            20f * direction / TimingConfig.tickInterval, 0, assetManager, getStage(), 1, 1f);

                        // This scale later multiplies the projectile's damage in attackTarget.
                        projectile.scale = this.currentAttack.getDamageScale();

                        if (!this.facingRight) {

                            projectile.setX(alignX(projectile));
                        }

                        // Created on the first launch. Every other use of effectGroup checks for
                        // null.
                        if (null == this.effectGroup) {

                            this.effectGroup = new Group();
                        }

                        this.effectGroup.addActor(projectile);
                    }

                } else if (PlayerState.SKILL2 == this.state) {

                    renderable = createRenderable((this.facingRight ? this.skill2Animation
                        : this.skill2FlippedAnimation).getKeyFrame(this.stateTime), pool);

                } else if (PlayerState.ULTIMATESKILL1 == this.state) {

                    // Before the windup ends, the frame index is the full elapsed time. After it,
                    // startDelay and windupTime are subtracted so the charge animation starts at
                    // its first frame. For example, 0.5 − 0.1 − 0.2 = 0.2 seconds into it.
                    if (!this.currentAttack.isPastWindup()) {

                        renderable = createRenderable((this.facingRight ? this.ultimateAnimation
                            : this.ultimateFlippedAnimation).getKeyFrame(this.currentAttack.elapsed), pool);

                    } else {

                        renderable = createRenderable((this.facingRight ? this.ultimateChargeAnimation
                            : this.ultimateChargeFlippedAnimation).getKeyFrame(this.currentAttack.elapsed
                                - this.currentAttack.startDelay - this.currentAttack.windupTime), pool);
                    }

                } else if (PlayerState.JUMP == this.state) {

                    // Landing counts when the feet are at or below groundY and the body is not
                    // moving up. velocity holds the values from the last getVelocity call.
                    if (getY() <= this.groundY && this.velocity[1] <= 0f) {

                        // previousState is set to this same STAND a few lines below, so act does
                        // not see a change and stateTime keeps running on from the jump.
                        this.airborne = false;

                        this.state = PlayerState.STAND;

                        renderable = createRenderable((this.facingRight ? this.idleAnimation
                            : this.idleFlippedAnimation).getKeyFrame(this.stateTime), pool);

                    } else {

                        renderable = createRenderable((this.facingRight ? this.jumpAnimation
                            : this.jumpFlippedAnimation).getKeyFrame(this.stateTime), pool);
                    }
                }

            } else {

                // RUN or running doubles playback. For example, stateTime 0.3 shows the frame for
                // 0.6.
                renderable = createRenderable((this.facingRight ? this.walkAnimation
                    : this.walkFlippedAnimation).getKeyFrame(this.stateTime
                        * (PlayerState.RUN == this.state || this.running ? 2 : 1)), pool);
            }
        }

        // act compares previousState with state to restart stateTime, so this comparison covers
        // every change made since the last draw, including the ones above.
        this.previousState = this.state;

        if (renderable != null) {

            // The fly frame is drawn 0.01 further back in z, so the body frame renders in front of
            // it.
            if (hovering) {

                Renderable renderable2 = createRenderable((facingRight ? flyAnimation :
                    flyFlippedAnimation).getKeyFrame(this.stateTime),
                    pool);

                renderable2.worldTransform.trn(0, 0, -0.01f);

                renderables.add(renderable2);
            }

            renderables.add(renderable);
        }
    }

    @Override
    public void act(float delta) {

        // lastHitName is set only on the act where this fighter is caught and cleared at the start
        // of the next act, so getName2 is non-null for one act at a time.
        if (null != lastHitName) {

            lastHitName = null;
        }

        // Attack timing advances first, so every check below sees this frame's phase.
        if (null != this.currentAttack) {

            this.currentAttack.advance(delta);
        }

        if (null != this.buttonPrompt) {

            this.buttonPrompt.update(delta);
        }

        if (null != this.effects) {

            // The loop runs backwards so that remove(i) does not skip the next entry.
            for (int i = effects.size() - 1; i >= 0; i--) {

                ParticleEntry entry = effects.get(i);

                entry.scale += delta;

                if (1f < entry.scale) {

                    this.particleSystem.remove(entry.effect);

                    this.effectPool.recycle(entry.effect);

                    effects.remove(i);
                }
            }
        }

        // skill1Active and skill2Active run on System.currentTimeMillis, not on delta. They
        // keep counting while the game is paused, unlike the float timers below.
        if (this.skill1Active && System.currentTimeMillis() - skill1Time > 1000L) {

            this.skill1Active = false;
        }

        if (this.skill2Active && System.currentTimeMillis() - skill2Time > 1000L) {

            this.skill2Active = false;
        }

        // Each timer clamps at 0 instead of going negative. For example, 0.1 − 0.25 becomes 0.
        if (this.actionCooldown > 0f) {

            this.actionCooldown -= delta;

            if (this.actionCooldown < 0f) {

                this.actionCooldown = 0f;
            }
        }

        if (this.comboCooldown > 0f) {

            this.comboCooldown -= delta;

            if (this.comboCooldown < 0f) {

                this.comboCooldown = 0f;
            }
        }

        if (this.stunTime > 0f) {

            this.stunTime -= delta;

            if (this.stunTime < 0f) {

                this.stunTime = 0f;
            }
        }

        // Once the stun is used up, a BEHURT fighter returns to STAND.
        if (this.stunTime <= 0f) {

            if (PlayerState.BEHURT == this.state) {

                this.state = PlayerState.STAND;
            }
        }

        if (this.jumpCooldown > 0f) {

            this.jumpCooldown -= delta;

            if (this.jumpCooldown < 0f) {

                this.jumpCooldown = 0f;
            }
        }

        // Health regenerates at 10 per second, so filling from near 0 to the cap of 100 takes
        // about 10 seconds. At exactly 0 it does not regenerate.
        if (0f < health && health < 100f) {

            health += delta * 10f;

            if (health > 100f) {

                health = 100f;
            }
        }

        // Charge grows 0.3 per second up to 2, so going from 0 to the 1 that detach needs for the
        // ultimate takes about 3.3 seconds. A value already above 2 is left as is.
        if (ultimateCharge < 2f) {

            ultimateCharge += delta * 0.3;

            if (ultimateCharge > 2f) {

                ultimateCharge = 2f;
            }
        }

        if (null != this.effectGroup) {

            // Runs backwards because remove shrinks the children array. Inactive bullets go back
            // to the pool, and active ones are ticked here.
            for (int i = effectGroup.getChildren().size - 1; i >= 0; i--) {

                MeshActor bullet = (MeshActor) effectGroup.getChildren().get(i);

                if (!bullet.active) {

                    this.bulletPool.free(bullet);

                    bullet.remove();

                } else {

                    bullet.act(delta);
                }
            }
        }

        // While isDone is true, act stops here. The prompt text becomes lastHitName, and the
        // falling helpers, state timing and attack handling below are skipped.
        if (this.isDone()) {

            if (null != this.buttonPrompt) {

                this.lastHitName = this.buttonPrompt.getPrompt();
            }

            return;
        }

        // These are the same helpers applyGravity and snapToGround call, run in that order.
        CombatHelper.updateFalling(this);

        CombatHelper.stopBelowCeiling(this);

        {

            // previousState is only written by getRenderables, so after a state change stateTime
            // stays at 0 on every act until a draw has run.
            if (previousState != state) {

                this.stateTime = 0;

            } else {

                stateTime += delta;
            }

            // A dodge lasts 0.5 seconds of stateTime and then becomes STAND. Returning early skips
            // the attack checks.
            if (PlayerState.DODGE == state) {

                if (stateTime > 0.5) {

                   this.state = PlayerState.STAND;
                }

                return;
            }

            if (PlayerState.SWORD1 == state || PlayerState.SKILL1 == state || PlayerState.SKILL2
                    == state) {

                // When an attack ends in the air (airborne), the state goes back to JUMP so
                // landing is still detected in getRenderables.
                if (currentAttack.isPastActive()) {

                    state = airborne ? PlayerState.JUMP : PlayerState.STAND;

                    return;
                }

            } else if (PlayerState.ULTIMATESKILL1 == state) {

                // The ultimate ends in STAND whether or not the fighter is airborne.
                if (currentAttack.isPastActive()) {

                    state = PlayerState.STAND;

                    return;

                } else if (!currentAttack.isPastWindup()) {

                    // During the active window before the windup is passed, x velocity is forced
                    // to 4 toward the facing side. y and z are kept.
                    if (currentAttack.isInActiveWindow()) {

                        velocity2 = body.getLinearVelocity();

                        velocity2.x = facingRight ? 4f : -4f;

                        this.body.setLinearVelocity(velocity2);

                    }
                } else {

                    // Past the windup, horizontal velocity is zeroed so the fighter holds its
                    // place, and vertical velocity is kept.
                    velocity2 = body.getLinearVelocity();

                    velocity2.x = 0;

                    velocity2.z = 0;

                    this.body.setLinearVelocity(velocity2);
                }
            }
        }
    }

    /**
     * Guards are checked in order: hurt or caught, then a sword attack on the ground, then a skill
     * that blocks movement. An input of 0 leaves the facing unchanged.
     */
    @Override
    @Deprecated
    public final void setSpeed(float x) {

        if (PlayerState.BEHURT == this.state || this.isDone()) {

            return;
        }

        if (PlayerState.SWORD1 == this.state && !this.airborne) {

            return;
        }

        if (null != currentAttack && !currentAttack.isTimedOut()) {

            return;
        }

        // Any call that gets past the guards turns STAND into WALK, even with x = 0.
        if (this.state == PlayerState.STAND) {

            this.state = PlayerState.WALK;
        }

        if (x > 0f && !this.facingRight) {

            this.facingRight = true;

        } else if (x < 0f && this.facingRight) {

            this.facingRight = false;
        }

        // Moves transform directly instead of the body's velocity. The body follows only when
        // syncBody or setTransform pushes transform to it.
        this.transform.trn((x / TimingConfig.tickInterval) * (PlayerState.RUN == state || this.running ? 2 : 1),
            0f, 0f);

    }

    @Override
    public final void setPosition(float targetX, float targetZ) {

        // Moving toward a target is handed entirely to CombatHelper.walk.
        CombatHelper.walk(this, targetX, targetZ);
    }

    @Override
    public final void jump() {

        // The jump sound plays only when the helper reports that a jump happened.
        if (CombatHelper.jump(this)) {

            SoundPlayer.play(this.jumpSound, 1f, 1f, 0f);
        }
    }

    @Override
    public final void applyJumpBoost(float strength) {

        // The added speed is strength × jumpY, and the result is clamped to ±jumpY. For example,
        // jumpY 10, vy 6 and strength 0.5 give 11, which clamps to 10.
        float jumpY = this.jumpForces[1];

        float[] velocity;

        (velocity = this.getVelocity())[1] = MathUtils.clamp(velocity[1] + (strength * jumpY), -
            jumpY, jumpY);

        this.setVelocity(velocity[0], velocity[1], velocity[2]);

        // Switching to JUMP lets getRenderables detect the landing. Setting hovering adds the fly
        // overlay.
        if (PlayerState.STAND == this.state || PlayerState.WALK == this.state) {

            this.state = PlayerState.JUMP;
        }

        this.hovering = true;
    }

    @Override
    public final boolean trySkill2() {

        // skill2Active blocks a repeat for 1000 ms of wall-clock time, which act measures.
        if (this.skill2Active || this.isRunning() || isDone()) {

            return false;
        }

        if (null != this.currentAttack && !this.currentAttack.isInterruptibleBy(AttackType.SKILL)) {

            return false;
        }

        this.skill2Active = true;

        this.skill2Time = System.currentTimeMillis();

        this.actionCooldown = 0.3f;

        this.state = PlayerState.SKILL2;

        // Marking airborne means act returns the state to JUMP, not STAND, when the attack ends.
        this.airborne = true;

        // An impulse divided by the 45 kg mass gives the velocity change, so 4 × 45 = 180 lifts
        // the body by 4 units per second.
        this.addVelocity(0f, 4f * 45f, 0f);

        this.jumpCooldown = 0.3f;

        // Melee hits pass this timestamp to hitTest, and getStartTime returns it.
        this.lastActionTime = System.currentTimeMillis();

        // init and reset restart the attack phases that act and attackTarget read for SKILL2.
        this.currentAttack.init(0.150f, 0.150f, 0.10f, 0.300f, 0.200f, AttackType.SKILL);

        this.currentAttack.reset();

        SoundPlayer.play(this.attackSound, 1f, 1f, 0f);

        return true;
    }

    @Override
    public final boolean tryGrab(Character opponent) {

        // Grab rules live in CombatHelper.tryGrab.
        return CombatHelper.tryGrab(this, opponent);
    }

    /**
     * Runs its work only while this fighter is caught. If caughtBy is present, it places the
     * body beside that fighter on the side it faces and hands it back to the world. Example: the
     * target is at x = 5 facing right and both widths are 1, so x = 5 + (1 + 1) / 2 = 6. Because
     * caughtBy is cleared afterwards, the body is added once per catch. world has to be set
     * through addToWorld first.
     */
    @Override
    public final void update() {

        if (!isDone()) {

            return;
        }

        if (PlayerState.BECAUGHT == this.state) {

            this.state = PlayerState.STAND;
        }

        if (null == caughtBy) {

            return;
        }

        Character aimTarget;

        // getPoints of the catcher returns its center as x, y, z.
        float[] aimPoint = (aimTarget = (Character) caughtBy).getPoints();

        float directionFactor = aimTarget.isFacingRight() ? 1 : -1;

        // The y value is the catcher's y, minus half its knockback scale, plus half of this
        // fighter's 1.54 height.
        this.transform.setTranslation(aimPoint[0] + (directionFactor * ((getWidth() + aimTarget
            .getWidth()) / 2f)), aimPoint[1] - (aimTarget.getKnockbackScale() * 0.5f) + (1.54f * 0.5f),
                aimPoint[2]);

        // proceedToTransform moves the body to the new place directly, without simulating the
        // path.
        this.body.proceedToTransform(transform);
        this.world.addRigidBody(this.body);
        // Marks the catcher's input as finished once the release is placed.
        aimTarget.getInput().finished = true;

        caughtBy = null;
    }

    @Override
    public final float getVelocityY() {

        // Reads the body directly, unlike getY, which reads transform.
        return this.body.getLinearVelocity().y;
    }

    /**
     * Returns the shared velocity, which is overwritten on every call.
     */
    @Override
    public final float[] getVelocity() {

        Vector3 velocity3 = this.body.getLinearVelocity();

        velocity[0] = velocity3.x;

        velocity[1] = velocity3.y;

        velocity[2] = velocity3.z;

        return this.velocity;
    }

    @Override
    public final void setVelocity(float x, float y, float z) {

        // Goes through velocity2 so no new Vector3 is allocated.
        velocity2.set(x, y, z);

        this.body.setLinearVelocity(velocity2);
    }

    @Override
    public final void dodge() {

        // Dodge logic lives in CombatHelper.dodge.
        CombatHelper.dodge(this);
    }

    @Override
    public final void attach(Sprite2 character) {

        // Landing on the given character is handled by CombatHelper.landOn.
        CombatHelper.landOn(this, (GameObject) character);
    }

    @Override
    public final void applyGravity() {

        // Same helper act runs every frame before its state handling.
        CombatHelper.updateFalling(this);
    }

    @Override
    public final void snapToGround() {

        // Same helper act runs right after updateFalling.
        CombatHelper.stopBelowCeiling(this);
    }

    @Override
    public final boolean isNearGround() {

        return CombatHelper.isStandingOn(this);
    }

    @Override
    public float getX() {

        // Reads the translation into positionTemp, so no vector is allocated.
        return transform.getTranslation(positionTemp).x;
    }

    @Override
    public float getY() {

        return transform.getTranslation(positionTemp).y;
    }

    @Override
    public final void setTransform(float x, float y, float z) {

        // Moves transform and body together, unlike moveTo and setSpeed, which touch only
        // transform.
        this.transform.setTranslation(x, y, z);

        this.body.proceedToTransform(this.transform);
    }

    @Override
    public final float[] getPoints() {

        transform.getTranslation(positionTemp);

        positionArray[0] = positionTemp.x;

        positionArray[1] = positionTemp.y;

        positionArray[2] = positionTemp.z;

        return positionArray;
    }

    @Override
    public float getWidth() {

        // Collision width set in the constructor. It also drives the sword hitbox size and offset.
        return this.width;
    }

    @Override
    public float getHeight() {

        // Fixed height, independent of the current animation frame.
        return 1.54f;
    }

    @Override
    public final float getArea() {

        // Returns size, which equals width, so callers treat the footprint as a square.
        return this.size;
    }

    /**
     * AI movement step toward character. Gaps are distances between the edges, found by
     * subtracting both half-areas from the center distance and clamping at 0. In order of checks:
     * a caught target is approached; a gap of 1 to 3 in x with zero z gap and ultimateCharge ≥ 1
     * fires the ultimate; a larger or out-of-lane gap (or a mid gap without charge) walks closer;
     * otherwise, within 1, it swings the sword.
     */
    @SuppressWarnings({"ConstantConditions"})
    @Override
    @Deprecated
    public final void detach(Sprite2 character) {

        // Stays true only when no branch handles movement, and then stopMoving runs at the end.
        boolean flag2 = true;

        if (null != character) {

            GameObject object = (GameObject) character;

            float[] memberPoints = getPoints();

            float[] opponentPoints;

            // Absolute distance between the two centers along z.
            float opponentZ = Math.abs((opponentPoints = object.getPoints())[2] - memberPoints[2]);

            // Example: centers 4 apart in x with areas of 1 each give sideGap = 4 − (0.5 + 0.5) =
            // 3. That is still inside ultimate range, and anything beyond 3 triggers movement
            // instead.
            float depthGap = Math.max(0f, opponentZ - ((object.getArea() / 2f) + (this.size / 2f)));

            float sideGap = Math.max(0f, Math.abs(opponentPoints[0] - memberPoints[0]) - ((object
                .getArea() / 2f) + (this.size / 2f)));

            // A target that reports isDone is approached with pushFromBox.
            if (character instanceof Character && ((Character) character).isDone()) {

                flag2 = !CombatHelper.pushFromBox(this, object, 1f);

            } else if (1f <= this.ultimateCharge && 0f >= depthGap && 1f < sideGap && 3f >= sideGap) {

                // Equal x keeps the current facing, so the fighter never flips on a tie.
                if (opponentPoints[0] != memberPoints[0]) {

                    this.facingRight = opponentPoints[0] > memberPoints[0];
                }

                this.tryUltimate();

                flag2 = false;

            } else if (0f < depthGap || 3f < sideGap || (1f < sideGap && 1f > this.ultimateCharge)) {

                // sideGap is reused as the walk speed. A gap above 1 walks at 10, and a smaller
                // gap scales down, so 0.4 gives 4.
                sideGap = sideGap > 1f ? 10f : sideGap * 10f;

                float offsetZ = opponentPoints[2] - memberPoints[2];

                // stepZ is the z offset times 10, capped at ±10. For example, −0.3 gives −3 and −2
                // gives −10.
                float stepZ = (offsetZ > 1f ? 10f : (offsetZ < -1f ? -10f : offsetZ * 10f));

                float directionX = (0f > opponentPoints[0] - memberPoints[0] ? -1f : 1f);

                // The sign points the walk toward the opponent along x.
                sideGap *= directionX;

                CombatHelper.walk(this, sideGap, stepZ);

                flag2 = false;

            } else if (1f >= sideGap) {

                if (opponentPoints[0] != memberPoints[0]) {

                    this.facingRight = opponentPoints[0] > memberPoints[0];
                }

                // Chooses SWORD1 by ordinal through setIndex.
                this.setIndex(PlayerState.SWORD1.ordinal());
            }
        }

        // Walking stops (stopMoving) only when no branch has cleared flag2: with a null character, in
        // the sword branch, or when pushFromBox does not step toward a caught target.
        if (flag2) {

            this.stopMoving();
        }

    }

    /**
     * Points caughtBy at aimTarget, then advances the behavior tree by one step. The result is
     * true only if that single step ends in SUCCEEDED.
     */
    @Override
    public final boolean trySetTarget(Character aimTarget) {

        // Stores the target in caughtBy before stepping, so the tasks and getOwner see it during
        // this step.
        this.caughtBy = aimTarget;

        behaviorTree.step();

        if (Task.Status.SUCCEEDED == behaviorTree.getStatus()) {

            return true;
        }

        return false;
    }

    /**
     * Returns the sword hitbox, making it on first use at twice the width, 1.54 × 2/3 ≈ 1.03 high
     * and size deep. Every call moves it 1.5 widths toward the facing side and 1.54/6 ≈ 0.26 up.
     * For example, x 5 and width 1 facing left give x 3.5.
     */
    private Spatial getSwordHitbox() {

        if (this.swordHitbox == null) {

            float x = this.width * 2f;

            float y = 1.54f * 2f / 3f;

            float z = this.size;

            this.swordHitbox = new PhysicalBox(0f, 0f, 0f, x, y, z);
        }

        float[] points = getPoints();

        this.swordHitbox.setTransform(points[0] + ((facingRight ? 1 : -1) * this.width *
            1.5f), points[1] + (1.54f / 6f), points[2]);

        return this.swordHitbox;
    }

    @Override
    public final boolean collidesWith(Sprite2 object) {

        // The damage pass. detectHit is the marking pass.
        return attackTarget(object, false);
    }

    /**
     * detectOnly is true for the marking pass (reached through detectHit) and false for the damage pass. The
     * marking pass clears hitLocked and hitTargets, records melee overlaps without dealing damage,
     * and resolves this fighter's projectiles. The damage pass is skipped entirely while hitLocked
     * is set. object has to be a Character, because the cast further down would otherwise throw.
     */
    @SuppressWarnings({"ConstantConditions"})
    private boolean attackTarget(Sprite2 object, boolean detectOnly) {

        // Gear objects are skipped before the cast to Character.
        if (object instanceof Gear) {

            return false;
        }

        if (detectOnly) {

            this.hitLocked = false;

            if (null != this.hitTargets) {

                this.hitTargets.clear();
            }

        } else if (this.hitLocked) {

            return false;
        }

        boolean qualified = false;

        Character opponent = (Character) object;

        float[] memberPoints = getPoints();

        float opponentPoints[] = opponent.getPoints();

        if (null != this.effectGroup && detectOnly) {

            MeshActor bullet;

            for (int i = this.effectGroup.getChildren().size - 1; i >= 0; i--) {

                Actor actor = this.effectGroup.getChildren().get(i);

                // The opponent's projectiles try to cancel this one first. If it is used up, it
                // returns to the pool and never reaches hitTest.
                if (opponent.tryPerform(bullet = (MeshActor) actor)) {

                    this.bulletPool.free(bullet);

                    bullet.remove();

                } else if (CombatHelper.boxesOverlap(bullet, opponent)) {

                    // alive is read before the hit, so updateStreak can tell whether this hit
                    // changed the result.
                    boolean alive = object.isAlive();

                    // The bullet's spawn time is the hit timestamp, so each bullet counts
                    // separately in hitTest.
                    long timestamp = bullet.spawnTime;

                    Vector2 direction = bullet.getPoints()[0] > opponentPoints[0] ? new Vector2
                        (-1f, 0f) : new Vector2(1f, 0f);

                    // Projectile damage is computed from twice the base power and then scaled by
                    // the bullet's own scale. Each landed bullet raises stats.hp by 0.04,
                    // which feeds the ultimate's damage below.
                    float damage = CombatHelper.clampedDelta(this.stats.speed * 2d, object.getX2());

                    if (object.hitTest(this, timestamp, direction, damage * bullet.scale, this
                        .accuracy, true)) {

                        this.stats.hp += 0.04f;

                        this.bulletPool.free(bullet);

                        bullet.remove();

                        this.updateStreak(alive);

                        SoundPlayer.play(this.hitSound, 1f, 1f, 0f);

                        if (this.particleSystem != null) {

                            ParticleEntry entry;

                            (entry = new ParticleEntry()).effect = this.effectPool.obtain();

                            // The hit effect is placed at the opponent's center, and act then ages
                            // it out after a second.
                            entry.transform.setTranslation(opponentPoints[0],
                                     opponentPoints[1], opponentPoints[2]);

                            entry.effect.setTransform(entry.transform);

                            entry.effect.init();

                            entry.effect.start();

                            this.particleSystem.add(entry.effect);

                            effects.add(entry);
                        }

                    } else if (object instanceof Character && ((Character) object)
                            .isDefending()) {

                        // A bullet that fails hitTest against a defending opponent is used up
                        // anyway.
                        this.bulletPool.free(bullet);

                        bullet.remove();
                    }

                    // Any overlap counts as qualified, even when hitTest rejected the hit.
                    qualified = true;
                }
            }
        }

        if (PlayerState.SWORD1 == getState() || PlayerState.SKILL2 == getState()) {

            float cooldown = this.accuracy;

            if (PlayerState.SWORD1 == getState()) {

                // Sword hits only count during the active phase of the skill and use the skill's
                // own hit cooldown. SKILL2 uses the fighter-wide accuracy value.
                if (!this.currentAttack.isInActiveWindow()) {

                    return false;
                }

                cooldown = this.currentAttack.remainingCooldown();
            }

            // Either the sword hitbox or the body box touching the opponent counts as contact.
            if (CombatHelper.boxesOverlap(getSwordHitbox(), opponent) || CombatHelper.boxesOverlap((Spatial)
                this, (GameObject) opponent)) {

                if (detectOnly) {

                    this.markHit(opponent);

                } else {

                    Vector2 hitVector;

                    // SKILL2 knocks upward as well as sideways, (±1, 1), while SWORD1 knocks only
                    // sideways.
                    if (PlayerState.SKILL2 == getState()) {

                        hitVector = memberPoints[0] > opponentPoints[0] ? new Vector2(-1f, 1f) :
                            new Vector2(1f, 1f);

                    } else {

                        hitVector = memberPoints[0] > opponentPoints[0] ? new Vector2(-1f, 0f) :
                            new Vector2(1f, 0f);
                    }

                    boolean alive = object.isAlive();

                    float damage = CombatHelper.clampedDelta(this.stats.speed, object.getX2());

                    if (object.hitTest(this, lastActionTime, hitVector, damage * currentAttack
                        .getDamageScale(), cooldown, true)) {

                        // Each landed melee hit raises the base damage for later hits. After 10
                        // hits it is 0.1 higher.
                        this.stats.speed += 0.01f;

                        this.updateStreak(alive);
                    }
                }

                qualified = true;
            }

        } else if (PlayerState.ULTIMATESKILL1 == getState()) {

            if (!this.currentAttack.isInActiveWindow()) {

                    return false;
            }

            if (CombatHelper.boxesOverlap(this.getSwordHitbox(), opponent) || CombatHelper.boxesOverlap((Spatial)
                    this, (GameObject) opponent)) {

                if (detectOnly) {

                    this.markHit(opponent);

                } else {

                    // currentAttack is told about the hit before damage is applied, whether or not
                    // hitTest then accepts it.
                    this.currentAttack.clampToWindup();

                    boolean alive = object.isAlive();

                    // The ultimate's base is speed plus hp, so both grow with earlier hits. For
                    // example, speed 1.0 and hp 0.2 give 1.2 before clamping.
                    float damage = CombatHelper.clampedDelta(this.stats.speed + this.stats.hp,
                        object.getX2());

                    // This call passes false as the last hitTest flag, while the other attacks
                    // pass true.
                    if (object.hitTest(this, lastActionTime, memberPoints[0] > opponentPoints[0] ?
                        new Vector2(-1f, 0f) : new Vector2(1f, 0f),
                            damage * currentAttack.getDamageScale(), currentAttack.remainingCooldown(), false)) {

                        this.stats.speed += 0.01f;

                        this.updateStreak(alive);
                    }
                }

                qualified = true;
            }
        }

        if (qualified) {

            // After any qualifying contact, defense goes up by one when the target's getHeight2 is
            // 0 or below.
            if (0f >= object.getHeight2()) {

                this.stats.defense++;
            }
        }

        return qualified;
    }

    /**
     * Records c in hitTargets, creating the map on first use. Marking the same opponent twice
     * leaves one entry.
     */
    private void markHit(Character c) {

        if (null == this.hitTargets) {

            this.hitTargets = new HashMap();
        }

        this.hitTargets.put(c, true);
    }

    @Override
    public final boolean detectHit(Character object) {

        // The marking pass. It must run before collidesWith for hitLocked and hitTargets to
        // reflect this frame.
        return this.attackTarget(object, true);
    }

    @Override
    public final void onHitBy(Character object) {

        // Reacting to a weapon hit is left to CombatHelper.triggerWeaponHit.
        CombatHelper.triggerWeaponHit(this, object);
    }

    @Override
    public final boolean hitTest(Sprite2 object, long timestamp, Vector2 direction, float attack,
        float cooldown, boolean flag) {

        // Incoming damage is applied against this fighter's own stats.
        return CombatHelper.applyHit(this, this.stats, (GameObject) object, timestamp, direction,
            attack, cooldown, flag);
    }

    @Override
    public final String getName2() {

        return this.lastHitName;
    }

    @Override
    public final boolean isRunning() {

        return this.running;
    }

    @Override
    public final GameObject getPlatform() {

        return (GameObject) this.platform;
    }

    @Override
    public final void setPlatform(GameObject movement) {

        this.platform = movement;
    }

    @Override
    public final float getGroundY() {

        return this.groundY;
    }

    @Override
    public final void moveTo(float dx, float dy, float dz) {

        transform.trn(dx, dy, dz);
    }

    @Override
    public final ComboHint getHint() {

        return this.buttonPrompt;
    }

    @Override
    public final void setHint(ComboHint hint) {

        this.buttonPrompt = hint;
    }

    @Override
    public final InputDevice getController() {

        return this.inputType;
    }

    @Override
    public final int getJumpCount() {

        return this.jumpCount;
    }

    @Override
    public final void setJumpCount(int index) {

        this.jumpCount = index;
    }

    @Override
    public final float getJumpCooldown() {

        return this.jumpCooldown;
    }

    @Override
    public final void setJumpCooldown(float cooldown) {

        // The stored cooldown becomes 0.3 no matter what is passed in.
        this.jumpCooldown = 0.3f;
    }

    @Override
    public final void addVelocity(float x, float y, float z) {

        // Only y is used, and it is applied as an impulse, so the velocity change is y / 45.
        this.impulseVector.set(0, y, 0);

        this.body.applyCentralImpulse(impulseVector);
    }

    @Override
    public final Object getUserData() {

        // Returns the Bullet body, not a separate user object.
        return this.body;
    }

    @Override
    public final Object getWorld() {

        return this.world;
    }

    @Override
    public final void addToWorld(btDynamicsWorld world2) {

        // Only stores the world. The body is added to it later, in update.
        this.world = world2;
    }

    @Override
    public final void attachParticles(ParticleSystem particleSystem) {

        this.particleSystem = particleSystem;
    }

    @Override
    public final Character getOwner() {

        // Owner and caughtBy are the same field, which update and detach also read.
        return (Character) this.caughtBy;
    }

    @Override
    public final void setOwner(Character owner) {

        this.caughtBy = owner;
    }

    @Override
    public final void setHealth(float charge) {

        // Writes ultimateCharge. act only raises values below 2, so a value set above 2 stays
        // there.
        this.ultimateCharge = charge;
    }

    @Override
    public final boolean isBlockedBy(Character target) {

        // True for an opponent marked by the most recent detect pass.
        if (null != this.hitTargets && this.hitTargets.containsKey(target)) {

            return true;
        }

        return false;
    }

    @Override
    public final void syncBody() {

        // Pushes transform to the body after setSpeed or moveTo have changed it.
        this.body.proceedToTransform(this.transform);
    }

    @Override
    public final long getStartTime() {

        return this.lastActionTime;
    }

    @Override
    public final void setInvulnerable(boolean invulnerable) {

        // Any call sets hitLocked, which blocks damage passes until the next detect pass clears
        // it.
        this.hitLocked = true;
    }

    @Override
    public final boolean isDead() {

        // Always false, whatever the health value is.
        return false;
    }

    @Override
    public final BoundingBox3D getBoundingBox() {

        return boundingBox;
    }

    /**
     * Checks an incoming bullet against this fighter's projectiles, starting from the newest. Each
     * overlapping pair loses the smaller of their two getHeight2 values. For example, incoming 3
     * against ours 1 leaves 2 and 0. Ours is then removed with a sound and effect, and the
     * incoming bullet moves on to the next one. The method returns true as soon as the incoming
     * bullet reaches 0.
     */
    @Override
    public final boolean tryPerform(MeshActor bullet2) {

        Array<Actor> children = (null == effectGroup ? null : effectGroup.getChildren());

        if (null != children) {

            float[] bulletPoints = bullet2.getPoints();

            for (int i = children.size - 1; i >= 0; i--) {

                MeshActor bullet3 = (MeshActor) children.get(i);

                if (CombatHelper.boxesOverlap(bullet2, bullet3)) {

                    float hit = Math.min(bullet2.getHeight2(), bullet3.getHeight2());

                    bullet2.setHeight2(bullet2.getHeight2() - hit);

                    bullet3.setHeight2(bullet3.getHeight2() - hit);

                    if (0f >= bullet3.getHeight2()) {

                        this.bulletPool.free(bullet3);

                        bullet3.remove();

                        SoundPlayer.play(this.hitSound, 1f, 1f, 0f);

                        if (this.particleSystem != null) {

                            ParticleEntry entry;

                            (entry = new ParticleEntry()).effect = this.effectPool.obtain();

                            entry.transform.setTranslation(bulletPoints[0], bulletPoints[1],
                                    bulletPoints[2]);

                            entry.effect.setTransform(entry.transform);

                            entry.effect.init();

                            entry.effect.start();

                            this.particleSystem.add(entry.effect);

                            effects.add(entry);
                        }
                    }

                    if (0f >= bullet2.getHeight2()) {

                        return true;
                    }
                }
            }
        }

        return false;
    }

    @Override
    public void setOrientation(float orientation) {

        transform.getTranslation(positionTemp);
        // setToRotationRad resets the whole matrix, so the saved translation is put back
        // afterwards. Any earlier tilt is replaced by a pure rotation about y.
        transform.setToRotationRad(0f, 1f, 0f, orientation).setTranslation(positionTemp);

        this.body.setWorldTransform(transform);

    }

    @Override
    public float getOrientation() {

        // The rotation is read normalized, so scale in transform does not distort the yaw.
        transform.getRotation(quaternionTemp, true);

        return quaternionTemp.getYawRad();

    }

    @Override
    public float getAngularVelocity() {

        return this.body.getAngularVelocity().y;
    }

    @Override
    public float getBoundingRadius() {

        // A fixed radius, not derived from width.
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
    public Location<Vector3> newLocation() {

        return new SteeringLocation();
    }

    @Override
    public float getMaxLinearSpeed() {

        return maxLinearSpeed;
    }

    @Override
    public void setMaxLinearSpeed(float maxLinearSpeed) {

        this.maxLinearSpeed = maxLinearSpeed;
    }

    @Override
    public float getMaxLinearAcceleration() {

        return maxLinearAcceleration;
    }

    @Override
    public void setMaxLinearAcceleration(float maxLinearAcceleration) {

        this.maxLinearAcceleration = maxLinearAcceleration;
    }

    @Override
    public float getMaxAngularSpeed() {

        return maxAngularSpeed;
    }

    @Override
    public void setMaxAngularSpeed(float maxAngularSpeed) {

        this.maxAngularSpeed = maxAngularSpeed;
    }

    @Override
    public float getMaxAngularAcceleration() {

        return maxAngularAcceleration;
    }

    @Override
    public void setMaxAngularAcceleration(float maxAngularAcceleration) {

        this.maxAngularAcceleration = maxAngularAcceleration;
    }

    @Override
    public float getZeroLinearSpeedThreshold() {

        // Fixed threshold. The matching setter throws.
        return 0.001f;
    }

    @Override
    public void setZeroLinearSpeedThreshold(float zeroLinearSpeedThreshold) {

        throw new UnsupportedOperationException();
    }

    @Override
    public final FollowPath<Vector3, LinePath.LinePathParam> getPath() {

        return this.followPath;
    }

    @Override
    public final void setPath(FollowPath<Vector3, LinePath.LinePathParam> path2) {

        this.followPath = path2;
    }

    /**
     * Does nothing, so no navigation context is kept.
     */
    @Override
    public final void setNavigation(PathfindingContextImpl context) {}

    @Override
    public Vector3 getLinearVelocity() {

        return this.body.getLinearVelocity();
    }

    @Override
    public Vector3 angleToVector(Vector3 outVector, float angle) {

        // Angle conversion is left to AngleUtils, in both directions.
        return AngleUtils.setVectorFromAngle(outVector, angle);
    }

    @Override
    public float vectorToAngle(Vector3 vector) {

        return AngleUtils.getAngleFromVector(vector);
    }

    @Override
    public Vector3 getPosition() {

        // Reads the motion state's world transform into the shared static matrix and returns the
        // translation in impulseVector, which the next getPosition or addVelocity overwrites.
        this.body.getMotionState().getWorldTransform(SashaKnight2.matrixTemp);

        return SashaKnight2.matrixTemp.getTranslation(this.impulseVector);
    }

}
