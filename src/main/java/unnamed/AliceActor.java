/*
 * Drives one fighter that is drawn as a flat textured sprite in a 3D scene, while a Bullet rigid
 * body carries its physics. The constructor turns the inherited texture frames into paired
 * left/right animations, a quad mesh and a box body. The body's motion state writes into the same
 * transform that rendering and the position getters read. act advances attack timing, cooldowns,
 * energy and the two pooled projectile groups, then ends timed states; getRenderables picks the
 * frame for the current state, spawns the delayed SKILL1 fireball and records previousState, which
 * the next act compares to restart stateTime. Combat runs collideWith twice: detectHit resolves
 * projectiles and marks melee targets, then collidesWith applies melee damage, while detach and
 * trySetTarget choose big fireball, sword or approach from the gap to an enemy.
 */
package unnamed;

import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.behaviors.FollowPath;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath.LinePathParam;
import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.assets.AssetManager;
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
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

import java.util.HashMap;
import java.util.Iterator;

public final class AliceActor extends AliceFighter implements RenderableProvider, Disposable, Character {
	private final Material material;
	private final Mesh mesh;
	/**
	 * Single pose matrix for the actor: the body's motion state is handed this same instance, the
	 * sprite and weapon renderables are placed with it, and getX, getY, getPoints and
	 * getOrientation all read it.
	 */
	private Matrix4 transform = new Matrix4();
	private btRigidBody body;
	/**
	 * Sprite width in world units, the first standing frame's pixel width times spriteScale; it
	 * also sizes the collision box, the sword hitbox and the spacing gaps in detach and
	 * trySetTarget.
	 */
	private final float width;
	private final float size;
	// ── Attack effects ──
	private ActorPool projectilePool = new ActorPool(this);
	/**
	 * Pool for the big fireballs from shootBigFireball; live ones are kept in secondaryEffects and
	 * freed back here by act and collideWith.
	 */
	private ActorPoolAlt effectPool = new ActorPoolAlt(this);
	/**
	 * Created on the first big fireball, so every loop over it checks for null first.
	 */
	private Group secondaryEffects = null;
	// ── Sprite animations (one per state) ──
	private Animation<? extends RenderData> standAnim2;
	private Animation<? extends RenderData> standAnimFlip;
	private Animation<? extends RenderData> walkAnim;
	private Animation<? extends RenderData> walkAnimFlip;
	private Animation<? extends RenderData> jumpAnim;
	private Animation<? extends RenderData> jumpAnimFlip;
	private Animation<? extends RenderData> dodgeAnim2;
	private Animation<? extends RenderData> dodgeAnimFlip;
	private Animation<? extends RenderData> defendAnim;
	private Animation<? extends RenderData> defendAnimFlip;
	private Animation<? extends RenderData> hurtAnim;
	private Animation<? extends RenderData> hurtAnimFlip;
	private Animation<? extends RenderData> sword1Anim;
	private Animation<? extends RenderData> sword1AnimFlip;
	private Animation<? extends RenderData> skill2Anim;
	private Animation<? extends RenderData> skill2AnimFlip;
	private Animation<? extends RenderData> ultimateAnim;
	private Animation<? extends RenderData> ultimateAnimFlip;
	private Animation<? extends RenderData> ultimateAnim2;
	private Animation<? extends RenderData> ultimateAnim2Flip;
	/**
	 * Reset to 0 in the constructor, which makes groundOffset 0: -(0 × unitScale) = 0, so the
	 * animations get no vertical shift.
	 */
	private float baseHeight = 260f;
	private float elapsedTime = 0;

	private float unitScale = 1f;
	private float groundOffset = 0;
	/**
	 * World units per texture pixel; the constructor sets it to 1.56 / frame height, e.g. a
	 * 156-pixel-tall frame gives 0.01, so the sprite is always 1.56 units tall.
	 */
	private float spriteScale = 0.003f;
	private String name = null;

	private Renderable weaponRenderable = null;
	private Renderable cachedRenderable = null;
	private Matrix4 weaponTransform = null;
	private Matrix4 headTransform = null;
	private Quaternion rotation = new Quaternion();
	/**
	 * Reused by setVelocity so each call fills the same vector instead of allocating one.
	 */
	private final Vector3 velocityBuffer = new Vector3();
	private final String modelName = "AliceActorD3";
	/**
	 * getPoints returns this same array on every call, so a caller that keeps it sees it
	 * overwritten by the next getPoints or getSwordHitbox call.
	 */
	private final float[] positionArray = new float[3];
	/**
	 * Scratch target for transform.getTranslation; getX, getY, getPoints and the projectile spawns
	 * all overwrite it.
	 */
	private final Vector3 positionBuffer = new Vector3();
	/**
	 * Built on first use by getSwordHitbox and then only moved each call.
	 */
	private PhysicalBox swordHitbox = null;
	private btDynamicsWorld physicsWorld = null;
	private ParticleSystem particles = null;
	/**
	 * Targets marked by markHit during a detectHit pass; isBlockedBy reads it, and the next
	 * detectHit pass clears it.
	 */
	private HashMap hitTargets = null;
	/**
	 * While true, collidesWith returns false at once; each detectHit pass resets it to false
	 * before checking.
	 */
	private boolean hitLocked = false;
	private int combo = 0;
	private BoundingBox3D boundingBox = null;
	/**
	 * Steering limits returned by the getters below; linear speed starts at 2 and linear
	 * acceleration at 50, while both angular limits start at 0.
	 */
	private float maxLinearSpeed = 2;
	private float maxLinearAcceleration = 50;
	private float maxAngularSpeed;
	private float maxAngularAcceleration;
	private boolean tagged;
	/**
	 * Static, so every instance shares it; getOrientation overwrites it on each call.
	 */
	private static final Quaternion tmpQuaternion;
	/**
	 * Shared scratch matrix that getPosition fills from the body's motion state.
	 */
	private static final Matrix4 tmpMatrix;
	/**
	 * getPosition returns this very vector, so its value lasts only until the next getPosition or
	 * addVelocity call on this actor.
	 */
	private final Vector3 tmpVector = new Vector3();
	private final Vector2 tmpVector2 = new Vector2();
	private boolean frozen = false;
	private LinePath<Vector3> pathLine = null;
	private FollowPath<Vector3, LinePathParam> followPath = null;

