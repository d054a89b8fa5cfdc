/*
 * Drives a player-controlled fighter as a scene2d actor: the constructor loads and mirrors its
 * frames and builds a combo tree, act advances timers, gravity, knockback and pooled projectiles,
 * and draw renders the frame for the current state. Several states end inside draw rather than act
 * (DEFEND, DODGE, the attacks and JUMP on landing), and draw stores previousState, which the next
 * act compares to reset stateTime. Every attack, skill and ultimate re-initialises the one shared
 * currentAttack timing, and its phase gates movement, jumping, dodging and chaining. Input reaches
 * handleKeys, which tests KeyCombo definitions in a fixed order and falls back to tryAttack.
 * collidesWith deals damage from the current attack and from projectiles. equalsPlayer, setLevel
 * and update handle being caught by another player and escaping through a button prompt.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Animation.PlayMode;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.galvoza.sgGameHelper.gamepad.XBoxKey;

import java.util.HashMap;

/**
 * Player sprite with a state machine for walking, running, jumping, dodging,
 * combo attacks, skills and an ultimate.
 */
public class GoddessSprite extends Actor implements PlayerControl {

    /**
     * Name returned by getName and set by setName; it stays null until setName is called.
     */
    private String label = null;
    /**
     * Kept for loadFrames and for spawning projectiles, so it has to be assigned before either
     * runs.
     */
    protected AssetManager assetManager;
    protected TextureRegion defendRegion;
    protected TextureRegion defendRegionFlipped;

    // Animations
    protected Animation<? extends TextureRegion> walkAnim;
    protected Animation<? extends TextureRegion> walkAnimFlipped;
    protected Animation<? extends TextureRegion> standAnim;
    protected Animation<? extends TextureRegion> standAnimFlipped;

    protected TextureRegion standRegion;
    protected TextureRegion standRegionFlipped;
    /**
     * Frames for attackA through attackAnimMap, and also for SKILL1, which draws them by
     * stateTime.
     */
    protected Animation<? extends TextureRegion> attackAnim;
    protected Animation<? extends TextureRegion> attackAnimFlipped;
    /**
     * Frames for attackB through attackAnimMap.
     */
    protected Animation<? extends TextureRegion> attack2Anim;
    protected Animation<? extends TextureRegion> attack2AnimFlipped;
    /**
     * Drawn during SKILL2.
     */
    protected Animation<? extends TextureRegion> combo2Anim;
    protected Animation<? extends TextureRegion> combo2AnimFlipped;

    /**
     * First phase of the ultimate, keyed by currentAttack.elapsed.
     */
    protected Animation<? extends TextureRegion> combo1Anim;
    protected Animation<? extends TextureRegion> combo1AnimFlipped;
    /**
     * Second phase of the ultimate, keyed by the time past the windup.
     */
    protected Animation<? extends TextureRegion> combo3Anim;
    protected Animation<? extends TextureRegion> combo3AnimFlipped;

    protected TextureRegion hurtRegionFlipped;
    protected TextureRegion hurtRegion;
    /**
     * A single-frame animation drawn while dodging.
     */
    protected Animation<AtlasRegion> heartAnim;
    // State
    protected PlayerState state = PlayerState.STAND;
    /**
     * Written at the end of draw and read by the next act, which resets stateTime when it differs
     * from state.
     */
    protected PlayerState previousState = PlayerState.STAND;
    protected boolean facingRight = true;
    /**
     * True while the player is in the air; act's landing check and applyGravity set and clear it.
     */
    protected boolean airborne = false;
    /**
     * Doubles walk distance and walk animation speed even while state is WALK, and stays set until
     * stopMoving clears it.
     */
    protected boolean running = false;
    public boolean hovering = false;
    // Jump system
    public int jumpCount = 0;
    /**
     * Seconds counted down in act; a double jump is refused while it is above zero.
     */
    public float jumpCooldown = 0;
    // Position in the current attack combo
    public int comboIndex = 0;

    @Override
    public AttackTiming getInput() {
        return currentAttack;
    }

    /**
     * Gates the TRIANGLE-based alternatives in handleKeys. No code here changes it.
     */
    private boolean comboEnabled = true;

    // --- Skill combo sequences ---
    @Deprecated
    private int[] skill1Sequence = { 2, 3, 6 };
    @Deprecated
    private int[] skill2Sequence = { 6, 3, 2, 3, 6 };
    @Deprecated
    private int[] ultimateSequence = { 2, 3, 6, 5, 2, 3, 6 };

    // --- KeyCombo button definitions ---
    private KeyCombo skill1Button = new KeyCombo(
            new int[] { 2, 3, 6 },
            new XBoxKey[] { XBoxKey.SQUARE });
    /**
     * No direction steps, so TRIANGLE alone satisfies it.
     */
    private KeyCombo triangleButton = new KeyCombo(
            new int[] {},
            new XBoxKey[] { XBoxKey.TRIANGLE });
    private KeyCombo skill2Button = new KeyCombo(
            new int[] { 6, 3, 2, 3, 6 },
            new XBoxKey[] { XBoxKey.SQUARE });
    /**
     * Direction 6 followed by TRIANGLE; it is checked before skill1Button and triangleButton.
     */
    private KeyCombo triangleButton2 = new KeyCombo(
            new int[] { 6 },
            new XBoxKey[] { XBoxKey.TRIANGLE });
    /**
     * handleKeys checks this before skill1Button, whose steps 2, 3, 6 are the last three steps of
     * this sequence, so the longer ultimate input is tried first.
     */
    private KeyCombo chordButton = new KeyCombo(
            new int[] { 2, 3, 6, 5, 2, 3, 6 },
            new XBoxKey[] { XBoxKey.SQUARE });
    /**
     * TRIANGLE and ROUND together, with no direction steps.
     */
    private KeyCombo chordButton2 = new KeyCombo(
            new int[] {},
            new XBoxKey[] { XBoxKey.TRIANGLE, XBoxKey.ROUND });

    private int jumpLimit = 2;

    // Gameplay
    public float ultimateCharge = 1; // Ultimate charge (0-2)
    /**
     * Set when the SKILL1 projectile fires and cleared by act one second later; while set,
     * trySkill1 refuses.
     */
    @Deprecated public boolean skill1Active = false;
    protected long skill1Time = 0;
    /**
     * Set by trySkill2 and cleared by act after 1000 ms; while set, both trySkill2 and tryUltimate
     * refuse.
     */
    public boolean skill2Active = false;
    protected long skill2Time = 0;

    /**
     * The constructor overwrites this with tickInterval / 60. In BEHURT, act takes knockbackSpeed
     * / 30 off the size of velocity[0] each call.
     */
    private float knockbackSpeed = 20f; // Hit knockback speed

    // Animation Management
    protected float stateTime = 0;
    /**
     * Index 0 is horizontal speed for knockback and dodge, index 1 is the vertical move per act
     * call, and index 2 is only ever written.
     */
    protected float[] velocity = new float[] {0, 0, 0};

    /**
     * Seconds counted down in act. dodge sets it to 0.5 and trySkill2 to 0.3; jump and dodge
     * refuse while it is above zero.
     */
    protected float actionCooldown = 0;
    /**
     * Set to 0.15 when a new combo starts and counted down to zero in act.
     */
    protected float comboCooldown = 0;

    /**
     * Used only to size the dodge frame. It comes from the first atlas stand frame rather than
     * from the fixed 500 that renderScale uses.
     */
    private float scale =0;
    /**
     * Created lazily the first time SKILL1 fires and added to the stage. Every child is a
     * PooledHeart, which the casts in act and collidesWith depend on.
     */
    protected Group effectGroup = null;
    /**
     * Supplies SKILL1 projectiles. act and collidesWith return them to the pool, and remove clears
     * it.
     */
    private HeartPool projectilePool = new HeartPool(this);
    /**
     * Kept between 0 and 100 by act's regeneration. setHeight2 clamps only the lower end.
     */
    protected float health= 100;
    protected PlayerStats stats;
    /**
     * Set by setHitStun and counted down in act. When it reaches zero, BEHURT ends.
     */
    public float stunTime = 0;
    /**
     * The floor y; landing, gravity and snapToGround all measure against it.
     */
    protected int groundY = 50;
    /**
     * Accuracy passed to hitTest for projectile and SKILL2 hits. SWORD1 and the ultimate pass
     * currentAttack.remainingCooldown() instead.
     */
    protected float accuracy = 0.6f;

    // Current attack lifecycle timing (shared across all states)
    public AttackTiming currentAttack = null;

    // --- Combo tree: each node holds an attack and the key condition that selects it ---
    public AttackTiming attackA = null;  // sgAttack1 (SQUARE)
    /**
     * A template timing. tryAttack copies its values into currentAttack, so the template itself is
     * never advanced.
     */
    public AttackTiming attackB = null; // sgAttack2 (ROUND)
    /**
     * Each node pairs an attack with the KeyCombo that selects it; children are tried in the order
     * they were added.
     */
    private ComboNode comboRoot = null;
    /**
     * Roots tried in list order when a new combo starts, so the SQUARE root wins when both roots
     * match.
     */
    private TypedArray<ComboNode> comboList = null;

    /** Currently selected combo node (tracks depth in combo tree) */
    public ComboNode currentCombo = null;
    /**
     * Keys are attackA and attackB only. Every ComboNode in the tree holds one of the two, so
     * draw's SWORD1 lookup finds an animation.
     */
    private HashMap<AttackTiming, Animation<? extends TextureRegion>> attackAnimMap = null;
    private HashMap<AttackTiming, Animation<? extends TextureRegion>> attackAnimFlippedMap = null;
    protected boolean ready = false;

    /**
     * Drawn at the actor position when set, which also turns on the hitbox outline in SWORD1.
     * remove disposes it.
     */
    public Texture overlayTexture = null; // Optional debug overlay

