/*
 * Playable knight character that fills in the game's character, steering and rendering methods,
 * passing most movement and combat work to static CombatHelper methods with itself as the subject.
 * Its state lives in inherited fields such as state, airborne, facingRight and caughtBy, which the
 * guard methods read and the action methods write. Several queries answer with constants, for
 * example a height of 1.54 and a bounding radius of 0.5.
 */
package unnamed;

import com.badlogic.gdx.ai.steer.behaviors.FollowPath;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath.LinePathParam;
import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

public final class SashaKnight extends GoddessSprite implements UpdatableRenderable, RenderableProvider, Disposable {
	private static final Quaternion tmpQuaternion = new Quaternion();    
	private static final Matrix4 tmpMatrix = new Matrix4();
	
	/**
	 * Only queues the textures, model and sounds; they are usable once the AssetManager has
	 * finished loading, and being static it can run before any instance exists.
	 */
	public static void loadAssets(AssetManager manager) {
		manager.load("sasha/sashaKnight_panty.png", CustomTexture.class);
		manager.load("sasha/sashaKnight_sword.png", CustomTexture.class);
		manager.load("sasha/sashaKnight_fly1.png", CustomTexture.class);
		manager.load("paimon/paimon.g3db", Model.class);
		manager.load("sounds/jump.wav", Sound.class);
		manager.load("sounds/sashaAttack.wav", Sound.class);
		manager.load("sounds/sashaBallHit.wav", Sound.class);
	}
	
	@Override
	public void dispose() {
		// Disposing just calls the inherited remove(); the queued assets stay owned by the
		// AssetManager.
		super.remove();
	}
	