	static {
		new SteeringAcceleration<>(new Vector3());
		tmpQuaternion = new Quaternion();
		tmpMatrix = new Matrix4();
		new Vector3(0f, 1f, 0f);
	}

	/**
	 * Everything is sized from the first frame of standAnimFlipped: a 120×156-pixel frame gives
	 * spriteScale 1.56/156 = 0.01, width 1.2 and a box with half extents (0.6, 0.78, 0.6).
	 * spriteScale and groundOffset must be set before any createAnimation call, because that
	 * helper reads both.
	 */
	public AliceActor(float x, float y, float z, float scale, int index, AssetManager assets, PlayerStats stats) {
		super(x, 1f, 100, 500, -20, assets, stats);
		platformTolerance = 0.01f;
		platformSnap = 0.005f;
		final TextureRegion texregion1 = super.standAnimFlipped.getKeyFrame(0);
		final float charHeight = 1.56f;
		spriteScale = charHeight / (float)texregion1.getRegionHeight();
		unitScale = charHeight * TimingConfig.tickInterval / texregion1.getRegionHeight();
		baseHeight = 0f;
		groundOffset = -(baseHeight * unitScale);
		width = texregion1.getRegionWidth() * spriteScale;
		size = width;
		boundingBox = BoundingBox3D.ofCentered(this);
	    // Half extents, so the body is width × 1.56 × width, matching getWidth and getHeight.
	    final btCollisionShape shape = new btBoxShape(new Vector3(width/2, charHeight/2, width/2));
		// Blending is off and alpha test is 0.5, so pixels with alpha under one half are discarded
		// rather than blended, which cuts the sprite's transparent border.
		material = new Material(
				TextureAttribute.createDiffuse(super.standAnim.getKeyFrame(0)),
				new BlendingAttribute(false, 1f),
				FloatAttribute.createAlphaTest(0.5f)
			);
		// facingRight picks the *Flip animations, built from unflipped frames with flip true.
		// Left-facing ones use pre-flipped frames unflipped. Jump reuses run frames, skill2 and both
		// ultimate phases reuse sword frames, and both dodge animations come from dodgeAnim,
		// differing only by the flip flag.
		standAnimFlip = createAnimation(width, super.standAnim, true);
		standAnim2 = createAnimation(width, super.standAnimFlipped, false);
		walkAnimFlip = createAnimation(width, super.runAnim, true);
		walkAnim = createAnimation(width, super.runAnimFlipped, false);
		jumpAnimFlip = createAnimation(width, super.runAnim, true);
		jumpAnim = createAnimation(width, super.runAnimFlipped, false);
		dodgeAnimFlip = createAnimation(width, super.dodgeAnim, true);
		dodgeAnim2 = createAnimation(width, super.dodgeAnim, false);
		defendAnimFlip = createAnimation(width, new Animation<TextureRegion>(0.2f, super.attackRegion), true);
		defendAnim = createAnimation(width, new Animation<TextureRegion>(0.2f, super.attackRegionFlipped), false);
		hurtAnimFlip = createAnimation(width, new Animation<TextureRegion>(0.2f, super.hurtRegion), true);
		hurtAnim = createAnimation(width, new Animation<TextureRegion>(0.2f, super.hurtRegionFlipped), false);
		sword1AnimFlip = createAnimation(width, swordAnim, true);
		sword1Anim = createAnimation(width, swordAnimFlipped, false);
		skill2AnimFlip = createAnimation(width, swordAnim, true);
		skill2Anim = createAnimation(width, swordAnimFlipped, false);
		ultimateAnimFlip = createAnimation(width, swordAnim, true);
		ultimateAnim = createAnimation(width, swordAnimFlipped, false);
		ultimateAnim2Flip = createAnimation(width, swordAnim, true);
		ultimateAnim2 = createAnimation(width, swordAnimFlipped, false);

		// Quad the size of the first frame in world units; each animation frame supplies its own
		// texture region through RenderData.
		mesh = TextureUtils.createSpriteMesh(texregion1.getRegionWidth() * spriteScale, texregion1.getRegionHeight() * spriteScale, texregion1, false, true);
        final Vector3 localInertia = new Vector3();
        // Also fixes how far impulses move the body: the 4 × 43 impulse in spinAttack changes
        // vertical velocity by 172 / 43 = 4.
        final float mass = 43f;
        shape.calculateLocalInertia(mass, localInertia);
        // Set up the motion state
        final BodyMotionState motionState = new BodyMotionState();
        // Bullet writes the simulated pose straight into this actor's transform, which is how
        // physics movement reaches rendering and the getters.
        motionState.transform = transform;
		final btRigidBody.btRigidBodyConstructionInfo constructionInfo = new btRigidBody.btRigidBodyConstructionInfo(mass, motionState, shape, localInertia);
		constructionInfo.setFriction(0.8f);
        body = new btRigidBody(constructionInfo);
        // custom material callback (8) and character object (16)
        body.setCollisionFlags(body.getCollisionFlags()
                | btCollisionObject.CollisionFlags.CF_CUSTOM_MATERIAL_CALLBACK | btCollisionObject.CollisionFlags.CF_CHARACTER_OBJECT);
		// Zero angular factor stops collisions from turning the body, so the sprite stays upright;
		// yaw changes only through setOrientation.
		body.setAngularFactor(new Vector3(0, 0, 0));
	}

	/**
	 * Every animation uses height 1.56, the current spriteScale and a vertical offset of
	 * -groundOffset / tickInterval, which is 0 while baseHeight is 0.
	 */
	private Animation<RenderData> createAnimation(float width, Animation<? extends TextureRegion> frames, boolean flip) {
		return TextureUtils.createAnimation(width, 1.56f, spriteScale, -groundOffset/TimingConfig.tickInterval, 0, frames, flip);
	}

	/**
	 * The renderable takes its world position from the shared transform, so it follows the physics
	 * body.
	 */
	private Renderable createRenderable(RenderData data, Pool<Renderable> pool) {
		return TextureUtils.toRenderable(data, pool, transform);
	}

	@Override
	public final void dispose () {
		// remove() detaches the actor from its scene2d parent before the native mesh and body are
		// freed.
		remove();
		mesh.dispose();
		body.dispose();
	}