    // Tunable rendering/layout constants
    protected float baseWidth = 260f;
    /**
     * Both bounds are in source pixels: (rightBound - baseWidth) * 2 = 170 is the body band width,
     * and baseWidth is the padding left of it in a right-facing frame.
     */
    protected float rightBound = 345f;
    /**
     * Set in the constructor to tickInterval * 1.54 / 500, so a 500-pixel-tall image is drawn
     * exactly one sprite height tall.
     */
    protected float renderScale = 1f;
    /**
     * Moves a right-facing frame left by its 260-pixel padding, so the body band starts at the
     * actor's x.
     */
    protected float drawOffset = 0;
    /**
     * Built once, from the size of the first attack box drawn, and reused afterwards. remove
     * disposes it.
     */
    protected Texture hitboxTexture = null; // Attack hitbox visualization
    // Start time of the last attack or skill
    protected long lastActionTime = 0;
    /**
     * Only index 1 is read, by applyJumpBoost, as both the acceleration and the speed cap.
     */
    protected float[] jumpForces = new float[]{2.0f,2.0f,2.0f};

    /**
     * getStats returns this same map object, so callers change it directly.
     */
    private final HashMap<Integer, Long> keyTimers = new HashMap<>();
    /**
     * Created on the first catch and kept afterwards, so its labels follow the input device set
     * before that first catch.
     */
    protected ComboHint buttonPrompt = null; // Prompt shown while caught
    protected InputDevice inputType = null; // Input device used for the prompt labels
    /**
     * Set while caught. update marks its current attack finished and then drops the reference.
     */
    protected PlayerControl caughtBy = null; // Who caught this player (for detachment)
    /**
     * Cleared by applyGravity or snapToGround once the bounds no longer overlap it.
     */
    public Sprite2 platform = null; // Optional platform to snap to
    /**
     * How far below the platform top the player's y may be and still count as standing on it in
     * snapToGround.
     */
    protected float platformMargin = 50f; // Tolerance for platform detection
    /**
     * Resting depth below a platform top or the ground line in snapToGround, and the height above
     * groundY that triggers the idle drop in act.
     */
    protected float platformOffset = 10f;

    // Sound
    protected Sound attackSound = null;
    protected Sound missSound = null;
    protected Sound blockSound = null;

    /**
     * Counted by updateStreak and read by getFrameCounter.
     */
    private int streakCount = 0;

    /**
     * Catch entry point. It returns true and enters BECAUGHT only if the player is neither dodging
     * nor already caught.
     */
    @Override
    public final boolean equalsPlayer(PlayerControl other) {
        // A dodge makes the catch fail, and stats.hp goes up by 0.04 each time it does.
        if (isDodging()) {
            stats.hp += 0.04f;
            return false; // Not caught (dodging)
        }
        // A second catcher cannot take over while the first one still holds the player.
        if (isDone()) {
            return false; // Already caught
        }

        // setState applies BECAUGHT directly, since only SWORD1 and RUN get special handling
        // there.
        setState(PlayerState.BECAUGHT);

        // Initialize button prompt for the current input device
        if (buttonPrompt == null) {
            // A null inputType falls through to the keyboard labels.
            if (inputType != null && InputDevice.KEYBOARD != inputType) {
                // Gamepad: enum ordinal keys + symbol strings
                buttonPrompt = new ComboHint(
                        new int[] { XBoxKey.SQUARE.ordinal(), XBoxKey.TRIANGLE.ordinal(), XBoxKey.CROSS.ordinal(),
                                    XBoxKey.ROUND.ordinal(), XBoxKey.L1.ordinal(), XBoxKey.R1.ordinal() },
                        new String[] { "\u25A1", "\u25B3", "X", "\u25CB", "L1", "R1" });
            } else {
                // Keyboard: key codes for A, S, Z, X, C, V
                buttonPrompt = new ComboHint(
                        new int[] { 29, 47, 54, 52, 31, 50 },
                        new String[] { "A", "S", "Z", "X", "C", "V" });
            }
        }

        // Stored so that update can expire this catcher's attack on escape.
        caughtBy = other;
        return true; // Successfully caught
    }

    /**
     * BECAUGHT is the only state that counts as caught; most action methods use this as their
     * guard.
     */
    @Override
    public final boolean isDone() {
        if (PlayerState.BECAUGHT == state) {
            return true;
        }
        return false;
    }

    /**
     * Always false for this player.
     */
    @Override
    public final boolean isSelected() {
        return false;
    }

    /** Escape from being caught when the prompted key is pressed */
    @Override
    public final void setLevel(final int keycode) {
        // A mask of zero (no key held) is ignored. C (key code 31) sets the sign bit, so a mask
        // with C is negative and still counts.
        if (0 == keycode) {
            return;
        }
        // Key presses are ignored unless the player is caught.
        if (!isDone()) {
            return;
        }
        if (buttonPrompt == null) {
            return; // No prompt showing
        }
        // The prompt must be between its showing phases and the mask must equal activeMask
        // exactly, so holding any extra key gives a different mask and fails.
        boolean isCorrectKey = !buttonPrompt.showing && buttonPrompt.activeMask == keycode;
        if (!isCorrectKey) {
            return; // Wrong key
        }

        // Correct key! Player escaped
        update();
    }

    /**
     * Release path for a caught player. It does nothing unless isDone is true.
     */
    @Override
    public void update() {
        if (!isDone()) {
            return; // Not caught, nothing to update
        }
        // Clear caught state
        if (PlayerState.BECAUGHT == state) {
            // Set directly, not through setState, so none of the RUN or SWORD1 rules apply.
            state = PlayerState.STAND;
        }
        // Expire the catcher's attack and release it
        if (caughtBy != null) {
            // getInput on the catcher returns its currentAttack. Marking that attack finished ends
            // the catcher's hold once it reads the flag.
            final AttackTiming catcherAttack = caughtBy.getInput();
            catcherAttack.finished = true;
            caughtBy = null;
        }
    }

    /** Facing direction */
    @Override
    public final boolean isFacingRight() {
        return facingRight;
    }
    /** Facing direction */
    @Override
    public final void setFacingRight(final boolean facingRight) {
        this.facingRight = facingRight;
    }
    /** vx */
    @Override
    public final void setVelocityX(final float vx) {
        // This is the speed used by knockback in act and by dodge movement in draw.
        velocity[0] = vx;
    }

    /** vy */
    @Override
    public final void setPosition(final float vy) {
        velocity[1] = vy;
    }

    /**
     * A constant; nothing in this class reads it.
     */
    public final float getBaseSpeed() {
        return 2.0f;
    }

    /**
     * Returns the live keyTimers map, not a copy.
     */
    @Override
    public final HashMap<Integer, Long> getStats() {
        return keyTimers;
    }

    @Override
    public final void setAirborne(final boolean airborne) {
        this.airborne = airborne;
    }

    /**
     * Only WALK and RUN fall back to STAND. The running flag is cleared in every state except
     * caught, including JUMP, where setState may have set it.
     */
    @Override
    public final void stopMoving() {
        if (isDone()) {
            return;
        }
        // Stop walking or running
        if (PlayerState.WALK == state || PlayerState.RUN == state) {
            state = PlayerState.STAND;
        }
        // Clearing the flag stops the doubled distance in setSpeed and the doubled walk animation
        // speed in draw.
        if (running) {
            running = false;
        }
    }

    /** No sprites are loaded; SashaKnight's implicit constructor calls this one. */
    protected GoddessSprite() {
    }

    /**
     * Constructor with AssetManager (static sprites)
     */
    public GoddessSprite(float x, float y, final int groundY, AssetManager assetManager, final PlayerStats stats) {
        // The position is set through the Actor setters before any asset is read.
        super.setX(x);
        super.setY(y);
        this.groundY = groundY;

        this.stats = stats;

        // Needs to be assigned before loadFrames is called further down.
        this.assetManager = assetManager;

        // Initialize sprites with standard filtering
        Texture texture = assetManager.get("man1.png", Texture.class);
        // Linear filtering is set only on this texture. The other frames keep whatever filter
        // their textures already have.
        texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);

        // Atlas that supplies the heart region for the dodge frame.
        TextureAtlas atl = assetManager.get("alice/atlas.txt", TextureAtlas.class);

        // Five walk images plus the stand image make six frames.
        Array<TextureRegion> walkFramesNormal = new Array<>(3);
        Array<TextureRegion> walkFramesFlipped = new Array<>(3);

        TextureRegion walkFrame1 = new TextureRegion(assetManager.get("sasha/sashaKnight_walk1.png", CustomTexture.class));
        walkFramesNormal.add(walkFrame1);
        TextureRegion walkFrame2 = new TextureRegion(assetManager.get("sasha/sashaKnight_walk2.png", CustomTexture.class));
        walkFramesNormal.add(walkFrame2);
        TextureRegion walkFrame3 = new TextureRegion(assetManager.get("sasha/sashaKnight_walk3.png", CustomTexture.class));
        walkFramesNormal.add(walkFrame3);

        TextureRegion walkFrame4 = new TextureRegion(assetManager.get("sasha/sashaKnight_walk4.png", CustomTexture.class));
        walkFramesNormal.add(walkFrame4);
        TextureRegion walkFrame5 = new TextureRegion(assetManager.get("sasha/sashaKnight_walk5.png", CustomTexture.class));
        walkFramesNormal.add(walkFrame5);
        TextureRegion stand = new TextureRegion(assetManager.get("sasha/sashaKnight.png", CustomTexture.class));
        walkFramesNormal.add(stand);

        for (int i = 0; i < walkFramesNormal.size; i++) {
            TextureRegion walk2 = new TextureRegion(walkFramesNormal.get(i));
            walk2.flip(true, false);
            walkFramesFlipped.add(walk2);
        }

        // Six frames at 0.20 s loop every 1.2 s. draw doubles stateTime when running, so a run
        // cycle takes 0.6 s.
        walkAnim =  new Animation<TextureRegion>(0.20f, walkFramesNormal, PlayMode.LOOP);
        walkAnimFlipped = new Animation<TextureRegion>(0.20f, walkFramesFlipped, PlayMode.LOOP);

