/*
 * Runs one scene2d fighter actor. The constructor builds run, stand and fight animations from one
 * atlas, each with a mirrored copy. act advances timers, cooldowns, energy and vertical motion,
 * while draw renders the frame for the current PlayerState and also ends short states such as
 * DEFEND, DODGE, SWORD1 and landing, so act and draw together form the state machine. Input
 * arrives through handleKeys, setState, setSpeed, jump, dodge and defend, and most of them refuse
 * while BEHURT. Movement is queued as zero-duration MoveByAction, which takes effect in the next
 * super.act. collidesWith resolves sword and heart hits against another Sprite2.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.utils.Array;
import com.galvoza.sgGameHelper.gamepad.XBoxKey;

import java.util.HashMap;

/**
 * State lives in the single state field plus the jumping, dodging and running flags; draw reads
 * and also changes state, so a state set during input may be replaced before the next act.
 */
public class AliceFighter extends Actor implements PlayerControl {

	/**
	 * Exposes the stats' critRate through the interface; collidesWith reads the target's getX2 as
	 * the second argument to CombatHelper.clampedDelta.
	 */
	@Override
	public final double getX2() {
		return this.stats.critRate;
	}

	/**
	 * Returns the live stats.speed, which grows by 0.01 each time a sword hit lands in
	 * collidesWith.
	 */
	@Override
	public final double getY2() {
		return this.stats.speed;
	}

	/**
	 * Backs getName and setName in place of Actor's own name, and starts as null.
	 */
	private String label = null;

	@Override
	public final String getName() {
		return this.label;
	}

	@Override
	public final void setName(String value) {
		this.label = value;
	}

	protected AssetManager assets;
	/**
	 * Fight frame 3 and its mirrored copy, drawn while in DEFEND.
	 */
	protected TextureAtlas.AtlasRegion attackRegionFlipped;
	protected TextureAtlas.AtlasRegion attackRegion;
	protected Animation<? extends TextureRegion> runAnimFlipped;
	protected Animation<? extends TextureRegion> runAnim;

	protected Animation<? extends TextureRegion> standAnimFlipped;
	protected Animation<? extends TextureRegion> standAnim;

	private Animation<TextureAtlas.AtlasRegion> defaultSwordAnim;
	protected Animation<TextureAtlas.AtlasRegion> swordAnimFlipped;
	protected Animation<TextureAtlas.AtlasRegion> swordAnim;

	/**
	 * Fight frame 1 and its mirror, drawn while BEHURT.
	 */
	protected TextureAtlas.AtlasRegion hurtRegionFlipped;
	protected TextureAtlas.AtlasRegion hurtRegion;

	/**
	 * Built from the single "heart" region, so every dodge frame shows that one image.
	 */
	protected Animation<TextureAtlas.AtlasRegion> dodgeAnim;

	/**
	 * previousState is written at the end of draw and compared in act, so stateTime restarts from
	 * zero on the first act after a drawn change of state.
	 */
	protected PlayerState state = PlayerState.STAND;
	protected PlayerState previousState = PlayerState.STAND;
	protected boolean facingRight = true;
	protected boolean jumping = false;
	protected boolean dodging = false;
	protected boolean running = false;
	/**
	 * jumpCount counts ground plus air jumps since the last ground jump; jumpTimer is the 0.3 s
	 * wait before an air jump is allowed.
	 */
	public int jumpCount = 0;
	public float jumpTimer = 0f;
	/**
	 * The plain int sequences feed the Stage overload of handleKeys, and the KeyCombo fields feed
	 * the duration overload.
	 */
	private int[] fireballSeq = new int[] {2,3,6};

	private int[] spinSeq = new int[] {6,3,2,3,6};
	
	private int[] bigFireballSeq = new int[] {2,5,2,5,6,5,6};
	
	private KeyCombo fireballCombo = new KeyCombo(
	new int[] {2,3,6}, 
	new XBoxKey[] {XBoxKey.SQUARE});
	
	private KeyCombo guardCombo = new KeyCombo(
	new int[] {}, 
	new XBoxKey[] {XBoxKey.TRIANGLE});

	private KeyCombo spinCombo = new KeyCombo(
	new int[] {6,3,2,3,6}, 
	new XBoxKey[] {XBoxKey.SQUARE});

	private KeyCombo blockCombo = new KeyCombo(
	new int[] {6}, 
	new XBoxKey[] {XBoxKey.TRIANGLE});

	private KeyCombo bigFireballCombo = new KeyCombo(
	new int[] {2,5,2,5,6,5,6}, 
	new XBoxKey[] {XBoxKey.SQUARE});

	private KeyCombo dashCombo = new KeyCombo(
	new int[] {}, 
	new XBoxKey[] {XBoxKey.TRIANGLE, XBoxKey.ROUND});
	

	private int startLives = 3;

	/**
	 * Ranges from 0 to 3: a big fireball costs 1, act regains 0.15 per second, and getHealth
	 * reports it truncated to a whole number.
	 */
	public float energy = 3;
	/**
	 * Shared by both fireball methods, so firing either one blocks both until act sees more than
	 * 1000 ms pass since fireballTime.
	 */
	public boolean fireballCooling = false;
	protected long fireballTime = 0;

	public boolean spinCooling = false;
	protected long spinTime = 0;

