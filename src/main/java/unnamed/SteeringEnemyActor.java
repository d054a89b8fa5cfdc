/*
 * Runs an enemy fighter that picks its actions through a behavior tree, moves through a Bullet
 * rigid body and draws itself as textured sprite meshes in the 3D scene. The first respawn call
 * builds everything else depends on: the per-state meshes, the rigid body (whose motion state
 * holds the same transform matrix the rest of the class reads), and a selector that tries a sword
 * attack, then path following, then wandering. Each frame act advances timers, projectiles and
 * state transitions, and getRenderables then picks the mesh for the current state and stores
 * previousState, which the next act uses to reset or advance stateTime. For SKILL1 the shot is
 * fired inside getRenderables. processAttack serves both collidesWith, which applies hits, and
 * detectHit, which only records them for isBlockedBy.
 */
package unnamed;

import com.badlogic.gdx.ai.btree.BehaviorTree;
import com.badlogic.gdx.ai.btree.Task;
import com.badlogic.gdx.ai.btree.branch.Selector;
import com.badlogic.gdx.ai.steer.Steerable;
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
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A fighter driven by a behavior tree and steering behaviors, rendered as
 * sprite quads in the 3D scene and backed by a Bullet rigid body.
 */
public class SteeringEnemyActor extends GiantFighter implements
    Steerable<Vector3>, Location<Vector3>, RenderableProvider, Disposable, Pool.Poolable,
    Character
{
  /**
   * Fallback material for the whole-body mesh, drawn when no state branch produced a renderable;
   * built once in respawn from the first right-facing stand frame.
   */
  private Material material = null;
  private Mesh mesh = null;
  /**
   * The rigid body's motion state is handed this same matrix instance, and getY, getPoints,
   * setOrientation and every renderable placement read or write it.
   */
  public final Matrix4 transform = new Matrix4();
  /**
   * Stays null until the first respawn, so every velocity, transform and steering method here
   * needs respawn to have run.
   */
  public btRigidBody body = null;
  /**
   * Derived in respawn; used as the box width, the depth of every converted mesh, and the reach of
   * the attack box.
   */
  private float width;
  public float bodySize;

  /**
   * Shots come from here when SKILL1 fires during rendering, and act returns them once they stop
   * being active.
   */
  private SteeringProjectilePool projectilePool = new SteeringProjectilePool(this);

  //region animations converted to model parts
  private Animation<? extends DefaultModelPart> standRightAnim;
  /**
   * Each Right animation is converted with right=true and each Left one with right=false, which
   * asks the mesh builder to flip the texture.
   */
  private Animation<? extends DefaultModelPart> standLeftAnim;
  private Animation<? extends DefaultModelPart> walkRightAnim;
  private Animation<? extends DefaultModelPart> walkLeftAnim;
  private Animation<? extends DefaultModelPart> jumpRightAnim;
  private Animation<? extends DefaultModelPart> jumpLeftAnim;
  private Animation<? extends DefaultModelPart> dodgeRightAnim;
  private Animation<? extends DefaultModelPart> dodgeLeftAnim;
  private Animation<? extends DefaultModelPart> defendRightAnim;
  private Animation<? extends DefaultModelPart> defendLeftAnim;
  private Animation<? extends DefaultModelPart> behurtRightAnim;
  private Animation<? extends DefaultModelPart> behurtLeftAnim;
  private Animation<? extends DefaultModelPart> sword1RightAnim;
  private Animation<? extends DefaultModelPart> sword1LeftAnim;
  private Animation<? extends DefaultModelPart> sword2RightAnim;
  private Animation<? extends DefaultModelPart> sword2LeftAnim;
  private Animation<? extends DefaultModelPart> skill2RightAnim;
  private Animation<? extends DefaultModelPart> skill2LeftAnim;
  private Animation<? extends DefaultModelPart> ultimateRightAnim;
  private Animation<? extends DefaultModelPart> ultimateLeftAnim;
  /**
   * Built from the inherited ultimate hit animations, which respawn replaces with freshly loaded
   * frames only when the game is available.
   */
  private Animation<? extends DefaultModelPart> ultimateLoopRightAnim;
  private Animation<? extends DefaultModelPart> ultimateLoopLeftAnim;

  /**
   * Standalone parts drawn beside the body only while the grab loop of the ultimate is playing.
   */
  private DefaultModelPart pantyFrame;
  private DefaultModelPart swordFrame;
  //endregion

  private boolean initialized = false;
  /**
   * The root of our tree of behaviors for this enemy.
   */
  private BehaviorTree<Character> behaviorTree;
  /**
   * For pathfinding.
   */
  private FindPathFollowTask steeringState = null;
  private Renderable bodyRenderable = null;
  private Renderable swordRenderable = null;

  /**
   * Scratch matrix, so drawing the body renderable with its z offset does not overwrite transform.
   */
  private Matrix4 bodyOffsetTransform = null;
  private Matrix4 swordTransform = null;
  private ArrayList<Renderable> renderables = null;
  /**
   * Reused by setVelocity so that each call avoids a new vector.
   */
  private final Vector3 velocityScratch = new Vector3();
  private final float tolerance = 0.01F;

  /**
   * Static, so it is shared by every instance; getOrientation and getPosition overwrite these on
   * each call, and the results must be read before the next call.
   */
  private static final Quaternion tmpQuaternion;
  private static final Matrix4 tmpMatrix;

  static
  {
    new SteeringAcceleration<>(new Vector3());
    tmpQuaternion = new Quaternion();
    tmpMatrix = new Matrix4();
    new Vector3(0, 1, 0);
  }

  /**
   * Clears the segments of the current path so that a pooled actor does not resume its previous
   * route. steeringState is created in respawn, and the path is cast to LinePath.
   */
  @Override
  public void reset()
  {
    super.reset();
    //wipe out the path
    if(null != steeringState.followPath)
    {
      ((LinePath) steeringState.followPath.getPath()).getSegments().clear();
    }
  }

  /**
   * The first call builds meshes, physics and the behavior tree. Later calls only run the base
   * respawn, because initialized stays true and all of those objects are kept.
   */
  @Override
  public final void respawn(float x, float y, int baseEnergy, AssetManager assets)
  {
    super.respawn(x, y, baseEnergy, assets);
    if(initialized)
    {
      return;
    }
    initialized = true;
    // Tight snap and landing tolerances for the base movement code, set once with the rest of the
    // setup.
    snapOffset = 0.01f;
    landTolerance = 0.005f;
    // The frame's pixel size sets the aspect ratio of the fallback mesh. For example, a 64×128
    // region with bodyHeight 2 gives a mesh 2·64/128 = 1 wide and 2 tall; drawScale cancels out.
    TextureRegion frame = super.standAnimLeft.getKeyFrame(0);
    float height = frame.getRegionHeight() * drawScale;
    float length = frame.getRegionWidth() * drawScale;
    float bodyHeight = 2f;
    // For example, frameWidth − originX = 30 with tickInterval 20 gives width 3, which is also
    // used for bodySize and the box depth.
    width = (frameWidth - originX) * 2 / TimingConfig.tickInterval;
    bodySize = width;
    float depth = width;
    bounds = BoundingBox3D.ofCentered(this);

    // btBoxShape takes half extents, so the box measures width × 2 × width in full.
    btCollisionShape shape = new btBoxShape(new Vector3(
        width / 2, bodyHeight / 2, depth / 2));
    // Blending is off and the alpha test at 0.5 discards mostly transparent texels, so sprite
    // edges cut out cleanly without depth-sorting problems.
    material = new Material(TextureAttribute.createDiffuse(super.standAnimRight.getKeyFrame(0)),
        new BlendingAttribute(false, 1f),
        FloatAttribute.createAlphaTest(0.5f));

    // width is passed as the depth argument of every converted mesh so that all frames share the
    // body's depth.
    standRightAnim = toModelAnimation(width, super.standAnimRight, true);
    standLeftAnim = toModelAnimation(width, super.standAnimLeft, false);
    walkRightAnim = toModelAnimation(width, walkAnimRight, true);
    walkLeftAnim = toModelAnimation(width, walkAnimLeft, false);
    // Jumping shows one frozen walk frame; with a single key frame, the 0.2 s duration never
    // changes which frame is picked.
    jumpRightAnim = toModelAnimation(width, new Animation(0.2f, new TextureRegion[]{walkFrameRight}), true);
    jumpLeftAnim = toModelAnimation(width, new Animation(0.2f, new TextureRegion[]{walkFrameLeft}), false);
    dodgeRightAnim = toModelAnimation(width, dodgeAnim, true);
    dodgeLeftAnim = toModelAnimation(width, dodgeAnim, false);
    defendRightAnim = toModelAnimation(width, new Animation(0.2f, new TextureRegion[]{defendRegionRight}), true);
    defendLeftAnim = toModelAnimation(width, new Animation(0.2f, new TextureRegion[]{defendRegionLeft}), false);
    // Being hurt reuses the stand frames, but through a separate conversion, so these parts are
    // distinct objects from the stand parts.
    behurtRightAnim = toModelAnimation(width, super.standAnimRight, true);
    behurtLeftAnim = toModelAnimation(width, super.standAnimLeft, false);
    sword1RightAnim = toModelAnimation(width, sword1AnimRight, true);
    sword1LeftAnim = toModelAnimation(width, sword1AnimLeft, false);
    skill2RightAnim = toModelAnimation(width, skill2AnimRight, true);
    skill2LeftAnim = toModelAnimation(width, skill2AnimLeft, false);
    // The second sword step in a combo is drawn from the alternate sword animation.
    sword2RightAnim = toModelAnimation(width, sword1AltAnimRight, true);
    sword2LeftAnim = toModelAnimation(width, sword1AltAnimLeft, false);
    ultimateRightAnim = toModelAnimation(width, ultimateChargeAnimRight, true);
    ultimateLeftAnim = toModelAnimation(width, ultimateChargeAnimLeft, false);
    if(GameLauncher.isGameAvailable())
    {
      // The third path repeats the second. With 0.3 s per frame in LOOP mode, the first image
      // shows for 0.3 s and the second for 0.6 s of each 0.9 s cycle.
      Array frames = loadFrames(new String[]{"imgx/giant/giant_tieSasha2_d3.png",
          "imgx/giant/giant_tieSasha3_d3.png", "imgx/giant/giant_tieSasha3_d3.png"});
      Array flipped = flipFrames(frames);
      ultimateHitAnimRight = new Animation<>(0.3f, frames, Animation.PlayMode.LOOP);
      ultimateHitAnimLeft = new Animation<>(0.3f, flipped, Animation.PlayMode.LOOP);
    }
    ultimateLoopRightAnim = toModelAnimation(width, ultimateHitAnimRight, true);
    ultimateLoopLeftAnim = toModelAnimation(width, ultimateHitAnimLeft, false);

    // AssetManager.get needs these textures to be fully loaded already; loadAssets below does not
    // queue them.
    pantyFrame = createFrame(new TextureRegion(assets.get(
        "sasha/sashaKnight_panty.png", CustomTexture.class)), true);
    swordFrame = createFrame(new TextureRegion(assets.get(
        "sasha/sashaKnight_sword.png", CustomTexture.class)), true);

    //now allocate the Bullet physics object and motion state:
    mesh = TextureUtils.createSpriteMesh(bodyHeight * length / height,
        bodyHeight, frame, false, true);
    {
      // A non-zero mass makes Bullet treat this as a dynamic body, and calculateLocalInertia fills
      // inertia for a box of this size.
      float mass = 100f;
      Vector3 inertia = new Vector3();
      shape.calculateLocalInertia(mass, inertia);

      // Sharing transform means that movement Bullet applies through the motion state is what
      // rendering and getPoints see.
      BulletMotionState motionState = new BulletMotionState();
      motionState.transform = this.transform;
      btRigidBody.btRigidBodyConstructionInfo constructionInfo =
          new btRigidBody.btRigidBodyConstructionInfo(mass, motionState, shape, inertia);
      constructionInfo.setFriction(0.8f);
      this.body = new btRigidBody(constructionInfo);
      // The construction info is only needed to build the body. The shape and motion state it
      // referenced are freed later in dispose through the body's getters.
      constructionInfo.dispose();
    }
    // The custom-material-callback and character flags are added to the body's existing flags
    // rather than replacing them.
    int flag = body.getCollisionFlags();
    flag |= btCollisionObject.CollisionFlags.CF_CUSTOM_MATERIAL_CALLBACK;
    flag |= btCollisionObject.CollisionFlags.CF_CHARACTER_OBJECT;
    body.setCollisionFlags(flag);
    // A zero angular factor stops collisions from spinning the body, so the sprite stays upright
    // and yaw changes only through setOrientation.
    body.setAngularFactor(new Vector3(0, 0, 0));

    // A selector runs its children in order and succeeds on the first child that succeeds, so a
    // sword attack wins over path following, and wandering runs only when both fail.
    Selector<Character> selector = new Selector<Character>();
    selector.addChild(new SwordAttackTask());
    // path following
    steeringState = new FindPathFollowTask<>();
    selector.addChild(steeringState);
    // And we add a wander task as last option
    selector.addChild(new WanderTask());
    // This actor is the tree's blackboard object; the tree is stepped in trySetTarget.
    behaviorTree = new BehaviorTree<Character>(selector, this);
  }

  /**
   * Converts a sprite animation into an animation of model parts, one sprite
   * mesh per key frame. Returns null if the animation or any of its frames is missing.
   */
  private Animation<DefaultModelPart> toModelAnimation(float depth,
      Animation<? extends TextureRegion> animation, boolean right)
  {
    if(animation == null)
    {
      return null;
    }
    new ArrayList<>();
    ArrayList<DefaultModelPart> list = new ArrayList<>();
    Object[] keyFrames = animation.getKeyFrames();
    for(int index = 0; index < keyFrames.length; index++)
    {
      TextureRegion region = (TextureRegion) keyFrames[index];
      if(region == null)
      {
        // One missing frame abandons the whole conversion, and dispose skips the null that
        // results.
        return null;
      }
      DefaultModelPart part = new DefaultModelPart();
      part.material = new Material(TextureAttribute.createDiffuse(region.getTexture()),
          new BlendingAttribute(false, 1f),
          FloatAttribute.createAlphaTest(0.5f));
      // Sizes are in world units. For example, a 64×128 px region with drawScale 1 and
      // tickInterval 32 becomes a 2×4 part, and drawOffsetX 16 shifts it by −0.5.
      float partWidth = region.getRegionWidth() * drawScale / TimingConfig.tickInterval;
      float partHeight = region.getRegionHeight() * drawScale / TimingConfig.tickInterval;
      float offsetX = -drawOffsetX / TimingConfig.tickInterval;
      float offsetY = -drawOffsetY / TimingConfig.tickInterval;
      part.mesh = TextureUtils.createOffsetSpriteMesh(partWidth, partHeight, offsetX, offsetY,
          depth, 2f, region, !right);
      list.add(part);
    }
    // Keeping the frame duration and play mode means getKeyFrame(stateTime) picks the same index
    // the sprite animation would.
    Animation<DefaultModelPart> result = new Animation<>(animation.getFrameDuration(),
        list.toArray(new DefaultModelPart[list.size()]));
    result.setPlayMode(animation.getPlayMode());
    return result;
  }

  /**
   * Create a spriteframe equivalent for the given texture region.
   * This is used as a way of getting certain composite body parts
   * or accoutrements rendered as distinct sprites, separate from the
   * main character animations.
   *
   * @param region the Image pixel data to draw.
   * @param asModel not used
   * @return the frame
   */
  private DefaultModelPart createFrame(TextureRegion region, boolean asModel)
  {
    // Sized like the converted animation frames, but without the draw offset or depth, and never
    // flipped.
    DefaultModelPart part = new DefaultModelPart();
    part.material = new Material(TextureAttribute.createDiffuse(region.getTexture()),
        new BlendingAttribute(false, 1f),
        FloatAttribute.createAlphaTest(0.5f));
    part.mesh = TextureUtils.createSpriteMesh(
        region.getRegionWidth() * drawScale/ TimingConfig.tickInterval,
        region.getRegionHeight() * drawScale/ TimingConfig.tickInterval,
        region, false);

    return part;
  }

  /**
   * Create a renderable based on the given DefaultModelPart, placed at this
   * actor's transform.
   * @param part
   * @param pool
   * @return
   */
  private Renderable buildRenderable(DefaultModelPart part, Pool<Renderable> pool)
  {
    // The instance comes from the caller's pool. It covers the whole mesh as triangles, and update
    // recomputes the part's bounds after the mesh is swapped in.
    Renderable renderable = pool.obtain();
    renderable.material = part.material;
    renderable.meshPart.mesh = part.mesh;
    renderable.meshPart.offset = 0;
    renderable.meshPart.size = renderable.meshPart.mesh.getNumIndices();
    renderable.meshPart.primitiveType = GL20.GL_TRIANGLES;
    renderable.meshPart.update();
    renderable.worldTransform.set(transform);
    return renderable;
  }

  @Override
  public void dispose()
  {
    // Removes the actor from its parent first. The mesh, the animation parts and the body must
    // already exist, so dispose relies on an earlier respawn.
    super.remove();
    mesh.dispose();
    for(Animation<? extends DefaultModelPart> animation : new Animation[]{standRightAnim, standLeftAnim,
        walkRightAnim, walkLeftAnim, jumpRightAnim, jumpLeftAnim, dodgeRightAnim, dodgeLeftAnim,
        defendRightAnim, defendLeftAnim, behurtRightAnim, behurtLeftAnim, sword1RightAnim, sword1LeftAnim,
        sword2RightAnim, sword2LeftAnim, skill2RightAnim, skill2LeftAnim, ultimateRightAnim,
        ultimateLeftAnim, ultimateLoopRightAnim, ultimateLoopLeftAnim})
    {
      if(null != animation)
      {
        // Every converted animation owns its parts, and stand and behurt were converted
        // separately, so no part is disposed twice here.
        for(DefaultModelPart part : animation.getKeyFrames())
        {
          part.dispose();
        }
      }
    }
    pantyFrame.dispose();
    swordFrame.dispose();
    // The shape and motion state are freed through the body's getters before the body itself.
    body.getCollisionShape().dispose();
    body.getMotionState().dispose();
    body.dispose();
  }

  private final Vector3 positionScratch = new Vector3();
  private final String typeName = "SashaD3Actor";
  private final float[] positionArray = new float[3];
  /**
   * Built lazily by getAttackBounds and moved on every call.
   */
  private PhysicalBox attackBounds = null;
  private boolean ultimateActive = false;
  private btDynamicsWorld dynamicsWorld = null;
  private ParticleSystem particleSystem = null;
  /**
   * Used as a set of the targets reached during the last detectHit. processAttack clears it at the
   * start of each detection, and isBlockedBy reads it.
   */
  private HashMap hitTargets = null;
  /**
   * While true, collidesWith reports no hits; the next detectHit turns it off again.
   */
  private boolean isInvulnerable = false;
  private int frameCounter = 0;
  private BoundingBox3D bounds = null;

  @Override
  public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool)
  {
    // Pooled actors draw nothing, not even their shots.
    if(pooled)
    {
      return;
    }
    if(null != enemyGroup)
    {
      // Shots are drawn before the visibility check, so they stay visible while the actor itself
      // is hidden.
      for(Object attachment : enemyGroup.getChildren())
      {
        ((MeshActor) attachment).getRenderables(renderables, pool);
      }
    }

    if (!isVisible())
      return;

    if(null != bodyRenderable)
    {
      bodyOffsetTransform.set(transform);
      // Pushes the body renderable 0.2 back along z, behind the state frame drawn at transform.
      bodyOffsetTransform.trn(new Vector3(0, 0, -.2f));
      bodyRenderable.worldTransform.set(bodyOffsetTransform);
      renderables.add(bodyRenderable);
      if(PlayerState.SWORD1 == state)
      {
        Spatial attackBox = getAttackBounds();
        float[] tmpPoints = attackBox.getPoints();
        // The sword is drawn at the attack box position, 0.2 back along z, only while SWORD1 is
        // active.
        swordTransform.setTranslation(tmpPoints[0], tmpPoints[1], tmpPoints[2] - 0.2f);
        swordRenderable.worldTransform.set(swordTransform);
        renderables.add(swordRenderable);
      }
    }
    Renderable renderable = null;
    if(PlayerState.STAND == state)
    {
      Animation anim = facingRight ? standRightAnim : standLeftAnim;

      renderable = buildRenderable((DefaultModelPart) anim.getKeyFrame(stateTime), pool);
    }
    else if(PlayerState.DEFEND == state)
    {
      Animation anim = facingRight ? defendRightAnim : defendLeftAnim;
      renderable = buildRenderable((DefaultModelPart) anim.getKeyFrame(stateTime), pool);
      // DEFEND lasts for one drawn frame, and state goes back to STAND right after, so something
      // must set DEFEND again every frame to keep the pose.
      state = PlayerState.STAND;
    }
    else if(PlayerState.BEHURT == state)
    {
      Animation anim = facingRight ? behurtRightAnim : behurtLeftAnim;
      renderable = buildRenderable((DefaultModelPart) anim.getKeyFrame(stateTime), pool);
    }
    else if (PlayerState.WALK == state || PlayerState.RUN == state)
    {
      // Running doubles the playback rate; at stateTime 0.3 the walk animation is sampled at 0.6.
      float time = stateTime * (PlayerState.RUN == state || running ? 2 : 1);
      Animation anim = facingRight ? walkRightAnim : walkLeftAnim;
      renderable = buildRenderable((DefaultModelPart) anim.getKeyFrame(time), pool);
    }
    else if(PlayerState.DODGE == state)
    {
      Animation anim = facingRight ? dodgeRightAnim : dodgeLeftAnim;
      renderable = buildRenderable((DefaultModelPart) anim.getKeyFrame(stateTime), pool);
    }
    else if(PlayerState.SWORD1 == state)
    {
      // Combo steps 1 and 3 use the first sword animation, and every other step uses the alternate
      // one.
      Animation anim = 1 == swordComboStep || 3 == swordComboStep ? facingRight ? sword1RightAnim : sword1LeftAnim :
        facingRight ? sword2RightAnim : sword2LeftAnim;
      renderable = buildRenderable((DefaultModelPart) anim.getKeyFrame(stateTime), pool);
    }
    else if(PlayerState.SKILL1 == state)
    {
      Animation anim = facingRight ? sword1RightAnim : sword1LeftAnim;
      renderable = buildRenderable((DefaultModelPart) anim.getKeyFrame(stateTime), pool);

      // Firing happens during rendering. A shot spawns only when the controller is active and
      // controller.priority is not above SkillConstants.READY. Afterwards priority
      // becomes firedPriority, and lastHitTime lets act() clear recentlyHit after 1000 ms.
      if(SkillConstants.READY - 1 < controller.priority - 1 || !controller.isActive())
      {
        //do not fire
      }
      else
      {
        // recentlyHit and lastHitTime are set here so that act clears the flag 1000 ms after the
        // shot.
        recentlyHit = true;
        controller.priority = SkillConstants.FIRED;
        lastHitTime = System.currentTimeMillis();
        int direction = isFacingRight() ? 1 : -1;
        MeshActor projectile = (MeshActor) projectilePool.obtain();
        transform.getTranslation(positionScratch);
        // The shot starts at the actor's position with scale 2/8 = 0.25 and an x speed of
        // 20/tickInterval, negated when facing left.
        projectile.setup(positionScratch.x,
            positionScratch.y, positionScratch.z, 2f / 8,
            20f * direction / TimingConfig.tickInterval, 0, assetManager, getStage(), 1, 1f);
        if(!facingRight)
        {
          // Left-facing shots are mirrored across the actor before joining the group.
          projectile.setX(mirroredX(projectile));
        }
        if(null == enemyGroup)
        {
          // The group is created on the first shot and kept afterwards; act updates and recycles
          // its children.
          enemyGroup = new Group();
        }
        enemyGroup.addActor(projectile);
      }
    }
    else if(PlayerState.SKILL2 == state)
    {
      Animation anim = facingRight ? skill2RightAnim : skill2LeftAnim;
      renderable = buildRenderable((DefaultModelPart) anim.getKeyFrame(stateTime), pool);
    }
    else if(PlayerState.ULTIMATESKILL1 == state)
    {
      // Before the windup ends, the charge animation plays on controller.elapsed. After it ends,
      // the loop animation starts from zero: elapsed 1.5, startDelay 0.2 and windup 0.8 sample the
      // loop at 0.5.
      if(controller.isPastWindup())
      {
        if(null == grabbedTarget || !grabbedTarget.isDone())
        {
          //renderable stays null until the target is down
        }
        else
        {
          Animation anim = facingRight ? ultimateLoopRightAnim : ultimateLoopLeftAnim;
          renderable = buildRenderable((DefaultModelPart) anim.getKeyFrame(controller.elapsed -
              controller.startDelay - controller.windupTime), pool);
          float[] points = getPoints();

          // setToRotation replaces whatever transform toRenderable placed, so the panty part lies
          // rotated −90° about X at the actor's x + bodySize, y 0.01 and z + 0.25.
          Renderable child = obtainRenderable(pantyFrame, pool);
          child.worldTransform.setToRotation(Vector3.X, -90);
          child.worldTransform.trn(points[0] + bodySize, .01f,
              points[2] + 0.25f);
          renderables.add(child);

          child = obtainRenderable(swordFrame, pool);
          // Unlike the panty part, these rotate and trn calls build on the transform toRenderable
          // left in worldTransform.
          child.worldTransform.rotate(-1, 0, 0, 90);
          child.worldTransform.rotate(0, 0, 1, 45);
          child.worldTransform.trn(1, -2f / 2 + .01f, 0.25f);
          renderables.add(child);
        }
      }
      else
      {
        Animation anim = facingRight ? ultimateRightAnim : ultimateLeftAnim;
        renderable = buildRenderable((DefaultModelPart) anim.getKeyFrame(controller.elapsed), pool);
      }
    }
    else if(PlayerState.JUMP == state)
    {
      // Landing is detected here: once at or below groundY and no longer rising, the actor becomes
      // grounded and is drawn standing in the same frame.
      if(getY() <= groundY && velocity[1] <= 0)
      {
        airborne = false;
        state = PlayerState.STAND;
        Animation anim = facingRight ? standRightAnim : standLeftAnim;
        renderable = buildRenderable((DefaultModelPart) anim.getKeyFrame(stateTime), pool);
      }
      else
      {
        Animation anim = facingRight ? jumpRightAnim : jumpLeftAnim;
        renderable = buildRenderable((DefaultModelPart) anim.getKeyFrame(stateTime), pool);
      }
    }
    // act compares state with this value to decide whether stateTime restarts at 0 or keeps
    // running. Drawing must therefore happen between two act calls for stateTime to advance after
    // a state change.
    previousState = state;
    if(null != renderable)
    {
      renderables.add(renderable);
      return;
    }
    // Fallback whole-body mesh for states without a branch, and for the ultimate while it waits
    // for the grabbed target to go down.
    renderable  = pool.obtain();
    renderable.material = material;
    renderable.meshPart.mesh = mesh;
    renderable.meshPart.offset = 0;
    renderable.meshPart.size = renderable.meshPart.mesh.getNumIndices();
    renderable.meshPart.primitiveType = GL20.GL_TRIANGLES;
    renderable.meshPart.update();
    renderable.worldTransform.set(transform);
    renderables.add(renderable);
  }

  @Override
  public void act(float delta)
  {
    getY();
    if(null != controller)
    {
      // The attack timing controller advances before any state checks, so the window tests below
      // see this frame's time.
      controller.advance(delta);
    }
    if(recentlyHit && System.currentTimeMillis() - lastHitTime > 1000)
    {
      recentlyHit = false;
    }
    // Each timer counts down by delta and clamps at zero; 0.01 left with delta 0.016 becomes 0,
    // not −0.006.
    if(attackCooldown > 0)
    {
      attackCooldown -= delta;
      if(attackCooldown < 0)
      {
        attackCooldown = 0;
      }
    }
    if(swordCooldown > 0)
    {
      swordCooldown -= delta;
      if(swordCooldown < 0)
      {
        swordCooldown = 0;
      }
    }
    if(hitStun > 0)
    {
      hitStun -= delta;
      if(hitStun < 0)
      {
        hitStun = 0;
      }
    }
    // Being hurt ends as soon as the hit stun runs out.
    if(hitStun <= 0 && PlayerState.BEHURT == state)
    {
      state = PlayerState.STAND;
    }
    if(jumpGrace > 0)
    {
      jumpGrace -= delta;
      if(jumpGrace < 0)
      {
        jumpGrace = 0;
      }
    }
    // Energy regains 0.3 per second up to 2, the amount detach needs to cast the ultimate; 1.9
    // plus 0.5 s of regen would reach 2.05 and is clamped to 2.
    if(energy < 2.0f)
    {
      energy += delta * 0.3;
      if(energy > 2.0f)
      {
        energy = 2.0f;
      }
    }
    // Timers keep running for a finished actor, but falling, projectiles and state changes stop
    // here.
    if(isDone())
    {
      return;
    }
    CombatHelper.updateFalling(this);
    CombatHelper.stopBelowCeiling(this);

    if(null != enemyGroup)
    {
      // The loop walks backwards because remove shrinks the children array during the loop.
      for(int index = enemyGroup.getChildren().size - 1; index >= 0; index--)
      {
        MeshActor shot =
            (MeshActor) enemyGroup.getChildren().get(index);
        if(shot.active)
        {
          shot.act(delta);
          continue;
        }
        // Inactive shots go back to the pool before leaving the group.
        projectilePool.free(shot);
        shot.remove();
      }
    }

    if(previousState != state)
    {
      stateTime = 0;
    }
    else
    {
      stateTime += delta;
    }
    if(PlayerState.DODGE == state)
    {
      // A dodge lasts just over half a second of stateTime.
      if(stateTime > 0.5)
      {
        state =PlayerState.STAND;
      }
    }
    else if(PlayerState.SWORD1 == state || PlayerState.SKILL1 == state  ||
        PlayerState.SKILL2 == state)
    {
      // Attacks end when the controller passes its active window, landing in JUMP if still
      // airborne.
      if(controller.isPastActive())
      {
        state = airborne ? PlayerState.JUMP : PlayerState.STAND;
      }
    }
    else if(PlayerState.ULTIMATESKILL1 == state)
    {
      if(controller.isPastWindup() && null != grabbedTarget && grabbedTarget.isDone())
      {
        if(null != grabbedTarget)
        {
          ultimateActive = true;
          // The drain is scaled from the clamped defense against the target's getX2 value. A
          // SashaKnight2 target loses at least 20 per second, so 0.32 at delta 0.016.
          float damage = CombatHelper.clampedDelta(stats.defense , grabbedTarget.getX2()) * 0.0055555557f;
          if(SashaKnight2.class == grabbedTarget.getClass())
          {
            if(20 * delta > damage)
            {
              damage = 20 * delta;
            }
          }
          // The target's value is floored at 0 rather than going negative.
          grabbedTarget.setHeight2(0 > grabbedTarget.getHeight2() - damage ? 0 :
              grabbedTarget.getHeight2() - damage);
          stats.defense += 0.01f;
          //drained health goes to this actor
          if(100 >= getHeight2())
          {
            // The drained amount is added to this actor, capped at 100.
            setHeight2(100 < getHeight2() + damage ? 100 : getHeight2() + damage);
          }
        }
      }
      // When the ultimate finishes, the target is released with update() and forgotten.
      if(controller.isPastActive())
      {
        state = PlayerState.STAND;
        if(null != grabbedTarget)
        {
          grabbedTarget.update();
          grabbedTarget = null;
        }
        ultimateActive = false;
      }
    }
  }

  private Renderable obtainRenderable(DefaultModelPart part, Pool pool)
  {
    // The part is placed at transform by the shared helper; callers then adjust worldTransform.
    return TextureUtils.toRenderable(part, pool, transform);
  }

  @Override
  public final void setPosition(float x, float y) {
    // Movement goes through the combat helper instead of setting the position directly.
    CombatHelper.walk(this, x, y);
  }

  @Override
  public final void jump() {
    CombatHelper.jump(this);
  }

  @Override
  public final boolean tryGrab(Character target) {
    return false;
  }

  @Override
  public final float getVelocityY() {
    return body.getLinearVelocity().y;
  }

  @Override
  public final float[] getVelocity() {
    // Fills the inherited velocity array from the body and returns that same array, so the next
    // call overwrites the values.
    Vector3 vel = body.getLinearVelocity();
    velocity[0] = vel.x;
    velocity[1] = vel.y;
    velocity[2] = vel.z;
    return velocity;
  }

  @Override
  public final void setVelocity(float x, float y, float z) {
    velocityScratch.set(x, y, z);
    body.setLinearVelocity(velocityScratch);
  }

  @Override
  public final void attach(Sprite2 support)
  {
    CombatHelper.landOn(this, (GameObject) support);
  }

  @Override
  public final void applyGravity()
  {
    CombatHelper.updateFalling(this);
  }

  @Override
  public final void snapToPlatform()
  {
    CombatHelper.stopBelowCeiling(this);
  }

  public final boolean isNearGround() {
    return CombatHelper.isStandingOn(this);
  }

  @Override
  public float getY()
  {
    // Reads the render transform rather than asking the body directly.
    transform.getTranslation(positionScratch);
    return positionScratch.y;
  }

  @Override
  public final void setTransform(float x, float y, float z) {
    transform.setTranslation(x, y, z);
    // proceedToTransform moves the body to the new transform so that physics and rendering agree.
    body.proceedToTransform(transform);
  }

  @Override
  public final float[] getPoints()
  {
    // Returns one shared array that every call overwrites; callers must copy the values they need
    // to keep.
    transform.getTranslation(positionScratch);
    positionArray[0] = positionScratch.x;
    positionArray[1] = positionScratch.y;
    positionArray[2] = positionScratch.z;
    return positionArray;
  }

  @Override
  public float getWidth() {
    return width;
  }

  @Override
  public float getHeight()
  {
    return 2f;
  }

  @Override
  public final float getArea() {
    return bodySize;
  }

  @Override
  @Deprecated
  public final void detach(Sprite2 target)
  {
    boolean idle = true;
    if(null != target)
    {
      Character opponent = (Character) target;
      float[] points = getPoints();
      float[] targetPoints = opponent.getPoints();
      // The z and x gaps are centre distances minus half of both sizes, floored at 0. Centres 3
      // apart on x with sizes 1 and 1 give a gap of 2.
      float deltaZ = Math.abs(targetPoints[2] - points[2] ) - (opponent.getArea() / 2 + bodySize / 2);
      if(0 > deltaZ)
      {
        deltaZ = 0;
      }
      float deltaX = Math.abs(targetPoints[0] - points[0]) - (opponent.getArea() / 2 + bodySize / 2);
      if(0 > deltaX)
      {
        deltaX = 0;
      }
      if(target instanceof Character && ((Character) target).isDone())
      {
        if(CombatHelper.pushFromBox(this, opponent, 1.0f))
        {
          idle = false;
        }
      }
      else if(2 <= energy && 0 >= deltaZ && 1 > deltaX)
      {
        //attack
        if(targetPoints[0] != points[0])
        {
          facingRight = targetPoints[0] > points[0];
        }
        this.castUltimate();
        idle = false;
      }
      else if(0 < deltaZ || 1 < deltaX)
      {
        // Gaps over 1 walk at full speed 10, smaller ones at ten times the gap, and z is clamped
        // to ±10. A z offset of 0.05 walks at 0.5, and deltaX takes the sign of the target's side.
        deltaX = 1 < deltaX ? 10.0f : deltaX * 10;
        deltaZ = targetPoints[2] - points[2];
        deltaZ = 1 < deltaZ ? 10.0f : -1 > deltaZ ? -10.0f : deltaZ * 10;
        deltaX *= 0> targetPoints[0] - points[0] ? -1 : 1;
        CombatHelper.walk(this, deltaX, deltaZ);
        idle = false;
      }
      else if(1.0f >= deltaX)
      {
        //sword attack
        if(targetPoints[0] != points[0])
        {
          facingRight = targetPoints[0] > points[0];
        }
        // The sword branch leaves idle true, so stopMoving still runs after the attack state is
        // set.
        setIndex(PlayerState.SWORD1.ordinal());
      }
    }
    if(idle)
    {
      stopMoving();
    }
  }

  @Override
  public final boolean trySetTarget(Character source) {
    // The target is stored before stepping, so the tree's tasks can read it. The result is true
    // only if this single step finished with success.
    grabbedTarget = source;
    behaviorTree.step();
    if(Task.Status.SUCCEEDED == behaviorTree.getStatus())
    {
      return true;
    }
    return false;
  }

  private Spatial getAttackBounds()
  {
    if(null == attackBounds)
    {
      // The box is created once, 2·width long, 4/3 tall and bodySize deep, then moved on every
      // call. With width 1, facing right at x = 5, it is placed at x 6.5, a third of a unit above
      // the actor.
      float range = width * 2;
      attackBounds = new PhysicalBox(0, 0, 0, range, 2f * 2f / 3, bodySize);
    }
    float[] points = getPoints();
    attackBounds.setTransform(points[0] + (facingRight ? 1 : -1 ) * width * 1.5f,
        points[1] + 2f / 6, points[2]);
    return attackBounds;
  }

  @Override
  public final boolean collidesWith(Sprite2 sprite)
  {
    return processAttack(sprite, false);
  }

  /**
   * Checks this actor's attacks against the given sprite. In detect-only mode
   * hits are recorded instead of applied.
   * @param sprite
   * @param detectOnly
   * @return
   */
  private boolean processAttack(Sprite2 sprite, boolean detectOnly)
  {
    // Gear objects are never hit by this actor.
    if(sprite instanceof Gear)
    {
      return false;
    }
    if(detectOnly)
    {
      // Detection starts a fresh round: invulnerability ends and the previous hit record is
      // cleared.
      isInvulnerable = false;
      if(null != hitTargets)
      {
        hitTargets.clear();
      }
    }
    else if(isInvulnerable)
    {
      return false;
    }
    boolean hit = false;
    GameObject targetObject = (GameObject) sprite;
    float[] points = getPoints();
    float[] targetPoints = targetObject.getPoints();
    if(null != enemyGroup && detectOnly)
    {
      // Shots are checked only in detection mode, from the end of the list because a hit can
      // remove a shot. A landed shot adds 0.04 hp, and a PlayerControl target that is defending
      // also removes the shot.
      for(int i = enemyGroup.getChildren().size - 1; i >= 0; i--)
      {
        MeshActor shot = (MeshActor) enemyGroup.getChildren().get(i);
        if(CombatHelper.boxesOverlap(shot, targetObject))
        {
          if(sprite.hitTest(this, shot.hashCode(),
                  shot.getPoints() [0] > targetPoints[0] ?
                      new Vector2(-1, 0) : new Vector2(1, 0),
                      CombatHelper.clampedDelta(
                          stats.defense * 2, sprite.getX2()), attackDamage,
                          true))
          {
            stats.hp += 0.04f;
            shot.remove();
          }
          else if(sprite instanceof PlayerControl)
          {
            if(((PlayerControl) sprite).isDefending())
            {
              shot.remove();
            }
          }
          hit = true;
        }
      }
    }

    if(PlayerState.SWORD1 == getState() ||
        PlayerState.SKILL2 == getState())
    {
      //melee hit
      float damage = attackDamage;
      if(PlayerState.SWORD1 == getState())
      {
        // A SWORD1 hit counts only inside the controller's active window, and then the damage comes
        // from the controller's damage scale.
        if(!controller.isInActiveWindow())
        {
          return false;
        }
        damage = controller.getDamageScale();
      }
      // A melee hit counts when the target overlaps either the attack box or the actor's own box.
      if(CombatHelper.boxesOverlap(getAttackBounds(), targetObject) ||
          CombatHelper.boxesOverlap(this, targetObject))
      {
        if(detectOnly)
        {
          recordHit(targetObject);
        }
        else
        {
          // lastAttackTime is passed as the hit time. hit is set even when hitTest reports no
          // damage.
          if(targetObject.hitTest(this, lastAttackTime, points[0] > targetPoints[0] ?
              new Vector2(-1, 0) : new Vector2(1, 0),
              CombatHelper.clampedDelta(stats.defense, sprite.getX2()), damage, true))
          {
            stats.defense += 0.01f;
          }
        }
        hit = true;
        }
    }
    else if(PlayerState.ULTIMATESKILL1 == getState())
    {
      //grab hit
      if(!this.controller.isInActiveWindow())
      {
        return false;//not ready
      }
      if(this.controller.isPastWindup())
      {
        return false;//already in progress
      }
      // Grabs only apply to the two listed classes, and only inside the active window and before
      // the windup has passed.
      if(SashaKnight2.class != sprite.getClass() && SashaActor.class != sprite.getClass())
      {
        return false;//only intended for sashas
      }
      else if(!(sprite instanceof Character))
      {
        return false;//wrong type
      }

      if(CombatHelper.boxesOverlap(getAttackBounds(), (Character) sprite) ||
          CombatHelper.boxesOverlap(this, (GameObject) sprite))
      {
        if(detectOnly)
        {
          recordHit(targetObject);
        }
        else
        {
          //hit test unnecessary
          if(((Character) sprite).tryGrab(this))
          {
            // The grab starts by clamping the controller to its windup, stretching the active time to
            // 100 and recomputing the total.
            controller.clampToWindup();
            controller.activeTime = 100;
            controller.computeTotal();
            stats.defense += 0.01f;
            // The grabbed target is remembered so that act can drain it and hitTest or the end of
            // the ultimate can release it.
            grabbedTarget = (PlayerControl) sprite;
          }
        }
        hit = true;
      }
    }
    // A target at or below zero after any contact counts as a kill.
    if(hit && 0.0f >= sprite.getHeight2())
    {
      stats.defense += 1.0f;//count the kill
    }
    return hit;
  }

  @Override
  public final boolean hitTest(Sprite2 attacker, long hitTime, Vector2 direction,
      float strength, float recoveryTime, boolean blockable)
  {
    if(CombatHelper.applyHit(this, stats, (GameObject) attacker, hitTime,
        direction, strength, recoveryTime, blockable))
    {
      //blow off any grapple
      if(null != grabbedTarget)
      {
        // Any hit that lands releases a grabbed target and ends the ultimate, so act stops
        // draining.
        grabbedTarget.update();
        grabbedTarget = null;
      }
      ultimateActive = false;
      return true;
    }
    return false;
  }

  public static void loadAssets(AssetManager assets)
  {
    // The same condition as in respawn guards the frame loading, so the textures are only queued
    // when respawn will use them.
    if(GameLauncher.isGameAvailable())
    {
      assets.load("imgx/giant/giant_tieSasha2_d3.png", CustomTexture.class);
      assets.load("imgx/giant/giant_tieSasha3_d3.png", CustomTexture.class);
    }
  }

  @Override
  public final String getName2() {
    return null;
  }

  @Override
  public final boolean isSelected() {
    // True only during the grab phase: in the ultimate, after the windup and before the active
    // window ends.
    if(PlayerState.ULTIMATESKILL1 == state && null != controller && controller.isPastWindup()
        && !controller.isPastActive())
    {
      return true;
    }
    return false;
  }

  @Override
  public final AttackTiming getInput() {
    return controller;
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
  public final void setPlatform(GameObject newMovement) {
    platform = newMovement;
  }

  @Override
  public final float getGroundY() {
    return groundY;
  }

  @Override
  public final void moveTo(float x, float y, float z) {
    transform.trn(x, y, z);
  }

  @Override
  public final ComboHint getHint()
  {
    return null;
  }

  @Override
  public final void setHint(ComboHint hint)
  {
  }


  @Override
  public final InputDevice getController()
  {
    return null;
  }

  @Override
  public final int getJumpCount() {
    return jumpCount;
  }

  @Override
  public final void setJumpCount(int to) {
    jumpCount = to;
  }

  @Override
  public final float getJumpCooldown() {
    return jumpGrace;
  }

  @Override
  public final void setJumpCooldown(float to) {
    jumpGrace = to;
  }

  @Override
  public final void addVelocity(float x, float y, float z) {
    //only the vertical part is applied, as an impulse
    impulseVector.set(0, y, 0);
    // Applied as a central impulse, so the vertical speed changes by y/100 for this 100 kg body.
    body.applyCentralImpulse(impulseVector);
  }

  @Override
  public final Object getUserData()
  {
    return body;
  }

  @Override
  public final Object getWorld()
  {
    return dynamicsWorld;
  }

  @Override
  public final void addToWorld(btDynamicsWorld world) {
    // Only remembers the world; adding the body to it happens elsewhere.
    dynamicsWorld = world;
  }

  @Override
  public final void attachParticles(ParticleSystem particles) {
    particleSystem = particles;
  }

  @Override
  public final Character getOwner() {
    // Shares grabbedTarget with trySetTarget and the grab logic, so setOwner can replace a grabbed
    // target.
    return (Character) grabbedTarget;
  }

  @Override
  public final void setOwner(Character parent) {
    this.grabbedTarget = parent;
  }

  @Override
  public final void setHealth(float energy) {
    this.energy = energy;
  }

  @Override
  public final void syncBody() {
    // Pushes the current render transform to the body, for example after moveTo changed transform
    // directly.
    body.proceedToTransform(transform);
  }

  @Override
  public final boolean isBlockedBy(Character enemy)
  {
    // True for an enemy reached during the last detectHit round, until the next round clears the
    // record.
    if(null != hitTargets && hitTargets.containsKey(enemy))
    {
      return true;
    }
    return false;
  }

  private void recordHit(GameObject target)
  {
    if(null == hitTargets)
    {
      // The map is used as a set; the stored Boolean values are never read.
      hitTargets = new HashMap<Object, Boolean>();
    }
    hitTargets.put(target, Boolean.TRUE);
  }

  @Override
  public final boolean detectHit(Character enemy)
  {
    //detection only; hits are recorded, not applied
    return processAttack(enemy, true);
  }

  @Override
  public final void onHitBy(Character enemy) {
    CombatHelper.triggerWeaponHit(this, enemy);
  }

  @Override
  public final long getStartTime()
  {
    return lastAttackTime;
  }

  @Override
  public final void setInvulnerable(boolean invulnerable)
  {
    isInvulnerable = true;
  }

  @Override
  public final int getFrameCounter()
  {
    return frameCounter;
  }

  @Override
  public final boolean isDead()
  {
    // Being dead here means being back in the pool.
    return pooled;
  }

  @Override
  public final BoundingBox3D getBoundingBox()
  {
    return bounds;
  }

  @Override
  public final boolean tryPerform(MeshActor input)
  {
    return false;
  }

  /**
   * Sets the orientation of this individual which is required for Steering.
   */
  @Override
  public void setOrientation(float orientation) {
    transform.getTranslation(positionScratch);
    // Rebuilds the matrix as a pure yaw rotation in radians while keeping the translation, then
    // moves the body to match.
    transform.setToRotationRad(0, 1, 0, orientation).setTranslation(positionScratch);
    body.setWorldTransform(transform);
  }

  @Override
  public float getOrientation() {
    // Yaw is read from the normalized rotation of transform into the shared static quaternion.
    transform.getRotation(tmpQuaternion, true);
    return tmpQuaternion.getYawRad();
  }

  private final Vector3 impulseVector = new Vector3();

  /**
   * Returns the angular velocity around the vertical axis.
   */
  @Override
  public float getAngularVelocity()
  {
    // Only the vertical component counts for steering; with the zero angular factor set in
    // respawn, collisions add no spin.
    Vector3 angularVelocity = body.getAngularVelocity();
    return angularVelocity.y;
  }


  /**
   * Returns the fixed bounding radius of the individual.
   */
  @Override
  public float getBoundingRadius() {
    // The steering radius is fixed at 0.5 and does not follow width or bodySize.
    return 0.5f;
  }

  private boolean tagged;

  /**
   * Returns true if the individual is tagged.
   */
  @Override
  public boolean isTagged() {
    return tagged;
  }

  /**
   * Set the tag of this individual
   */
  @Override
  public void setTagged(boolean tagged) {
    this.tagged = tagged;
  }

  private final Vector2 attackVector = new Vector2();

  private boolean moved = false;

  private Vector3 positionVector = new Vector3();

  /**
   * Sets the maximum linear speed of this steerable.
   */
  @Override
  public void setMaxLinearSpeed (float maxLinearSpeed) {
    this.maxLinearSpeed = maxLinearSpeed;
  }

  /**
   * Returns the maximum linear speed of this steerable.
   */
  @Override
  public float getMaxLinearSpeed () {
    return maxLinearSpeed;
  }

  /**
   * Sets the maximum linear acceleration of this steerable.
   */
  @Override
  public void setMaxLinearAcceleration (float maxLinearAcceleration) {
    this.maxLinearAcceleration = maxLinearAcceleration;
  }

  /**
   * Returns the maximum linear acceleration of this steerable.
   */
  @Override
  public float getMaxLinearAcceleration () {
    return maxLinearAcceleration;
  }

  /**
   * Sets the maximum angular speed of this steerable.
   */
  @Override
  public void setMaxAngularSpeed(float maxAngularSpeed) {
    this.maxAngularSpeed = maxAngularSpeed;
  }

  /**
   * Returns the maximum angular speed of this steerable.
   */
  @Override
  public float getMaxAngularSpeed() {
    return maxAngularSpeed;
  }

  @Override
  public float getZeroLinearSpeedThreshold() {
    // Fixed at 0.001; the setter below rejects any change by throwing.
    return 0.001f;
  }

  @Override
  public void setZeroLinearSpeedThreshold(float value) {
    throw new UnsupportedOperationException();
  }

  /**
   * Steering defaults: linear speed 2 and acceleration 50, with angular limits left at 0 until
   * set.
   */
  private float maxLinearSpeed = 2;
  private float maxLinearAcceleration = 50;
  private float maxAngularSpeed;
  private float maxAngularAcceleration;

  /**
   * Returns the maximum angular acceleration of this steerable.
   */
  @Override
  public float getMaxAngularAcceleration() {
    return maxAngularAcceleration;
  }

  /**
   * Sets the maximum angular acceleration of this steerable.
   */
  @Override
  public void setMaxAngularAcceleration(float maxAngularAcceleration) {
    this.maxAngularAcceleration = maxAngularAcceleration;
  }

  @Override
  public Vector3 getPosition() {
    // Reads the motion state's transform into the shared static matrix and returns the same
    // positionVector on every call.
    body.getMotionState().getWorldTransform(tmpMatrix);
    return tmpMatrix.getTranslation(positionVector);
  }

  @Override
  public Location<Vector3> newLocation() {
    return new SteeringLocation();
  }

  private LinePath<Vector3> linePath = null;
  private FollowPath<Vector3, LinePath.LinePathParam> followPath = null;

  @Override
  public FollowPath<Vector3, LinePath.LinePathParam> getPath()
  {
    // The path lives on the path-following task, so getPath and setPath need respawn to have
    // created it.
    return steeringState.followPath;
  }

  @Override
  public void setPath(FollowPath<Vector3, LinePath.LinePathParam> fp)
  {
    steeringState.followPath = fp;
  }

  @Override
  public void setNavigation(PathfindingContextImpl phase)
  {
    // The pathfinding context is handed to the same task that follows the path.
    steeringState.navGraph = phase;
  }

  @Override
  public Vector3 getLinearVelocity()
  {
    return body.getLinearVelocity();
  }

  @Override
  public Vector3 angleToVector(Vector3 vector, float angle) {
    // Angle conversions are delegated to the shared helper so that every steerable uses the same
    // axis convention.
    return AngleUtils.setVectorFromAngle(vector, angle);
  }

  @Override
  public float vectorToAngle(Vector3 vector) {
    return AngleUtils.getAngleFromVector(vector);
  }
}