        // Default stand frame from the walk frames
        standRegion  = walkFramesNormal.get(4);
        // Index 4 is the fifth walk image; index 5 holds the stand texture. These two regions are
        // the airborne JUMP frames.
        standRegionFlipped =  walkFramesFlipped.get(4);

        TextureAtlas ats = assetManager.get("alice/atlas.txt", TextureAtlas.class);
        // Only the first of these four atlas regions is used, to size scale.
        Array<TextureRegion> standFramesNormal = new Array<>(4);
        Array<TextureRegion> standFramesFlipped = new Array<>(4);
        for (int i = 0; i < 4; i++) {
            AtlasRegion attack = ats.findRegion("alice_stand/" + i);
            standFramesNormal.add(attack);
            AtlasRegion attack2 = new AtlasRegion(attack);
            attack2.flip(true, false);
            AtlasRegion attack3 = new AtlasRegion(attack2);
            standFramesFlipped.add(attack3);
        }

        // Get frame dimensions for consistent rendering scale
        float frameWidth = standFramesNormal.get(0).getRegionHeight();
        // Uses the region height despite the variable name. For a 300-pixel-tall region and
        // tickInterval 100, scale = 154 / 300 ≈ 0.51.
        scale = TimingConfig.tickInterval * 1.54f /frameWidth;
        float frameHeight = 500;
        // Fixed 500-pixel reference, so renderScale does not depend on any loaded frame.
        renderScale = TimingConfig.tickInterval * 1.54f /frameHeight;

        // Compute drawOffset: shift left so sprite's visual left (baseWidth) aligns with X=baseX
        drawOffset = -(baseWidth * renderScale);

        // Set bounding box for collision detection
        float spriteWidth = (rightBound - baseWidth) * 2f;  // = 170f
        // The width stays 170 world units whatever renderScale is, while the height is the full
        // sprite height. The attack box, prompt position and projectile spawn are all derived from
        // these two values.
        setSize(spriteWidth, TimingConfig.tickInterval * 1.54f);

        // Load stand sprite
        CustomTexture standTex = assetManager.get("sasha/sashaKnight.png", CustomTexture.class);
        TextureRegion standFlipped = new TextureRegion(standTex);
        standFlipped.flip(true, false);
        // A single-frame animation, so LOOP keeps returning the stand image.
        standAnim =  new Animation<TextureRegion>(0.5f, new TextureRegion(standTex));
        standAnim.setPlayMode(PlayMode.LOOP);
        standAnimFlipped = new Animation<TextureRegion>(0.5f, standFlipped);
        standAnimFlipped.setPlayMode(PlayMode.LOOP);

        TextureAtlas at = assetManager.get("alice/atlas.txt", TextureAtlas.class);

        for (int i = 0; i < 7; i++) {
            AtlasRegion attack = at.findRegion("alice_fight/" + i);
            AtlasRegion attack2 = new AtlasRegion(attack);
            attack2.flip(true, false);
        }

        // Load defend sprite (shield block)
        CustomTexture defendTex = assetManager.get("sasha/sashaKnight_defense.png", CustomTexture.class);
        // The flipped copy is a separate region, so flipping it leaves this one unflipped.
        defendRegion = new TextureRegion(defendTex);
        defendRegionFlipped = new TextureRegion(defendRegion);
        defendRegionFlipped.flip(true, false);

        // Load hurt sprite (sashaKnight_beHurt2)
        CustomTexture hurtTexture = assetManager.get("sasha/sashaKnight_beHurt2.png", CustomTexture.class);
        hurtRegion = new TextureRegion(hurtTexture);
        hurtRegionFlipped = new TextureRegion(hurtRegion);
        hurtRegionFlipped.flip(true, false);
        // Load attack animation frames (sashaKnight_attack1~4.png)
        Array<TextureRegion> attackFramesNormal = new Array<>(4);
        Array<TextureRegion> attackFramesFlipped= new Array<>(4);
        attackFramesNormal.add(new TextureRegion(assetManager.get("sasha/sashaKnight_attack1.png", CustomTexture.class)));
        attackFramesNormal.add(new TextureRegion(assetManager.get("sasha/sashaKnight_attack2.png", CustomTexture.class)));
        attackFramesNormal.add(new TextureRegion(assetManager.get("sasha/sashaKnight_attack3.png", CustomTexture.class)));
        attackFramesNormal.add(new TextureRegion(assetManager.get("sasha/sashaKnight_attack4.png", CustomTexture.class)));

        for (int i = 0; i < attackFramesNormal.size; i++) {
            TextureRegion attackFrame = new TextureRegion(attackFramesNormal.get(i));
            attackFrame.flip(true, false);
            attackFramesFlipped.add(attackFrame);
        }

        // Four frames at 0.15 s give 0.6 s. In NORMAL mode the last frame is held once time runs
        // past the end.
        attackAnim = new Animation<TextureRegion>(0.15f, attackFramesNormal, PlayMode.NORMAL);
        attackAnimFlipped = new Animation<TextureRegion>(0.15f, attackFramesFlipped, PlayMode.NORMAL);
        // Load second attack frames (attack_2_1~3.png)
        Array<TextureRegion> skill2FramesNormal = new Array<>(3);
        Array<TextureRegion> skill2FramesFlipped = new Array<>(3);
        skill2FramesNormal.add(new TextureRegion(assetManager.get("sasha/sashaKnight_attack_2_1.png", CustomTexture.class)));
        skill2FramesNormal.add(new TextureRegion(assetManager.get("sasha/sashaKnight_attack_2_2.png", CustomTexture.class)));
        skill2FramesNormal.add(new TextureRegion(assetManager.get("sasha/sashaKnight_attack_2_3.png", CustomTexture.class)));

        for (int i = 0; i < skill2FramesNormal.size; i++) {
            TextureRegion skillFrame = new TextureRegion(skill2FramesNormal.get(i));
            skillFrame.flip(true, false);
            skill2FramesFlipped.add(skillFrame);
        }

        attack2Anim = new Animation<TextureRegion>(0.15f, skill2FramesNormal, PlayMode.NORMAL);  // 0.15s/frame → 0.45s total
        attack2AnimFlipped = new Animation<TextureRegion>(0.15f, skill2FramesFlipped, PlayMode.NORMAL);

        // Combo 2 animation: attack_2_2 + attack_2_3
        Array<TextureRegion> combo2Frames = loadFrames(new String[]{"sasha/sashaKnight_attack_2_2.png", "sasha/sashaKnight_attack_2_3.png"});
        Array<TextureRegion> combo2FramesFlip = flipFrames(combo2Frames);
        combo2Anim = new Animation<TextureRegion>(0.15f, combo2Frames, PlayMode.NORMAL);  // 0.15s/frame → 0.30s total
        combo2AnimFlipped = new Animation<TextureRegion>(0.15f, combo2FramesFlip, PlayMode.NORMAL);

        // Combo 1 animation: attack_2_1 + attack1
        Array<TextureRegion> combo1Frames = loadFrames(new String[]{"sasha/sashaKnight_attack_2_1.png", "sasha/sashaKnight_attack1.png"});
        Array<TextureRegion> combo1FramesFlip = flipFrames(combo1Frames);

        combo1Anim = new Animation<TextureRegion>(0.1f, combo1Frames, PlayMode.NORMAL); // 0.1s/frame → 0.20s total
        combo1AnimFlipped = new Animation<TextureRegion>(0.1f, combo1FramesFlip, PlayMode.NORMAL);

        // Combo 3 animation: attack2 + attack3 + attack4
        Array<TextureRegion> combo3Frames = loadFrames(new String[]{"sasha/sashaKnight_attack2.png", "sasha/sashaKnight_attack3.png", "sasha/sashaKnight_attack4.png"});
        Array<TextureRegion> combo3FramesFlip = flipFrames(combo3Frames);

        // Three frames at 0.15 s give 0.45 s.
        combo3Anim = new Animation<TextureRegion>(0.15f, combo3Frames, PlayMode.NORMAL);
        combo3AnimFlipped = new Animation<TextureRegion>(0.15f, combo3FramesFlip, PlayMode.NORMAL);

        // Dodge animation
        Array<AtlasRegion> projectileFrames = new Array<>(1);
        // findRegion returns null if the atlas has no such name, and drawing would then fail.
        projectileFrames.add(atl.findRegion("heart"));
        heartAnim = new Animation<AtlasRegion>(0.03f, projectileFrames, PlayMode.NORMAL);

        // Replaces the field's default of 20; only the protected constructor keeps that default.
        knockbackSpeed = 1f/60 * TimingConfig.tickInterval;

        // The field is still null on this path, so a new timing is created. Every later attack,
        // skill and ultimate reuses and re-initialises it.
        if (null == currentAttack) {
            currentAttack = new AttackTiming();
        }

        // Two attacks with KeyCombo conditions
        attackA = new AttackTiming(); // sgAttack1: SQUARE
        // Arguments in tryAttack's order: start delay 0.15, windup 0.45, active 0.10, recovery
        // 0.30, cancel 0.20 seconds.
        attackA.init(0.15f, 0.45000002f, 0.10f, 0.30f, 0.20f, AttackType.NORMAL);
        attackA.attackName = "sgAttack1";

        attackB = new AttackTiming(); // sgAttack2: ROUND
        // Same as attackA except no start delay and a recovery of 0.40.
        attackB.init(0.0f, 0.45000002f, 0.10f, 0.40f, 0.20f, AttackType.NORMAL);
        attackB.attackName = "sgAttack2";

        // Resulting tree: A(SQUARE) → B(ROUND) → A(SQUARE) → B(ROUND), or A → B → B(ROUND) →
        // A(SQUARE). Four levels at most, matching the comboIndex values 1 to 4 that draw handles.
        comboRoot = new ComboNode();
        comboRoot.attack = attackA;
        comboRoot.condition = new KeyCombo(new int[]{}, new XBoxKey[]{ XBoxKey.SQUARE });