	/**
	 * Seconds spent in the current state; animations use it to pick their frame, and draw uses it
	 * to end SWORD1 and DODGE.
	 */
	protected float stateTime = 0f;
	/**
	 * Index 0 is the per-frame dodge step applied in draw, index 1 is the vertical step applied in
	 * act, and index 2 is only written by setVelocity and addVelocity.
	 */
	protected float[] velocity = {0f,0f,0f};
	/**
	 * Seconds left before dodge, jump or a SWORD1 from setState is accepted again; act counts it
	 * down and clamps it at zero.
	 */
	protected float attackCooldown = 0f;
	/**
	 * Ratio of the requested height to the stand frame's pixel height, applied to every drawn
	 * region.
	 */
	private float scale = 0f;
	/**
	 * Created by the first fireball and added to the stage; collidesWith walks its children as
	 * Heart projectiles.
	 */
	protected Group projectiles = null;
	/**
	 * Read and written through getHeight2 and setHeight2, which keep it at zero or above.
	 */
	private float health = 100;

	@Override
	public boolean isFacingRight() {
		return this.facingRight;
	}
	@Override
	public final boolean isAlive() {
		if (PlayerState.BEHURT == this.state) {
			return true;	
		}
		
		return false;
	}

	@Override
	public final PlayerStats getCharacter() {
		return this.stats;
	}
	protected PlayerStats stats;

	protected float hurtTimer = 0f;
	/**
	 * Floor height: act and draw treat a y at or below it, with no upward velocity, as landed.
	 */
	protected int groundY = 50;

	@Override
	public AttackTiming getInput() {
		return this.effects;
	}
	/**
	 * Timing of the current sword swing; setState re-initialises it, and its isExpired result
	 * gates new swings and big fireballs.
	 */
	public AttackTiming effects = null;
	
	protected boolean paused = false;

	/**
	 * When set, draw paints it at the fighter's position and outlines the sword hitbox during
	 * SWORD1; remove disposes it.
	 */
	public Texture overlayTexture = null;

	/**
	 * Refused while BEHURT, while airborne, while facing left within 10 units of x=0, or during
	 * attackCooldown; on success draw moves the fighter by velocity[0] each frame until stateTime
	 * passes 0.5 s.
	 */
	@Override
	public void dodge() {
		if (PlayerState.BEHURT == state) {
			return;
		}
		if (this.jumping) {
			return;	
		}
		if (!this.facingRight) {
			if ((this.getX() - 10f) < 0f) {
				return;
			}
		
		}
		if (this.attackCooldown > 0f) {
			return;	
		}
		this.state = PlayerState.DODGE;
		this.attackCooldown = 0.5f;
		this.velocity[0] = 10f;
		this.dodging = true;
	}
	@Override
	public final boolean handleKeys(HistoryBuffer combo, Stage stage) {
		if (PlayerState.BEHURT == state) {
			return false;
		}
		// Longer sequences are tried first. fireballSeq {2,3,6} is the tail of spinSeq {6,3,2,3,6},
		// so trying it earlier could let the shorter match take the longer input.
		if (CombatHelper.matchesCombo(
				this.bigFireballSeq, combo, this.facingRight, false)) {
			this.shootBigFireball(stage);
			return true;
		} else if (CombatHelper.matchesCombo(
				this.spinSeq, combo, this.facingRight, true)) {
			this.spinAttack();
			return true;
		} else if (CombatHelper.matchesCombo(
				this.fireballSeq, combo, this.facingRight, false)) {
			this.shootFireball(stage);
			return true;
		}
		return false;
	}

	/**
	 * Same order and the same attacks as the Stage overload, but matches through KeyCombo with the
	 * given duration and fires into the actor's own stage.
	 */
	public final boolean handleKeys(HistoryBuffer combo, int duration) {
		if (PlayerState.BEHURT == state) {
			return false;
		}
		if (this.bigFireballCombo.matches(combo, duration, this.facingRight, false)) {
			this.shootBigFireball(this.getStage());
			return true;
		} else if (this.spinCombo.matches(combo, duration, this.facingRight, true)) {
			this.spinAttack();
			return true;
		} else if (this.fireballCombo.matches(combo, duration, this.facingRight, false)) {
			this.shootFireball(this.getStage());
			return true;
		}
		return false;
	}

	@Override
	public final void defend() {
		if (PlayerState.BEHURT == state) {
			return;
		}
		if (PlayerState.STAND == state)
			this.state = PlayerState.DEFEND;
	}

	public final PlayerState getState() {
		return this.state;
	}

	@Override
	public final boolean isDefending() {
		if (PlayerState.DEFEND == this.state)
			return true;
		return false;
	}
	/**
	 * SWORD1 is gated by BEHURT, attackCooldown and an unexpired swing; RUN is gated only by
	 * BEHURT and sets running, which stays set until stopMoving; every other state is applied with
	 * no check, even while BEHURT.
	 */
	public final void setState(PlayerState aState) {
		if (PlayerState.SWORD1 == aState) {
			// if behurt, cannot sword
			if (PlayerState.BEHURT == this.state) {
				return;
			}
			if (this.attackCooldown > 0f || (this.effects != null && !this.effects.isExpired())) {
				// if on cooldown or attacking, cannot sword
				return;
			}
			this.state = aState;
			this.effects.init(
			0.03f, 
			0.17999999f, 
			0.03f, 
			0.12f, 
			0.1f,
			AttackType.NORMAL);
			this.effects.reset();
			// Used by collidesWith as the hit id, so every contact made during one swing reports
			// the same id to obj.hitTest.
			this.lastAttackTime = System.currentTimeMillis();
		} else {
			if (PlayerState.RUN == aState) {
				// if behurt, cannot run
				if (PlayerState.BEHURT == this.state) {
					return;
				}
				this.running = true;
			}
			this.state = aState;
		}
	}

