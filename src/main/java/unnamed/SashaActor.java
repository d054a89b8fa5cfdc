/*
 * Runs one computer-driven fighter that lives in a 3D scene as a flat sprite quad, with its
 * position and yaw held in a Matrix4 transform. act advances the attack timing, cooldowns, health
 * and ultimate regeneration, projectiles and hit particles, then applies gravity, velocity damping
 * and timed state exits. getRenderables picks one animation frame for the current state; it also
 * changes state itself, landing a jump and launching the skill-one ball into effectGroup. Hits are
 * resolved in two passes through applyHit: detectHit marks melee targets, and collidesWith deals
 * melee damage. Decisions come from a behaviour tree with this actor as its blackboard, and the
 * gdx-ai steering accessors read the same transform and velocity.
 */
package unnamed;

import com.badlogic.gdx.ai.btree.BehaviorTree;
import com.badlogic.gdx.ai.btree.Task.Status;
import com.badlogic.gdx.ai.btree.branch.Selector;
import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.behaviors.FollowPath;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath.LinePathParam;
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
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.HashMap;

// Enemigo con su propia IA!!
public class SashaActor extends GoddessSprite implements UpdatableRenderable, RenderableProvider, Disposable {

    /**
     * Set by attachParticles and null until then; applyHit only spawns hit bursts while it is
     * non-null.
     */
    private ParticleSystem particleSystem = null;
    /**
     * Live hit bursts. Each entry's scale field serves as its age in seconds, and act removes and
     * recycles an entry once the age passes 1.
     */
    private final ArrayList<ParticleEntry> hitEffects = new ArrayList<>();

    /**
     * Holds copies of the ball-fire effect loaded in the constructor. act recycles each expired
     * burst back into it.
     */
    private ParticleEffectPool fireEffectPool = null;
    private final Material material;
    /**
     * The single sprite quad built in the constructor; dispose releases it.
     */
    private final Mesh mesh;

    /**
     * Holds the actor's translation and yaw. All movement is done with trn on it, and getY,
     * getPoints and the renderables all read from it.
     */
    private Matrix4 transform = new Matrix4();
    /**
     * Set once in the constructor from rightBound, baseWidth and tickInterval. It is the animation
     * quad width, the collision size and the basis of the melee box.
     */
    private final float width;
    /**
     * Always equal to width. getArea returns it, and it sets the depth of the melee box.
     */
    private final float collisionSize;

    /**
     * Supplies the skill-one balls. getRenderables obtains a ball from it, and act or applyHit
     * frees the ball when it goes inactive or lands.
     */
    private PathNodePool ballPool = new PathNodePool(this);

    /**
     * A selector over attack, chase and wander with this actor as the blackboard. It is advanced
     * only by trySetTarget.
     */
    private BehaviorTree<Character> behaviorTree;

    // animaciones shite
    private Animation<? extends RenderData> standLeftAnim;
    /**
     * Each Right animation is built from unflipped regions with facingRight true, and each Left
     * one from flipped regions with false.
     */
    private Animation<? extends RenderData> standRightAnim;
    private Animation<? extends RenderData> walkLeftAnim;
    private Animation<? extends RenderData> walkRightAnim;
    private Animation<? extends RenderData> jumpLeftAnim;
    private Animation<? extends RenderData> jumpRightAnim;
    /**
     * A horizontally mirrored copy of flyFrame made in the constructor. It is the only frame of
     * flyLeftAnim.
     */
    private TextureRegion flippedFlyFrame;
    private TextureRegion flyFrame;
    /**
     * Drawn as an extra layer behind the body while hovering, not as a state of its own.
     */
    private Animation<? extends RenderData> flyLeftAnim;
    private Animation<? extends RenderData> flyRightAnim;

    /**
     * Both dodge animations use the same heartAnim; only the facing flag passed to the builder
     * tells them apart.
     */
    private Animation<? extends RenderData> dodgeLeftAnim;
    private Animation<? extends RenderData> dodgeRightAnim;
    private Animation<? extends RenderData> defendLeftAnim;
    private Animation<? extends RenderData> defendRightAnim;
    /**
     * Shown during BEHURT, which act ends once stunTime counts down to zero.
     */
    private Animation<? extends RenderData> behurtLeftAnim;
    private Animation<? extends RenderData> behurtRightAnim;

    /**
     * Used for SWORD1 when comboIndex is 1 or 3, and also for SKILL1.
     */
    private Animation<? extends RenderData> sword1LeftAnim;
    private Animation<? extends RenderData> sword1RightAnim;

    /**
     * Used for SWORD1 at any other comboIndex, for example 2.
     */
    private Animation<? extends RenderData> sword2LeftAnim;
    private Animation<? extends RenderData> sword2RightAnim;
    private Animation<? extends RenderData> skill2LeftAnim;
    private Animation<? extends RenderData> skill2RightAnim;

    // animacion ulti
    private Animation<? extends RenderData> ultimateLeftAnim;
    /**
     * Drawn until the ultimate's windup ends, keyed by currentAttack.elapsed rather than
     * stateTime.
     */
    private Animation<? extends RenderData> ultimateRightAnim;
    /**
     * Drawn after the windup, with a clock that restarts at zero when the windup ends.
     */
    private Animation<? extends RenderData> ultimateEffectLeftAnim;
    private Animation<? extends RenderData> ultimateEffectRightAnim;

    private Quaternion rotation = new Quaternion();

    /**
     * Set from buttonPrompt while BECAUGHT is rendered and cleared at the start of each act.
     * getName2 therefore returns it only between a render and the next act.
     */
    private String bubbleText = null;