        // Root → child B: condition = ROUND
        ComboNode rootChildB = comboRoot.addChild(attackB,
                new KeyCombo(new int[]{}, new XBoxKey[]{ XBoxKey.ROUND }));
        // B → A → B
        ComboNode level2A = rootChildB.addChild(attackA,
                new KeyCombo(new int[]{}, new XBoxKey[]{ XBoxKey.SQUARE }));
        level2A.addChild(attackB,
                new KeyCombo(new int[]{}, new XBoxKey[]{ XBoxKey.ROUND }));
        // B → B → A
        ComboNode rootChildB2 = rootChildB.addChild(attackB,
                new KeyCombo(new int[]{}, new XBoxKey[]{ XBoxKey.ROUND }));
        rootChildB2.addChild(attackA,
                new KeyCombo(new int[]{}, new XBoxKey[]{ XBoxKey.SQUARE }));
        // Second root: B → A → B
        ComboNode rootChildB3 = new ComboNode();
        rootChildB3.attack = attackB;
        rootChildB3.condition = new KeyCombo(new int[]{}, new XBoxKey[]{ XBoxKey.ROUND });
        ComboNode rb3a = rootChildB3.addChild(attackA,
                new KeyCombo(new int[]{}, new XBoxKey[]{ XBoxKey.SQUARE }));
        rb3a.addChild(attackB,
                new KeyCombo(new int[]{}, new XBoxKey[]{ XBoxKey.ROUND }));

        // Order matters, because tryAttack takes the first root whose condition matches.
        comboList = new TypedArray<>();
        comboList.add(comboRoot);
        comboList.add(rootChildB3);