	/**
	 * Every asset is fetched from the AssetManager, so man1.png and alice/atlas.txt must be loaded
	 * before construction; man1.png is only filtered here and is not stored.
	 */
	public AliceFighter(float x, float y, float width, float height, int groundY, AssetManager assets, PlayerStats stats) {
		super();

		this.setX(x);
		this.setY(y);

		this.groundY = groundY;
		this.stats = stats;

		this.assets = assets;
		Texture man = assets.get("man1.png", Texture.class);
		man.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		int count = 6;

		TextureAtlas runAtlas = assets.get("alice/atlas.txt", TextureAtlas.class);
		Array<AtlasRegion> keyFrames = new Array<TextureAtlas.AtlasRegion>(count);
		Array<AtlasRegion> keyFramesFlipped = new Array<TextureAtlas.AtlasRegion>(count);
		// Each mirrored frame is a copy flipped horizontally and then copied again into the list,
		// so the original atlas regions are left unflipped.
		for (int i = 0; i < count; i++) {
			AtlasRegion current = runAtlas.findRegion("alice_run" + "/" + i);
			
			keyFrames.add(current);
			TextureAtlas.AtlasRegion flipped = new TextureAtlas.AtlasRegion(current);
			flipped.flip(true, false);
			keyFramesFlipped.add(new TextureAtlas.AtlasRegion(flipped));
		}
		this.runAnim = new Animation<TextureAtlas.AtlasRegion>(0.3f, keyFrames, Animation.PlayMode.LOOP);
		this.runAnimFlipped = new Animation<TextureAtlas.AtlasRegion>(0.3f, keyFramesFlipped, Animation.PlayMode.LOOP);

		TextureAtlas atlas = assets.get("alice/atlas.txt", TextureAtlas.class);
		count = 4;
		keyFrames = new Array<TextureAtlas.AtlasRegion>(count);
		keyFramesFlipped = new Array<TextureAtlas.AtlasRegion>(count);
		for (int i = 0; i < count; i++) {
			AtlasRegion current = atlas.findRegion("alice_stand" + "/" + i);
			keyFrames.add(current);
			TextureAtlas.AtlasRegion flipped = new TextureAtlas.AtlasRegion(current);
			flipped.flip(true, false);
			keyFramesFlipped.add(new TextureAtlas.AtlasRegion(flipped));
		}
		// Size comes from the first stand frame: a height of 200 over a 100-pixel frame gives
		// scale 2, and the width becomes twice that frame's pixel width.
		this.scale = height / keyFrames.get(0).getRegionHeight();
		this.setSize(keyFrames.get(0).getRegionWidth() * this.scale, height);
		this.standAnim = new Animation<TextureAtlas.AtlasRegion>(0.5f, keyFrames, Animation.PlayMode.LOOP);
		this.standAnimFlipped = new Animation<TextureAtlas.AtlasRegion>(0.5f, keyFramesFlipped, Animation.PlayMode.LOOP);

		atlas = assets.get("alice/atlas.txt", TextureAtlas.class);
		count = 7;
		keyFrames = new Array<AtlasRegion>(count);
		keyFramesFlipped = new Array<AtlasRegion>(count);
		for (int i = 0; i < count; i++) {
			AtlasRegion current = atlas.findRegion("alice_fight" + "/" + i);
			keyFrames.add(current);
			TextureAtlas.AtlasRegion flipped = new TextureAtlas.AtlasRegion(current);
			flipped.flip(true, false);
			keyFramesFlipped.add(new TextureAtlas.AtlasRegion(flipped));
			// Frame 3 doubles as the defend pose, and frame 1 doubles as the hurt pose.
			if (i == 3) {
				this.attackRegion = current;
				AtlasRegion currentFlipped = new TextureAtlas.AtlasRegion(current);
				currentFlipped.flip(true, false);
				this.attackRegionFlipped = currentFlipped;
			}
			if (i == 1) {
				this.hurtRegion = current;
				this.hurtRegionFlipped = flipped;
			}
		}
		// Seven frames at 0.03 s give 0.21 s, the same stateTime at which draw returns SWORD1 to
		// STAND.
		this.swordAnim = new Animation<TextureAtlas.AtlasRegion>(0.03f, keyFrames, Animation.PlayMode.NORMAL);
		this.swordAnimFlipped = new Animation<TextureAtlas.AtlasRegion>(0.03f, keyFramesFlipped, Animation.PlayMode.NORMAL);

		this.defaultSwordAnim = this.swordAnim;

		keyFrames = new Array<AtlasRegion>(1);
		keyFrames.add(runAtlas.findRegion("heart"));
		this.dodgeAnim = new Animation<TextureAtlas.AtlasRegion>(0.03f, keyFrames, Animation.PlayMode.NORMAL);

		this.effects = new AttackTiming();
	}