    /**
     * Speed lost per second through applyDeadzone. At dt 1/60 the ground removes 0.05 per frame
     * and the air about 0.013, so horizontal drift lasts longer airborne.
     */
    private float groundDeceleration = 3.0f;
    private float airDeceleration = 0.8f;

    private final String typeName = "SashaD3Actor";

    /**
     * Builds every left and right RenderData animation from the inherited regions, loads sounds
     * and the hit particle effect, builds the sprite mesh and assembles the behaviour tree. width
     * must be computed before any buildAnimation call because each call reads it.
     */
    public SashaActor(float x, float y, int z, AssetManager assetManager, PlayerStats stats) {
        super(x, 1.0f, -20, assetManager, stats);
        platformMargin = 0.01f;
        platformOffset = 0.005f;
        // The first frame of the flipped stand animation; its region size fixes the billboard
        // mesh's aspect ratio further down.
        TextureRegion frame = standAnimFlipped.getKeyFrame(0);


        // animaciones!!

        width = (rightBound - baseWidth) * 2 / TimingConfig.tickInterval;
        // The melee box and getArea share this value, so changing width changes collision too.
        collisionSize = width;

        // Field initializers such as boundingBox = null run before this constructor body, so this
        // assignment is the one that stays.
        boundingBox = BoundingBox3D.ofCentered(this);

        // The diffuse texture is the first stand frame. Blending is off at full opacity, and the
        // 0.5 alpha test discards mostly transparent sprite pixels instead of blending them.
        material = new Material(TextureAttribute.createDiffuse(standAnim.getKeyFrame(0)),
                new BlendingAttribute(false, 1f), FloatAttribute.createAlphaTest(0.5f));

        standRightAnim = buildAnimation(width, standAnim, true);
        standLeftAnim = buildAnimation(width, standAnimFlipped, false);
        walkRightAnim = buildAnimation(width, walkAnim, true);
        walkLeftAnim = buildAnimation(width, walkAnimFlipped, false);
        // The jump and fly animations each wrap a single region at 0.2 s per frame, so they show a
        // still pose.
        jumpRightAnim = buildAnimation(width, new Animation(0.2f, new TextureRegion[] { standRegion }), true);
        jumpLeftAnim = buildAnimation(width, new Animation(0.2f, new TextureRegion[] { standRegionFlipped }), false);

        // Loaded straight from the asset manager. The copy is flipped afterwards so that flyFrame
        // itself stays unflipped.
        flyFrame = new TextureRegion(assetManager.get("sasha/sashaKnight_fly1.png", CustomTexture.class));
        flippedFlyFrame = new TextureRegion(flyFrame);
        flippedFlyFrame.flip(true, false);
        flyRightAnim = buildAnimation(width, new Animation(0.2f, new TextureRegion[] { flyFrame }), true);
        flyLeftAnim = buildAnimation(width, new Animation(0.2f, new TextureRegion[] { flippedFlyFrame }), false);

        dodgeRightAnim = buildAnimation(width, heartAnim, true);
        dodgeLeftAnim = buildAnimation(width, heartAnim, false);
        defendRightAnim = buildAnimation(width, new Animation(0.2f, new TextureRegion[] { defendRegion }), true);
        defendLeftAnim = buildAnimation(width, new Animation(0.2f, new TextureRegion[] { defendRegionFlipped }), false);
        behurtRightAnim = buildAnimation(width, new Animation(0.2f, new TextureRegion[] { hurtRegion }), true);
        behurtLeftAnim = buildAnimation(width, new Animation(0.2f, new TextureRegion[] { hurtRegionFlipped }), false);

        // The sword-one and ultimate-effect animations go through the four-argument builder. The
        // others use the three-argument one.
        sword1RightAnim = buildAnimation(width, attackAnim, true, true);
        sword1LeftAnim = buildAnimation(width, attackAnimFlipped, false, true);
        skill2RightAnim = buildAnimation(width, combo2Anim, true);
        skill2LeftAnim = buildAnimation(width, combo2AnimFlipped, false);
        sword2RightAnim = buildAnimation(width, attack2Anim, true);
        sword2LeftAnim = buildAnimation(width, attack2AnimFlipped, false);

        // anim ulti
        ultimateRightAnim = buildAnimation(width, combo1Anim, true);
        ultimateLeftAnim = buildAnimation(width, combo1AnimFlipped, false);
        ultimateEffectRightAnim = buildAnimation(width, combo3Anim, true, true);
        ultimateEffectLeftAnim = buildAnimation(width, combo3AnimFlipped, false, true);

        // attackSound plays when trySkill2 starts and blockSound when a ball lands. missSound is
        // stored for the inherited code.
        missSound = assetManager.get("sounds/jump.wav", Sound.class);
        attackSound = assetManager.get("sounds/sashaAttack.wav", Sound.class);
        blockSound = assetManager.get("sounds/sashaBallHit.wav", Sound.class);

        // Every hit burst obtained in applyHit comes from this pool, and act recycles it here.
        fireEffectPool = new ParticleEffectPool(assetManager.get("sasha/ballFire/ballFire.pfx", ParticleEffect.class));

        // Only the ratio of these two values is used, so renderScale cancels out.
        float frameHeight = frame.getRegionHeight() * renderScale;
        float frameWidth = frame.getRegionWidth() * renderScale;

        // -billboarding
        mesh = TextureUtils.createSpriteMesh(1.54f * frameWidth / frameHeight, 1.54f, frame, false, true);

        // ai beh tree
        Selector<Character> selector = new Selector<>();
        // A Selector tries its children in order and succeeds on the first that succeeds. Attack
        // is tried first, chase if attack fails, and wander only when both fail.
        selector.addChild(new AttackTask());
        selector.addChild(new ChaseTask());
        selector.addChild(new WanderTask());

        // The blackboard is this actor, so the tasks see whatever caughtBy holds at the moment
        // trySetTarget steps the tree.
        behaviorTree = new BehaviorTree<>(selector, this);
    }