        // Maps each template to its right-facing and left-facing frames for SWORD1 drawing.
        attackAnimMap = new HashMap<>();
        attackAnimMap.put(attackA, attackAnim);
        attackAnimMap.put(attackB, attack2Anim);
        attackAnimFlippedMap = new HashMap<>();
        attackAnimFlippedMap.put(attackA, attackAnimFlipped);
        attackAnimFlippedMap.put(attackB, attack2AnimFlipped);
    }

    /** Load a texture region for each asset path */
    private Array<TextureRegion> loadFrames(String[] paths) {
        // Each path must already be loaded as CustomTexture; AssetManager.get throws for an asset
        // that is not loaded.
        Array<TextureRegion> frames = new Array<>(paths.length);
        for (String p : paths) {
            TextureRegion tr = new TextureRegion(assetManager.get(p, CustomTexture.class));
            frames.add(tr);
        }
        return frames;
    }

    /** Flip all frames horizontally (for left-facing animation) */
    private static Array<TextureRegion> flipFrames(Array<TextureRegion> frames) {
        // New regions are created, so the input frames stay unflipped.
        Array<TextureRegion> flip = new Array<>(frames.size);
        for (int i = 0; i < frames.size; i++) {
            TextureRegion f = new TextureRegion(frames.get(i));
            f.flip(true, false);
            flip.add(f);
        }
        return flip;
    }

    /** X offset for drawing a left-facing region */
    private float mirrorX(float regionWidth) {
        // Keeps the 170-pixel body band under the actor when the frame is mirrored. For a
        // 500-pixel-wide region the offset is -(500 - 430) * renderScale = -70 * renderScale,
        // because the mirrored band starts 70 pixels in.
        return -((regionWidth - ((rightBound - baseWidth) * 2f + baseWidth)) * renderScale);
    }

    /** Compute drawX based on direction, apply directional mirroring if left */
    private float getDrawX(TextureRegion region) {
        // Right-facing frames shift by the fixed 260-pixel padding. Left-facing ones depend on the
        // region width through mirrorX.
        if (facingRight) return getX() + drawOffset;
        return getX() + mirrorX(region.getRegionWidth());
    }

    /**
     * Main update loop: timers, landing, regeneration, gravity, knockback and projectiles.
     */
    @Override
    public void act(float dt) {
        // super.act runs the moveBy actions queued during the last act and draw. Moves queued
        // below therefore take effect on the next call.
        super.act(dt);

        // Read after super.act. Within this method only the landing setY can change y before the
        // idle-drop check compares against it.
        float startY = getY();

        // Attack lifecycle timing
        if (currentAttack != null) {
            // The shared attack timing advances even while caught, because this runs before the
            // isDone return.
            currentAttack.advance(dt);
        }

        if (buttonPrompt != null)
            buttonPrompt.update(dt);

        // Expire skill flags after one second
        if (skill1Active && System.currentTimeMillis() - skill1Time > 1000)
            skill1Active = false;
        if (skill2Active && System.currentTimeMillis() - skill2Time > 1000)
            skill2Active = false;

        // Each countdown stops at zero instead of going negative.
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
        // Hurt ends on the same call the stun reaches zero, or at once if setHitStun(0) was
        // called.
        if (0 >= stunTime && PlayerState.BEHURT == state) {
            state = PlayerState.STAND;
        }

        if (jumpCooldown > 0) {
            jumpCooldown -= dt;
            if (jumpCooldown < 0)
                jumpCooldown = 0;
        }

        // Ground landing while falling
        if (airborne && PlayerState.JUMP != state) {
            // Landing for every airborne state except JUMP, which lands in draw. It needs the
            // player at or below the ground and not rising.
            if (getY() <= groundY && 0 >= velocity[1]) {
                airborne = false;
                if (0 > velocity[1])
                    velocity[1] = 0;
                if (getY() < groundY)
                    setY(groundY);
            }
        }

        // Recover health slowly
        if (0 < health && health < 100) {
            // 0.6 health per second, so 50 climbs back to 100 in about 83 s. Health of exactly 0
            // never regenerates.
            health += dt * 0.6;
            if (health > 100)
                health = 100;
        }

        // 0.3 per second capped at 2, so it goes from 0 to the one unit an ultimate needs in about
        // 3.3 s.
        if (ultimateCharge < 2) {
            ultimateCharge += dt * 0.3;
            if (ultimateCharge > 2)
                ultimateCharge = 2;
        }

        // While caught, timers and regeneration still run, but gravity, movement, knockback and
        // projectile cleanup do not.
        if (isDone())
            return;

        // applyGravity may start a fall, and snapToGround then corrects standing, walking or
        // running players.
        applyGravity();
        snapToGround();

        // Physics and movement
        boolean moving = false;
        if (airborne || PlayerState.JUMP == state) {
            // Gravity is 2 per call and is not scaled by dt. From a jump's 35 the queued moves are
            // 33, 31, … 1, which comes to 17 frames and 289 units of rise before vy turns
            // negative.
            velocity[1] += -2.0f;
            addAction(Actions.moveBy(0, velocity[1], 0));
            moving = true;
        }

        // Apply knockback (decelerate)
        if (PlayerState.BEHURT == state) {
            // Moves velocity[0] toward zero without crossing it. With knockbackSpeed =
            // tickInterval / 60, each call removes tickInterval / 1800.
            float dec = knockbackSpeed/30.0f;
            if (0 < velocity[0] ) {
                velocity[0] -= dec;
                if (0 > velocity[0] ) {
                    velocity[0] = 0;
                }
            } else if (0 > velocity[0] ) {
                velocity[0] += dec;
                if (0 < velocity[0] ) {
                    velocity[0] = 0;
                }
            }

            if (0 != velocity[0]) {
                // Leftward knockback stops once x is below 0. A step starting at x ≥ 0 can still
                // end slightly below it.
                if (0 <= getX() || 0 <= velocity[0]) {
                    addAction(Actions.moveBy(velocity[0], 0, 0));
                }
            }
        }

        // Return inactive projectiles to the pool
        if (effectGroup != null) {
            // Iterates backwards because p.remove() takes the child out of the list being walked.
            for (int i = effectGroup.getChildren().size - 1; i >= 0; i--) {
                PooledHeart p = (PooledHeart) effectGroup.getChildren().get(i);
                if (!p.active) {
                    projectilePool.free(p);
                    p.remove();
                }
            }
        }

        // Idle auto-drop: STAND + resting + above ground → start falling
        if (PlayerState.STAND == state && !moving && startY == getY() ) {
            // A standing player resting more than platformOffset above groundY (y > 60 when
            // groundY is 50) starts falling. Gravity then brings them down to the landing check.
            if (platformOffset + groundY < getY()) {
                airborne = true;
            }
        }

        // previousState is written in draw, so a state set during draw resets stateTime on the
        // next act.
        if (previousState != state) {
            stateTime = 0f; // Reset animation time
        } else {
            stateTime += dt;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Apply alpha for fade-out (respond to alpha animations)
        Color prevColor = batch.getColor();
        Color color = getColor();
        // The actor's tint is used, with alpha multiplied by parentAlpha so fade actions on this
        // actor or its parents apply.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        // Both stand animations have one frame, so stateTime only picks that frame.
        if (PlayerState.STAND == state) {
            Animation<? extends TextureRegion> anim = facingRight ? standAnim : standAnimFlipped;
            TextureRegion frame = anim.getKeyFrame(stateTime);
            float h = frame.getRegionHeight() * renderScale;
            float w = frame.getRegionWidth()  * renderScale;
            if (facingRight) {
                batch.draw(frame, getX() + drawOffset, getY(), w, h);
            } else {
                batch.draw(frame, getX() + mirrorX(frame.getRegionWidth()), getY(), w, h);
            }
        } else if (PlayerState.BECAUGHT == state) {
            // Escape prompt above the head
            if (buttonPrompt != null) {
                // While caught, only the prompt text is drawn and no body frame.
                float promptX = getX() + getWidth() / 2;
                float promptY = getY() + getHeight() + 0.05f * TimingConfig.tickInterval;
                // The text shows under the same not-showing condition that setLevel requires, so
                // an escape key only counts while the text is visible.
                if (!buttonPrompt.showing) {
                    buttonPrompt.font.draw(batch, "press " + buttonPrompt.describeCombo(), promptX, promptY);
                }
            }
        } else if (PlayerState.DEFEND == state) {
            // Just show defend sprite (shield block)
            TextureRegion frame = facingRight ? defendRegion : defendRegionFlipped;
            float drawX = getDrawX(frame);
            float h = frame.getRegionHeight() * renderScale;
            float w = frame.getRegionWidth() * renderScale;
            batch.draw(frame, drawX, getY(), w,h);
            // DEFEND lasts one drawn frame. The state drops back to STAND here, so a held block
            // has to call defend again every frame.
            state = PlayerState.STAND; // Returned to stand after defend
        } else if (PlayerState.BEHURT == state) {
            TextureRegion frame = facingRight ? hurtRegion : hurtRegionFlipped;
            // Hurt sprite padding offset
            float hurtPad = baseWidth + 100f;
            float drawX;
            if (facingRight) {
                drawX = getX() - hurtPad * renderScale;
            } else {
                // Mirrored padding: for a 600-pixel-wide hurt image, 600 - (170 + 360) = 70, so it
                // is drawn 70 * renderScale left of x.
                float originalLeftPad = frame.getRegionWidth() - ((rightBound - baseWidth) * 2f + hurtPad);
                drawX = getX() - originalLeftPad * renderScale;
            }
            float h = frame.getRegionHeight() * renderScale;
            float w = frame.getRegionWidth()  * renderScale;
            batch.draw(frame, drawX, getY(), w, h);
        } else if (PlayerState.WALK == state || PlayerState.RUN == state) {
            // Run/Walk animation
            Animation<? extends TextureRegion> anim = facingRight ? walkAnim : walkAnimFlipped;
            float walkStateTime = stateTime;
            // Either the RUN state or the running flag doubles the animation speed.
            if (PlayerState.RUN == state || running) {
                walkStateTime = walkStateTime * 2;
            }
            TextureRegion frame = anim.getKeyFrame(walkStateTime);
            float h = facingRight ? TimingConfig.tickInterval * 1.54f : TimingConfig.tickInterval * 1.54f;
            // Walk frames are drawn as a square one sprite height on each side, not scaled from
            // their source size like the other states.
            float w = h;
            float drawX = getDrawX(frame);
            batch.draw(frame, drawX, getY(), w, h);
        } else if (PlayerState.DODGE == state) {
            // The dodge moves velocity[0] units per drawn frame: 10 after dodge(). It never goes
            // below x = 0 and ends after 0.5 s.
            float dodgeSpeed = facingRight ? velocity[0] : -velocity[0];
            // For example, at x = 4 facing left the step becomes -4 and ends exactly at 0.
            // Movement happens per drawn frame, so at 60 frames per second the 0.5 s dodge covers
            // about 300 units.
            if (getX() + dodgeSpeed < 0) { // Clamp to left boundary
                dodgeSpeed = -getX();
            }
            addAction(Actions.moveBy(dodgeSpeed, 0, 0));
            // Simple dodge animation placeholder
            TextureRegion frame = heartAnim.getKeyFrame(stateTime);
            // Sized with scale, not renderScale, and drawn at x with no facing offset.
            float w = frame.getRegionWidth() * scale;
            float h = frame.getRegionHeight() * scale;
            batch.draw(frame, getX(), getY(), w, h);
            if (stateTime > 0.5f)
                state = PlayerState.STAND;
        } else if (PlayerState.SWORD1 == state) {
            // sgAttack1 / sgAttack2 attacks
            Animation<? extends TextureRegion> atk = facingRight ? attackAnimMap.get(currentCombo.attack) : attackAnimFlippedMap.get(currentCombo.attack);
            TextureRegion frame = atk.getKeyFrame(currentAttack.elapsed);
            float drawX = getDrawX(frame);
            float h = frame.getRegionHeight() * renderScale;
            float w = frame.getRegionWidth()  * renderScale;
            batch.draw(frame, drawX, getY(), w, h);
            // The four tests are identical. For any comboIndex from 1 to 4, the attack ends once
            // its active phase is over, and the tree depth keeps comboIndex within that range.
            if (1 == comboIndex && currentAttack.isPastActive()) {
                state = PlayerState.STAND;
            } else if (2 == comboIndex && currentAttack.isPastActive()) {
                state = PlayerState.STAND;
            } else if (3 == comboIndex && currentAttack.isPastActive()) {
                state = PlayerState.STAND;
            } else if (4 == comboIndex && currentAttack.isPastActive()) {
                state = PlayerState.STAND;
            }
        } else if (PlayerState.SKILL1 == state) {
            // Skill 1: normal attack animation with directional mirroring
            Animation<? extends TextureRegion> anim = facingRight ? attackAnim : attackAnimFlipped;
            TextureRegion frame = anim.getKeyFrame(stateTime);
            float drawX = getDrawX(frame);
            float h = frame.getRegionHeight() * renderScale;
            float w = frame.getRegionWidth()  * renderScale;
            batch.draw(frame, drawX, getY(), w, h);

            // Fire a projectile once the windup has passed
            if (SkillConstants.READY - 1 >= currentAttack.priority - 1 && currentAttack.isPastWindup()) {
                skill1Active = true;
                currentAttack.priority = SkillConstants.FIRED;
                skill1Time = System.currentTimeMillis();
                int projDir = facingRight ? 1 : -1;
                PooledHeart proj = (PooledHeart) projectilePool.obtain();
                // Spawned at the right edge and half height, with a horizontal value of +20 or -20
                // by facing.
                proj.spawn(getX() + getWidth(), getY() + getHeight() / 2, getHeight() / 8f, projDir * 20, 0, assetManager, getStage(), 1);
                if (!facingRight) {
                    // For a player at x 100 and width 170, alignX gives 100 - projectile width, so
                    // the projectile's right edge sits on the player's left edge.
                    proj.setX(alignX(proj)); // Flip to left-facing
                }
                // Needs the actor to be on a stage, because the group is added to getStage().
                if (null == effectGroup) {
                    effectGroup = new Group();
                    getStage().addActor(effectGroup);
                }
                effectGroup.addActor(proj);
            }

            if (currentAttack.isPastActive())
                state = PlayerState.STAND;
        } else if (PlayerState.SKILL2 == state) {
            // Timed by stateTime, which act reset when the state became SKILL2.
            Animation<? extends TextureRegion> anim = facingRight ? combo2Anim : combo2AnimFlipped;
            TextureRegion frame = anim.getKeyFrame(stateTime);
            float drawX = getDrawX(frame);
            float h = frame.getRegionHeight() * renderScale;
            float w = frame.getRegionWidth()  * renderScale;
            batch.draw(frame, drawX, getY(), w, h);
            if (currentAttack.isPastActive())
                state = PlayerState.STAND;
        } else if (PlayerState.ULTIMATESKILL1 == state) {
            // Phase one lasts until the shared timing reports expired, and phase two follows.
            if (!currentAttack.isExpired()) {
                // First phase: combo1 frames, dashing forward during the active window
                Animation<? extends TextureRegion> slowFrames = facingRight ? combo1Anim : combo1AnimFlipped;
                TextureRegion slowFrame = slowFrames.getKeyFrame(currentAttack.elapsed);
                float dir = facingRight ? 4 : -4;
                if (currentAttack.isInActiveWindow()) {
                    // Moves 4 * tickInterval / 60 units toward the facing side on each drawn frame
                    // of the active window.
                    float adv = dir * TimingConfig.tickInterval/60f;
                    addAction(Actions.moveBy(adv, 0, 0));
                }
                float drawX = getDrawX(slowFrame);
                float h = slowFrame.getRegionHeight() * renderScale;
                float w = slowFrame.getRegionWidth()  * renderScale;
                batch.draw(slowFrame, drawX, getY(), w, h);
            } else {
                // Second phase: combo3 frames, timed from the end of the windup
                Animation<? extends TextureRegion> fastFrames = facingRight ? combo3Anim : combo3AnimFlipped;
                // With the ultimate's 0.2 s delay and 1.0 s windup, elapsed 1.3 maps to 0.1 s,
                // which is still the first 0.15 s frame.
                float recoveryTime = currentAttack.elapsed- currentAttack.startDelay- currentAttack.windupTime;
                TextureRegion fastFrame = fastFrames.getKeyFrame(recoveryTime);
                float drawX = getDrawX(fastFrame);
                float h = fastFrame.getRegionHeight() * renderScale;
                float w = fastFrame.getRegionWidth()  * renderScale;
                batch.draw(fastFrame, drawX, getY(), w, h);
            }
            if (currentAttack.isPastActive())
                state = PlayerState.STAND;
        } else if (PlayerState.JUMP == state) {
            // JUMP lands here rather than in act. jumpCount is left as it is and is reset by the
            // next ground jump.
            if (getY() <= groundY && 0 >= velocity[1]) {
                airborne = false;
                state = PlayerState.STAND;
                // switch to stand anim
                Animation<? extends TextureRegion> anim = facingRight ? standAnim : standAnimFlipped;
                TextureRegion frame = anim.getKeyFrame(stateTime);
                float drawX = getDrawX(frame);
                float h = frame.getRegionHeight() * renderScale;
                float w = frame.getRegionWidth()  * renderScale;
                batch.draw(frame, drawX, getY(), w, h);
            } else {
                // Airborne frame is the fixed fifth walk image, drawn as a square one sprite
                // height on each side.
                TextureRegion jumpFrame = facingRight ? standRegion : standRegionFlipped;
                float drawX = getDrawX(jumpFrame);
                float h = TimingConfig.tickInterval * 1.54f ;
                float w = TimingConfig.tickInterval * 1.54f;
                batch.draw(jumpFrame, drawX, getY(), w,h);
            }
        }

        // Draw debug overlay texture
        if (overlayTexture != null) {
            // The hitbox is outlined only while SWORD1 and the overlay are both active.
            batch.draw(overlayTexture, getX(), getY());
            if (PlayerState.SWORD1 == state) {
                // Draw attack hitbox overlay
                Sprite2 attackBox = getAttackBox();
                // Two pixels on each side, which is why the draw below shifts by 2. The texture
                // keeps the size of the first box it was made for.
                if (null == hitboxTexture) { // 4px padding for expanded hitbox
                    int w = Float.valueOf(attackBox.getWidth()).intValue() + 4;
                    int h = Float.valueOf(attackBox.getHeight()).intValue() + 4;
                    hitboxTexture = TextureUtils.createOutlineTexture(w, h,
                            Color.BLUE);
                }
                batch.draw(hitboxTexture, attackBox.getX() - 2, attackBox.getY() - 2);
            }
        }

        batch.setColor(prevColor);
        // Records the state as it stands after any change made in this draw.
        previousState = state;
    }

    @Override
    public boolean remove() {
        // Detaches from the parent, then frees the owned textures and the pool. It returns true
        // whether or not there was a parent.
        super.remove();
        if (overlayTexture != null) {
            overlayTexture.dispose();
        }
        if (null != hitboxTexture) {
            hitboxTexture.dispose();
        }
        projectilePool.clear();
        return true;
    }


    // --- State control ---

    public final PlayerState getState() { return state; }

    /** enum state -> index */
    @Override
    public final int getIndex() { return state.ordinal(); }

    /**
     * The index is a PlayerState ordinal passed through setState, so an index for SWORD1 leaves
     * the state unchanged.
     */
    @Override
    public final void setIndex(final int newidx) {
        setState(PlayerState.copyValues()[newidx]);
    }

    /** SWORD1 is ignored here; RUN is blocked while hurt, caught or attacking,
     * and only sets the running flag while jumping or airborne. */
    public final void setState(final PlayerState next) {
        // SWORD1 is entered only by tryAttack, which writes state directly.
        if (PlayerState.SWORD1 != next) {
            if (PlayerState.RUN == next) {
                // A refused RUN leaves both state and the running flag unchanged.
                if (PlayerState.BEHURT == state || isDone()) return; // cannot run during stagger or caught
                if (null != currentAttack && !currentAttack.isTimedOut()) return; // attack animation not finished
                // Set before the airborne check, so a RUN request in the air still doubles walking
                // after landing.
                running = true;
                // RUN stays deferred while airborne; state keeps its current value.
                if (PlayerState.JUMP == state || airborne) return; // cannot transition to RUN while jumping/airborne
            }
            state = next;
        }
    }

    /**
     * Only matters before the first catch, since the prompt is built once and cached.
     */
    @Override
    public final void setInputType(final InputDevice device) {
        this.inputType = device;
    }

    /** Current health */
    @Override
    public final float getHeight2() {
        return health;
    }
    /** Set health, never below zero */
    @Override
    public final void setHeight2(final float height) {
        // Only negatives are clamped. A value above 100 stays, because act regenerates only below
        // 100.
        health = height < 0 ? 0 : height;
    }

    /** Ultimate charge in whole units */
    @Override
    public final float getHealth() {
        // Truncates, so a charge of 1.7 reads as 1.0.
        return (int) ultimateCharge;
    }

    @Override
    public final float getSpeed() {
        // Also the divisor in addVelocity.
        return 45;
    }

    public final float getKnockbackScale() {
        return 1.54f;
    }

    /** Walk by the given distance */
    @Override
    public void setSpeed(float speed) {
        // Movement is refused during stagger and catch.
        if (PlayerState.BEHURT == state || isDone()) return; // no move during stagger or caught
        // Grounded sword attacks lock movement. In the air, the timing check below decides.
        if (PlayerState.SWORD1 == state && !airborne) return;
        if (null != currentAttack && !currentAttack.isTimedOut()) return; // attack animation not finished

        // Boundary check: prevent moving left beyond 0 (only when moving left)
        if (0 > speed && getX() + speed < 0) {
            // A step that would cross x = 0 is refused outright rather than shortened: at x 5,
            // speed -10 does nothing and WALK reverts to STAND.
            if (state == PlayerState.WALK)
                state = PlayerState.STAND;
            return; // Cannot move further left
        }
        // Only STAND becomes WALK. JUMP, RUN and the other states keep their state while moving.
        if (state == PlayerState.STAND)
            state = PlayerState.WALK;
        // Update direction based on movement
        if (0 < speed && !facingRight) {
            facingRight = true;
        } else if (0 > speed && facingRight) {
            facingRight = false;
        }

        // Running doubles the step, so a speed of 10 moves 20 units once the queued action runs.
        addAction(Actions.moveBy(speed *
                (PlayerState.RUN == state || running ? 2 : 1)
                , 0, 0));
    }

    /**
     * On or below the ground line, or overlapping the current platform.
     */
    public boolean isNearGround() {
        if (getY() <= groundY) return true;
        if (null != platform && TextureUtils.overlaps2(this, platform)) return true;
        return false;
    }
    /** Jump or double jump */
    @Override
    public void jump() {
        // Jumping is refused while hurt or caught.
        if (PlayerState.BEHURT == state || isDone()) return; // no jump during stagger or caught
        // Stricter than setSpeed's check: the whole attack, cooldown included, must be over.
        if (null != currentAttack && !currentAttack.hasFinishedAll()) return; // attack animation not finished
        // Normal jump: from STAND/WALK on ground
        boolean isDoubleJump = state == PlayerState.JUMP;
        // A double jump needs the JUMP state. The first jump sets jumpCount to 1 and the double
        // jump to 2, and a third is refused. Airborne players in other states fail the ground test
        // below.
        if (isDoubleJump && jumpCount >= 2) return;
        // Keeps the two jumps at least 0.3 s apart.
        if (isDoubleJump && 0 < jumpCooldown) return;

        if (!isDoubleJump && !isNearGround()) {
            return;
        }
        if (0 < actionCooldown) return;

        state = PlayerState.JUMP;
        airborne = true;
        // The same launch speed is used for a first or second jump. The second replaces whatever
        // vertical speed is left.
        velocity[1] = 35;
        jumpCooldown = 0.3f; // 0.3s between jumps
        if (!isDoubleJump) jumpCount = 0;
        jumpCount++;
    }

    /** Dodge */
    @Override
    public void dodge() {
        if (PlayerState.BEHURT == state || isDone()) return; // no dodge during stagger or caught
        // Dodging is refused in the air.
        if (airborne) return; // cannot dash while airborne
        if (null != currentAttack && !currentAttack.hasFinishedCooldown()) return; // attack animation not finished
        // A left dodge needs at least 10 units of room at its start. draw clamps the later steps.
        if (!facingRight && getX() - 10 < 0) return; // cannot dash left beyond 0
        if (0 < actionCooldown) return;

        state = PlayerState.DODGE;
        // Matches the 0.5 s the dodge lasts in draw, so jump and dodge stay blocked until it ends.
        actionCooldown = 0.5f;
        // Only the size is set here; draw gives it a sign from facingRight each frame.
        velocity[0] = 10;
    }

    public void applyJumpBoost(float delta) {
        // The cap equals the boost, 2 by default. Rising at 35 is cut to 2, and falling at -10
        // with delta 0.016 becomes -9.968, which is clamped to -2.
        float cap = jumpForces[1];
        velocity[1] = MathUtils.clamp(velocity[1] + jumpForces[1] * delta, -cap, cap);
        if (state == PlayerState.STAND || state == PlayerState.WALK) {
            state = PlayerState.JUMP;
        }
        hovering = true;
    }

    public final void stopBoost() {
        hovering = false;
    }

    public void setVelocity(final float x, final float y, final float z) {
        velocity[0] = x;
        velocity[1] = y;
        velocity[2] = z;
    }

    /** Only the y component changes; x and z get zero added */
    public void addVelocity(final float x, final float y, final float z) {
        velocity[0] += 0 / getSpeed();
        // Scaled by getSpeed, so y = 90 adds 2 to the vertical speed.
        velocity[1] += y / getSpeed();
        velocity[2] += 0 / getSpeed();
    }

    /**
     * Returns the live array, so callers write the player's velocity directly.
     */
    public float[] getVelocity() {
        return velocity;
    }

    @Override
    public float getVelocityY() {
        return velocity[1];
    }

    /** Attack: start or chain a combo attack in the SWORD1 state */
    public final boolean tryAttack(final HistoryBuffer hb, int timestamp, boolean force) {
        // With timestamp 0, nothing happens unless force is set.
        if (0 == timestamp && !force) return false;
        if (PlayerState.BEHURT == state || isDone()) return false; // no attack during stagger or caught
        boolean isChaining = false;
        // Already in SWORD1, the only way forward is chaining, which is allowed just during the
        // active phase.
        if (PlayerState.SWORD1 == state) {
            // Already attacking: check if still in ACTIVE window for chain
            if (!currentAttack.isActive()) {
                return false;
            }
            isChaining = true;
        } else {
            // Starting fresh needs the current timing to allow interruption by a normal attack.
            if (null != currentAttack && !currentAttack.isInterruptibleBy(AttackType.NORMAL)) return false;
        }
        if (!isChaining) {
            // NEW ATTACK: start from the first matching combo root
            ComboNode next = null;
            boolean found = false;
            if (!force) {
                // First matching root wins. See comboList for the order.
                for (ComboNode node : comboList) {
                    if (node.condition.matches(hb, timestamp, facingRight, true)) {
                        next = node;
                        found = true;
                        break;
                    }
                }
            } else {
                // Forced starts pick a random root without checking any input.
                next = comboList.random();
                if (null != next) {
                    found = true;
                }
            }
            if (found) {
                // Copies the template values into the shared timing, so the templates stay
                // unchanged.
                currentAttack.init(next.attack.startDelay, next.attack.windupTime, next.attack.activeTime, next.attack.recoveryTime, next.attack.cancelTime, next.attack.maxType);
                currentAttack.attackName = next.attack.attackName;
                currentAttack.reset();
                currentCombo = next;
                // comboIndex counts the depth in the tree, starting at 1 for a root.
                comboIndex = 1;
                comboCooldown = 0.15f;
            }
            if (!found) return false;
        } else {
            // CHAIN INPUT: in SWORD1 ACTIVE window — branch to a child node
            if (currentCombo != null) {
                ComboNode next = null;
                // A leaf node has no children, so chaining fails and the running attack simply
                // plays out.
                if (null != currentCombo.children && !currentCombo.children.isEmpty()) {
                    if (!force) {
                        for (ComboNode node : currentCombo.children) {
                            if (node.condition.matches(hb, timestamp, facingRight, true)) {
                                next = node;
                                break;
                            }
                        }
                    } else {
                        // Forced chains pick a random child without checking any input.
                        next = currentCombo.children.random();
                    }
                }
                if (null == next) return false;
                // Match child — chain to next attack in combo tree
                currentCombo = next;
                currentAttack.init(currentCombo.attack.startDelay, currentCombo.attack.windupTime, currentCombo.attack.activeTime, currentCombo.attack.recoveryTime, currentCombo.attack.cancelTime, currentCombo.attack.maxType);
                currentAttack.attackName = currentCombo.attack.attackName;
                currentAttack.reset();
                // One level deeper; the tree caps this at 4.
                comboIndex++;
            }
        }
        // Written directly, because setState ignores SWORD1.
        state = PlayerState.SWORD1;
        // When chaining, state stays SWORD1, so act would not reset stateTime; this line does it
        // instead.
        stateTime = 0f;
        // Passed to hitTest as the start time of melee and ultimate hits.
        lastActionTime = System.currentTimeMillis();

        if (null != attackSound)
            SoundPlayer.play(attackSound, 1, 1, 0);

        return true;
    }

    /**
     * Unlike tryAttack, this does not refuse while hurt. skill1Active and the timestamp are set
     * later in draw when the projectile fires.
     */
    public final boolean trySkill1() {
        if (skill1Active || isDodging() || isDone()) return false;
        if (null != currentAttack && !currentAttack.isInterruptibleBy(AttackType.SKILL)) return false;
        state = PlayerState.SKILL1;

        // Same timing values as attackA, with type SKILL.
        currentAttack.init(0.15f, 0.45000002f, 0.10f, 0.30f, 0.20f, AttackType.SKILL);
        currentAttack.reset();
        return true;
    }

    public boolean trySkill2() {
        if (skill2Active || isDodging() || isDone()) return false;
        if (null != currentAttack && !currentAttack.isInterruptibleBy(AttackType.SKILL)) return false;
        // Blocks another SKILL2 and any ultimate for the next second.
        skill2Active = true;
        skill2Time = System.currentTimeMillis();
        actionCooldown = 0.3f;
        state = PlayerState.SKILL2;
        // Launches like a jump, but the state is SKILL2, not JUMP. act's airborne branch handles
        // the landing, and a jump() during it is not a double jump.
        airborne = true; // Auto-jump for skill
        velocity[1] = 35;
        jumpCooldown = 0.3f;
        lastActionTime = System.currentTimeMillis();

        // A windup of 0.15 s, shorter than SKILL1's 0.45 s.
        currentAttack.init(0.15f, 0.15f, 0.10f, 0.30f, 0.20f, AttackType.SKILL);
        currentAttack.reset(); // Start at elapsed=0 (pre-start window)
        return true;
    }

    public final boolean tryUltimate() {
        if (skill2Active || isDodging() || isDone()) return false;
        if (PlayerState.BEHURT == state) return false; // no ultimate during stagger
        if (currentAttack != null && !currentAttack.isInterruptibleBy(AttackType.ULTIMATESKILL))
            return false;// attack animation not finished

        // Needs one whole unit: 1.5 leaves 0.5 after the spend, and 0.9 is refused.
        if (1 > ultimateCharge) return false;
        ultimateCharge -= 1;
        state = PlayerState.ULTIMATESKILL1;
        lastActionTime = System.currentTimeMillis();

        // Delay 0.2, windup 1.0, active 0.45, recovery 0.12, cancel 0.10 seconds.
        currentAttack.init(0.2f, 1.0f, 0.45000002f, 0.12f, 0.10f, AttackType.ULTIMATESKILL);
        currentAttack.attackName = "us1";
        currentAttack.reset();
        return true;
    }

    /** Check key sequences on press, trigger skills/ultimate. */
    @Override
    public final boolean handleKeys(final HistoryBuffer hb, final Stage s) {
        // Uses the deprecated sequences without gamepad buttons.
        if (PlayerState.BEHURT == state) return false; // no skills during stagger

        // Ultimate
        if (CombatHelper.matchesCombo(ultimateSequence, hb, facingRight, false)) {
            // Returns true once the sequence matches, even if tryUltimate refuses. The ultimate is
            // tested first because the skill 1 sequence is its tail.
            tryUltimate();
            return true;
        }
        // Skill 2
        if (CombatHelper.matchesCombo(skill2Sequence, hb, facingRight, true)) {
            trySkill2();
            return true;
        }
        // Skill 1
        if (CombatHelper.matchesCombo(skill1Sequence, hb, facingRight, false)) {
            trySkill1();
            return true;
        }
        return false;
    }

    /** Map key input to skills via KeyCombo.matches(), falling back to a plain attack.
     *  Returns true if an action was triggered. */
    public final boolean handleKeys(final HistoryBuffer hb, final int timestamp) {
        // Tests in a fixed order and stops at the first match: chord, chord pair, skill 2,
        // direction plus TRIANGLE, skill 1, TRIANGLE, then a plain attack.
        if (PlayerState.BEHURT == state) return false;

        // Ultimate: sequence + SQUARE
        if (chordButton.matches(hb, timestamp, facingRight, false)) {
            // Returns the ultimate's result without falling back to an attack.
            return tryUltimate();
        }
        // Ultimate via TRIANGLE + ROUND, else attack
        if (comboEnabled && chordButton2.matches(hb, timestamp, facingRight, true)) {
            // The chained flag is set on the shared timing only after a successful start.
            if (tryUltimate()) {
                currentAttack.chained = true;
                return true;
            }
            return tryAttack(hb, timestamp, false);
        }
        // A refused skill 2 here returns false with no attack fallback.
        if (skill2Button.matches(hb, timestamp, facingRight, true)) {
            return trySkill2();
        }
        // Skill 2 via direction + TRIANGLE, else attack
        if (comboEnabled && triangleButton2.matches(hb, timestamp, facingRight, true)) {
            if (trySkill2()) {
                currentAttack.chained = true;
                return true;
            }
            return tryAttack(hb, timestamp, false);
        }
        // Skill 1: sequence + SQUARE
        if (skill1Button.matches(hb, timestamp, facingRight, false)) {
            return trySkill1();
        }
        // Skill 1 via TRIANGLE
        if (comboEnabled && triangleButton.matches(hb, timestamp, facingRight, true)) {
            // If skill 1 is refused, control falls through to the plain attack below.
            if (trySkill1()) {
                currentAttack.chained = true;
                return true;
            }
        }
        // Default: plain attack (combo start or continuation)
        return tryAttack(hb, timestamp, false);
    }

    /** Block action */
    @Override
    public final void defend() {
        // Only a standing player can block; any other state ignores the call.
        if (PlayerState.BEHURT == state) return;
        if (PlayerState.STAND == state) {
            state = PlayerState.DEFEND; // Assume block
        }
    }

    /** Whether defending */
    @Override
    public final boolean isDefending() {
        if (PlayerState.DEFEND == state) {
            return true;
        }
        return false;
    }

    /** Apply a hit to this player */
    @Override
    public boolean hitTest(final Sprite2 targetActor, final long startTime, final Vector2 dir, final float damage, final float accuracy, final boolean instantMount) {
        // All hit handling, including stats, is delegated to CombatHelper.
        return CombatHelper.applyHit(this, stats, targetActor, startTime, dir, damage, accuracy, instantMount);
    }

    /**
     * Only sets the timer; the state is not changed here.
     */
    @Override
    public final void setHitStun(final float x) {
        stunTime = x;
    }

    /**
     * Other players' collidesWith reads this as target.getX2() when computing damage.
     */
    @Override
    public double getX2() {
        return stats.critRate;
    }

    @Override
    public double getY2() {
        return stats.speed;
    }

    /** Whether hurt */
    @Override
    public final boolean isAlive() {
        if (PlayerState.BEHURT == state) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isAirborne() {
        return airborne;
    }

    /** Whether dodging */
    @Override
    public final boolean isDodging() {
        if(PlayerState.DODGE == state) return true;
        return false;
    }

    @Override
    public final String getName() {
        return label;
    }

    @Override
    public final void setName(final String name) {
        label = name;
    }

    /**
     * Queues the CustomTexture images the constructor reads. AssetManager loads them only on
     * update or finishLoading, so the constructor must run after loading completes.
     */
    public static void preload(AssetManager am) {
        am.load("sasha/sashaKnight.png", CustomTexture.class);
        // Attack animations (4 frames)
        am.load("sasha/sashaKnight_attack1.png", CustomTexture.class);
        am.load("sasha/sashaKnight_attack2.png", CustomTexture.class);
        am.load("sasha/sashaKnight_attack3.png", CustomTexture.class);
        am.load("sasha/sashaKnight_attack4.png", CustomTexture.class);
        // Second attack frames
        am.load("sasha/sashaKnight_attack_2_1.png", CustomTexture.class);
        am.load("sasha/sashaKnight_attack_2_2.png", CustomTexture.class);
        am.load("sasha/sashaKnight_attack_2_3.png", CustomTexture.class);
        // Walk animations (5 frames)
        am.load("sasha/sashaKnight_walk1.png", CustomTexture.class);
        am.load("sasha/sashaKnight_walk2.png", CustomTexture.class);
        am.load("sasha/sashaKnight_walk3.png", CustomTexture.class);
        am.load("sasha/sashaKnight_walk4.png", CustomTexture.class);
        am.load("sasha/sashaKnight_walk5.png", CustomTexture.class);
        // Defend / hurt
        am.load("sasha/sashaKnight_defense.png", CustomTexture.class);
        am.load("sasha/sashaKnight_beHurt2.png", CustomTexture.class);
    }

    @Override
    public final PlayerStats getCharacter() {
        return stats;
    }

    /** Stand on the given platform */
    @Override
    public void attach(final Sprite2 target) {
        // Puts the feet on the target's top edge and stops vertical motion.
        setY(target.getY() + target.getHeight());
        this.platform = target;
        if (airborne) {
            airborne = false;
        }
        if (PlayerState.JUMP == state) {
            state = PlayerState.STAND;
        }
        // Zeroing the speed keeps applyGravity from starting a fall on the next act.
        velocity[1] = 0;
    }

    /** Start falling when above the ground and not on a platform */
    public void applyGravity() {
        // A platform that no longer overlaps the bounds is dropped before anything else is
        // checked.
        if (platform != null && !TextureUtils.overlaps2(getBounds(), platform)) {
            platform = null;
        }
        if (platform != null) {
            return;
        }
        if (getY() <= groundY) {
            return;
        }
        // Only a player with a vertical speed of exactly zero starts falling, so a jump or fall
        // already under way is left alone.
        if (velocity[1] != 0) {
            return;
        }
        // STAND and WALK become JUMP so that draw's JUMP branch handles the landing.
        if (PlayerState.STAND == state || PlayerState.WALK == state) {
            state = PlayerState.JUMP;
        }
        if (!airborne) {
            airborne = true;
        }
    }

    /** Keep a standing, walking or running player on its platform or the ground */
    public void snapToGround() {
        // Only grounded movement states are corrected.
        if (PlayerState.STAND != state && PlayerState.WALK != state && PlayerState.RUN != state) {
            return;
        }
        if (platform != null) {
            boolean overlapping = TextureUtils.overlaps2(getBounds(), platform);
            // For a platform at y 100 with height 40, the top is 140 and the margin 50, so the
            // player counts as above only when y > 90.
            boolean above = getY() > platform.getY() + platform.getHeight() - platformMargin;
            if (overlapping && above) {
                if (velocity[1] < 0) {
                    velocity[1] = 0;
                }
                // In that example the player is pulled up to 130, platformOffset below the top.
                if (getY() < platform.getY() + platform.getHeight() - platformOffset) {
                    addAction(Actions.moveBy(0, platform.getY() + platform.getHeight() - platformOffset - getY(), 0));
                }
                return;
            }
            platform = null;
        }
        // Only a falling player below the ground line is stopped. With groundY 50 and offset 10,
        // anything below 40 is lifted to 40, and y between 40 and 50 stays where it is.
        if (getY() < groundY && velocity[1] < 0) {
            velocity[1] = 0;
            if (getY() < groundY - platformOffset) {
                addAction(Actions.moveBy(0, groundY - platformOffset - getY(), 0));
            }
        }
    }

    /** Attack area in front of a right-facing player */
    private Sprite2 createAttackBox() {
        // At x 100, width 170 and height H, the box runs from x 270 to 610 and covers the upper
        // two thirds of the body height.
        return new StaticBox(getX() + getWidth(), getY() + getHeight() / 3, getWidth() * 2, getHeight() * 2 / 3);
    }

    /** X that mirrors the given sprite around this player's center */
    public final float alignX(final Sprite2 target) {
        // Reflects the target about this player's centre: (x + width/2) * 2 - target's right edge.
        return (getX() + getWidth() / 2) * 2 - (target.getX() + target.getWidth());
    }

    private Sprite2 getAttackBox() {
        // A new box is built on every call.
        if (facingRight) {
            return createAttackBox();
        }
        // Mirrored, the 270–610 box becomes -240–100, ending at the player's left edge.
        Sprite2 box = createAttackBox();
        box.setX(alignX(box));
        return box;
    }

    private Sprite2 getBounds() {
        // A fresh box on every call, used for platform overlap tests.
        return new StaticBox(getX(), getY(), getWidth(), getHeight());
    }

    /** Hit the target with projectiles and the current attack; returns whether anything hit */
    @Override
    public boolean collidesWith(final Sprite2 target) {
        // Gear targets are never hit.
        if (target instanceof Gear) {
            return false;
        }
        boolean hit = false;
        if (effectGroup != null) {
            // Backwards, since a projectile that hits or is blocked is removed during the loop.
            for (int i = effectGroup.getChildren().size - 1; i >= 0; i--) {
                PooledHeart proj = (PooledHeart) effectGroup.getChildren().get(i);
                // hit becomes true for any overlap, even when hitTest refuses. A refused
                // projectile that is not blocked stays in flight and can hit again on the next
                // call.
                if (TextureUtils.overlaps2(proj, target)) {
                    // The direction points away from the projectile's side of the target. The
                    // projectile's own spawnTime is passed as the start time.
                    if (target.hitTest(this, proj.spawnTime, proj.getX() > target.getX() ? new Vector2(-1, 0) : new Vector2(1, 0),
                            CombatHelper.clampedDelta(stats.speed * 2.0, target.getX2()), accuracy, true)) {
                        stats.hp += 0.04f;
                        projectilePool.free(proj);
                        proj.remove();
                    } else if (target instanceof PlayerControl && ((PlayerControl) target).isDefending()) {
                        projectilePool.free(proj);
                        proj.remove();
                    }
                    hit = true;
                }
            }
        }
        // Only SWORD1, SKILL2 and the ultimate deal melee damage; in every other state only
        // projectiles can hit.
        if (PlayerState.SWORD1 != state && PlayerState.SKILL2 != state) {
            if (PlayerState.ULTIMATESKILL1 == state) {
                // The ultimate hits only during its active window.
                if (!currentAttack.isInActiveWindow()) {
                    return false;
                }
                if (TextureUtils.overlaps2(getAttackBox(), target) || TextureUtils.overlaps2(this, target)) {
                    // The attack is clamped to its windup even if hitTest then refuses it.
                    currentAttack.clampToWindup();
                    if (target.hitTest(this, lastActionTime,
                            getX() > target.getX() ? new Vector2(-1, 0) : new Vector2(1, 0),
                            CombatHelper.clampedDelta(stats.speed + stats.hp, target.getX2()), currentAttack.remainingCooldown(), false)) {
                        stats.speed += 0.01f;
                    }
                    hit = true;
                }
            }
        } else {
            // SKILL2 has no active-window check, so any overlapping frame can hit, using the
            // accuracy field.
            float hitAccuracy = this.accuracy;
            if (PlayerState.SWORD1 == state) {
                if (!currentAttack.isInActiveWindow()) {
                    return false;
                }
                hitAccuracy = currentAttack.remainingCooldown();
            }
            if (TextureUtils.overlaps2(getAttackBox(), target) || TextureUtils.overlaps2(this, target)) {
                Vector2 dir;
                if (PlayerState.SKILL2 == state) {
                    // SKILL2 adds an upward component to the hit direction.
                    dir = getX() > target.getX() ? new Vector2(-1, 1) : new Vector2(1, 1);
                } else {
                    dir = getX() > target.getX() ? new Vector2(-1, 0) : new Vector2(1, 0);
                }
                if (target.hitTest(this, lastActionTime, dir, CombatHelper.clampedDelta(stats.speed, target.getX2()), hitAccuracy, true)) {
                    stats.speed += 0.01f;
                }
                hit = true;
            }
        }
        // Defense grows by 1 on each call where something overlapped a target whose height2 value
        // is zero or less.
        if (hit && 0 >= target.getHeight2()) {
            stats.defense += 1.0;
        }
        return hit;
    }

    /** AI step: turn towards the target, then approach, use the ultimate or attack */
    @Override
    public void detach(final Sprite2 targetActor) {
        // One AI tick. It does nothing but stop when the target is null.
        boolean shouldStop = true;
        if (targetActor != null) {
            // A caught target is pushed away from instead of attacked. The player stops if the
            // push reports no movement.
            if (targetActor instanceof PlayerControl && ((PlayerControl) targetActor).isDone()) {
                // Target is caught — push away from it
                float pushDelta = 1f * TimingConfig.tickInterval;
                if (CombatHelper.pushAwayFromAttacker(this, targetActor, pushDelta)) {
                    shouldStop = false;
                }
            } else if (targetActor.getX() > getX()) { // Target is to the right
                if (!facingRight) {
                    facingRight = true;
                }
                // The gap minus one tickInterval. Turning toward the target happens before any
                // distance test.
                float reach = targetActor.getX() - getX() - 1f * TimingConfig.tickInterval;
                if (1 < reach) {
                    // Far targets (gap more than 3 tickInterval) or an uncharged ultimate mean
                    // walking. Otherwise the ultimate is tried.
                    if (3 * TimingConfig.tickInterval < reach || 1 > ultimateCharge) {
                        // Capped at 10 per call before setSpeed's running double.
                        reach = 10 < reach ? 10 : reach;
                        setSpeed(reach);
                        shouldStop = false;
                    } else {
                        tryUltimate();
                        shouldStop = false;
                    }
                } else {
                    // Close range passes SWORD1 through setState, which leaves the state
                    // unchanged, and then stopMoving runs.
                    setIndex(PlayerState.SWORD1.ordinal());
                }
            } else { // Target is to the left
                if (facingRight) {
                    facingRight = false;
                }
                float reach = getX() - targetActor.getX() - 1f * TimingConfig.tickInterval;
                if (1 < reach) {
                    if (3 * TimingConfig.tickInterval < reach || 1 > ultimateCharge) {
                        reach = 10 < reach ? 10 : reach;
                        setSpeed(-reach);
                        shouldStop = false;
                    } else {
                        tryUltimate();
                        shouldStop = false;
                    }
                } else {
                    setIndex(PlayerState.SWORD1.ordinal());
                }
            }
        }
        // Reached at close range and with a null target.
        if (shouldStop) {
            stopMoving();
        }
    }

    /**
     * Returns the current streak counted by updateStreak.
     */
    public int getFrameCounter() {
        return streakCount;
    }

    /** Count up while active (up to 1000), otherwise reset */
    protected final void updateStreak(final boolean active) {
        // At 1000, an active call resets the count to 0 instead of holding it, so 999 goes to 1000
        // and the next call goes to 0.
        if (active && 1000 > streakCount) {
            streakCount++;
            return;
        }
        streakCount = 0;
    }

}