	/**
	 * Steers toward obj. If obj is a Fighter whose isDone is true, this fighter is pushed away.
	 * Otherwise it faces obj and measures the gap less one WorldScale unit. Beyond getBaseSpeed
	 * (1), within 4 units and with at least 1 energy, it shoots a big fireball; farther away it
	 * steps toward obj. Within reach it swings. Any branch that leaves stop true calls stopMoving,
	 * which ends WALK or RUN.
	 */
	@Override
	public void detach(Sprite2 obj) {
		boolean stop = true;
		if (null != obj) {
			// When the push succeeds, stop stays false so the movement state is kept.
			if (obj instanceof PlayerControl && ((PlayerControl)obj).isDone()) {
				if (CombatHelper.pushAwayFromAttacker(this, obj, 1f * TimingConfig.tickInterval))
					stop = false;
			} else {
				if (obj.getX() > this.getX()) {
					if (!this.facingRight)
				    	this.facingRight = true;
				    float toX = obj.getX() - this.getX() - 1f * TimingConfig.tickInterval;
				    if (this.getBaseSpeed() < toX) {
				    	if ((4f * TimingConfig.tickInterval) >= toX && 1 <= this.energy) {
				    		this.shootBigFireball(this.getStage());
				    	} else {
					    	// Steps are capped at 10 per call: a gap of 25 moves 10, and a gap of
					    	// 6 moves 6.
					    	float speed = 10 < toX ? 10 : toX;
							this.setSpeed(speed);
							stop = false;
				    	}
				    } else {
				    	// Goes through setIndex and setState, so the swing is still refused during
				    	// cooldown, during an unexpired swing or while BEHURT.
				    	this.setIndex(PlayerState.SWORD1.ordinal());
				    }
				} else {
					if (this.facingRight)
				    	this.facingRight = false;
				    float toX = this.getX() - obj.getX() - 1f * TimingConfig.tickInterval;
				    if (this.getBaseSpeed() < toX) {
				    	if ((4f * TimingConfig.tickInterval) >= toX && 1 <= this.energy) {
				    		this.shootBigFireball(this.getStage());
				    	} else {
					    	float speed = 10 < toX ? 10 : toX;
							this.setSpeed(-speed);
							stop = false;
				    	}
				    } else {
				    	this.setIndex(PlayerState.SWORD1.ordinal());
				    }
				}
			}
		}
		if (stop)
    		this.stopMoving();
	}
	
	@Override
	public void act(float delta) {
		// Runs the MoveByActions queued by the previous frame's act, draw, setSpeed and other
		// calls.
		super.act(delta);
		this.effects.advance(delta);
		if (this.fireballCooling && (System.currentTimeMillis() - this.fireballTime) > 1000l) {
			this.fireballCooling = false;
		}
		if (this.spinCooling && (System.currentTimeMillis() - this.spinTime) > 1000l) {
			this.spinCooling = false;
		}
		if (this.attackCooldown > 0f) {
			this.attackCooldown -= delta;
			if (this.attackCooldown < 0f) {
				this.attackCooldown = 0f;	
			}
		}
		if (this.hurtTimer > 0f) {
			this.hurtTimer -= delta;
			if (this.hurtTimer < 0f) {
				this.hurtTimer = 0f;	
			}
		}
		// This is the only place where BEHURT ends, once the hit stun from setHitStun has counted
		// down to zero.
		if (this.hurtTimer <= 0f) {
			if (PlayerState.BEHURT == this.state) {
				this.state = PlayerState.STAND;
			}
		}
		if (this.jumpTimer > 0f) {
			this.jumpTimer -= delta;
			if (this.jumpTimer < 0f) {
				this.jumpTimer = 0f;	
			}
		}
		// Lands a jump that is no longer in JUMP state, such as a spin; JUMP itself lands in draw.
		if (this.jumping) {
			if ((PlayerState.JUMP != this.state)) {
				if ((this.getY() <= this.groundY) &&
					 (this.velocity[1] <= 0f)) {
					this.jumping = false;
					if (this.velocity[1] < 0f)
						this.velocity[1] = 0f;
					if (this.getY() < this.groundY)
						this.setY(this.groundY);
				}
			}
		}
		// Gravity runs first so that a fighter left hanging without support is switched to JUMP
		// before snapping is considered.
		this.applyGravity();
		this.snapToPlatform();
		// Subtracts 2 before each move: a jump starting at 35 rises 33, 31 and so on down to 1,
		// which is 289 units over 17 acts, and then falls.
		if (this.jumping || (PlayerState.JUMP == this.state)) {
			this.velocity[1] += -2f;
			MoveByAction moveBy = Actions.moveBy(0f, this.velocity[1], 0f);
			this.addAction(moveBy);
		}
		if (this.energy < 3) {
			// The rate is 0.15 per second, so going from 2 back to 3 takes about 6.7 seconds.
			this.energy += delta * 0.15;
			if (this.energy > 3)
				this.energy = 3;
		}
		if (this.previousState == this.state) { // same state as last frame
			this.stateTime += delta;
		} else {
			this.stateTime = 0f;
		}
	}