    /**
     * Builds a quad animation 1.54 high, scaled by renderScale over tickInterval and shifted left
     * by drawOffset over tickInterval; facingRight selects the side.
     */
    private Animation<RenderData> buildAnimation(float width, Animation<? extends TextureRegion> animation, boolean facingRight) {
        return TextureUtils.createAnimation(width, 1.54f, renderScale / TimingConfig.tickInterval,
                -drawOffset / TimingConfig.tickInterval, 0, animation, facingRight);
    }

    /**
     * Identical to the three-argument builder except that it passes an extra trailing true to
     * createAnimation.
     */
    private Animation<RenderData> buildAnimation(float width, Animation<? extends TextureRegion> animation, boolean facingRight, boolean unitScale) {
        return TextureUtils.createAnimation(width, 1.54f, renderScale / TimingConfig.tickInterval,
                -drawOffset / TimingConfig.tickInterval, 0, animation, facingRight, true);
    }

    /**
     * Every renderable is placed with the shared transform, so all of them sit at the actor's
     * current position and yaw.
     */
    private Renderable createRenderable(RenderData renderData, Pool<Renderable> pool) {
        return TextureUtils.toRenderable(renderData, pool, transform);
    }

    @Override
    public void dispose() {
        // Detaches the actor from its stage before freeing the mesh.
        remove();
        mesh.dispose();
    }

    /**
     * Ball projectiles are emitted before the visibility check, so they keep drawing while the
     * actor is hidden. The body adds at most one renderable, plus the fly layer while hovering.
     */
    @Override
    public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
        if (null != effectGroup) {
            // Every child is cast to MeshActor, so effectGroup must hold only MeshActors.
            for (Object element : effectGroup.getChildren()) {
                MeshActor meshActor = (MeshActor) element;
                meshActor.getRenderables(renderables, pool);
            }
        }

        // Returning here also postpones the landing check and the ball launch below until the
        // actor is visible again.
        if (!isVisible()) {
            return;
        }

        Renderable renderable = null;
        if (PlayerState.STAND == state) {
            Animation<? extends RenderData> animation = facingRight ? standRightAnim : standLeftAnim;
            renderable = createRenderable(animation.getKeyFrame(stateTime), pool);
        } else if (PlayerState.BECAUGHT == state) {
            // No body renderable is produced while caught; only the prompt text is captured for
            // getName2.
            bubbleText = buttonPrompt.getPrompt();
        } else if (PlayerState.DEFEND == state) {
            Animation<? extends RenderData> animation = facingRight ? defendRightAnim : defendLeftAnim;
            renderable = createRenderable(animation.getKeyFrame(stateTime), pool);
        } else if (PlayerState.BEHURT == state) {
            Animation<? extends RenderData> animation = facingRight ? behurtRightAnim : behurtLeftAnim;
            renderable = createRenderable(animation.getKeyFrame(stateTime), pool);
        } else if (PlayerState.WALK == state || PlayerState.RUN == state) {
            // Running doubles the clock passed to the walk animation: at stateTime 0.5 the frame
            // for 1.0 is shown, so steps cycle twice as fast.
            float x = stateTime;
            if (PlayerState.RUN == state || running) {
                x *= 2;
            }
            Animation<? extends RenderData> animation = facingRight ? walkRightAnim : walkLeftAnim;
            renderable = createRenderable(animation.getKeyFrame(x), pool);
        } else if (PlayerState.DODGE == state) {
            Animation<? extends RenderData> animation = facingRight ? dodgeRightAnim : dodgeLeftAnim;
            renderable = createRenderable(animation.getKeyFrame(stateTime), pool);
        } else if (PlayerState.SWORD1 == state) {

            // Odd combo steps 1 and 3 use the sword-one swing; any other step, such as 2, uses
            // sword two.
            if (1 == comboIndex || 3 == comboIndex) {
                Animation<? extends RenderData> animation = facingRight ? sword1RightAnim : sword1LeftAnim;
                renderable = createRenderable(animation.getKeyFrame(stateTime), pool);
            } else {
                Animation<? extends RenderData> animation = facingRight ? sword2RightAnim : sword2LeftAnim;
                renderable = createRenderable(animation.getKeyFrame(stateTime), pool);
            }

        } else if (PlayerState.SKILL1 == state) {
            Animation<? extends RenderData> animation = facingRight ? sword1RightAnim : sword1LeftAnim;
            renderable = createRenderable(animation.getKeyFrame(stateTime), pool);

            // tirar la esfera
            if (SkillConstants.READY - 1 < currentAttack.priority - 1
                    || !currentAttack.isPastStart())
                ;
            else {
                skill1Active = true;
                currentAttack.priority = SkillConstants.FIRED;
                // act clears skill1Active once 1000 ms of wall-clock time have passed since this
                // moment.
                skill1Time = System.currentTimeMillis();

                // The ball's travel direction comes from isFacingRight(); facingRight also moves the
                // starting X through alignX().
                int dir = isFacingRight() ? 1 : -1;

                // The ball starts at the actor's translation, is 1.54/8 in size and moves at 20 *
                // dir / tickInterval along x.
                MeshActor ball = (MeshActor) ballPool.obtain();
                transform.getTranslation(this.position);
                ball.setup(this.position.x, this.position.y, this.position.z, 1.54f / 8, (20f) * dir / TimingConfig.tickInterval, 0, assetManager, getStage(), 1, 1.0f);
                // Only left-facing balls get their start x adjusted through alignX.
                if (!facingRight)
                    ball.setX(alignX(ball));
                // The group is created on the first launch and then reused for every later ball.
                if (null == effectGroup)
                    effectGroup = new Group();
                effectGroup.addActor(ball);
            }

        } else if (PlayerState.SKILL2 == state) {
            Animation<? extends RenderData> animation = facingRight ? skill2RightAnim : skill2LeftAnim;
            renderable = createRenderable(animation.getKeyFrame(stateTime), pool);
        } else if (PlayerState.ULTIMATESKILL1 == state) {
            // During the windup the ultimate animation plays from the attack's own elapsed time.
            if (!currentAttack.isPastWindup()) {
                Animation<? extends RenderData> animation = facingRight ? ultimateRightAnim : ultimateLeftAnim;
                renderable = createRenderable(animation.getKeyFrame(currentAttack.elapsed), pool);
            } else {
                Animation<? extends RenderData> animation = facingRight ? ultimateEffectRightAnim : ultimateEffectLeftAnim;
                // Subtracting startDelay and windupTime restarts the effect clock at zero. With
                // elapsed 0.5, startDelay 0.1 and windupTime 0.3 the frame at 0.1 is shown.
                renderable = createRenderable(animation.getKeyFrame(
                        currentAttack.elapsed - currentAttack.startDelay - currentAttack.windupTime), pool);
            }
        } else if (PlayerState.JUMP == state) {
            // en el suelo??
            if (getY() <= groundY && velocity[1] <= 0) {
                // Landing happens here during rendering: at or below groundY and not rising, the
                // actor stops falling, becomes STAND and is drawn standing this same frame.
                airborne = false;
                velocity[1] = 0;
                state = PlayerState.STAND;
                Animation<? extends RenderData> animation = facingRight ? standRightAnim : standLeftAnim;
                renderable = createRenderable(animation.getKeyFrame(stateTime), pool);
            } else {
                Animation<? extends RenderData> animation = facingRight ? jumpRightAnim : jumpLeftAnim;
                renderable = createRenderable(animation.getKeyFrame(stateTime), pool);
            }
        }