	@Override
	public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
		Renderable renderable = pool.obtain();
		MeshPart meshPart = renderable.meshPart;
	}
	
	@Override
	public void act(float delta) {
		
	}
	
	@Override
	@Deprecated
	public void setSpeed(float speed) {
		// Checks run in order and any match ignores the input: hurt or done, grounded during
		// SWORD1, then an attack that has not timed out.
		if (PlayerState.BEHURT == state || isDone()) return;
		if (PlayerState.SWORD1 == state && !airborne) return;
		if (null != currentAttack && !currentAttack.isTimedOut()) return;
		// Only STAND moves to WALK; other states such as SKILL2 are kept.
		if (state == PlayerState.STAND) {
			state = PlayerState.WALK;
		}
		// Only the sign is used: positive faces right, negative faces left, zero keeps the current
		// facing.
		if (speed > 0f && !facingRight) {
			facingRight = true;
		} else if (speed < 0f && facingRight) {
			facingRight = false;
		}
	}
	
	@Override
	public void setPosition(float posX, float posY) {
		// Position changes are routed through CombatHelper.walk rather than set directly.
		CombatHelper.walk(this, posX, posY);
	}
	
	@Override
	public void jump() {
		// Jump follow-up runs only when CombatHelper.jump returns true.
		if (CombatHelper.jump(this)) {
			SoundPlayer soundPlayer = SoundPlayer.instance;
		}
	}
	
	@Override
	public void applyJumpBoost(float jumpForce) {
	}
	
	@Override
	public boolean trySkill2() {
		// The skill is refused if already active, if isDodging() holds, when done, or when the
		// current attack cannot give way to a SKILL.
		if (skill2Active || isDodging()) return false;
		if (isDone()) return false;
		if (null != currentAttack) {
			if (!currentAttack.isInterruptibleBy(AttackType.SKILL)) return false;
		}
		// State changes only after every check passes, so a refused skill leaves the character
		// untouched.
		skill2Active = true;
		// Start time is wall-clock milliseconds since the epoch.
		skill2Time = System.currentTimeMillis();
		actionCooldown = 0.3f;
		state = PlayerState.SKILL2;
		airborne = true;
		return true;
	}
	
	@Override
	public boolean tryGrab(Character target) {
		return CombatHelper.tryGrab(this, target);
	}
	
	@Override
	public void update() {
		Character dropGrab;
		// Nothing happens until isDone() holds; then a BECAUGHT state returns to STAND.
		if (!isDone()) return;
		if (PlayerState.BECAUGHT == state) {
			state = PlayerState.STAND;
		}
		if (null != this.caughtBy) {
			// caughtBy is cast to Character, so any other holder type throws ClassCastException
			// here.
			dropGrab = (Character)this.caughtBy;
			dropGrab.getPoints();
		}
	}
	
	@Override
	public float getVelocityY() {
		return 0;
	}

	@Override
	public float[] getVelocity() {
		return null;
	}

	@Override
	public void setVelocity(float x, float y, float z) {
		
	}

	@Override
	public void dodge() {
		// Dodging is handled wholly by CombatHelper.dodge.
		CombatHelper.dodge(this);
	}
	
	@Override
	public void attach(Sprite2 sprite) {
		// The sprite must be a GameObject or the cast throws.
		CombatHelper.landOn(this, (GameObject)sprite);
	}
	
	@Override
	public void applyGravity() {
		CombatHelper.updateFalling(this);
	}
	
	@Override
	public void snapToGround() {
		CombatHelper.stopBelowCeiling(this);
	}
	
	@Override
	public boolean isNearGround() {
		// Ground contact is decided by CombatHelper.isStandingOn.
		return CombatHelper.isStandingOn(this);
	}
	
	@Override
	public float getX() {
		return 0;
	}
	
	@Override
	public float getY() {
		return 0;
	}
	
	@Override
	public void setTransform(float x, float y, float angle) {
		
	}
	
	@Override
	public float[] getPoints() {
		return null;
	}
	
	@Override
	public float getWidth() {
		return 0;
	}
	
	@Override
	public float getHeight() {
		// Height is a constant 1.54, while getWidth and getArea report 0.
		return 1.54f;
	}
	
	@Override
	public float getArea() {
		return 0;
	}
	
	@Override
	@Deprecated
	public void detach(Sprite2 arena) {
		boolean release = true;
		if (arena != null) {
			GameObject object = (GameObject)arena;
		}

		// release is never cleared, so stopMoving() runs on every call, null arena included.
		if (release) {
			this.stopMoving();
		}

	}
	
	@Override
	public boolean trySetTarget(Character attacker) {
		// The attacker is stored even though the call reports false; getOwner and setOwner use the
		// same caughtBy field.
		this.caughtBy = attacker;
		return false;
	}
	
	@Override
	public boolean collidesWith(Sprite2 object) {
		return false;
	}
	
	@Override
	public boolean detectHit(Character attacker) {
		return false;
	}
	
	@Override
	public void onHitBy(Character attacker) {
		// Weapon-hit handling is left to CombatHelper, given this character and the attacker.
		CombatHelper.triggerWeaponHit(this, attacker);
	}
	
	@Override
	public boolean hitTest(Sprite2 object, long time, Vector2 normal, float baseDamage, float critChance, boolean flag) {
		// Hit resolution uses this character's stats and needs object to be a GameObject; the
		// helper's boolean is returned as is.
		boolean hit = CombatHelper.applyHit(this, this.stats, (GameObject)object, time, normal, baseDamage, critChance, flag);
		return hit;
	}
	
	@Override
	public String getName2() {
		return null;
	}
	
	@Override
	public boolean isRunning() {
		return this.running;
	}
	
	@Override
	public GameObject getPlatform() {
		// This returns whatever setPlatform last stored, or null before any call.
		return (GameObject)platform;
	}
	
	@Override
	public void setPlatform(GameObject platform) {
		this.platform = platform;
	}
	
	@Override
	public float getGroundY() {
		return this.groundY;
	}
	
	@Override
	public void moveTo(float posX, float posY, float posZ) {
		
	}
	
	@Override
	public ComboHint getHint() {
		// The hint is kept in buttonPrompt, shared with setHint.
		return this.buttonPrompt;
	}
	
	@Override
	public void setHint(ComboHint hint) {
		this.buttonPrompt = hint;
	}
	
	@Override
	public InputDevice getController() {
		return this.inputType;
	}
	
	@Override
	public int getJumpCount() {
		// getJumpCount and setJumpCount share the jumpCount field.
		return this.jumpCount;
	}
	
	@Override
	public void setJumpCount(int count) {
		this.jumpCount = count;
	}
	
	@Override
	public float getJumpCooldown() {
		// This reads jumpCooldown, which setJumpCooldown sets.
		return this.jumpCooldown;
	}
	
	@Override
	public void setJumpCooldown(float x) {
		this.jumpCooldown = 0.3f;
	}
	
	@Override
	public void addVelocity(float x, float y, float z) {
		
	}
	
	@Override
	public Object getUserData() {
		return null;
	}
	
	@Override
	public Object getWorld() {
		return null;
	}
	
	@Override
	public void addToWorld(btDynamicsWorld world) {
	}
	
	@Override
	public void attachParticles(ParticleSystem particleSystem) {
	}
	
	@Override
	public Character getOwner() {
		// Returns the same caughtBy value that trySetTarget and setOwner write, cast to Character.
		return (Character)this.caughtBy;
	}
	
	@Override
	public void setOwner(Character attacker) {
		this.caughtBy = attacker;
	}
	
	@Override
	public void setHealth(float health) {
		this.ultimateCharge = health;
	}
	
	@Override
	public boolean isBlockedBy(Character character) {
		return false;
	}
	
	@Override
	public void syncBody() {
		
	}

	@Override
	public long getStartTime() {
		// The start time reported is lastActionTime.
		return this.lastActionTime;
	}

	@Override
	public void setInvulnerable(boolean invulnerable) {
		
	}

	@Override
	public boolean isDead() {
		return false;
	}

	@Override
	public BoundingBox3D getBoundingBox() {
		return null;
	}

	@Override
	public boolean tryPerform(MeshActor action) {
		return false;
	}

	@Override
	public void setOrientation(float orientation) {
		
	}

	@Override
	public float getOrientation() {
		return 0;
	}

	@Override
	public float getAngularVelocity() {
		return 0;
	}

	@Override
	public float getBoundingRadius() {
		// A constant radius of 0.5 is reported to steering code.
		return 0.5f;
	}

	@Override
	public boolean isTagged() {
		return false;
	}

	@Override
	public void setTagged(boolean tagged) {
		
	}

	@Override
	public Location<Vector3> newLocation() {
		// Each call returns a new SteeringLocation, so callers can change it freely.
		return new SteeringLocation();
	}

	@Override
	public float getMaxLinearSpeed() {
		return 0;
	}

	@Override
	public void setMaxLinearSpeed(float maxLinearSpeed) {
		
	}

	@Override
	public float getMaxLinearAcceleration() {
		return 0;
	}

	@Override
	public void setMaxLinearAcceleration(float maxLinearAcceleration) {
		
	}

	@Override
	public float getMaxAngularSpeed() {
		return 0;
	}

	@Override
	public void setMaxAngularSpeed(float maxAngularSpeed) {
		
	}

	@Override
	public float getMaxAngularAcceleration() {
		return 0;
	}

	@Override
	public void setMaxAngularAcceleration(float maxAngularAcceleration) {
		
	}

	@Override
	public float getZeroLinearSpeedThreshold() {
		// The zero-speed threshold is fixed at 0.001, and setting it throws
		// UnsupportedOperationException, so steering code must not call the setter.
		return 0.001f;
	}

	@Override
	public void setZeroLinearSpeedThreshold(float value) {
	    throw new UnsupportedOperationException();		
	}

	@Override
	public FollowPath<Vector3, LinePathParam> getPath() {
		return null;
	}

	@Override
	public void setPath(FollowPath<Vector3, LinePathParam> pathFollower) {
		
	}

	@Override
	public void setNavigation(PathfindingContextImpl path) {
		
	}

	@Override
	public Vector3 getLinearVelocity() {
		return null;
	}

	@Override
	public Vector3 angleToVector(Vector3 vector, float angle) {
		// Both angle conversions go through AngleUtils, so they share its angle convention.
		return AngleUtils.setVectorFromAngle(vector, angle);
	}

	@Override
	public float vectorToAngle(Vector3 vector) {
		return AngleUtils.getAngleFromVector(vector);
	}

	@Override
	public Vector3 getPosition() {
		return null;
	}
}