	/**
	 * Set by attach; platformTolerance is how far below the platform top the fighter may be and
	 * still count as standing on it, and platformSnap is the gap kept below the top.
	 */
	protected Sprite2 platform = null;
	protected float platformTolerance = 50f;
	protected float platformSnap = 10f;
	/**
	 * Drops a platform that no longer overlaps the body, then starts a fall only when the fighter
	 * is above groundY with zero vertical velocity, turning STAND or WALK into JUMP.
	 */
	public void applyGravity() {
		// if there is a platform under the player
		if (null != this.platform) {
			boolean platformCollision = TextureUtils.overlaps2(this.getBodyHitbox(), this.platform);
			if (!platformCollision)
				this.platform = null;
		}
		if (null != this.platform) 
			return;
		
    	if (this.getY() <= this.groundY)
    		return;
    	if (this.velocity[1] != 0f) return;
    	if ((PlayerState.STAND == this.state) || (PlayerState.WALK == this.state))
    		this.state = PlayerState.JUMP;
    	if (!this.jumping) this.jumping = true;
    }
	/**
	 * Only acts in STAND, WALK or RUN; it clears downward velocity and queues a lift when the
	 * fighter has sunk into a platform or below the ground.
	 */
	public void snapToPlatform() {
		if ((PlayerState.STAND != this.state) &&
			(PlayerState.WALK != this.state) &&
			(PlayerState.RUN != this.state)) 
			return;
		
		// check if there is a platform under the player
		if (null != this.platform) {
			boolean platformCollision = TextureUtils.overlaps2(this.getBodyHitbox(), this.platform);
			boolean platformAbove = this.getY() > this.platform.getY() + this.platform.getHeight() - this.platformTolerance;
			if (platformCollision && platformAbove) {
				if (this.velocity[1] < 0f)
					this.velocity[1] = 0f;
				// For a platform top at 300, a y between 250 and 290 is lifted to 290, and a y of
				// 250 or less drops the platform instead.
				if (this.getY() < this.platform.getY() + this.platform.getHeight() - this.platformSnap) {
	    			float deltaY = this.platform.getY() + this.platform.getHeight() - this.platformSnap - this.getY();
	    			MoveByAction moveBy = Actions.moveBy(0f, deltaY, 0f);
					this.addAction(moveBy);

				}
				return;
			} else {
				this.platform = null;
			}
		}
		if (this.getY() < this.groundY) {
			if (this.velocity[1] < 0f)
				this.velocity[1] = 0f;
	    	// With groundY 50 a y of 30 is lifted to 40, while a y between 40 and 50 only has its
	    	// downward velocity cleared.
	    	if (this.getY() < this.groundY - this.platformSnap) {
	    		float deltaY = this.groundY - this.platformSnap - this.getY();
	    		MoveByAction moveBy = Actions.moveBy(0f, deltaY, 0f);
				this.addAction(moveBy);
	    	
	    	}
		}
    }

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The tint combines the actor's colour with parentAlpha, and the batch colour is restored
		// at the end.
		super.draw(batch, parentAlpha);
		