	@Override
	public final void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
		// Projectiles and big fireballs are added first, then the weapon, then the body sprite
		// last; BECAUGHT and any state not handled below leave renderable null, so no body sprite
		// is drawn.
		Renderable renderable = null;
		Array<Actor> children;
		if (null != projectiles) {
			children = projectiles.getChildren();
			Iterator<Actor> it = children.iterator();
			while (it.hasNext()) {
				MeshActor item = (MeshActor)it.next();
				item.getRenderables(renderables, pool);
			}
		}
		if (secondaryEffects != null) {
			children = secondaryEffects.getChildren();
			Iterator<Actor> it = children.iterator();
			while (it.hasNext()) {
				MeshActor item = (MeshActor)it.next();
				item.getRenderables(renderables, pool);
			}
		}
		// weaponTransform must be non-null whenever weaponRenderable is set, and headTransform too
		// in SWORD1. The weapon sits at the actor's pose moved 0.2 units toward -z.
		if (weaponRenderable != null) {
			weaponTransform.set(transform);
			weaponTransform.trn(new Vector3(0, 0, -0.2f));

			weaponRenderable.worldTransform.set(weaponTransform);
			renderables.add(weaponRenderable);
			if (PlayerState.SWORD1 == state) {
				Spatial swordHitbox = getSwordHitbox();
				float[] points = swordHitbox.getPoints();
				headTransform.setToTranslation(points[0], points[1], points[2]);
			}
		}
		AliceActor aliceActor = this;
		MeshActor projectile;
		if (PlayerState.STAND == aliceActor.state) {
			Animation to;
			if (aliceActor.facingRight) {
				to = aliceActor.standAnimFlip;
			} else {
				to = aliceActor.standAnim2;
			}
			// stateTime counts from the last state change, so each state's animation starts at
			// frame 0.
			RenderData renderData = (RenderData)to.getKeyFrame(aliceActor.stateTime);
			renderable = aliceActor.createRenderable(renderData, pool);
		} else if (PlayerState.BECAUGHT != aliceActor.state) {
			if (PlayerState.DEFEND == aliceActor.state) {
				Animation to;
				if (aliceActor.facingRight) {
					to = aliceActor.defendAnimFlip;
				} else {
					to = aliceActor.defendAnim;
				}
				RenderData renderData = (RenderData)to.getKeyFrame(aliceActor.stateTime);
				renderable = aliceActor.createRenderable(renderData, pool);
			} else if (PlayerState.BEHURT == aliceActor.state) {
				Animation to;
				if (aliceActor.facingRight) {
					to = aliceActor.hurtAnimFlip;
				} else {
					to = aliceActor.hurtAnim;
				}
				RenderData renderData = (RenderData)to.getKeyFrame(aliceActor.stateTime);
				renderable = aliceActor.createRenderable(renderData, pool);
			} else if (PlayerState.WALK != aliceActor.state && PlayerState.RUN != aliceActor.state) {
				if (PlayerState.DODGE == aliceActor.state) {
					Animation to;
					if (aliceActor.facingRight) {
						to = aliceActor.dodgeAnimFlip;
					} else {
						to = aliceActor.dodgeAnim2;
					}
					RenderData renderData = (RenderData)to.getKeyFrame(aliceActor.stateTime);
					renderable = aliceActor.createRenderable(renderData, pool);
				} else if (PlayerState.SWORD1 == aliceActor.state) {
					if (aliceActor.facingRight) {
						Animation swordAnim = aliceActor.sword1AnimFlip;
						RenderData renderData = (RenderData)swordAnim.getKeyFrame(aliceActor.stateTime);
						renderable = aliceActor.createRenderable(renderData, pool);
					} else {
						Animation swordAnim = aliceActor.sword1Anim;
						RenderData renderData = (RenderData)swordAnim.getKeyFrame(aliceActor.stateTime);
						renderable = aliceActor.createRenderable(renderData, pool);
					}
				} else if (PlayerState.SKILL1 == aliceActor.state) {
					// SKILL1 reuses the sword frames, chosen inline by facing.
					Animation swordAnim = aliceActor.facingRight ? aliceActor.sword1AnimFlip : aliceActor.sword1Anim;
					RenderData renderData = (RenderData)swordAnim.getKeyFrame(aliceActor.stateTime);
					renderable = aliceActor.createRenderable(renderData, pool);
					// fire the projectile once the skill has passed its start
					if (SkillConstants.READY-1 >= aliceActor.effects.priority-1 && aliceActor.effects.isPastStart()) {
						aliceActor.fireballCooling = true;
						aliceActor.effects.priority = SkillConstants.FIRED;
						aliceActor.fireballTime = System.currentTimeMillis();
						int direction = aliceActor.isFacingRight() ? 1 : -1;

						projectile = (MeshActor)aliceActor.projectilePool.obtain();
						aliceActor.transform.getTranslation(aliceActor.positionBuffer);
						// The fireball starts at the actor's centre with height 1.56/8 and
						// horizontal speed ±20 / tickInterval, signed by facing; the big fireball
						// uses 1.56/4 and the same speed.
						projectile.setup(aliceActor.positionBuffer.x, aliceActor.positionBuffer.y, aliceActor.positionBuffer.z, 1.56f/8, 20f*direction/TimingConfig.tickInterval, 0, aliceActor.assets, aliceActor.getStage(), 1, 1f);
						// projectiles is inherited and may still be null before the first shot.
						if (null == aliceActor.projectiles) {
							aliceActor.projectiles = new Group();
						}
						aliceActor.projectiles.addActor(projectile);
					}
				} else if (PlayerState.SKILL2 == aliceActor.state) {
					Animation swordAnim;
					if (aliceActor.facingRight) {
						swordAnim = aliceActor.skill2AnimFlip;
					} else {
						swordAnim = aliceActor.skill2Anim;
					}
					RenderData renderData = (RenderData)swordAnim.getKeyFrame(aliceActor.stateTime);
					renderable = aliceActor.createRenderable(renderData, pool);
				} else if (PlayerState.ULTIMATESKILL1 == aliceActor.state) {
					Animation swordAnim;
					AttackTiming effects = aliceActor.effects;
					float animTime;
					if (!effects.isPastWindup()) {
						if (aliceActor.facingRight) {
							swordAnim = aliceActor.ultimateAnimFlip;
						} else {
							swordAnim = aliceActor.ultimateAnim;
						}
						animTime = effects.elapsed;
					} else {
						if (aliceActor.facingRight) {
							swordAnim = aliceActor.ultimateAnim2Flip;
						} else {
							swordAnim = aliceActor.ultimateAnim2;
						}
						animTime = effects.elapsed - effects.startDelay - effects.windupTime;
					}
					RenderData renderData = (RenderData)swordAnim.getKeyFrame(animTime);
					renderable = aliceActor.createRenderable(renderData, pool);
				} else if (PlayerState.JUMP == aliceActor.state) {
					// Landing is detected here: at or below groundY and not rising ends the jump
					// and draws the standing frame on the same call. velocity[1] holds whatever
					// the last getVelocity call copied from the body.
					if (aliceActor.getY() <= aliceActor.groundY && aliceActor.velocity[1] <= 0) {
						aliceActor.jumping = false;
						aliceActor.state = PlayerState.STAND;
						RenderData renderData = (RenderData)(aliceActor.facingRight ? aliceActor.standAnimFlip.getKeyFrame(aliceActor.stateTime) : aliceActor.standAnim2.getKeyFrame(aliceActor.stateTime));
						renderable = aliceActor.createRenderable(renderData, pool);
					} else {
						Animation swordAnim;
						if (aliceActor.facingRight) {
							swordAnim = aliceActor.jumpAnimFlip;
						} else {
							swordAnim = aliceActor.jumpAnim;
						}
						RenderData renderData = (RenderData)swordAnim.getKeyFrame(aliceActor.stateTime);
						renderable = aliceActor.createRenderable(renderData, pool);
					}
				}
			} else {
				Animation swordAnim2;
				if (aliceActor.facingRight) {
					swordAnim2 = aliceActor.walkAnimFlip;
				} else {
					swordAnim2 = aliceActor.walkAnim;
				}
				// Running plays the walk cycle at double rate: stateTime 0.4 with running set
				// shows the frame for 0.8.
				RenderData renderData = (RenderData)swordAnim2.getKeyFrame(aliceActor.stateTime * (PlayerState.RUN != aliceActor.state && !aliceActor.running ? 1 : 2));
				renderable = aliceActor.createRenderable(renderData, pool);
			}
		}