        // act restarts stateTime only when state differs from the value recorded here at the last
        // render.
        previousState = state;

        // add
        if (null != renderable) {
            // The fly layer is pushed 0.01 back on z and added before the body, so it sits behind
            // it.
            if (hovering) {
                Renderable flyRenderable = createRenderable(
                        (facingRight ? flyRightAnim : flyLeftAnim).getKeyFrame(stateTime), pool);
                flyRenderable.worldTransform.trn(0, 0, -0.01f);
                renderables.add(flyRenderable);
            }
            renderables.add(renderable);
        }
    }

    // update

    @Override
    public void act(float dt) {

        // Clearing the text here limits the prompt to the render that followed a BECAUGHT frame.
        if (null != bubbleText) {
            bubbleText = null;
        }

        // The attack windows read in the transitions below and in applyHit all follow this clock.
        if (null != currentAttack)
            currentAttack.advance(dt);

        if (null != buttonPrompt)
            buttonPrompt.update(dt);

        // The loop runs backwards so that remove(i) does not skip the next entry. At dt 1/60 a
        // burst lives 61 frames, because the age must exceed 1.
        if (null != hitEffects)
            for (int i = hitEffects.size() - 1; i >= 0; i--) {
                ParticleEntry entry = hitEffects.get(i);
                entry.scale += dt;
                if (1 < entry.scale) {
                    particleSystem.remove(entry.effect);
                    fireEffectPool.recycle(entry.effect);
                    hitEffects.remove(i);
                }
            }

        // Both skill flags clear after one second of wall-clock time; while skill2Active is set,
        // trySkill2 refuses.
        if (skill1Active && System.currentTimeMillis() - skill1Time > 1000) {
            skill1Active = false;
        }

        if (skill2Active && System.currentTimeMillis() - skill2Time > 1000) {
            skill2Active = false;
        }

        // Each cooldown counts down by dt and clamps at zero, so a check such as actionCooldown >
        // 0 ends exactly when the time has run out.
        if (actionCooldown > 0) {
            actionCooldown -= dt;
            if (actionCooldown < 0)
                actionCooldown = 0;
        }

        if (comboCooldown > 0) {
            comboCooldown -= dt;
            if (comboCooldown < 0)
                comboCooldown = 0;
        }

        if (stunTime > 0) {
            stunTime -= dt;
            if (stunTime < 0)
                stunTime = 0;
        }

        // Once the stun has run out, a hurt actor returns to STAND.
        if (stunTime <= 0 && PlayerState.BEHURT == state) {
            state = PlayerState.STAND;
        }

        if (jumpCooldown > 0) {
            jumpCooldown -= dt;
            if (jumpCooldown < 0)
                jumpCooldown = 0;
        }

        // Regeneration is 0.6 per second, capped at 100, and applies only while health is above 0.
        // Ten seconds at 50 health give 56.
        if (0 < health && health < 100) {
            health += dt * 0.6;
            if (health > 100)
                health = 100;
        }

        // Charge grows 0.3 per second up to 2, so charging from empty takes about 6.7 s.
        if (ultimateCharge < 2) {
            ultimateCharge += dt * 0.3;
            if (ultimateCharge > 2)
                ultimateCharge = 2;
        }

        // The loop runs backwards because remove() detaches a ball from the children being
        // iterated.
        if (null != effectGroup)
            for (int i = effectGroup.getChildren().size - 1; i >= 0; i--) {
                // get actores de este grupo de actoraso
                MeshActor meshActor = (MeshActor) effectGroup.getChildren().get(i);
                // Inactive balls go back to the pool and leave the group; active ones are advanced
                // here because the group is never added to a stage by this code.
                if (!meshActor.active) {
                    ballPool.free(meshActor);
                    meshActor.remove();
                } else {
                    meshActor.act(dt);
                }
            }

        // Once the actor is done, movement and state transitions stop, although the timers and
        // regeneration above keep running.
        if (isDone())
            return;

        // Platform and fall checks run before velocity is applied, so a fall starts on the same
        // tick the support is lost.
        applyGravity();

        snapToGround();

        // In the air, gravity adds 10 units per second squared downward, and air deceleration
        // replaces ground deceleration on x and z.
        if (airborne || PlayerState.JUMP == state) {
            velocity[1] += -10 * dt;
            velocity[0] = CombatHelper.applyDeadzone(velocity[0], airDeceleration * dt);
            velocity[2] = CombatHelper.applyDeadzone(velocity[2], airDeceleration * dt);
        } else {
            velocity[0] = CombatHelper.applyDeadzone(velocity[0], groundDeceleration * dt);
            velocity[2] = CombatHelper.applyDeadzone(velocity[2], groundDeceleration * dt);
        }

        // Velocity moves the transform directly. Right after a jump (vy 5) at dt 1/60, the actor
        // rises about 0.083 this tick.
        transform.trn(velocity[0] * dt, velocity[1] * dt, velocity[2] * dt);

        if (previousState != state) {
            stateTime = 0;
        } else {
            stateTime += dt;
        }

        // transiciones!!
        if (PlayerState.DODGE == state) {
            if (stateTime > 0.5) {
                state = PlayerState.STAND;
            }
        } else if (PlayerState.SWORD1 == state || PlayerState.SKILL1 == state || PlayerState.SKILL2 == state) {
            if (currentAttack.isPastActive()) {
                state = airborne ? PlayerState.JUMP : PlayerState.STAND;
            }
        } else if (PlayerState.ULTIMATESKILL1 == state) {
            if (currentAttack.isPastActive()) {
                state = PlayerState.STAND;
            } else if (!currentAttack.isPastWindup() && currentAttack.isInActiveWindow()) {
                // While the windup is still in its active window, the actor slides 4/60 ≈ 0.067
                // per act call in the facing direction, independent of dt.
                float x = facingRight ? 4 : -4;
                transform.trn(x / 60.0f, 0, 0);
            }
        }

    }

    /**
     * Walks by moving the transform directly, not through velocity. Input is ignored while hurt,
     * done, swinging the sword on the ground or while the current attack has not timed out. A zero
     * speed keeps the current facing, and running doubles the step.
     */
    @Override
    public final void setSpeed(float speed) {

        if (PlayerState.BEHURT == state || isDone())
            return;

        if (PlayerState.SWORD1 == state && !airborne) {
            return;
        }

        if (null != currentAttack && !currentAttack.isTimedOut()) {
            return;
        }

        if (state == PlayerState.STAND)
            state = PlayerState.WALK;

        if (speed > 0 && !facingRight)
            facingRight = true;
        else if (speed < 0 && facingRight)
            facingRight = false;

        float x = speed;
        x /= TimingConfig.tickInterval;
        if (PlayerState.RUN == state || running) {
            x *= 2;
        }

        transform.trn(x, 0, 0);
    }

    @Override
    public final void setPosition(float x, float y) {
        // Movement goes through CombatHelper.walk rather than setting the transform here.
        CombatHelper.walk(this, x, y);
    }

    /**
     * Refuses while hurt, done, during an unfinished attack or during actionCooldown. Each jump
     * adds 5 to vertical velocity, so an air jump while falling at -3 leaves 2.
     */
    @Override
    public final void jump() {

        if (PlayerState.BEHURT == state || isDone())
            return;

        if (null != currentAttack && !currentAttack.hasFinishedAll()) {
            return;
        }

        // Jump rule: a ground jump resets jumpCount and ends at 1. An air jump is allowed only
        // while jumpCount is below 2 and 0.3 s have passed since the last jump (jumpCooldown at
        // zero).
        boolean freeJump = false;
        if (state == PlayerState.JUMP) {
            if (jumpCount >= 2) {
                return;
            }
            if (!(jumpCooldown <= 0)) {
                return;
            }
            freeJump = true;
        }

        // A ground jump needs isNearGround, which is only true on an overlapping platform.
        if (!freeJump && !isNearGround())
            return;

        if (actionCooldown > 0)
            return;
        state = PlayerState.JUMP;
        airborne = true;

        velocity[1] += 5;

        jumpCooldown = 0.3f;

        // A ground jump sets the count to 1 and an air jump to 2; a third jump is refused by the
        // check above.
        if (!freeJump)
            jumpCount = 0;
        jumpCount++;
    }

    /**
     * A launching skill, blocked for one second after the last use, while dodging, when done or
     * when the current attack cannot be interrupted by a skill. It sets vertical velocity to 5
     * outright rather than adding to it.
     */
    @Override
    public final boolean trySkill2() {

        if (skill2Active || isDodging() || isDone())
            return false;

        if (null != currentAttack
                && !currentAttack.isInterruptibleBy(AttackType.SKILL))
            return false;

        skill2Active = true;
        skill2Time = System.currentTimeMillis();

        // Timing in seconds for the attack windows, passed to currentAttack.init in the order
        // startup, active, recovery, windup, visual.
        float startup = 0.15f;
        float active = 0.15f;
        float recovery = 0.1f;
        float windup = 0.3f;
        float visual = 0.2f;

        actionCooldown = 0.3f;
        state = PlayerState.SKILL2;
        airborne = true;

        velocity[1] = 5;

        jumpCooldown = 0.3f;

        lastActionTime = System.currentTimeMillis();

        currentAttack.init(startup, active, recovery, windup, visual, AttackType.SKILL);
        currentAttack.reset();

        SoundPlayer.play(attackSound, 1.0f, 1.0f, 0.0f);

        return true;
    }

    @Override
    public final void dodge() {
        CombatHelper.dodge(this);
    }

    @Override
    public final boolean tryGrab(Character opponent) {
        return CombatHelper.tryGrab(this, opponent);
    }

    @Override
    public final void attach(Sprite2 movement) {
        // Attaching counts as landing: airborne is cleared and a JUMP becomes STAND.
        this.platform = movement;
        if (airborne)
            airborne = false;
        if (PlayerState.JUMP == state)
            state = PlayerState.STAND;
        // Vertical velocity is taken from the platform's getVelocityY() on attach.
        velocity[1] = movement.getVelocityY();
    }

    /**
     * Targets marked in the latest hitbox pass, each mapped to true; the map is created on the
     * first mark.
     */
    private HashMap hitTargets = null;
    private boolean hitPending = false;

    /**
     * Stores the target in caughtBy and steps the tree once. The result is true only if the tree's
     * root reports SUCCEEDED after this single step.
     */
    @Override
    public final boolean trySetTarget(Character target) {
        caughtBy = target;
        behaviorTree.step();
        if (Status.SUCCEEDED == behaviorTree.getStatus())
            return true;

        return false;
    }

    /**
     * Drops the platform once the actor no longer overlaps it. Without a platform, a STAND or WALK
     * actor above groundY with zero vertical velocity starts falling as JUMP; stepping off a ledge
     * is the usual case.
     */
    @Override
    public final void applyGravity() {
        boolean collided = false;

        if (null != platform && !(collided = CombatHelper.rectangleOverlaps(this, (GameObject) platform)))
            platform = null;

        if (null != platform)
            return;

        if (getY() <= groundY)
            return;
        if (velocity[1] != 0)
            return;

        if (PlayerState.STAND == state || PlayerState.WALK == state) {
            state = PlayerState.JUMP;
        }
        if (!airborne)
            airborne = true;
    }

    @Override
    public final void snapToGround() {
        // Lifts the actor when its centre is above the platform's centre but its bottom, at y
        // minus 0.77, is below the platform top. With platform y 1 and height 0.4 the top is 1.2;
        // an actor at 1.9 has its bottom at 1.13 and rises 0.069.
        if (null != platform) {
            boolean above = getY() > platform.getY();
            float pTop = platform.getY() + platform.getHeight() / 2;
            float delta = pTop - (getY() - 1.54f / 2f);
            boolean overlaps = above && delta > 0;
            if (overlaps)
                transform.trn(0, delta - 0.001f, 0);
        }
    }

    @Override
    public final boolean isNearGround() {
        // Only an attached, overlapping platform counts. Standing at groundY with no platform
        // returns false, which blocks the ground jump in jump().
        if (null != platform && CombatHelper.boxesOverlap((Spatial) this, (GameObject) platform))
            return true;
        else
            return false;
    }

    @Override
    public float getY() {
        // Reads y from the transform, not from the scene2d Actor position, and uses position as
        // scratch space.
        transform.getTranslation(position);
        return position.y;
    }

    @Override
    public final void setTransform(float x, float y, float z) {
        transform.setTranslation(x, y, z);
    }

    /**
     * getPoints returns this same array every call, so a caller's copy changes on the next call.
     */
    private final float[] lastPosition = new float[3];

    @Override
    public final float[] getPoints() {
        transform.getTranslation(position);
        lastPosition[0] = position.x;
        lastPosition[1] = position.y;
        lastPosition[2] = position.z;
        return lastPosition;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        // Matches the 1.54 quad height used for the mesh and every animation.
        return 1.54f;
    }

    @Override
    public final float getArea() {
        return collisionSize;
    }

    @Override
    public final String getName2() {
        return bubbleText;
    }

    @Override
    public final AttackTiming getInput() {
        return currentAttack;
    }

    @Override
    public final boolean isRunning() {
        return running;
    }

    @Override
    public final GameObject getPlatform() {
        return (GameObject) platform;
    }

    @Override
    public final void setPlatform(GameObject object) {
        this.platform = object;
    }

    /**
     * Scratch vector shared by getY, getPoints, getRenderables and setOrientation; its contents
     * only last until the next of those calls.
     */
    private final Vector3 position = new Vector3();

    @Override
    public final float getGroundY() {
        return groundY;
    }

    @Override
    public final void moveTo(float x, float y, float z) {
        // Translates by the given amounts relative to the current position; it does not place the
        // actor at x, y, z.
        transform.trn(x, y, z);
    }

    @Override
    public final ComboHint getHint() {
        return buttonPrompt;
    }

    @Override
    public final void setHint(ComboHint speech) {
        this.buttonPrompt = speech;
    }

    @Override
    public final InputDevice getController() {
        return inputType;
    }

    @Override
    public final int getJumpCount() {
        // Backed by jumpCount, which jump() uses for the double-jump limit.
        return jumpCount;
    }

    @Override
    public final void setJumpCount(int comboCount) {
        this.jumpCount = comboCount;
    }

    @Override
    public final float getJumpCooldown() {
        // Backed by jumpCooldown, the delay before an air jump is allowed.
        return jumpCooldown;
    }

    @Override
    public final void setJumpCooldown(float speedScale) {
        this.jumpCooldown = 0.3f;
    }

    @Override
    public final long getStartTime() {
        return 0;
    }

    @Override
    public final void setInvulnerable(boolean invulnerable) {
    }

    @Override
    public final int getFrameCounter() {
        return 0;
    }

    @Override
    public final Object getUserData() {
        return null;
    }

    @Override
    public final Object getWorld() {
        return null;
    }

    @Override
    public final void addToWorld(btDynamicsWorld world) {
    }

    @Override
    public final void attachParticles(ParticleSystem particleSystem) {
        this.particleSystem = particleSystem;
    }

    @Override
    public final Character getOwner() {
        // Reads the same caughtBy field that trySetTarget writes.
        return (Character) caughtBy;
    }

    @Override
    public final void setOwner(Character owner) {
        caughtBy = owner;
    }

    @Override
    public final void syncBody() {
    }

    /**
     * Created on the first melee check and then only repositioned.
     */
    private PhysicalBox hitbox = null;

    // Melee hit area in front of the actor, following the facing direction
    private Spatial getAttackArea() {
        // The box is twice the width wide, 1.54 * 2/3 high and collisionSize deep, centred 1.5
        // widths ahead and 1.54/6 up. With width 0.5 it spans 0.25 to 1.25 ahead of the centre.
        if (null == hitbox) {
            hitbox = new PhysicalBox(0, 0, 0, width * 2, 1.54f * 2 / 3, collisionSize);
        }
        float[] current = getPoints();
        int direction = facingRight ? 1 : -1;
        hitbox.setTransform(current[0] + direction * width * 1.5f, current[1] + 1.54f / 6, current[2]);
        return hitbox;
    }

    /**
     * True only for a user marked during the most recent hitbox pass.
     */
    @Override
    public final boolean isBlockedBy(Character user) {
        if (null != hitTargets && hitTargets.containsKey(user)) {
            return true;
        }
        return false;
    }

    private void markHit(GameObject user) {
        if (null == hitTargets)
            hitTargets = new HashMap();
        hitTargets.put(user, true);
    }

    @Override
    public final void onHitBy(Character active) {
        CombatHelper.triggerWeaponHit(this, active);
    }

    @Override
    public final boolean detectHit(Character user) {
        // detectHit runs the marking pass and collidesWith runs the damage pass of the same
        // method.
        return applyHit(user, true);
    }

    @Override
    public final boolean collidesWith(Sprite2 sprite) {
        return applyHit(sprite, false);
    }

    /**
     * Checks ball projectiles and the state's melee area against one target and reports whether
     * anything touched it.
     */
    private boolean applyHit(Sprite2 sprite, boolean isHitbox) {

        if (sprite instanceof Gear) {
            return false;
        }

        // A hitbox pass (detectHit) first clears the marked targets, so isBlockedBy() only reports
        // targets marked during the latest pass. A damage pass (collidesWith) keeps them.
        if (isHitbox) {
            hitPending = false;
            if (null != hitTargets) {
                hitTargets.clear();
            }
        } else {
            boolean pending = hitPending;
        }

        boolean result = false;

        // The target is cast to GameObject, so every sprite passed in must be one.
        GameObject target = (GameObject) sprite;
        float[] a = getPoints();
        float[] b = target.getPoints();

        // esfera hit
        if (null != effectGroup && isHitbox) {

            // Ball damage is stats.speed * 2 clamped by CombatHelper.clampedDelta against the
            // target's getX2, then scaled by the ball's scale; the push points away from the
            // ball's x.
            for (int i = effectGroup.getChildren().size - 1; i >= 0; i--) {
                MeshActor element = (MeshActor) effectGroup.getChildren().get(i);

                if (CombatHelper.boxesOverlap(element, target)) {
                    boolean alive = sprite.isAlive();
                    long time = element.spawnTime;
                    Vector2 direction = element.getPoints()[0] > b[0] ? new Vector2(-1, 0) : new Vector2(1, 0);
                    float damage = CombatHelper.clampedDelta((stats.speed) * 2, sprite.getX2());
                    // On a hit, hp rises by 0.04 and the ball is consumed with a sound and a fire
                    // burst at the target. A miss against a defender still destroys the ball, and
                    // either way counts as contact.
                    if (sprite.hitTest(this, time, direction, damage * element.scale, accuracy, true)) {
                        stats.hp += 0.04f;
                        ballPool.free(element);
                        element.remove();
                        updateStreak(alive);

                        SoundPlayer.play(blockSound, 1.0f, 1.0f, 0.0f);

                        if (null != particleSystem) {
                            ParticleEntry entry = new ParticleEntry();
                            entry.effect = (ParticleEffect) fireEffectPool.obtain();
                            entry.transform.setTranslation(b[0], b[1], b[2]);
                            entry.effect.setTransform(entry.transform);
                            entry.effect.init();
                            entry.effect.start();
                            particleSystem.add(entry.effect);
                            hitEffects.add(entry);
                        }
                    } else if (sprite instanceof Character && ((Character) sprite).isDefending()) {
                        ballPool.free(element);
                        element.remove();
                    }
                    result = true;
                }
            }

        }

        // SWORD1 only hits inside its active window, with accuracy taken from remainingCooldown.
        // SKILL2 hits at any point with the base accuracy. Touching either the melee box or the
        // body counts.
        if (PlayerState.SWORD1 == getState() || PlayerState.SKILL2 == getState()) {

            float accuracy = this.accuracy;

            if (PlayerState.SWORD1 == getState()) {
                // ataque activo wey
                if (!currentAttack.isInActiveWindow())
                    return false;
                accuracy = currentAttack.remainingCooldown();
            }

            if (CombatHelper.boxesOverlap(getAttackArea(), target) || CombatHelper.boxesOverlap((Spatial) this, target)) {
                // The hitbox pass only records the target. The damage pass calls hitTest, and for
                // SKILL2 the push has an upward component of 1.
                if (isHitbox) {
                    markHit(target);
                } else {
                    Vector2 direction = PlayerState.SKILL2 == getState()
                            ? a[0] > b[0] ? new Vector2(-1, 1) : new Vector2(1, 1)
                            : a[0] > b[0] ? new Vector2(-1, 0) : new Vector2(1, 0);
                    boolean alive = sprite.isAlive();
                    boolean hit = sprite.hitTest(this, lastActionTime, direction,
                            CombatHelper.clampedDelta((stats.speed), sprite.getX2()) * currentAttack.getDamageScale(), accuracy, true);
                    if (hit) {
                        // Each landed hit adds 0.01 to speed, and since melee and ball damage are
                        // derived from speed, later hits grow stronger.
                        stats.speed += 0.01f;
                        updateStreak(alive);
                    }
                }

                result = true;
            }

        } else if (PlayerState.ULTIMATESKILL1 == getState()) {
            if (!currentAttack.isInActiveWindow())
                return false;
            if (CombatHelper.boxesOverlap(getAttackArea(), target) || CombatHelper.boxesOverlap((Spatial) this, target)) {
                if (isHitbox) {
                    markHit(target);
                } else {
                    // The attack timing is clamped back to its windup before the ultimate's
                    // damage, which is derived from speed plus hp, is applied.
                    currentAttack.clampToWindup();
                    boolean alive = sprite.isAlive();
                    Vector2 direction = a[0] > b[0] ? new Vector2(-1, 0) : new Vector2(1, 0);
                    float damage = CombatHelper.clampedDelta(stats.speed + stats.hp, sprite.getX2());
                    boolean hit = sprite.hitTest(this, lastActionTime, direction, damage * currentAttack.getDamageScale(), currentAttack.remainingCooldown(), false);
                    if (hit) {
                        stats.speed += 0.01f;
                        updateStreak(alive);
                    }
                }
                result = true;
            }

        }

        // Any contact against a target whose getHeight2 is zero or less adds one to defense.
        if (result && 0.0f >= sprite.getHeight2())
            stats.defense += 1;

        return result;
    }

    @Override
    public final boolean hitTest(Sprite2 sprite, long time, Vector2 direction, float damage, float accuracy, boolean isSpecial) {

        boolean hit = false;

        // Damage taken is resolved entirely by CombatHelper.applyHit against this actor's stats.
        hit = CombatHelper.applyHit(this, stats, (GameObject) sprite, time, direction,
                damage, accuracy, isSpecial);

        return hit;
    }

    @Override
    public final boolean isDead() {
        return false;
    }

    private BoundingBox3D boundingBox = null;

    @Override
    public final BoundingBox3D getBoundingBox() {
        return this.boundingBox;
    }

    @Override
    public final boolean tryPerform(MeshActor target) {
        return false;
    }

    @Override
    public final void setHealth(float health) {
        this.ultimateCharge = health;
    }

    /** Steering **/
    @Override
    public void setOrientation(float yaw) {
        // setToRotationRad overwrites the whole matrix, so the translation is saved first and
        // restored after.
        transform.getTranslation(position);
        transform.setToRotationRad(0, 1, 0, yaw).setTranslation(position);
    }

    /**
     * Static, so every instance shares this scratch quaternion.
     */
    private static final Quaternion tmpQuaternion = new Quaternion();

    @Override
    public float getOrientation() {
        // Reads the normalized rotation and returns its yaw in radians.
        transform.getRotation(tmpQuaternion, true);
        return tmpQuaternion.getYawRad();
    }

    @Override
    public float getAngularVelocity() {
        return 0;
    }

    @Override
    public float getBoundingRadius() {
        // Fixed at 0.5 regardless of the sprite width.
        return 0.5f;
    }

    private final Vector3 tmpVector = new Vector3();
    private final Vector2 tmpVector2 = new Vector2();

    /**
     * Steering limits: linear speed 2 and acceleration 50; the angular limits start at 0 until
     * set.
     */
    private float maxLinearSpeed = 2.0f;
    private float maxLinearAcceleration = 50.0f;
    private float maxAngularSpeed;
    private float maxAngularAcceleration;
    private boolean tagged;

    @Override
    public boolean isTagged() {
        return tagged;
    }

    @Override
    public void setTagged(boolean tagged) {
        this.tagged = tagged;
    }

    // steering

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
        // Fixed at 0.001; the setter below always throws.
        return 0.001f;
    }

    @Override
    public void setZeroLinearSpeedThreshold(float value) {
        throw new UnsupportedOperationException();
    }

    private LinePath<Vector3> path = null;

    @Override
    public final FollowPath<Vector3, LinePathParam> getPath() {
        return followPathBehavior;
    }

    /**
     * Set by setPath and returned by getPath; null until setPath is called.
     */
    private FollowPath<Vector3, LinePathParam> followPathBehavior = null;

    @Override
    public final void setPath(FollowPath followPath) {
        this.followPathBehavior = followPath;
    }

    @Override
    public final void setNavigation(PathfindingContextImpl phase) {
    }

    @Override
    public Vector3 getLinearVelocity() {
        // getLinearVelocity and getPosition both return the same tmpVector, so holding the
        // velocity and then calling getPosition leaves the held vector holding the position.
        tmpVector.set(velocity);
        return tmpVector;
    }

    @Override
    public Vector3 angleToVector(Vector3 outVector, float angle) {
        // Angle conversions are delegated to AngleUtils in both directions.
        return AngleUtils.setVectorFromAngle(outVector, angle);
    }

    @Override
    public float vectorToAngle(Vector3 vector) {
        return AngleUtils.getAngleFromVector(vector);
    }

    @Override
    public Vector3 getPosition() {
        tmpVector.set(getPoints());
        return tmpVector;
    }

    private static SteeringAcceleration<Vector3> steeringOutput = new SteeringAcceleration<>(
            new Vector3());

    private static final Vector3 centerG = new Vector3(0.0f, 1.0f, 0.0f);
    private static final Matrix4 transformT = new Matrix4();

    private boolean pendingRemoval = false;

}