		Color prev = batch.getColor();
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);

		if (PlayerState.STAND == this.state) {
			// if standing
		    batch.draw((this.facingRight ? standAnim : standAnimFlipped).getKeyFrame(this.stateTime), 
			this.getX(), this.getY(), this.getWidth(), this.getHeight());
		} else {
			// DEFEND lasts one drawn frame: it is drawn once and set back to STAND, so defend must
			// be called every frame to keep isDefending true.
			if (PlayerState.DEFEND == this.state) {
				// in defend state
				AtlasRegion region = this.facingRight ? this.attackRegion : this.attackRegionFlipped;
				// if facing right, draw normally
				if (this.facingRight) {
					batch.draw(region, 
				    this.getX(), this.getY(), region.getRegionWidth() * this.scale, region.getRegionHeight() * this.scale);
				} else {
					// if facing left, shift the flipped frame to the left
					batch.draw(region, 
					this.getX() - 400f * this.scale, 
					this.getY(), 
					region.getRegionWidth() * this.scale, 
					region.getRegionHeight() * this.scale);
				}
				// reset state from defend to stand
				this.state = PlayerState.STAND;
			} else if (PlayerState.BEHURT == this.state) {
				// if in hurt state, get knocked back
				AtlasRegion region = this.facingRight ? this.hurtRegion : this.hurtRegionFlipped;
				this.addAction(Actions.moveBy(this.facingRight ? -5f : 5f, 0f, 0f));

				if (this.facingRight) {
					batch.draw(region, 
				    this.getX(), this.getY(), region.getRegionWidth() * this.scale, region.getRegionHeight() * this.scale);
				} else {
					batch.draw(region, 
					this.getX() - 400f * this.scale, 
					this.getY(), 
					region.getRegionWidth() * this.scale, 
					region.getRegionHeight() * this.scale);
				}
			} else if ((PlayerState.WALK == this.state) || (PlayerState.RUN == this.state)) {
				// Running doubles the animation clock: the 0.3 s run frames then change every 0.15
				// s.
				TextureRegion region = (this.facingRight ? this.runAnim : this.runAnimFlipped).getKeyFrame(this.stateTime * ((PlayerState.RUN == this.state || this.running) ? 2 : 1));
				batch.draw(region, 
				this.getX(), this.getY(), region.getRegionWidth() * this.scale, region.getRegionHeight() * this.scale);
			} else if (PlayerState.DODGE == this.state) {
				float dx = (this.facingRight ? this.velocity[0] : -this.velocity[0]);
				// Clamps the step at x=0: at x 4 facing left with velocity 10, dx becomes -4.
				if (this.getX() + dx < 0f) {
					dx = -this.getX();
				}
		    	this.addAction(Actions.moveBy(dx, 0f, 0f));
		    
		    	AtlasRegion region = this.dodgeAnim.getKeyFrame(this.stateTime);
		    	batch.draw(region, 
				this.getX(), this.getY(), region.getRegionWidth() * this.scale, region.getRegionHeight() * this.scale);
			    if (this.stateTime > 0.5) {
			    	this.state = PlayerState.STAND;
			    	this.dodging = false;
			    }
			} else {
				if (PlayerState.SWORD1 == this.state) {
					// in sword state
				    TextureRegion region = (this.facingRight ? this.swordAnim : this.swordAnimFlipped).getKeyFrame(this.stateTime);
				    if (this.facingRight) {
				    	batch.draw(region, 
					    this.getX(), this.getY(), region.getRegionWidth() * this.scale, region.getRegionHeight() * this.scale);
					} else {
				    	batch.draw(region, 
					    this.getX() - 400f * this.scale, 
					    this.getY(), region.getRegionWidth() * this.scale, region.getRegionHeight() * this.scale);
				    }
				    // This ends the swing after the seven 0.03 s sword frames.
				    if (this.stateTime > 0.21f) {
				    	this.state = PlayerState.STAND;
				    }
				} else if (PlayerState.JUMP == this.state) {
					// Landing out of JUMP is detected here instead of in act, which also clears
					// jumping and draws a stand frame for this frame.
					if ((this.getY() <= this.groundY) &&
						 (this.velocity[1] <= 0f)) {
						// landed
						this.jumping = false;
						this.state = PlayerState.STAND;
						TextureRegion region = (this.facingRight ? standAnim : standAnimFlipped).getKeyFrame(this.stateTime);
		    			batch.draw(region, 
						this.getX(), this.getY(), region.getRegionWidth() * this.scale, region.getRegionHeight() * this.scale);
					} else {
						TextureRegion region = (this.facingRight ? runAnim : runAnimFlipped).getKeyFrame(this.stateTime);
						batch.draw(region, 
						this.getX(), this.getY(), region.getRegionWidth() * this.scale, region.getRegionHeight() * this.scale);
					}
				}
			}
		}

		if (null != this.overlayTexture) {
		    batch.draw(this.overlayTexture, 
			this.getX(), this.getY());
			if (PlayerState.SWORD1 == this.state) {
				Sprite2 hitbox = this.getAttackHitbox();

				Texture hitBoxTexture = TextureUtils.createOutlineTexture(
					Float.valueOf(hitbox.getWidth()).intValue() + 4, 
					Float.valueOf(hitbox.getHeight()).intValue() + 4, 
					Color.BLUE);

				// 2px border around the hitbox
				batch.draw(hitBoxTexture, 
				hitbox.getX() - 2, 
				hitbox.getY() - 2
				);
				// The batch is flushed first so the outline is drawn before its texture is
				// disposed; a new outline texture is made every frame SWORD1 is drawn.
				batch.flush();
				hitBoxTexture.dispose();
			}
		}

		batch.setColor(prev);
		
		// Recorded after draw may have changed the state, so act resets stateTime only for changes
		// it has not yet seen drawn.
		this.previousState = this.state;
	}
	@Override
	public boolean remove() {
		super.remove();

		if (null != this.overlayTexture)
			this.overlayTexture.dispose();

		return true;
	}

	@Override
	public final void stopMoving() {
		if ((PlayerState.WALK == this.state) || (PlayerState.RUN == this.state)) {
    		this.state = PlayerState.STAND;
    	}
	    if (this.running) this.running = false;
	}

	@Override
	public void attach(Sprite2 obj) {
		this.setY(obj.getY() + obj.getHeight());
		this.platform = obj;
		if (this.jumping) this.jumping = false;
		if (PlayerState.JUMP == this.state) this.state = PlayerState.STAND;
		this.velocity[1] = 0f;
	}
	@Override
	public void setSpeed(float dx) {
		boolean travel = true;
		if (PlayerState.BEHURT == this.state) {
			// cannot move
			return;
		}
		if (dx < 0f && ((this.getX() + dx) < 0f)) {
			travel = false;	
			if (this.state == PlayerState.WALK) this.state = PlayerState.STAND;
		} else {
			if (this.state == PlayerState.STAND) this.state = PlayerState.WALK;
			if (dx > 0f && !this.facingRight) {
				this.facingRight = true;
			} else if (dx < 0f && this.facingRight) {
				this.facingRight = false;
			}
		}
		if (travel) {
			// A run doubles the step: dx 10 moves 20.
			MoveByAction moveBy = Actions.moveBy(dx * ((PlayerState.RUN == this.state || this.running) ? 2 : 1), 0f, 0f);
			this.addAction(moveBy);
		}
	}

	protected long lastAttackTime = 0L;
	private long lastHitTime = 0L;

	/**
	 * Returned as is by getStats; its contents are managed outside this class.
	 */
	private final HashMap<Integer, Long> hitTimes = new HashMap<Integer, Long>();

	@Override
	public final HashMap<Integer, Long> getStats() {
		return this.hitTimes;
	}
	
	@Override
	public boolean hitTest(Sprite2 obj, long time, Vector2 direction, float hp, float duration, boolean critical) {
		return CombatHelper.applyHit(
			this, this.stats, 
			obj, time, 
			direction, hp, duration, critical
		);
	}
	@Override
	public boolean collidesWith(Sprite2 obj) {
		if ((obj instanceof Gear)) return false;
		boolean stopActions = false;
		if (PlayerState.SWORD1 == this.state) {
			if (TextureUtils.overlaps2(this,obj) ||
				TextureUtils.overlaps2(this.getAttackHitbox(),obj)) {
				// The swing's remaining cooldown is passed as the hit's duration, and the
				// direction vector points away from the attacker.
				float ratio = this.effects.remainingCooldown();
				if (obj.hitTest(this, this.lastAttackTime,
				this.getX() > obj.getX() ? new Vector2(-1f ,0f) : new Vector2(1f ,0f), 
				CombatHelper.clampedDelta(this.stats.speed, obj.getX2()), 
				ratio,
				true))
					this.stats.speed += 0.01f;
				stopActions = true;
			}
		}
		boolean hit = false;
		if (null != this.projectiles) {
			Heart heart = null;
			Actor actor;
			// Backwards, since a heart that hits is removed during the loop.
			for (int i = this.projectiles.getChildren().size - 1; i >= 0; i--) {
    	    	actor = this.projectiles.getChildren().get(i);
				heart = (Heart)actor;
				if (TextureUtils.overlaps2(heart, obj)) {
					// Each heart passes its own hashCode as the hit id. A landed hit adds 0.04 hp
					// and removes the heart; otherwise the heart is removed only if the target
					// isDefending, and it can test again next frame.
					if (obj.hitTest(this, heart.hashCode(), 
					heart.getX() > obj.getX() ? new Vector2(-1f ,0f) : new Vector2(1f ,0f), 
					CombatHelper.clampedDelta(this.stats.speed*2*heart.getY2(), obj.getX2()), 
					0.6f, 
					true)) {
						this.stats.hp += 0.04f;
						heart.remove();
					} else {
						if (obj instanceof PlayerControl) {
							if (((PlayerControl)obj).isDefending()) {
								// a defending target blocks the projectile
								heart.remove();
							}
						}
					}
					hit = true;
				}
			}
		}
		// After any contact, defense grows by 1 when obj's getHeight2 is zero or less.
		if (hit || stopActions) {
			if (0f >= obj.getHeight2())
				this.stats.defense += 1;
		}
		return hit || stopActions;
	}
	/**
	 * A box one body width ahead on the facing side, covering the middle third of the height: at x
	 * 100, width 80, height 150 facing right it spans x 180 to 260, from y+50 to y+100.
	 */
	private Sprite2 getAttackHitbox() {
		if (this.facingRight) {
			return new StaticBox(this.getX() + this.getWidth(), this.getY() + this.getHeight()/3,
			this.getWidth(), this.getHeight()/3);
		} else {
			return new StaticBox(this.getX() - this.getWidth(), this.getY() + this.getHeight()/3,
			this.getWidth(), this.getHeight()/3);
		}
	}
	private Sprite2 getBodyHitbox() {
		return new StaticBox(this.getX(), this.getY(), this.getWidth(), this.getHeight());
	}

	public static void preloadAssets() {
	}
	@Override
	public final boolean equalsPlayer(PlayerControl obj) { return false; }
	@Override
	public final void update() {	} // not implemented
	@Override
	public final boolean isDone() { return false; }

	@Override
	public final boolean isDodging() { return PlayerState.DODGE == this.state; }
	@Override
	public final void setVelocityX(float value) {this.velocity[0] = value; }
	@Override
	public final float getHeight2() { return this.health; }
	@Override
	public float getVelocityY() { return this.velocity[1]; }
	/**
	 * Grounded means at or below groundY, or still overlapping the current platform.
	 */
	public boolean isOnGround() { return this.getY() <= this.groundY || null != this.platform && TextureUtils.overlaps2(this, this.platform); }
	/**
	 * Also used as the divisor in addVelocity: a y of 86 adds 2 to the vertical velocity.
	 */
	@Override
	public final float getSpeed() { return 43f; }
	public final float getBaseSpeed() { return 1f; }
	/**
	 * Returns energy truncated: 2.9 reports 2.
	 */
	@Override
	public final float getHealth() { return (int)this.energy; }
	@Override
	public final void setAirborne(boolean value) {this.jumping = value; }
	@Override
	public final boolean isSelected() { return false; }
	@Override
	public final boolean isAirborne() { return this.jumping; }
	@Override
	public final void setHeight2(float value) { this.health = value < 0 ? 0f : value;}
	/**
	 * Despite its name, this sets the vertical velocity.
	 */
	@Override
	public final void setPosition(float value) { this.velocity[1] = value;}
	public void setVelocity(float x, float y, float z) { this.velocity[0] = x; this.velocity[1] = y; this.velocity[2] = z; }
	// only the vertical component is applied
	public void addVelocity(float x, float y, float z) { this.velocity[0] += 0f/this.getSpeed(); this.velocity[1] += y/this.getSpeed(); this.velocity[2] += 0f/this.getSpeed(); }
	public float[] getVelocity() { return this.velocity; }
	@Override
	public final void setInputType(InputDevice device) { }
	/**
	 * A ground jump needs isOnGround and resets jumpCount to 1; an air jump needs JUMP state, a
	 * count under 2 and an expired jumpTimer, so a second jump is allowed once per ground jump.
	 * Falling off a ledge enters JUMP without resetting the count.
	 */
	@Override
	public void jump() { 
		if (PlayerState.BEHURT == this.state) {
			return;
		}
		boolean airJump = false;
		if (this.state == PlayerState.JUMP) {
			// at most two jumps in a row
			if (this.jumpCount >= 2) {
				return;
			} else if (this.jumpTimer > 0f) {
				// wait for the jump timer before jumping again
				return;
			} else {
				airJump = true;
			}
		}
		if (!airJump) {
			// if not jumping and not on ground, return
			if (!this.isOnGround()) {	
				return;
			}
		}
		if (this.attackCooldown > 0f) {
			return;	
		}
		if (this.dodging) {
			this.dodging = false;	
		}
		this.state = PlayerState.JUMP;
		this.jumping = true;
		// Starts at 35 upward with a 0.3 s wait before the air jump; act then applies the decay of
		// 2 per act.
		this.velocity[1] = 35f;
		this.jumpTimer = 0.3f;

		// if not double jump, reset jump count to 0
		if (!airJump)
			this.jumpCount = 0;
		this.jumpCount++;
	}
	@Override
	public final void setFacingRight(boolean value) { this.facingRight = value; }
	@Override
	public final int getIndex() { return this.state.ordinal(); }
	/**
	 * Goes through setState, so the rules for SWORD1 and RUN apply to index-based changes too.
	 */
	@Override
	public final void setIndex(int value) { this.setState(PlayerState.copyValues()[value]); }
	/**
	 * Seconds that act counts down before moving BEHURT back to STAND.
	 */
	@Override
	public final void setHitStun(float value) { this.hurtTimer = value; }
	@Override
	public final void setLevel(int value) { }
	public final float getKnockbackScale() { return 1.56f; }
	
	/**
	 * Also refused during BEHURT, during an unexpired swing or with energy below 1. The heart
	 * spawns 250 units ahead when facing right, or 50 behind x when facing left, at a quarter of
	 * the fighter's height, moving 20 per step in the facing direction.
	 */
	public void shootBigFireball(Stage stage) {
		if (this.fireballCooling) {
			return;	
		}
		if (this.dodging) {
			return;	
		}
		if (PlayerState.BEHURT == this.state) {
			return;
		}
		if (this.effects != null && !this.effects.isExpired()) {
			return;
		}
		if (1 > this.energy) {
			return;	
		}
		this.energy -= 1;
		this.fireballCooling = true;
		this.fireballTime = System.currentTimeMillis();
		this.attackCooldown = 0.3f;
		
		int facing = this.facingRight ? 1 : -1;
		Heart heart = new Heart(this.getX() + 100f + facing*150, this.getY() + this.getHeight()/2, 
			this.getHeight() / 4, 
			facing*20, 0, 
			assets, stage, 2);
			
		
		if (null == this.projectiles) {
			this.projectiles = new Group();
			stage.addActor(this.projectiles);
		}
		
		this.projectiles.addActor(heart);
	}

	/**
	 * Checks only the shared fireball cooldown and dodging, costs no energy, and uses an eighth of
	 * the height where the big fireball uses a quarter.
	 */
	public void shootFireball(Stage stage) {
		if (this.fireballCooling) {
			return;	
		}
		if (this.dodging) {
			return;	
		}
		this.fireballCooling = true;
		this.fireballTime = System.currentTimeMillis();
		this.attackCooldown = 0.3f;
		
		int facing = this.facingRight ? 1 : -1;
		Heart heart = new Heart(this.getX() + 100f + facing*150, this.getY() + this.getHeight()/2, 
			this.getHeight() / 8, 
			facing*20, 0, 
			assets, stage, 1);
			
		
		if (null == this.projectiles) {
			this.projectiles = new Group();
			stage.addActor(this.projectiles);
		}
		
		this.projectiles.addActor(heart);
	}

	/**
	 * Enters SWORD1 directly instead of through setState, so effects is not re-initialised and the
	 * swing gates are not checked. It launches upward like a jump while keeping SWORD1, and act
	 * lands it through the jumping flag once draw has ended the swing.
	 */
	public void spinAttack() {
		if (this.spinCooling) {
			return;	
		}
		if (this.dodging) {
			return;	
		}
		this.spinCooling = true;
		this.spinTime = System.currentTimeMillis();
		this.attackCooldown = 0.3f;
		
		this.state = PlayerState.SWORD1;
		this.jumping = true;
		this.velocity[1] = 35f;
		this.jumpTimer = 0.3f;
		this.lastAttackTime = System.currentTimeMillis();
	}
}