		// act restarts stateTime when state differs from this value, so a state set between this
		// call and the next act begins its animation at zero.
		aliceActor.previousState = aliceActor.state;
		if (renderable != null) {
			renderables.add(renderable);
		}
	}

	@Override
	public final void act(float delta) {
        // Attack timing advances before the checks below, so isPastActive and the SKILL1 spawn see
        // this tick's time.
        if (null != effects) effects.advance(delta);
        // Both cooldowns compare System.currentTimeMillis against the stored cast time, so they
        // end after one real second whatever delta is.
        if (fireballCooling && System.currentTimeMillis() - fireballTime > 1000L) {
        	fireballCooling = false;
        }
		if (spinCooling && System.currentTimeMillis() - spinTime > 1000L) {
			spinCooling = false;
		}
		if (attackCooldown > 0) {
			attackCooldown -= delta;
			if (attackCooldown < 0) attackCooldown = 0;
		}
		if (hurtTimer > 0) {
			hurtTimer -= delta;
			if (hurtTimer < 0) hurtTimer = 0;
		}
		if (hurtTimer <= 0 && PlayerState.BEHURT == state) {
			state = PlayerState.STAND;
		}
		if (jumpTimer > 0) {
			jumpTimer -= delta;
			if (jumpTimer < 0) jumpTimer = 0;
		}
		// Energy regains 0.3 per second up to 3, e.g. 2.0 becomes 2.6 after two seconds; each big
		// fireball spends 1.
		if (energy < 3f) {
			energy = (float)(energy + delta * 0.3);
			if (energy > 3f) energy = 3f;
		}
		if (null != projectiles) {
			// Walking the children from the end keeps the unvisited indices valid when remove()
			// shrinks the array; an inactive projectile goes back to its pool and leaves the
			// group.
			for (int i = projectiles.getChildren().size - 1; i >= 0; i--) {
				MeshActor projectile = (MeshActor)projectiles.getChildren().get(i);
				if (!projectile.active) {
					projectilePool.free(projectile);
					projectile.remove();
				} else {
					projectile.act(delta);
				}
			}
		}
		if (secondaryEffects != null) {
			for (int i = secondaryEffects.getChildren().size - 1; i >= 0; i--) {
				MeshActor projectile = (MeshActor)secondaryEffects.getChildren().get(i);
				if (!projectile.active) {
					effectPool.free(projectile);
					projectile.remove();
				} else {
					projectile.act(delta);
				}
			}
		}
		// A done actor still ticks its timers and projectiles above but gets no falling, state
		// time or state exits.
		if (isDone()) return;
		AliceActor aliceActor = this;
		CombatHelper.updateFalling(aliceActor);
		CombatHelper.stopBelowCeiling(aliceActor);
        // The comparison uses previousState as last set by getRenderables.
        if (previousState != state) {
          stateTime = 0;
        } else {
          stateTime += delta;
        }
		// DODGE ends after 0.5 s and SWORD1 after 0.21 s of stateTime; SKILL1 and SKILL2 end when
		// the attack timing passes its active phase, landing in JUMP if still airborne, e.g. after
		// spinAttack.
		if (PlayerState.DODGE == state) {
			if (stateTime > 0.5) {
				aliceActor = this;
				aliceActor.state = PlayerState.STAND;
			}
		} else if (PlayerState.SWORD1 == state) {
			if (stateTime > 0.21f) {
				aliceActor = this;
				aliceActor.state = PlayerState.STAND;
			}
		} else if (PlayerState.SKILL1 == state || PlayerState.SKILL2 == state) {
			if (effects.isPastActive()) {
				aliceActor = this;
				aliceActor.state = aliceActor.jumping ? PlayerState.JUMP : PlayerState.STAND;
			}
		}
	}

	@Override
	public final void setSpeed(float direction) {
		// Movement is refused while hurt, while done, during a grounded sword swing, and while
		// attack timing has not timed out.
		if (PlayerState.BEHURT == state) return;
		if (isDone()) return;
		if (PlayerState.SWORD1 == state && !jumping) return;
		if (null != effects && !effects.isTimedOut()) return;
		if (state == PlayerState.STAND) {
			state = PlayerState.WALK;
		}
		// A direction of zero keeps the current facing and still moves by zero.
		if (direction > 0 && !facingRight) {
			facingRight = true;
		} else if (direction < 0 && facingRight) {
			facingRight = false;
		}
		// Direction d moves the transform by d / tickInterval along x, or 2d / tickInterval while
		// running; the body is not moved here.
		float speed = direction / TimingConfig.tickInterval * (PlayerState.RUN != state && !running ? 1 : 2);
		transform.trn(speed, 0, 0);
	}

	@Override
	public final void setPosition(float x, float y) {
		CombatHelper.walk(this, x, y);
	}

	@Override
	public final void jump() {
		CombatHelper.jump(this);
	}

	@Override
	public final void shootFireball(Stage stage) {
		// Only starts the SKILL1 state and its timing; the projectile itself spawns later in
		// getRenderables once isPastStart holds.
		if (fireballCooling || isDone()) return;
		if (null != effects && !effects.isInterruptibleBy(AttackType.SKILL)) return;
		state = PlayerState.SKILL1;
		effects.init(0.15f, 0.45000002f, 0.1f, 0.3f, 0.2f, AttackType.SKILL);
		effects.reset();
	}

	@Override
    public final void shootBigFireball(Stage stage) {
        // Unlike shootFireball, this spawns at once and does not change state; it needs expired
        // attack timing and at least 1 energy, e.g. 2.3 drops to 1.3.
        if (fireballCooling || dodging) return;
        if (PlayerState.BEHURT == state) return;
        if (null != effects && !effects.isExpired()) return;
        if (1f > energy) return;
        energy -= 1f;
        // fireballCooling is shared with the small fireball, so either shot blocks both for one
        // second.
        fireballCooling = true;
        fireballTime = System.currentTimeMillis();
        attackCooldown = 0.3f;
		int direction = isFacingRight() ? 1 : -1;

        MeshActor projectile = (MeshActor)effectPool.obtain();
        transform.getTranslation(positionBuffer);
        projectile.setup(positionBuffer.x, positionBuffer.y, positionBuffer.z, 1.56f/4, 20f*direction/TimingConfig.tickInterval, 0, assets, getStage(), 2, 2f);
        if (secondaryEffects == null) {
        	secondaryEffects = new Group();
        }
        secondaryEffects.addActor(projectile);
    }

	@Override
	public final void spinAttack() {
		if (spinCooling || isDone()) return;
		if (null != effects && !effects.isInterruptibleBy(AttackType.SKILL)) return;
		spinCooling = true;
		spinTime = System.currentTimeMillis();
		attackCooldown = 0.3f;
		// SKILL2 starts airborne: jumping is set and the upward impulse of 4 × 43 gives the
		// 43-mass body +4 vertical velocity, so act later returns it to JUMP rather than STAND.
		state = PlayerState.SKILL2;
		jumping = true;
		addVelocity(0, 4f * 43f, 0);
		jumpTimer = 0.3f;
		lastAttackTime = System.currentTimeMillis();
		effects.init(0.15f, 0.15f, 0.1f, 0.3f, 0.2f, AttackType.SKILL);
		effects.reset();
	}

	@Override
	public final boolean tryGrab(Character enemy) {
		return CombatHelper.tryGrab(this, enemy);
	}

	@Override
	public final float getVelocityY() {
		return body.getLinearVelocity().y;
	}

	@Override
	public final float[] getVelocity() {
		// Copies the body's velocity into the inherited velocity array and returns that same
		// array, which the JUMP landing check in getRenderables reads.
		Vector3 temp = body.getLinearVelocity();
		velocity[0] = temp.x;
		velocity[1] = temp.y;
		velocity[2] = temp.z;
		return velocity;
	}

	@Override
	public final void setVelocity(float x, float y, float z) {
		velocityBuffer.set(x, y, z);
		body.setLinearVelocity(velocityBuffer);
    }

	@Override
	public final void dodge() {
        CombatHelper.dodge(this);
	}

	@Override
	public final void attach(Sprite2 platform) {
       CombatHelper.landOn(this, (GameObject)platform);
	}

	@Override
	public final void applyGravity() {
        CombatHelper.updateFalling(this);
	}

	@Override
	public final void snapToPlatform() {
        CombatHelper.stopBelowCeiling(this);
	}

	@Override
	public final boolean isOnGround() {
       return CombatHelper.isStandingOn(this);
	}

	@Override
	public final float getX() {
		// Position comes from the transform, which the motion state keeps in step with the body.
		return transform.getTranslation(positionBuffer).x;
	}

	@Override
	public final float getY() {
		return transform.getTranslation(positionBuffer).y;
	}

	@Override
	public final void setTransform(float x, float y, float z) {
		transform.setTranslation(x, y, z);
		// proceedToTransform moves the body to the new pose as well, so physics and rendering
		// agree.
		body.proceedToTransform(transform);
    }

	@Override
	public final float[] getPoints() {
		transform.getTranslation(positionBuffer);
		positionArray[0] = positionBuffer.x;
		positionArray[1] = positionBuffer.y;
		positionArray[2] = positionBuffer.z;
        return positionArray;
	}

	@Override
	public final float getWidth() {
		return width;
	}

	/**
	 * Fixed at the 1.56 character height used for the body box and the sprite scale.
	 */
	@Override
	public final float getHeight() {
		return 1.56f;
	}

	@Override
	public final float getArea() {
		return size;
	}

	@Override
	public final void detach(final Sprite2 enemy) {
        // flag decides whether stopMoving runs at the end.
        boolean flag = true;
        if (null != enemy) {
        	GameObject enemy2 = (GameObject)enemy;
			float[] my_pos = getPoints();
        	float[] enemy_pos = enemy2.getPoints();
    		// Gaps between box edges, clamped at 0: with x at 0 and 3 and both areas 1, width = 3
    		// − (0.5 + 0.5) = 2. The local width hides the field of that name.
    		float depth = Math.abs(enemy_pos[2]-my_pos[2]) - (enemy2.getArea() / 2f + size / 2f);
    		if (0 > depth) depth = 0;
    		float width = Math.abs(enemy_pos[0]-my_pos[0]) - (enemy2.getArea() / 2f + size / 2f);
    		if (0 > width) width = 0;
		    if (enemy instanceof PlayerControl && ((PlayerControl)enemy).isDone()) {
				if (CombatHelper.pushFromBox(this, enemy2, 1f * TimingConfig.tickInterval)) flag = false;
			} else if (1f <= energy && 0 >= depth && 1f < width && 4f >= width) {
				// When both x values are equal the facing is left unchanged.
				if (enemy_pos[0]!=my_pos[0]) facingRight = (enemy_pos[0]>my_pos[0])?true:false;
				shootBigFireball(getStage());
			} else if (!(0 < depth) && !(4f < width) && (!(1f < width) || !(1f > energy))) {
		        if (enemy_pos[0]!=my_pos[0]) facingRight = (enemy_pos[0]>my_pos[0])?true:false;
		        setIndex(PlayerState.SWORD1.ordinal());
			} else {
				// Otherwise it walks toward the enemy: x is 10 for a gap over 1 or gap × 10 below
				// it, and z is dz × 10 clamped to ±10, e.g. dz 0.05 gives 0.5, with x signed
				// toward the enemy.
				float x = width > 1f ? 10f : width * 10f;
				float dz = enemy_pos[2]-my_pos[2];
				float z = dz > 1f ? 10f : dz < -1f ? -10f : dz * 10f;
				float sign = 0 > enemy_pos[0]-my_pos[0] ? -1f : 1f;
		        AliceActor aliceActor = this;
		        CombatHelper.walk(aliceActor, x * sign, z);
		        flag = false;
			}
        }
        // stopMoving runs unless a push succeeded or a walk was ordered.
        if (flag) stopMoving();
	}

	@Override
	public final boolean trySetTarget(Character enemy) {
	   boolean flag = true;
       boolean flag2 = true;
        if (null != enemy) {
        	GameObject enemy2 = enemy;
	       	float[] my_pos = getPoints();
        	float[] enemy_pos = enemy2.getPoints();
    		float depth = Math.abs(enemy_pos[2]-my_pos[2]) - (enemy2.getArea() / 2f + size / 2f);
    		if (0 > depth) depth = 0;
    		float width = Math.abs(enemy_pos[0]-my_pos[0]) - (enemy2.getArea() / 2f + size / 2f);
    		if (0 > width) width = 0;
			// Same gap rules as detach. Against a done PlayerControl, approach decides: BLOCKED
			// makes this return false and HIT skips stopMoving.
			if (enemy instanceof PlayerControl && enemy.isDone()) {
				int result =  CombatHelper.approach(this, my_pos, enemy_pos, width, depth, 1f);
				if (HitVerdict.NONE != result) {
					if (HitVerdict.BLOCKED == result) flag2 = false;
					else if (HitVerdict.HIT == result) flag = false;
				}
			} else if (1f <= energy && 0 >= depth && 1f < width && 4f >= width) {
				if (enemy_pos[0]!=my_pos[0]) facingRight = (enemy_pos[0]>my_pos[0])?true:false;
				shootBigFireball(getStage());
			} else if (!(0 < depth) && !(4f < width) && (!(1f < width) || !(1f > energy))) {
		        if (enemy_pos[0]!=my_pos[0]) facingRight = (enemy_pos[0]>my_pos[0])?true:false;
		        setIndex(PlayerState.SWORD1.ordinal());
			} else if (CombatHelper.staysOnPlatform(this, enemy_pos[0]-my_pos[0], enemy_pos[2]-my_pos[2])) {
				CombatHelper.moveToward(this, my_pos, enemy_pos, width);
				flag = false;
			} else {
				flag2 = false;
			}
        }
        if (flag) {
        	stopMoving();
        }
		return flag2;
    }

	/** Returns the sword collision hitbox, placed in front of the actor. */
	private Spatial getSwordHitbox() {
		// The box is 2 × width wide, 1.04 tall (1.56 × 2/3) and size deep, centred 1.5 × width
		// ahead and 0.26 up. With width 1.2 it spans 0.6 to 3.0 in front, starting at the sprite's
		// edge.
		if (swordHitbox == null) {
			float frontWidth = width * 2f;
			swordHitbox = new PhysicalBox(0, 0, 0, frontWidth, 1.56f * 2.0f / 3.0f, size);
		}
	       	float[] my_pos = getPoints();
		swordHitbox.setTransform(
				  my_pos[0] + (facingRight ? 1 : -1) * width*1.5f,
				my_pos[1] + 1.56f / 6f,
				my_pos[2]
		);
		return swordHitbox;
    }

	@Override
	public final boolean collidesWith(final Sprite2 enemy) {
		return collideWith(enemy, false);
	}

	private boolean collideWith(final Sprite2 enemy, boolean trySwing) {
        // Targets of type Gear are never hit.
        if (enemy instanceof Gear) {
        	return false;
        }
        // detectHit passes true and starts a fresh pass by clearing hitLocked and hitTargets;
        // collidesWith passes false and is refused while hitLocked holds.
        if (trySwing) {
        	hitLocked = false;
        	if (null != hitTargets) hitTargets.clear();
    	} else {
    		if (hitLocked) return false;
        }
		boolean hit = false;
        Character target = (Character)enemy;
    	float[] my_pos = getPoints();
    	float[] enemy_pos = target.getPoints();
        // Projectiles are resolved only in the detectHit pass. target.tryPerform first lets the
        // target's own projectiles cancel this one, which is then released without dealing damage.
        if (null != projectiles && trySwing) {
        	for (int i = projectiles.getChildren().size - 1; i >= 0; i--) {
        		MeshActor item = (MeshActor)projectiles.getChildren().get(i);
        		boolean result = target.tryPerform(item);
        		if (result) {
        			projectilePool.free(item);
        			item.remove();
        			continue;
        		}
        		if (CombatHelper.boxesOverlap(item, target)) {
        			float cooldown = effects.remainingCooldown();
				    // Projectile damage is built from twice stats.speed, and knockback points away
				    // from the projectile's x.
				    float damage = CombatHelper.clampedDelta(stats.speed * 2.0, enemy.getX2());
				    if (enemy.hitTest(this, item.spawnTime, (item.getPoints()[0] > enemy_pos[0]) ? new Vector2(-1, 0) : new Vector2(1, 0), damage, cooldown, true)) {
				    	// Each projectile hit adds 0.04 to stats.hp. The projectile is released on
				    	// a hit or when the target isDefending; otherwise it keeps flying.
				    	stats.hp += 0.04f;
        				projectilePool.free(item);
        				item.remove();
				    } else if (enemy instanceof Character && ((Character)enemy).isDefending()) {
	        			projectilePool.free(item);
	        			item.remove();
				    }
				    // Any overlap counts as a hit, even if hitTest refused it.
				    hit = true;
        		}
        	}
        }
        if (secondaryEffects != null && trySwing) {
        	for (int i = secondaryEffects.getChildren().size - 1; i >= 0; i--) {
        		MeshActor item = (MeshActor)secondaryEffects.getChildren().get(i);
        		boolean result = target.tryPerform(item);
        		if (result) {
        			projectilePool.free(item);
        			item.remove();
        			continue;
        		}
        		if (CombatHelper.boxesOverlap(item, target)) {
        			float cooldown = effects.remainingCooldown();
				    float damage = CombatHelper.clampedDelta(stats.speed * 2.0, enemy.getX2());
				    if (enemy.hitTest(this, item.spawnTime, (item.getPoints()[0] > enemy_pos[0]) ? new Vector2(-1, 0) : new Vector2(1, 0), damage, cooldown, true)) {
				    	stats.hp += 0.04f;
        				effectPool.free(item);
        				item.remove();
				    } else if (enemy instanceof Character && ((Character)enemy).isDefending()) {
	        			effectPool.free(item);
	        			item.remove();
				    }
				    hit = true;
        		}
        	}
        }
        // Only SWORD1, SKILL2 and ULTIMATESKILL1 do melee; in other states the result comes from
        // projectiles alone.
        if (PlayerState.SWORD1 != getState() && PlayerState.SKILL2 != getState()) {
        	if (PlayerState.ULTIMATESKILL1 == getState()) {
                // Outside the ultimate's active window this returns false, even when a projectile
                // overlapped above.
                if (!effects.isInActiveWindow()) {
                	return false;
	            }
	            // Melee hits when the sword box or the actor's own box overlaps the target.
	            if (CombatHelper.boxesOverlap(getSwordHitbox(), target) || CombatHelper.boxesOverlap((Spatial)this, (GameObject)target)) {
	                // The detectHit pass only marks the target; damage is applied in the later
	                // collidesWith pass.
	                if (trySwing) {
	                	markHit(target);
	                } else {
	                	// The ultimate's damage is built from stats.speed + stats.hp, and a landed
	                	// hit adds 0.01 to stats.speed.
	                	effects.clampToWindup();
				        if (enemy.hitTest(this, lastAttackTime, (my_pos[0] > enemy_pos[0]) ? new Vector2(-1, 0) : new Vector2(1, 0), CombatHelper.clampedDelta(stats.speed + stats.hp, enemy.getX2()), effects.remainingCooldown(), false)) {
				        	stats.speed += 0.01f;
				        }
	                }
		            hit = true;
	            }
        	}
        } else {
        	float cooldown = effects.remainingCooldown();
            if (PlayerState.SWORD1 == getState()) {
            	// SWORD1 hits only in its active window, while SKILL2 has no window check and can
            	// hit for its whole state.
            	if (!effects.isInActiveWindow()) return false;
            	cooldown = effects.remainingCooldown();
            }
            if (CombatHelper.boxesOverlap(getSwordHitbox(), target) || CombatHelper.boxesOverlap((Spatial)this, (GameObject)target)) {
            	if (trySwing) {
            		markHit(target);
            	} else {
	                Vector2 direction;
	                if (PlayerState.SKILL2 == getState()) {
                		// SKILL2 knocks the target up as well as away, (±1, 1), whereas the sword
                		// pushes it only sideways.
                		direction = (my_pos[0] > enemy_pos[0]) ? new Vector2(-1, 1) : new Vector2(1, 1);
	                } else {
	                	direction = (my_pos[0] > enemy_pos[0]) ? new Vector2(-1, 0) : new Vector2(1, 0);
	                }
                    if (enemy.hitTest(this, lastAttackTime, direction, CombatHelper.clampedDelta(stats.speed, enemy.getX2()), cooldown, true)) {
                        stats.speed += 0.01f;
                    }
            	}
                hit = true;
            }
        }
        // A hit on a target whose getHeight2 is at or below zero adds 1 to stats.defense.
        if (hit && 0 >= enemy.getHeight2()) {
        	stats.defense += 1;
		}
		return hit;
	}

	@Override
	public final boolean hitTest(final Sprite2 attacker, long attackTime, Vector2 direction, float damage, float cooldown, boolean blockable) {
		return CombatHelper.applyHit(this, stats, (GameObject) attacker, attackTime, direction, damage, cooldown, blockable);
	}

	@Override
	public final String getName2() {
		return name;
	}

	@Override
	public final AttackTiming getInput() {
		return effects;
	}

	@Override
	public final boolean isRunning() {
	    return running;
	}

	@Override
	public final GameObject getPlatform() {
        return (GameObject)platform;
	}

	@Override
	public final void setPlatform(GameObject platform) {
        this.platform = platform;
	}

	@Override
	public final float getGroundY() {
        return groundY;
	}

	@Override
	public final void moveTo(float dx, float dy, float dz) {
		transform.trn(dx, dy, dz);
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
	public final void setJumpCount(int count) {
        jumpCount = count;
	}

	@Override
	public final float getJumpCooldown() {
		return jumpTimer;
	}

	@Override
	public final void setJumpCooldown(float scale) {
        jumpTimer = 0.3f;
	}

	@Override
	public final void addVelocity(float x, float y, float z) {
		// The value is applied as an impulse, so velocity changes by y / 43, e.g. 172 gives +4.
		tmpVector.set(0.0f, y, 0.0f);
		body.applyCentralImpulse(tmpVector);
	}

	@Override
	public final Object getUserData() {
		return body;
	}

	@Override
	public final Object getWorld() {
		return physicsWorld;
	}

	@Override
	public final void addToWorld(btDynamicsWorld world) {
		// Only records the world so getWorld can return it.
		physicsWorld = world;
	}

	@Override
	public final void attachParticles(ParticleSystem particleSystem) {
        particles = particleSystem;
	}

	@Override
	public final Character getOwner() {
		return null;
	}

	@Override
	public final void setOwner(Character owner) {
	}

	@Override
	public final void setHealth(float hp) {
		energy = hp;
	}

	@Override
	public final void syncBody() {
	    body.proceedToTransform(transform);
	}

	@Override
	public final boolean isBlockedBy(Character target) {
		// True only for targets marked during the current detectHit pass.
		return hitTargets != null && hitTargets.containsKey(target);
	}
	
	/**
	 * Targets are kept in a map so isBlockedBy can answer for the current swing. The map is cleared
	 * when the next trySwing pass starts.
	 */
	private void markHit(Character target) {
		if (hitTargets == null) {
			hitTargets = new HashMap<Character, Boolean>();
		}
		hitTargets.put(target, Boolean.TRUE);
	}

	@Override
	public final boolean detectHit(Character target) {
		return collideWith(target, true);
	}

	@Override
	public final void onHitBy(Character attacker) {
		CombatHelper.triggerWeaponHit(this, attacker);
	}

	@Override
	public final long getStartTime() {
        return lastAttackTime;
	}

	@Override
	public final void setInvulnerable(boolean value) {
		hitLocked = true;
	}

	@Override
	public final int getFrameCounter() {
		return combo;
	}

	@Override
	public final boolean isDead() {
		return false;
	}

	@Override
	public final BoundingBox3D getBoundingBox() {
		return boundingBox;
	}

	/**
	 * attacker is another fighter's projectile. Each of this actor's projectiles that overlaps it
	 * trades the smaller height2 from both: attacker 3 against mine 2 leaves 1 and 0, mine is
	 * freed, and the loop goes on. It returns true once the attacker reaches 0, and the caller
	 * then frees it.
	 */
	@Override
	public final boolean tryPerform(MeshActor attacker) {
		boolean flag = false;
		Array<Actor> children = (null == projectiles) ? null : projectiles.getChildren();
		if (children == null) return flag;
		float[] point = attacker.getPoints();
		// overlapping projectiles cancel each other out
		for (int i = children.size - 1; i >= 0; i--) {
			MeshActor projectile = (MeshActor)children.get(i);
			if (CombatHelper.boxesOverlap(attacker, projectile)) {
				float collideHeight = Math.min(attacker.getHeight2(), projectile.getHeight2());
				attacker.setHeight2(attacker.getHeight2() - collideHeight);
				projectile.setHeight2(projectile.getHeight2() - collideHeight);
				if (0 >= projectile.getHeight2()) {
					projectilePool.free(projectile);
					projectile.remove();
				}
				if (0 >= attacker.getHeight2()) {
					flag = true;
					break;
				}
			}
		}
		return flag;
	}

	@Override
	public final void setOrientation(float orientation) {
		// Rebuilds the matrix as a pure yaw in radians about +y, keeps the old translation and
		// pushes the pose to the body.
		transform.getTranslation(positionBuffer);
		transform.setToRotationRad(0f, 1f, 0f, orientation).setTranslation(positionBuffer);
		body.setWorldTransform(transform);
	}

	@Override
	public final float getOrientation() {
		// Yaw taken from the transform's rotation.
		transform.getRotation(tmpQuaternion, true);
		return tmpQuaternion.getYawRad();
	}

	@Override
	public final float getAngularVelocity() {
		return body.getAngularVelocity().y;
	}

	@Override
	public final float getBoundingRadius() {
		// Fixed radius for steering, separate from the sprite box size.
		return 0.5f;
	}

	@Override
	public final boolean isTagged() {
		return tagged;
	}

	@Override
	public final void setTagged(boolean tagged) {
		this.tagged = tagged;
	}

	@Override
	public final Location<Vector3> newLocation() {
		return new SteeringLocation();
	}

	@Override
	public final float getMaxLinearSpeed() {
		return maxLinearSpeed;
	}

	@Override
	public final void setMaxLinearSpeed(float maxLinearSpeed) {
		this.maxLinearSpeed = maxLinearSpeed;
	}

	@Override
	public final float getMaxLinearAcceleration() {
		return maxLinearAcceleration;
	}

	@Override
	public final void setMaxLinearAcceleration(float maxLinearAcceleration) {
		this.maxLinearAcceleration = maxLinearAcceleration;
	}

	@Override
	public final float getMaxAngularSpeed() {
		return maxAngularSpeed;
	}

	@Override
	public final void setMaxAngularSpeed(float maxAngularSpeed) {
		this.maxAngularSpeed = maxAngularSpeed;
	}

	@Override
	public final float getMaxAngularAcceleration() {
		return maxAngularAcceleration;
	}

	@Override
	public final void setMaxAngularAcceleration(float maxAngularAcceleration) {
		this.maxAngularAcceleration = maxAngularAcceleration;
	}

	@Override
	public final float getZeroLinearSpeedThreshold() {
		// Fixed at 0.001; the setter below rejects any change.
		return 0.001f;
	}

	@Override
	public final void setZeroLinearSpeedThreshold(float value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final FollowPath<Vector3, LinePathParam> getPath() {
		return followPath;
	}

	@Override
	public final void setPath(FollowPath<Vector3, LinePathParam> pathLine) {
		this.followPath = pathLine;
	}

	@Override
	public final void setNavigation(PathfindingContextImpl phase) {
	}

	@Override
	public final Vector3 getLinearVelocity() {
		return body.getLinearVelocity();
	}

	@Override
	public final Vector3 angleToVector(Vector3 vector, float angle) {
		return AngleUtils.setVectorFromAngle(vector, angle);
	}

	@Override
	public final float vectorToAngle(Vector3 vector) {
		return AngleUtils.getAngleFromVector(vector);
	}

	@Override
	public final Vector3 getPosition() {
		// Reads the pose through the body's motion state into the shared tmpMatrix and returns
		// tmpVector, which the next call overwrites.
		body.getMotionState().getWorldTransform(tmpMatrix);
		return tmpMatrix.getTranslation(tmpVector);
	}
}
