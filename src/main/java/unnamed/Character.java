/*
 * Defines the contract for a controllable fighter that is also a gdx-ai steering agent over
 * Vector3, a 3D renderable, a player-control target and a game object. It gathers health and
 * state, airborne and facing flags, jump count and cooldown, movement and velocity, Bullet physics
 * registration and body syncing, pairwise hit and block checks, and path following. The methods
 * marked @Override re-declare ones from the extended interfaces, so one implementation satisfies
 * all of them.
 */
package unnamed;

import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.ai.steer.behaviors.FollowPath;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath.LinePathParam;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;

import java.util.HashMap;

public interface Character extends Steerable<Vector3>, RenderableProvider, PlayerControl, GameObject {
	float getKnockbackScale();

    @Override
    float getSpeed();

    @Override
    PlayerStats getCharacter();

    void setPosition(float x, float y);

    @Override
    void jump();

    @Override
    void dodge();

    @Override
    void defend();

    boolean handleKeys(HistoryBuffer hb, int expected);
    
    @Override
    boolean isAirborne();

    @Override
    boolean isFacingRight();

    @Override
    boolean isDefending();

    @Override
    boolean isDodging();

    @Override
    boolean isDone();
    
    boolean tryGrab(Character other);
    
    @Override
    void setLevel(int level);
    
    @Override
    boolean isSelected();

    @Override
    void attach(Sprite2 sprite);

    @Override
    void stopMoving();
    
    @Override
    @Deprecated
    void setIndex(int index);
    
    @Override
    @Deprecated
    int getIndex();
    
    PlayerState getState();
    
    void setState(PlayerState state);
    
    boolean trySetTarget(Character target);
    
    @Override
    float getHealth();

    void setHealth(float health);

    @Override
    String getName();

    @Override
    void setName(String name);

    @Override
    void setInputType(InputDevice input);

    @Override
    void setHitStun(float scale);

    @Override
    void setFacingRight(boolean active);

    float getBaseSpeed();

    @Override
    HashMap<Integer, Long> getStats();

    @Override
    void setAirborne(boolean v);

    /**
     * Returns an AttackTiming, so callers can run its phase queries such as isActive or
     * isInterruptibleBy on this character's attack.
     */
    @Override
    AttackTiming getInput();

    boolean isRunning();

    GameObject getPlatform();

    void setPlatform(GameObject platform);

    float getGroundY();

    void moveTo(float x, float y, float dt);

    ComboHint getHint();

    void setHint(ComboHint comboHint);

    InputDevice getController();

    int getJumpCount();

    void setJumpCount(int count);

    float getJumpCooldown();

    void setJumpCooldown(float scale);

    long getStartTime();

    void setInvulnerable(boolean b);

    int getFrameCounter();

    /**
     * Velocity is passed as three floats and returned as a float array rather than a Vector3,
     * unlike the steering side of this interface.
     */
    void addVelocity(float vx, float vy, float vz);

	void act(float dt);

	float[] getVelocity();

	void setVelocity(float vx, float vy, float vz);

	String getName2();

	Object getUserData();

	Object getWorld();

	/**
	 * Registration takes a Bullet dynamics world, but getWorld returns a plain Object, so callers
	 * must cast what it gives back.
	 */
	void addToWorld(btDynamicsWorld world);

	void attachParticles(ParticleSystem particleSystem);

	void setVisible(boolean b);

	Character getOwner();
	
	void setOwner(Character caster);

	void syncBody();

	/**
	 * Block, hit and detection checks each take another Character, so combat is resolved between
	 * pairs of fighters.
	 */
	boolean isBlockedBy(Character other);

	void onHitBy(Character character);

	boolean detectHit(Character other);

	boolean isDead();

	BoundingBox3D getBoundingBox();

	boolean tryPerform(MeshActor meshActor);

	/**
	 * Path following uses FollowPath over Vector3 with LinePath parameters, which matches the
	 * Steerable<Vector3> type this interface extends.
	 */
	FollowPath<Vector3, LinePathParam> getPath();
	
	public void setPath(FollowPath<Vector3, LinePathParam> path);

	void setNavigation(PathfindingContextImpl pathfindingContext);
}
