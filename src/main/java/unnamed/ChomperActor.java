/*
 * Runs one playable fighter as a scene2d Actor. The constructor or spawn loads its frames from an
 * AssetManager. act then advances timers, gravity and knockback, draw picks and draws a frame for
 * the current PlayerState, and collidesWith resolves hits against other sprites. setState,
 * setSpeed, jump and useUltimate change state only when the current state and the AttackTiming in
 * skillController allow it, and act, draw and collidesWith all read that same timing object. draw
 * also changes game state: it ends attacks, lands jumps and drains a grabbed target, so both act
 * and draw must run every frame.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.mygdx.game.sasha.SGCharacter;
import com.galvoza.sgGameHelper.gamepad.XBoxKey;

import java.util.HashMap;

public class ChomperActor extends Actor implements Pool.Poolable, PlayerControl {
    /**
     * Read and written only through getName and setName; stays null until setName is called.
     */
    public String name = null;
    protected AssetManager assetManager;

    // Texture region (frames)
    protected TextureRegion defendRightFrame;
    protected TextureRegion defendLeftFrame;
    protected Animation<? extends TextureRegion> walkLeftAnim;
    protected Animation<? extends TextureRegion> walkRightAnim;

    protected Animation<? extends TextureRegion> standLeftAnim;
    protected Animation<? extends TextureRegion> standRightAnim;
    protected TextureRegion idleFrameLeft;
    protected TextureRegion idleFrameRight;

    protected Animation<? extends TextureRegion> attackLeftAnim;
    protected Animation<? extends TextureRegion> attackRightAnim;
    protected Animation<? extends TextureRegion> attack2LeftAnim;
    protected Animation<? extends TextureRegion> attack2RightAnim;

    protected Animation<? extends TextureRegion> skill2LeftAnim;
    protected Animation<? extends TextureRegion> skill2RightAnim;

    protected Animation<? extends TextureRegion> tieLeftAnim;
    protected Animation<? extends TextureRegion> tieRightAnim;

    protected Animation<? extends TextureRegion> ultLeftAnim;
    protected Animation<? extends TextureRegion> ultRightAnim;

    protected Animation<TextureAtlas.AtlasRegion> dodgeAnim;

    /**
     * draw copies state into prevState after drawing, so act sees any state change made since the
     * last draw and restarts stateTime for the new animation.
     */
    protected PlayerState state = PlayerState.STAND;
    protected PlayerState prevState = PlayerState.STAND;

    protected boolean facingRight = true;

    /**
     * Airborne flag kept apart from the JUMP state. jump, applyGravity and setAirborne set it; the
     * landing checks in act and draw, and attach, clear it.
     */
    protected boolean jumping = false;
    private boolean pendingHit = false;
    protected boolean running = false;
    /**
     * Counts jumps in the current airborne chain. jump resets it to 0 on a ground jump and refuses
     * a chained jump once it reaches 2.
     */
    public int jumpCount = 0;

    /**
     * Set to 0.3 seconds by every jump and counted down in act; a chained jump is refused until it
     * reaches 0.
     */
    public float jumpTimer = 0f;

    /**
     * Sword combo step: 1 for the first swing, 2 for a continued one. setState refuses to continue
     * from 2, and draw uses the first attack animation for odd steps.
     */
    public int comboStep = 0;
    private int[] swordComboKeys = new int[] { 2, 3, 6 };
    private int[] sparkComboKeys = { 6, 3, 2, 3, 6 };
    /**
     * Matched by CombatHelper.matchesCombo in the Stage overload of handleKeys to trigger the
     * ultimate.
     */
    private int[] ultComboKeys = new int[] { 2, 3, 6, 5, 2, 3, 6 };

    private KeyCombo swordInput = new KeyCombo(new int[] { 2, 3, 6 }, new XBoxKey[] { XBoxKey.SQUARE });

    private KeyCombo triangleInput = new KeyCombo(new int[] {}, new XBoxKey[] { XBoxKey.TRIANGLE });

    private KeyCombo ultInput = new KeyCombo(new int[] { 6, 3, 2, 3, 6 }, new XBoxKey[] { XBoxKey.SQUARE });

    // 6
    private KeyCombo triangleSixInput = new KeyCombo(new int[] { 6 }, new XBoxKey[] { XBoxKey.TRIANGLE });

    /**
     * Matched in the key-code overload of handleKeys to trigger the ultimate.
     */
    private KeyCombo skillInput = new KeyCombo(new int[] { 2, 3, 6, 5, 2, 3, 6 }, new XBoxKey[] { XBoxKey.SQUARE });

    private KeyCombo triangleRoundInput = new KeyCombo(new int[] {}, new XBoxKey[] { XBoxKey.TRIANGLE, XBoxKey.ROUND });

    private int maxJumpCount = 2;
    private int comboLimit = 2;

    /**
     * act refills this by 0.2 per second up to 2, and useUltimate needs 2 and spends 2. Starting
     * from 1 it takes 5 seconds to allow the first ultimate.
     */
    public float ultCharge = 1;
    /**
     * act clears this once more than 1000 ms of wall-clock time has passed since invincibleStart,
     * so it does not follow game time or delta.
     */
    public boolean invincible = false;
    protected long invincibleStart = 0L;

    public boolean attackQueued = false;
    protected long lastHitTime = 0;

    /**
     * Replaced in the constructor and spawn by tickInterval / 60. While the actor is hurt, act
     * takes one thirtieth of it off the horizontal knockback speed on each call.
     */
    private float knockbackForce = 20f;
    protected float stateTime = 0f;

    /**
     * Index 0 is the horizontal speed used by knockback and dodge. Index 1 is the vertical step
     * act applies on each call. Index 2 is written only by setVelocity.
     */
    protected float[] velocity = { 0f, 0f, 0f, }; // x,y, dz
    /**
     * act counts this down to 0; jump is refused while it is above 0.
     */
    protected float attackCooldown = 0f;
    /**
     * Set to 0.15 when a new sword combo starts, then counted down to 0 in act.
     */
    protected float comboWindow = 0f;
    private float spareTimer = 0f;
    /**
     * When null, collidesWith skips the heart projectiles and checks only this actor's own
     * attacks.
     */
    protected Group enemyGroup = null;
    /**
     * Read through getHeight2. setHeight2 floors it at 0, and spawn restores it to 100.
     */
    private float health = 100f;
    protected PlayerStats stats;
    /**
     * Set by setHitStun and counted down in act. Once it reaches 0 while the state is BEHURT, act
     * returns the actor to STAND.
     */
    public float stunTime = 0f;

    /**
     * Floor height used for landing, gravity and isOnGround. The constructor uses 50; spawn sets
     * it from its argument on the first call only.
     */
    protected int groundY = 50;
    /**
     * Used as the hit stun for SKILL2 hits and as the knockback stat passed with heart hits in
     * collidesWith.
     */
    protected float attackRange = 0.6f;

    /**
     * A single shared phase clock for the current attack. act advances it, setState and
     * useUltimate re-init it, and the move methods check it before acting.
     */
    public AttackTiming skillController = null;

    private SGCharacter[] characterIds = new SGCharacter[] { 
            SGCharacter.GODDESSPRINCESSSASHA
    };

    private boolean released;
    protected boolean loaded = false;

    public Texture overlayTexture = null;

    /**
     * The layout values work in source-image pixels. The body width is (frameWidth - originX) * 2
     * = (345 - 260) * 2 = 170, and getDrawX uses the same terms to line up left-facing frames.
     */
    protected float originX = 260f; // adjust for visual center horizontally
    private float originY = 50f;

    protected float frameWidth = 345f;
    // Layout
    protected float drawScale = 1f;
    protected float offsetRight = 0f;
    protected float offsetY = 0f;

    /**
     * Stamped on each sword swing and ultimate. It is passed as the hit identifier to
     * other.hitTest for sword and SKILL2 hits.
     */
    protected long stateChangeTime = 0L;
    /**
     * Returned as the live map by getStats; nothing in this class writes to it.
     */
    private final HashMap<Integer, Long> cooldowns = new HashMap<>();
    /**
     * The grabbed opponent during the ultimate. collidesWith or equalsPlayer sets it, and draw
     * drains it each frame and clears it when the ultimate ends.
     */
    protected PlayerControl target = null;
    /**
     * The platform the actor stands on. attach sets it; applyGravity and snapToPlatform clear it
     * once the body box no longer overlaps the platform.
     */
    protected Sprite2 groundPlatform = null;
    /**
     * How far below a platform's top the actor may be and still be snapped onto it.
     */
    protected float platformGrab = 50f;
    /**
     * The offset below a platform's top, or below groundY, to which snapToPlatform lifts the
     * actor.
     */
    protected float platformSnap = 10f;
    /**
     * Set by reset and cleared by spawn, so it marks a pooled actor that has not been respawned
     * yet.
     */
    protected boolean needsReset = false;
    /**
     * Makes spawn load frames and stats only on its first call.
     */
    private boolean initialized = false;

    /**
     * Creates only the AttackTiming and leaves animations and stats null, so spawn must run before
     * draw or collidesWith.
     */
    public ChomperActor() {
        skillController = new AttackTiming();
    }

    /**
     * Every asset must already be loaded, for example queued by preloadAssets and finished by the
     * AssetManager, because AssetManager.get throws for an asset that is not loaded.
     */
    public ChomperActor(float startX, float startY, int groundY, AssetManager assets) {
        this();
        super.setX(startX);
        super.setY(50f);
        this.groundY = 50;
        stats = PlayerStats.forCharacter(SGCharacter.CHOMPER);

        assetManager = assets;

        Array<TextureRegion> walkFramesRight = this.loadRegions(
                new String[] { "chomper/chomper_walk1.png", "chomper/chomper_walk2.png" });
        // Left-facing frames are flipped versions of the right-facing ones, so both directions
        // share the same images.
        Array<TextureRegion> walkFramesLeft = TextureUtils.flipRegions(walkFramesRight);

        walkRightAnim = new Animation<>(0.15f, walkFramesRight, Animation.PlayMode.LOOP);
        walkLeftAnim = new Animation<>(0.15f, walkFramesLeft, Animation.PlayMode.LOOP);
        // The first walk frame doubles as the airborne frame in draw's JUMP branch.
        idleFrameRight = walkFramesRight.get(0);
        idleFrameLeft = walkFramesLeft.get(0);


        // drawScale is tickInterval * 1.4 / 430. With a tickInterval of 100 it is about 0.3256, so
        // a 430-pixel frame draws 140 units tall, the same as the height set below, and
        // offsetRight is about -84.7.
        drawScale = TimingConfig.tickInterval * 1.4f / 430f;
        offsetRight = -originX * drawScale;
        offsetY = -originY * drawScale;

        // The width stays in source pixels and is not scaled by drawScale.
        float bodyWidth = (frameWidth - originX) * 2f;
        setSize(bodyWidth, TimingConfig.tickInterval * 1.4f);

        CustomTexture chomperSheet = assetManager.get("chomper/chomper.png", CustomTexture.class);

        // ---- Standing ----
        TextureRegion imageLeft = new TextureRegion(chomperSheet);

        // The left region is a separate TextureRegion, so flipping it leaves the right-facing
        // region untouched.
        imageLeft.flip(true, false);

        // A single frame that loops every 0.5 seconds, so the standing pose never changes.
        standRightAnim = new Animation<>(0.5f,
                new TextureRegion[] {
                        new TextureRegion(chomperSheet), });
        standRightAnim.setPlayMode(Animation.PlayMode.LOOP);
        standLeftAnim = new Animation<>(0.5f, new TextureRegion[] { imageLeft });
        standLeftAnim.setPlayMode(Animation.PlayMode.LOOP);

        // ---- Attack ----
        Array<TextureRegion> attackFramesRight = this.loadRegions(
                new String[] { "chomper/chomper_attack1.png", "chomper/chomper_attack2.png" });
        Array<TextureRegion> attackFramesLeft = TextureUtils.flipRegions(attackFramesRight);

        // NORMAL play mode holds the last frame once both 0.15-second frames have shown, that is
        // after 0.3 seconds of stateTime.
        attackRightAnim = new Animation<>(0.15f, attackFramesRight, Animation.PlayMode.NORMAL);
        attackLeftAnim = new Animation<>(0.15f, attackFramesLeft, Animation.PlayMode.NORMAL);

        Array<TextureRegion> attack2FramesRight = this.loadRegions(
                new String[] { "chomper/chomper_attack1.png", "chomper/chomper_attack2.png" });
        attackFramesLeft = TextureUtils.flipRegions(attackFramesRight);

        attack2RightAnim = new Animation<>(0.15f, attack2FramesRight, Animation.PlayMode.NORMAL);
        attack2LeftAnim = new Animation<>(0.15f, attackFramesLeft, Animation.PlayMode.NORMAL);

        Array<TextureRegion> skillFramesRight = loadRegions(new String[] { "chomper/chomper_tie1.png" });
        Array<TextureRegion> skillFramesLeft = TextureUtils.flipRegions(skillFramesRight);

        // Shown during the ultimate's windup, with its key frame taken from
        // skillController.elapsed.
        tieRightAnim = new Animation<>(0.1f, skillFramesRight, Animation.PlayMode.NORMAL);
        tieLeftAnim = new Animation<>(0.1f, skillFramesLeft, Animation.PlayMode.NORMAL);

        skillFramesRight = loadRegions(
                new String[] { "chomper/chomper_tieSasha2.png", "chomper/chomper_tieSasha3.png" });
        skillFramesLeft = TextureUtils.flipRegions(skillFramesRight);

        // Loops for as long as a grabbed target is being drained after the windup.
        ultRightAnim = new Animation<>(0.15f, skillFramesRight, Animation.PlayMode.LOOP);
        ultLeftAnim = new Animation<>(0.15f, skillFramesLeft, Animation.PlayMode.LOOP);

        // With a tickInterval of 60 this is 1, so the knockback speed shrinks by 1/30 on each act
        // call.
        knockbackForce = 1f / 60f * TimingConfig.tickInterval;
    }

    /**
     * Uses this actor's assetManager, so the field must be assigned before the first call, as both
     * loaders do.
     */
    protected final Array<TextureRegion> loadRegions(String[] paths) {
        return TextureUtils.loadRegions(paths, assetManager);
    }

    /**
     * When facing right, the frame shifts left by originX * drawScale. When facing left, the
     * mirrored frame is aligned by its width. A 430-pixel-wide region gives 430 - (170 + 260) = 0
     * and draws at getX(); a 345-pixel-wide one draws 85 * drawScale to the right.
     */
    private float getDrawX(TextureRegion region) {
        return facingRight 
            ? getX() + offsetRight 
            : (getX()) - (region.getRegionWidth() - ((frameWidth - originX) * 2f + originX)) * drawScale;
    }

    /**
     * Order within the call matters. Timers count down first, then the landing check, gravity and
     * platform snapping decide whether the actor is airborne before vertical motion is applied.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if(null != skillController)
            skillController.advance(delta);

        // Ends invincibility one wall-clock second after invincibleStart.
        if (invincible) {
            long now = System.currentTimeMillis();
            if (now - invincibleStart > 1000L)
                invincible = false;
        }

        if (attackCooldown > 0f) {
            attackCooldown -= delta;
            if (attackCooldown < 0f)
                attackCooldown = 0f;
        }

        if (comboWindow > 0f) {
            comboWindow -= delta;
            if (comboWindow < 0f)
                comboWindow = 0f;
        }

        if (stunTime > 0f) {
            stunTime -= delta;
            if (0f > stunTime)
                stunTime = 0f;
        }

        // Leaving BEHURT depends only on stunTime, so a BEHURT state with no stun time ends on the
        // next call.
        if (0f >= stunTime && PlayerState.BEHURT == state) {
            state = PlayerState.STAND;
        }

        if (jumpTimer > 0f) {
            jumpTimer -= delta;
            if (0f > jumpTimer)
                jumpTimer = 0f;
        }

        // Lands only when the state is not JUMP, because draw's JUMP branch handles that case. A
        // fall below groundY is clamped back up to it.
        if (jumping && PlayerState.JUMP != state && getY() <= groundY && 0f >= velocity[1]) {
            jumping = false;
            if (0f > velocity[1])
                velocity[1] = 0;
            if (getY() < groundY)
                setY(groundY);
        }

        // applyGravity runs first because it may turn STAND or WALK into JUMP, and snapToPlatform
        // then skips that state.
        applyGravity();
        snapToPlatform();

        // Vertical speed drops by 2 per act call, regardless of delta. From a jump's 35 the steps
        // are 33, 31, ... 1, which is 17 steps rising 289 units before the actor falls. The moveBy
        // action is run by super.act on the next call.
        if (jumping || PlayerState.JUMP == state) {
            velocity[1] += -2f;
            addAction(Actions.moveBy(0, velocity[1], 0));
        }

        // Knockback speed decays toward 0 by knockbackForce / 30 per call, from either sign, and
        // snaps to 0 rather than crossing it.
        if (PlayerState.BEHURT == state) {
            float delta2 = knockbackForce / 30f;
            if (0 < velocity[0]) {
                velocity[0] = velocity[0] - delta2;
                if (0 > velocity[0])
                    velocity[0] = 0;
            } else if (0 > velocity[0]) {
                velocity[0] = velocity[0] + delta2;
                if (0 < velocity[0])
                    velocity[0] = 0;
            }

            // Horizontal knockback stops only when the actor is already left of x = 0 and still
            // moving left.
            if (0 != velocity[0] && !(0 > this.getX() && 0 > velocity[0]))
                addAction(Actions.moveBy(velocity[0], 0, 0));
        }

        // Adds 0.2 per second of delta, so an empty charge refills to the cap of 2 in 10 seconds.
        if (2f > ultCharge) {
            ultCharge = (float) (ultCharge + delta * 0.2);
            if (ultCharge > 2f)
                ultCharge = 2f;
        }

        // stateTime restarts at 0 on the first act call after a state change and then accumulates
        // delta.
        if (prevState != state) {
            stateTime = 0f;
        } else {
            stateTime += delta;
        }

    }

    /**
     * Besides drawing, this method ends sword and ultimate states, lands jumps and drains a
     * grabbed target, so skipping draw would freeze those transitions.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        Color oldColor = batch.getColor();
        Color actorColor = getColor(); // color set by FadeIn, FadeOut, etc.
        // Tints the batch with the actor color times parentAlpha; the old color is restored at the
        // end.
        batch.setColor(actorColor.r, actorColor.g, actorColor.b, actorColor.a * parentAlpha);

        // Branches that draw their own frame break out of the labeled block so they skip the
        // shared draw at its end; the others set frame and fall through to that draw.
        doAttack: {
            TextureRegion frame = null;
            if (PlayerState.STAND == state) {
                Animation<? extends TextureRegion> anim = facingRight ? standRightAnim : standLeftAnim;
                frame = anim.getKeyFrame(stateTime);
            } else if (PlayerState.DEFEND == state) {
                frame = facingRight ? defendRightFrame : defendLeftFrame;
            } else if (PlayerState.BEHURT == state) {
                Animation<? extends TextureRegion> anim = facingRight ? standRightAnim : standLeftAnim;
                frame = anim.getKeyFrame(stateTime);
            }
            else if (PlayerState.WALK == state || PlayerState.RUN == state) {
                Animation<? extends TextureRegion> anim = facingRight ? walkRightAnim : walkLeftAnim;

                // Running plays the walk animation at twice the rate of stateTime.
                float speedFactor = (PlayerState.RUN == state || running) ? 2f : 1f;
                frame = anim.getKeyFrame(stateTime * speedFactor);

            } else if (PlayerState.DODGE == state) {
                // Dodge moves in the facing direction, clamped so x never goes below 0. For
                // example, at x = 5 a step of -10 becomes -5.
                float distance = facingRight ? velocity[0] : -velocity[0];
                if (getX() + distance < 0)
                    distance = -getX();

                addAction(Actions.moveBy(distance, 0, 0));
                frame = dodgeAnim.getKeyFrame(stateTime);

            }
            else if(PlayerState.SWORD1 == state) {
                // Odd combo steps use the first attack animation and even steps the second.
                if (1 == comboStep || 3 == comboStep) {
                    Animation<? extends TextureRegion> anim = facingRight ? attackRightAnim : attackLeftAnim;
                    frame = anim.getKeyFrame(stateTime);
                } else {
                    Animation<? extends TextureRegion> anim = facingRight ? attack2RightAnim : attack2LeftAnim;
                    frame = anim.getKeyFrame(stateTime);
                }
                batch.draw(
                        frame,
                        getDrawX(frame),
                        getY() + offsetY,
                        frame.getRegionWidth() * drawScale,
                        frame.getRegionHeight() * drawScale
                );

                // Each step returns to STAND once the timing is past its active phase; the frame
                // for this call has already been drawn.
                if (1 == comboStep) {
                    if (skillController.isPastActive()) {
                        state = PlayerState.STAND;
                        break doAttack;
                    }
                }
                else if (2 == comboStep) {
                    if (skillController.isPastActive()) {
                        state = PlayerState.STAND;
                        break doAttack;
                    }
                }
                else if (3 == comboStep) {
                    if (skillController.isPastActive()) {
                        state = PlayerState.STAND;
                        break doAttack;
                    }
                }
                else if (4 == comboStep) {
                    if (skillController.isPastActive()) {
                        state = PlayerState.STAND;
                        break doAttack;
                    }
                }
                break doAttack;

            }
            else if(PlayerState.SKILL2 == state) {
                Animation<? extends TextureRegion> anim = facingRight ? skill2RightAnim : skill2LeftAnim;
                frame = anim.getKeyFrame(stateTime);
            }
            else if(PlayerState.ULTIMATESKILL1 == state) {
                // During the windup the tie animation plays from the timing's own elapsed time
                // rather than from stateTime.
                if (!skillController.isPastWindup()) {
                    Animation<? extends TextureRegion> anim = facingRight ? tieRightAnim : tieLeftAnim;
                    frame = anim.getKeyFrame(skillController.elapsed);
                    // draw frame
                    batch.draw(
                            frame,
                            getDrawX(frame),
                            getY() + offsetY,
                            frame.getRegionWidth() * drawScale,
                            frame.getRegionHeight() * drawScale
                    );

                }
                else if (null != target && target.isDone()) {
                    // The key frame time is elapsed minus startDelay and windupTime, so the
                    // animation starts at 0 when the windup ends.
                    Animation<? extends TextureRegion> anim = facingRight ? ultRightAnim : ultLeftAnim;
                    frame = anim.getKeyFrame((skillController.elapsed - skillController.startDelay - skillController.windupTime));
                    // draw frame
                    batch.draw(
                            frame,
                            getDrawX(frame),
                            getY() + offsetY,
                            frame.getRegionWidth() * drawScale,
                            frame.getRegionHeight() * drawScale
                    );
                    if (null != target) {
                        // clampedDelta(stats.speed, target.getX2()) is scaled by 0.0055555557; a
                        // clamped value of 18 gives 0.1 per drawn frame.
                        float amount = CombatHelper.clampedDelta(this.stats.speed, target.getX2()) * 0.0055555557f;
                        // The target's getHeight2 value drops by that amount, floored at 0.
                        target.setHeight2(0f > target.getHeight2() - amount ? 0 : target.getHeight2() - amount);
                        // Each drained frame also raises stats.speed by 0.01, which enlarges the
                        // next amount.
                        this.stats.speed += 0.01f;
                        if (100f >= health) {
                            setHeight2(100f < health + amount ? 100f : health + amount);
                        }
                    }
                }

                // The ultimate ends when the timing is past its active phase or the grabbed target
                // reports it is not done. The target then gets update() and is released.
                if (skillController.isPastActive() || (null != target && !target.isDone())) {
                    state = PlayerState.STAND;

                    if (null != target) {
                        target.update();
                        target = null;
                    }
                    break doAttack;
                }
                break doAttack;

            }
            else if(PlayerState.JUMP == state) {

                // Landing from the JUMP state: once at or below groundY and not rising, the state
                // returns to STAND and the standing frame is drawn at getY() without offsetY.
                if (getY() <= groundY && 0f >= velocity[1]) {
                    jumping = false;
                    state = PlayerState.STAND;
                    // STAND frame 적용
                    Animation<? extends TextureRegion> anim = facingRight ? standRightAnim : standLeftAnim;
                    frame = anim.getKeyFrame(stateTime);
                    // draw frame
                    batch.draw(
                            frame,
                            getDrawX(frame),
                            getY(),
                            frame.getRegionWidth() * drawScale,
                            frame.getRegionHeight() * drawScale
                    );
                    break doAttack;
                } else {
                    // While airborne in the JUMP state, the first walk frame is shown.
                    frame = facingRight ? idleFrameRight : idleFrameLeft;
                }

            }
            else {
                // Any state not listed above draws no body frame in this call.
                break doAttack;
            }

            // draw frame
            TextureRegion finalFrame = frame;
            batch.draw(
                    finalFrame,
                    getDrawX(finalFrame),
                    getY() + offsetY,
                    finalFrame.getRegionWidth() * drawScale,
                    finalFrame.getRegionHeight() * drawScale);

        }

        // optional overlay
        if (overlayTexture != null)
            batch.draw(overlayTexture, getX(), getY());

        // Restores the batch color saved at the start, so other actors keep their own tint.
        batch.setColor(oldColor);
        // Records the drawn state for act's stateTime reset.
        prevState = state;
    }

    /**
     * Disposes the overlay texture and clears it, and returns true whatever super.remove returned.
     */
    @Override
    public boolean remove() {
        super.remove();

        if(null != overlayTexture)
            overlayTexture.dispose();
        overlayTexture = null;
        return true;
    }

    public final PlayerState getState() {
        return state;
    }

    @Override
    public final boolean isFacingRight() {
        return facingRight;
    }

    /**
     * Only SWORD1 and RUN have gates; every other state is assigned directly. A first SWORD1 call
     * sets step 1. A second call while the timing is active continues to step 2. A third call is
     * refused because comboStep is already 2.
     */
    public final void setState(PlayerState state) {
        if (PlayerState.SWORD1 == state) {
            if (PlayerState.BEHURT == this.state) return;
            boolean continueCombo = false;

            // Continuing a combo requires the current swing to be below step 2 and its timing to
            // still be active.
            if (PlayerState.SWORD1 == this.state) {
                if (2 <= this.comboStep || !this.skillController.isActive()) return;
                continueCombo = true;
            }
            else if (this.skillController != null && !this.skillController.isInterruptibleBy(AttackType.NORMAL))
                return;

            // A fresh combo restarts the step count and opens the 0.15-second combo window.
            if (!continueCombo) {
                this.comboStep = 0;
                this.comboWindow = 0.15f;
            }

            this.comboStep++;

            if (1 == this.comboStep) {
                // Step 1 uses a 0.15 start delay and the name sgAttack1. reset is called after
                // init on each step.
                this.skillController.init(0.15f, 0.45000002f, 0.1f, 0.3f, 0.2f, AttackType.NORMAL);
                this.skillController.attackName = "sgAttack1";
                this.skillController.reset();
            }
            else if (2 == this.comboStep) {
                this.skillController.init(0.00f, 0.45000002f, 0.1f, 0.4f, 0.2f, AttackType.NORMAL);
                this.skillController.reset();
            }

            // The new stateChangeTime gives each swing its own hit identifier in collidesWith.
            this.state = state;
            this.stateTime = 0f;
            this.stateChangeTime = System.currentTimeMillis();
            return;

        } else if (PlayerState.RUN == state) {
            // Run is refused while hurt or while an attack's timing has not timed out.
            if (PlayerState.BEHURT == this.state) return;
            if (this.skillController != null && !this.skillController.isTimedOut())
                return;

            this.running = true;
            // While airborne, running is still recorded so the landing walk is doubled, but the
            // JUMP state is kept.
            if (PlayerState.JUMP == this.state || this.jumping) return;
        }

        this.state = state;

    }

    /**
     * Moves the actor horizontally by speed, doubled while running, and turns it to face the
     * direction of movement. It is refused while hurt, during a grounded sword swing, or while the
     * timing has not timed out.
     */
    @Override
    public final void setSpeed(float speed) {
        if (PlayerState.BEHURT == this.state) return;
        if (PlayerState.SWORD1 == this.state && !this.jumping) return;
        if (this.skillController != null && !this.skillController.isTimedOut())
            return;

        // A move that would take x below 0 is dropped, and WALK falls back to STAND. For example,
        // x = 3 with speed -5 gives -2, so the actor does not move.
        if (0f > speed && 0f > getX() + speed) {
            if (this.state == PlayerState.WALK) this.state = PlayerState.STAND;
            return;
        }

        if (this.state == PlayerState.STAND) this.state = PlayerState.WALK;
        if (0f < speed && !this.facingRight) this.facingRight = true;
        else if (0f > speed && this.facingRight) this.facingRight = false;
        // Speed 4 while running moves 8 units, applied by the next act call.
        addAction(Actions.moveBy(speed * ((PlayerState.RUN == this.state || this.running) ? 2f : 1f), 0f, 0f));
    }

    /**
     * The actor counts as grounded at or below groundY, or while overlapping its platform.
     */
    public boolean isOnGround() {
        return (getY() <= this.groundY
                || this.groundPlatform != null && TextureUtils.overlaps2(this, this.groundPlatform));
    }

    /**
     * Refused while hurt or until the timing has finished all its phases. A ground jump needs
     * isOnGround. A chained jump needs the JUMP state, fewer than 2 jumps and an expired
     * jumpTimer. Both need attackCooldown at 0.
     */
    @Override
    public void jump() {
        if (PlayerState.BEHURT == this.state) return;
        if (this.skillController != null && !this.skillController.hasFinishedAll())
            return;

        boolean chainJump = false;

        // A second press while already in JUMP counts as a chained jump and skips the ground
        // check.
        if (this.state == PlayerState.JUMP) {
            if (this.jumpCount >= 2) return;
            if (this.jumpTimer > 0f) return;
            chainJump = true;
        }
        if (!chainJump && !isOnGround()) return;
        if (0f < this.attackCooldown) return;

        this.state = PlayerState.JUMP;
        this.jumping = true;
        this.velocity[1] = 35f;
        this.jumpTimer = 0.3f;

        // A ground jump sets the count to 1 and a chained one to 2, so a third press is refused.
        if (!chainJump) this.jumpCount = 0;
        this.jumpCount++;
    }

    @Override
    public final void dodge() {
    }

    /**
     * Needs the timing to accept an ULTIMATESKILL interrupt and a charge of at least 2. A charge
     * of exactly 2 drops to 0 here.
     */
    public final void useUltimate() {
        if (this.skillController != null && !this.skillController.isInterruptibleBy(AttackType.ULTIMATESKILL))
            return;

        if (2f > this.ultCharge) return;
        this.ultCharge -= 2f;
        this.state = PlayerState.ULTIMATESKILL1;
        this.stateChangeTime = System.currentTimeMillis();
        this.skillController.init(0.2f, 0.5f, 0f ,0.12f, 0.1f, AttackType.ULTIMATESKILL);
        this.skillController.attackName = "us1";
        this.skillController.reset();
    }

    /**
     * A null ultRightAnim means the frames are not loaded, and then no combo triggers the
     * ultimate.
     */
    @Override
    public final boolean handleKeys(HistoryBuffer buffer, Stage stage) {
        if (PlayerState.BEHURT == state)
            return false;

        if (null != ultRightAnim) {
            if (CombatHelper.matchesCombo(ultComboKeys, buffer, facingRight, false)) {
                useUltimate();
                return true;
            }
        }

        return false;
    }

    /**
     * Same as the Stage overload, except the match goes through the skillInput KeyCombo with the
     * pressed key code.
     */
    public final boolean handleKeys(HistoryBuffer buffer, int keyCode) {
        if (PlayerState.BEHURT == state)
            return false;

        if (null != ultRightAnim) {
            if (skillInput.matches(buffer, keyCode, facingRight, false)) {
                useUltimate();
                return true;
            }
        }

        return false;
    }

    @Override
    public final void defend() {
    }

    @Override
    public final boolean isDefending() {
        return (PlayerState.DEFEND == state);
    }

    /**
     * @see unnamed.PlayerControl#hitTest(unnamed.Sprite2, long, com.badlogic.gdx.math.Vector2, float, float, boolean)
     */
    @Override
    public boolean hitTest(Sprite2 dmgSprite, long dmgHash, Vector2 dir, float dmgStat, float kbStat, boolean sfx) {
        // After a landed hit, update() is called on any grabbed target.
        boolean applied = CombatHelper.applyHit(this, this.stats, dmgSprite, dmgHash, dir, dmgStat, kbStat, sfx);
        if (applied) {
            if (null != target) target.update();
        }
        return applied;
    }

    /**
     * Called by a grabbing actor in collidesWith. A dodging actor refuses the grab and gains 0.04
     * hp; otherwise it records the grabber as its target and accepts.
     */
    @Override
    public final boolean equalsPlayer(PlayerControl other) {
        if (isDodging()) {
            this.stats.hp += 0.04f;
            return false;
        }
        this.target = other;
        return true;
    }

    /**
     * Returns false, so a grabbing draw or collidesWith treats this actor as not done.
     */
    @Override
    public final boolean isDone() {
        return false;
    }

    /**
     * True only during the ultimate.
     */
    @Override
    public boolean isSelected() {
        return (PlayerState.ULTIMATESKILL1 == state);
    }

    /**
     * @see unnamed.PlayerControl#setLevel(int)
     */
    @Override
    public final void setLevel(int level) {
    }

    @Override
    public final void update() {

    }

    /**
     * Replaces, rather than adds to, any remaining stun.
     */
    @Override
    public final void setHitStun(float value) {
        stunTime = value;
    }

    /**
     * @see unnamed.PlayerControl#setFacingRight(boolean)
     */
    @Override
    public final void setFacingRight(boolean value) {
        this.facingRight = value;
    }

    @Override
    public final void setVelocityX(float value) {
        this.velocity[0] = value;
    }

    /**
     * Writes velocity[1], the vertical step that act applies.
     */
    @Override
    public final void setPosition(float value) {
        this.velocity[1] = value;
    }

    public final float getBaseSpeed() {
        return 1.5f;
    }

    @Override
    public final HashMap<Integer, Long> getStats() {
        return this.cooldowns;
    }

    @Override
    public final void setAirborne(boolean value) {
        this.jumping = value;
    }

    /**
     * Ends walking and running but leaves every other state alone.
     */
    @Override
    public final void stopMoving() {
        if (PlayerState.WALK == this.state || PlayerState.RUN == this.state) this.state = PlayerState.STAND;
        if (this.running) this.running = false;
    }

    // ─── Platform Collision ───────────────────────────────────────────────────

    @Override
    public void attach(Sprite2 platform) {
        // Places the actor on top of the platform, ends any jump and zeroes vertical speed, so
        // act's gravity stops pulling it down.
        setY(platform.getY() + platform.getHeight());
        this.groundPlatform = platform;
        if (this.jumping) this.jumping = false;
        if (PlayerState.JUMP == this.state) this.state = PlayerState.STAND;
        this.velocity[1] = 0;
    }

    /**
     * Starts a fall when the actor is above groundY, off any platform and has a vertical speed of
     * exactly 0. STAND or WALK becomes JUMP, and act then applies the -2 per call.
     */
    public void applyGravity() {
        if (this.groundPlatform != null) {
            boolean stillOver = TextureUtils.overlaps2(getBodyBox(), this.groundPlatform);
            if (!stillOver) this.groundPlatform = null;
        }
        // Standing on a platform that still overlaps the body box means no fall.
        if (this.groundPlatform != null) return;
        if (getY() <= this.groundY) return;
        if (0 != this.velocity[1]) return;
        // Other states, such as an attack, keep their state but are still marked airborne.
        if (PlayerState.STAND == this.state || PlayerState.WALK == this.state) this.state = PlayerState.JUMP;
        if (!this.jumping) this.jumping = true;
    }

    /** Snaps the actor onto the ground platform when walking/standing horizontally over it. */
    public void snapToPlatform() {
        // Only STAND, WALK and RUN are snapped. For a platform at y 100 with height 20, the actor
        // must be above 70 (top minus platformGrab) and is lifted to 110 (top minus platformSnap)
        // if it is lower.
        if (PlayerState.STAND != this.state && PlayerState.WALK != this.state
                && PlayerState.RUN != this.state) return;
        if (this.groundPlatform != null) {
            boolean overlapsNow = TextureUtils.overlaps2(getBodyBox(), this.groundPlatform);
            boolean nearTop = (getY() > this.groundPlatform.getY() + this.groundPlatform.getHeight()
                    - this.platformGrab);
            // A platform that no longer overlaps the body or lies too far above it is dropped, and
            // the floor check below applies instead.
            if (overlapsNow && nearTop) {
                if (0 > this.velocity[1]) this.velocity[1] = 0;
                float platformTop = this.groundPlatform.getY() + this.groundPlatform.getHeight()
                        - this.platformSnap;
                if (getY() < platformTop)
                    addAction(Actions.moveBy(0, platformTop - getY(), 0));
                return;
            }
            this.groundPlatform = null;
        }
        // Falling below the floor stops the fall and lifts the actor to groundY - platformSnap,
        // for example to 40 with a groundY of 50.
        if (getY() < this.groundY && 0 > this.velocity[1]) {
            this.velocity[1] = 0;
            float snapY = this.groundY - this.platformSnap;
            if (getY() < snapY) addAction(Actions.moveBy(0, snapY - getY(), 0));
        }
    }

    // ─── Collision Detection ──────────────────────────────────────────────────

    /** Builds the attack hitbox in front of the actor, as seen when facing right. */
    private Sprite2 createAttackBox() {
        // Creates a new box on each call. For a 170 by 140 actor it spans x + 170 to x + 510, from
        // a third of the height up to the top.
        return new StaticBox(
            getX() + getWidth(), getY() + getHeight() / 3f,
            getWidth() * 2f, getHeight() * 2f / 3f);
    }

    /**
     * Reflects the sprite across the actor's horizontal center. For an actor at x 0 with width 170
     * the center is 85, so a box at 170 with width 340 moves to 170 - 510 = -340 and spans -340 to
     * 0.
     */
    public final float mirroredX(Sprite2 sprite) {
        return (getX() + getWidth() / 2f) * 2f - (sprite.getX() + sprite.getWidth());
    }

    /** Returns the attack box, mirrored to the left side when facing left. */
    private Sprite2 getFacingBox() {
        // Facing right uses the box as built; facing left moves a fresh box to its mirrored x.
        if (this.facingRight) return createAttackBox();
        Sprite2 rotated = createAttackBox();
        rotated.setX(mirroredX(rotated));
        return rotated;
    }

    /**
     * A fresh body-sized box for platform overlap tests.
     */
    private Sprite2 getBodyBox() {
        return new StaticBox(getX(), getY(), getWidth(), getHeight());
    }

    @Override
    public boolean collidesWith(Sprite2 other) {
        // Gear sprites never collide with this actor.
        if (other instanceof Gear) return false;
        boolean hit = false;
        // First checks this actor's projectiles, then its own attack, chosen by the current state.
        if (null != this.enemyGroup) {
            // Every child of enemyGroup is cast to PooledHeart, so the group must hold nothing
            // else. A heart is removed when its hit lands, and also when the other is a
            // PlayerControl reporting isDefending, so the loop runs backwards.
            for (int i = this.enemyGroup.getChildren().size - 1; i >= 0; i--) {
                PooledHeart heart = (PooledHeart) this.enemyGroup.getChildren().get(i);
                if (TextureUtils.overlaps2(heart, other)) {
                    // The push direction points from the heart toward the other sprite.
                    Vector2 dir = heart.getX() > other.getX()
                        ? new Vector2(-1, 0) : new Vector2(1, 0);
                    if (other.hitTest(this, heart.hashCode(), dir,
                            CombatHelper.clampedDelta(this.stats.speed * 2, other.getX2()),
                            this.attackRange, true)) {
                        // Each landed heart adds 0.04 hp and is consumed.
                        this.stats.hp += 0.04f;
                        heart.remove();
                    } else if (other instanceof PlayerControl && ((PlayerControl) other).isDefending()) {
                        heart.remove();
                    }
                    hit = true;
                }
            }
        }
        // Outside sword and SKILL2, only the ultimate can hit, and it does so by grabbing.
        if (PlayerState.SWORD1 != this.state && PlayerState.SKILL2 != this.state) {
            if (PlayerState.ULTIMATESKILL1 == this.state) {
                // A grab is possible only inside the active window and before the windup is over.
                if (!this.skillController.isInActiveWindow()) return false;
                if (this.skillController.isPastWindup()) return false;
                if (TextureUtils.overlaps2(getFacingBox(), other) || TextureUtils.overlaps2(this, other)) {
                    // Only an exact GoddessSprite can be grabbed; subclasses fail this check.
                    if (GoddessSprite.class != other.getClass()) return false;
                    if (!(other instanceof PlayerControl)) return false;
                    PlayerControl pc = (PlayerControl) other;
                    // On an accepted grab, the target turns to face this actor, is raised by 0.13
                    // tickInterval and is set just in front of it. The timing is clamped to the
                    // windup with an active time of 100, so the ultimate now ends through draw.
                    if (pc.equalsPlayer(this)) {
                        pc.setFacingRight(!this.facingRight);
                        pc.setY(getY() + TimingConfig.tickInterval * 0.13f);
                        if (this.facingRight)
                            pc.setX(getX() + getWidth() * 3f / 2f);
                        else
                            pc.setX(getX() - getWidth() / 2f - pc.getWidth());
                        // The calls after clampToWindup extend the active phase; computeTotal is
                        // called after activeTime is changed.
                        this.skillController.clampToWindup();
                        this.skillController.activeTime = 100f;
                        this.skillController.computeTotal();
                        this.stats.speed += 0.01f;
                        this.target = (PlayerControl) other;
                    }
                    hit = true;
                }
            }
        } else {
            // SKILL2 hits use attackRange as hit stun. Sword hits must be inside the active window
            // and use the timing's remaining cooldown instead.
            float hitStun = this.attackRange;
            if (PlayerState.SWORD1 == this.state) {
                if (!this.skillController.isInActiveWindow()) return false;
                hitStun = this.skillController.remainingCooldown();
            }
            // hit when the facing attack box or the body overlaps the other sprite
            if (TextureUtils.overlaps2(getFacingBox(), other) || TextureUtils.overlaps2(this, other)) {
                Vector2 dir = getX() > other.getX() ? new Vector2(-1, 0) : new Vector2(1, 0);
                if (other.hitTest(this, this.stateChangeTime, dir,
                        CombatHelper.clampedDelta(this.stats.speed, other.getX2()), hitStun, true))
                    this.stats.speed += 0.01f;
                hit = true;
            }
        }

        // Defense goes up by 1 for any overlap, landed or not, when the other sprite's getHeight2
        // value is at or below 0.
        if (hit && 0f >= other.getHeight2())
            this.stats.defense++;
        return hit;
    }

    /**
     * @see unnamed.PlayerControl#getHeight2()
     */
    @Override
    public final float getHeight2() {
        // Returns the health field that setHeight2 writes and draw's drain raises.
        return health;
    }

    public final float getKnockbackScale() {
        return 1.4f;
    }

    /**
     * @see unnamed.PlayerControl#getSpeed()
     */
    @Override
    public final float getSpeed() {
        return 80f;
    }

    @Override
    public final boolean isAirborne() {
        return this.jumping;
    }

    @Override
    public final void setHeight2(float health) {
        // Floors the value at 0 but sets no upper cap; draw's drain caps at 100 itself.
        this.health = health < 0f ? 0f : health;
    }

    @Override
    public final boolean isDodging() {
        return (PlayerState.DODGE == state);
    }

    /**
     * @see unnamed.PlayerControl#getCharacter()
     */
    @Override
    public final PlayerStats getCharacter() {
        return this.stats;
    }

    /**
     * Only queues the eight images. The AssetManager must finish loading them before the
     * constructor or spawn calls get.
     */
    public static void preloadAssets(AssetManager manager) {
        manager.load("chomper/chomper.png", CustomTexture.class);
        manager.load("chomper/chomper_walk1.png", CustomTexture.class);
        manager.load("chomper/chomper_walk2.png", CustomTexture.class);
        manager.load("chomper/chomper_attack1.png", CustomTexture.class);
        manager.load("chomper/chomper_attack2.png", CustomTexture.class);
        manager.load("chomper/chomper_tie1.png", CustomTexture.class);
        manager.load("chomper/chomper_tieSasha2.png", CustomTexture.class);
        manager.load("chomper/chomper_tieSasha3.png", CustomTexture.class);

    }

    /**
     * @see unnamed.PlayerControl#getVelocityY()
     */
    @Override
    public float getVelocityY() {
        return this.velocity[1];
    }

    /**
     * Returns the live array, so writes to it change the motion that act applies.
     */
    public float[] getVelocity() {
        return velocity;
    }

    public void setVelocity(float x, float y, float dz) {
        this.velocity[0] = x;
        this.velocity[1] = y;
        this.velocity[2] = dz;
    }

    /** Adds only the vertical component, scaled by 1/80; x and dz are not applied. */
    public void addVelocity(float x, float y, float dz) {
        this.velocity[0] += 0f / 80f;
        this.velocity[1] += y / 80f;
        this.velocity[2] += 0f / 80f;
    }

    /**
     * @see unnamed.PlayerControl#getIndex()
     */
    @Override
    public final int getIndex() {
        // Exposes the state as its enum ordinal.
        return this.state.ordinal();
    }

    /**
     * @see unnamed.PlayerControl#setIndex(int)
     */
    @Override
    public final void setIndex(int value) {
        // Goes through setState, so the SWORD1 and RUN gates still apply. An ordinal outside
        // PlayerState's range throws.
        setState(PlayerState.values()[value]);
    }

    @Override
    public void detach(Sprite2 mover) {
        // Stays true when nothing moved this call or a sword swing was chosen; stopMoving then stops
        // WALK and RUN.
        boolean isMover2Null = true;
        // A null mover skips every branch and just stops walking.
        if (null != mover) {
            if (mover instanceof PlayerControl && ((PlayerControl) mover).isDone()) {
                // A mover that reports done is pushed away by tickInterval; movement continues
                // only if the push succeeds.
                if (CombatHelper.pushAwayFromAttacker(this, mover, 1f * TimingConfig.tickInterval))
                    isMover2Null = false;
            } else if (mover.getX() > getX()) {
                if (!this.facingRight) this.facingRight = true;
                float dist = mover.getX() - getX() - (1f * TimingConfig.tickInterval);
                // Walks toward the mover until within tickInterval. With a tickInterval of 60 and
                // a mover 100 units to the right, dist is 40 and the step is capped at 10.
                if (1f < dist) {
                    float speed = dist > 10f ? 10f : dist;
                    setSpeed(speed);
                    isMover2Null = false;
                } else {
                    // In range on the right, the actor swings the sword unless the ultimate is
                    // charged.
                    if (2f > ultCharge) setIndex(PlayerState.SWORD1.ordinal());
                    else {
                        useUltimate();
                        isMover2Null = false;
                    }
                }
            } else {
                if (this.facingRight) this.facingRight = false;
                float dist = getX() - mover.getX() - (1f * TimingConfig.tickInterval);
                if (1f < dist) {
                    float speed = dist > 10f ? 10f : dist;
                    setSpeed(-speed);
                    isMover2Null = false;
                } else {
                    // On this side the ultimate also needs the ult animations loaded and an exact
                    // GoddessSprite.
                    if (2f > ultCharge || null == ultRightAnim || mover.getClass() != GoddessSprite.class)
                        setIndex(PlayerState.SWORD1.ordinal());
                    else {
                        useUltimate();
                        isMover2Null = false;
                    }
                }
            }
        }

        // Stops walking and running when no movement or ultimate was chosen.
        if (isMover2Null) stopMoving();
    }

    /**
     * @see unnamed.PlayerControl#getX2()
     */
    @Override
    public final double getX2() {
        // Returns the stats critRate field.
        return stats.critRate;
    }

    /**
     * @see unnamed.PlayerControl#getY2()
     */
    @Override
    public final double getY2() {
        return stats.speed;
    }

    /**
     * @see unnamed.PlayerControl#isAlive()
     */
    @Override
    public final boolean isAlive() {
        // True only while the state is BEHURT.
        return PlayerState.BEHURT == this.state;
    }

    /**
     * @see unnamed.PlayerControl#getHealth()
     */
    @Override
    public final float getHealth() {
        // Reports ultCharge truncated to a whole number, so 1.9 reads as 1.
        return (int) ultCharge;
    }

    /**
     * @see unnamed.PlayerControl#getName()
     */
    @Override
    public final String getName() {
        return name;
    }

    /**
     * @see unnamed.PlayerControl#setName(java.lang.String)
     */
    @Override
    public final void setName(String name) {
        this.name = name;
    }

    /**
     * @see unnamed.PlayerControl#setInputType(unnamed.InputDevice)
     */
    @Override
    public final void setInputType(InputDevice evt) {
    }

    @Override
    public void reset() {
        // Called when a pool frees this actor. It only flags the actor; spawn must run before
        // reuse.
        this.released = false;
        this.needsReset = true;
    }

    /**
     * Each call moves the actor and restores health to 100. Only the first call also sets groundY
     * and loads stats and frames, so a reused actor keeps its first groundY.
     */
    public void spawn(float startX, float startY, int groundY, AssetManager assets) {
        super.setX(startX);
        super.setY(startY);
        this.health = 100f;
        this.needsReset = false;
        // Later calls return here, keeping the animations already built.
        if (initialized) return;
        initialized = true;
        this.groundY = groundY;

        stats = PlayerStats.forCharacter(SGCharacter.CHOMPER);

        assetManager = assets;

        Array<TextureRegion> walkFramesRight = this.loadRegions(
                new String[] { "chomper/chomper_walk1.png", "chomper/chomper_walk2.png" });
        Array<TextureRegion> walkFramesLeft = TextureUtils.flipRegions(walkFramesRight);

        walkRightAnim = new Animation<>(0.15f, walkFramesRight, Animation.PlayMode.LOOP);
        walkLeftAnim = new Animation<>(0.15f, walkFramesLeft, Animation.PlayMode.LOOP);
        idleFrameRight = walkFramesRight.get(0);
        idleFrameLeft = walkFramesLeft.get(0);


        drawScale = TimingConfig.tickInterval * 1.4f / 430f;
        offsetRight = -originX * drawScale;
        offsetY = -originY * drawScale;

        float bodyWidth = (frameWidth - originX) * 2f;
        setSize(bodyWidth, TimingConfig.tickInterval * 1.4f);

        CustomTexture chomperSheet = assetManager.get("chomper/chomper.png", CustomTexture.class);

        // ---- Standing ----
        TextureRegion imageLeft = new TextureRegion(chomperSheet);

        imageLeft.flip(true, false);

        this.standRightAnim = new Animation<>(0.5f,
                new TextureRegion[] {
                        new TextureRegion(chomperSheet), });
        this.standRightAnim.setPlayMode(Animation.PlayMode.LOOP);
        standLeftAnim = new Animation<>(0.5f, new TextureRegion[] { imageLeft });
        standLeftAnim.setPlayMode(Animation.PlayMode.LOOP);

        // ---- Attack ----
        Array<TextureRegion> attackFramesRight = this.loadRegions(
                new String[] { "chomper/chomper_attack1.png", "chomper/chomper_attack2.png" });
        Array<TextureRegion> attackFramesLeft = TextureUtils.flipRegions(attackFramesRight);

        attackRightAnim = new Animation<>(0.15f, attackFramesRight, Animation.PlayMode.NORMAL);
        attackLeftAnim = new Animation<>(0.15f, attackFramesLeft, Animation.PlayMode.NORMAL);

        Array<TextureRegion> attack2FramesRight = this.loadRegions(
                new String[] { "chomper/chomper_attack1.png", "chomper/chomper_attack2.png" });
        attackFramesLeft = TextureUtils.flipRegions(attackFramesRight);

        attack2RightAnim = new Animation<>(0.15f, attack2FramesRight, Animation.PlayMode.NORMAL);
        attack2LeftAnim = new Animation<>(0.15f, attackFramesLeft, Animation.PlayMode.NORMAL);

        Array<TextureRegion> skillFramesRight = loadRegions(new String[] { "chomper/chomper_tie1.png" });
        Array<TextureRegion> skillFramesLeft = TextureUtils.flipRegions(skillFramesRight);

        tieRightAnim = new Animation<>(0.1f, skillFramesRight, Animation.PlayMode.NORMAL);
        tieLeftAnim = new Animation<>(0.1f, skillFramesLeft, Animation.PlayMode.NORMAL);

        skillFramesRight = loadRegions(
                new String[] { "chomper/chomper_tieSasha2.png", "chomper/chomper_tieSasha3.png" });
        skillFramesLeft = TextureUtils.flipRegions(skillFramesRight);

        ultRightAnim = new Animation<>(0.15f, skillFramesRight, Animation.PlayMode.LOOP);
        ultLeftAnim = new Animation<>(0.15f, skillFramesLeft, Animation.PlayMode.LOOP);

        knockbackForce = 1f / 60f * TimingConfig.tickInterval;

    }

    @Override
    public AttackTiming getInput() {
        // Returns the same AttackTiming that act advances and the move methods check.
        return this.skillController;
    }

}
