/*
 * Runs one 3D side-view battle. It builds a small level of ground, floating platforms, backdrops
 * and a navigation graph, then places player and enemy characters in a Bullet physics world. Each
 * render call reads pad input or AI targeting for every slot, resolves hits between the two teams,
 * counts kills toward a difficulty level, refills pooled enemies up to that level, steers the
 * camera rig, and draws a shadow pass, the scene, debug path lines and a scene2d HUD. initialize
 * must run once before render: it creates the physics world before the level, the models before
 * their bodies, and the player list before characters are spawned. Pausing hands control to a
 * pause screen, and a cleared level in which a GODDESSPRINCESSSASHA variant was spawned hands off
 * to the next game screen.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.ai.GdxAI;
import com.badlogic.gdx.ai.msg.MessageManager;
import com.badlogic.gdx.ai.pfa.indexed.IndexedAStarPathFinder;
import com.badlogic.gdx.ai.steer.behaviors.Jump;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes.Usage;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalShadowLight;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.graphics.g3d.particles.batches.PointSpriteParticleBatch;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.g3d.utils.shapebuilders.BoxShapeBuilder;
import com.badlogic.gdx.graphics.g3d.utils.shapebuilders.CylinderShapeBuilder;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix3;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.collision.Collision;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.collision.btCollisionDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btCylinderShape;
import com.badlogic.gdx.physics.bullet.collision.btDbvtBroadphase;
import com.badlogic.gdx.physics.bullet.collision.btDefaultCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.dynamics.btSequentialImpulseConstraintSolver;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.mygdx.game.sasha.SGCharacter;
import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;
import com.galvoza.sgGameHelper.gamepad.SGKeyboardGamepad;
import com.galvoza.sgGameHelper.gamepad.SGTouchGamepad;
import com.galvoza.sgGameHelper.gamepad.XBoxKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * There are two ways to build the screen. The empty constructor needs a later call to initialize.
 * The five-argument constructor builds its own slots and bindings and then calls initialize
 * itself.
 */
public class BattleScreen implements Screen {
	private static final String TAG = BattleScreen.class.getName();

	private final float hudOffset = 50f;
	protected  Camera cameraCamera;                 // The main 3D camera
	private final float cameraFov = 90f;                   // Field of view angle
	/**
	 * Both arrays change at run time. initOrthographicCamera rewrites the position and the target,
	 * and resize on a perspective camera recomputes the position's Z from the target, so they hold
	 * the current pose rather than fixed defaults.
	 */
	private final float[] cameraPosition = {0f, 2.5f, 6f}; // Default camera position
	private final float[] cameraTarget = {0f, 2.5f, 5f};  // Default look-at point   
	private boolean singlePlayerMode = false;               // true if exactly one gamepad-controlled character
	protected boolean followingTarget = false;             // true => currently following a character
	private Character player1 = null;                                  // The single controlled character (in single-player mode)
	private Character focusedCharacter = null;                          // Current character being followed (if followingTarget == true)
	private int pendingCount = 0;
	
	// ----------------------------
	// Controllers & Rendering
	// ----------------------------
	protected CameraInputController cameraController;               // Handles camera movement/touch controls
	protected ModelBatch modelBatch;                // Renders 3D models
	protected ModelBatch depthBatch;
	private Environment environment;        // Stores lights
	private Model groundModel;

	  // Bullet 
	protected btDefaultCollisionConfiguration collisionConfig;
	protected btCollisionDispatcher collisionDispatcher;
	/**
	 * Level bodies created by createPhysicsBodies; their rigid bodies live in dynamicsWorld, and
	 * both the shadow pass and the scene pass draw these instances.
	 */
	protected Array<PhysicsModelInstance> staticInstances;
	protected Array<PhysicsModelInstance> bodyInstances;
	protected Array<ModelInstance> hillInstances;
	public   Array<Scenery> clouds;
	/**
	 * Keyed by node id: "ground", "airGround1" upward, and "groundAir". The numbered keys follow
	 * the order of floatingBounds, and createPhysicsBodies looks them up with the same numbering,
	 * so both loops must walk floatingBounds in the same order.
	 */
	private ArrayMap<String, PhysicsModelFactory> groundBodies;
	private ArrayMap<String, ModelAsset> hillBlueprints;
	protected ArrayMap<String, PhysicsModelFactory> wallBodies;
	
	private Array<Vector3> spawnPoints;
	private Array<NullEntity> triggers;
	protected  BallContactListener  contactListener;
	protected btDbvtBroadphase broadphase;
	protected btDiscreteDynamicsWorld dynamicsWorld;
	protected btSequentialImpulseConstraintSolver constraintSolver;
	
	protected AssetManager assets;

	protected MeshRenderableFactory castleBackdrop;          // Builds the sky and castle backdrop planes
	private RegionMeshPair hillSprite; 
	protected Array<RenderableProvider> renderables;
	
	// ----------------------------
	// Characters & Enemies
	// ----------------------------
	protected TypedArray<Character> players;    // Team 1 characters
	/**
	 * Slot-backed enemies come first, in enemySlots order, followed by pool-spawned ones.
	 * updateGame depends on this order when it skips indices below enemySlots.size while choosing
	 * targets for spawned enemies.
	 */
	protected final TypedArray<Character> enemies;                     // Team 2 characters and spawned enemies

	private int spawnStart = 200;
	private int spawnEnd = 299;
	private int spawnStep = 100;
	private int spawnStepEnd = 199;
	private int maxLevelDelay = 2;
	private int giantSpawnInterval = 10;
	
	// ----------------------------
	// UI 2D (HUD)
	// ----------------------------
	protected Stage stage;
	protected boolean touchGamepadAdded = false;
	private GameHud player1Hud;
	protected Label infoLabel;
	protected BitmapFont font;
	protected StringBuilder debugText;
	
	private SteeringEnemyPool giantPool;
	private FighterPool chomperPool;
	
	private int spawnDepth = -20;
	
	/**
	 * Sets how many living enemies the spawner keeps on the field. It also sets the level-up
	 * threshold: the kill count must exceed ten times this value.
	 */
	private int difficultyLevel = 2;
	/**
	 * Kills counted since the last level-up; reset to 0 when difficultyLevel rises and mirrored
	 * into the HUD.
	 */
	private int killsSinceLevelUp = 0;
	/**
	 * Chooses the kind of the next pooled enemy: 0 spawns a giant and any other value a chomper.
	 * Each spawn flips the value, so starting from 1 the spawns alternate chomper, giant, chomper.
	 */
	private int spawnToggle = 1;
	protected GameApp game;
	protected Skin skin;
	
	// Combined input for HUD + camera controller
	protected final InputMultiplexer inputMultiplexer;

	// Button hold states
	private boolean jumpHeld, leftHeld, rightHeld, attackHeld, defendHeld = false;

	// Camera or world toggles
	protected boolean cameraFreeMode = false;
	// Draw enemy path lines
	protected boolean debugDraw = true;
	private float speedScale = 1.0f;

	/**
	 * Seconds left before BACK may toggle free camera mode again. Each toggle sets it to 1, and
	 * updateCharacters counts it down.
	 */
	protected  float backCooldown = 0.0f;
	
	protected ShapeRenderer shapeRenderer ;
	private Array<Vector3> debugPoints ;
	private DirectionalShadowLight shadowLight;

	private BoundingBox3D hillBounds = null;
	private BoundingBox3D groundBounds = null;
	private BoundingBox3D leftFloatingBounds = null;
	private BoundingBox3D rightFloatingBounds = null;
	private Array<BoundingBox3D> floatingBounds = null;

	private final float maxSpeed = 10f;
	private float viewHeight   = 5f;
	private float orthoWidth = 10f;
	private float orthoHeight = 10f;
	private final float worldHalfExtent = 20f;
	private float cameraTilt = 0.2f;
	protected CameraRig cameraRig = null;
	/**
	 * Set when either GODDESSPRINCESSSASHA variant is spawned; updateGame only moves on to the
	 * next screen while this is true.
	 */
	private boolean hasBossSpawned = false;
	/**
	 * One PlayerStats shared by both GODDESSPRINCESSSASHA variants. It is created on first use and
	 * passed on at the level transition.
	 */
	private PlayerStats characterModel = null;
	protected TypedArray<PlayerSlot> playerSlots;
	protected TypedArray<PlayerSlot> enemySlots;
	/**
	 * Untyped lists of InputBindings, one for each placed slot whose ready flag is false, in slot
	 * order. processInputSlots walks them with its own pad index.
	 */
	protected ArrayList playerGamepads;
	protected ArrayList enemyGamepads;
	private boolean canTransition = false;
	/**
	 * Drives the camera and pause toggles. spawnCharacters fills it from the first player pad,
	 * else the first enemy pad, else a newly created default pad.
	 */
	protected ISGPS5Gamepad primaryGamepad;
	/**
	 * One history per placed slot, in the same order as playerSlots and players; processInputSlots
	 * indexes it by slot position.
	 */
	protected ArrayList<HistoryBuffer> playerInputHistories = new ArrayList<>();
	protected ArrayList<HistoryBuffer> enemyInputHistories = new ArrayList<>();
	/**
	 * Recent discrete moves of the first player slot only, capped at 20 entries.
	 */
	protected ArrayList<Integer> playerMoveHistory = new ArrayList<>() ;
	protected ArrayList<Integer> enemyMoveHistory = new ArrayList<>() ;
	/**
	 * Counts down by delta on accepted frames. It starts at 0, so the first accepted frame checks
	 * the enemy count at once.
	 */
	private float giantSpawnTimer;
	private float cameraFovDeg = 90.0f;
	/**
	 * Holds the text of the first exception caught by render. Later failures draw this text rather
	 * than replacing it.
	 */
	private String errorMessage = null;
	private  int giantCount =0;
	private int chomperCount = 0;
	/**
	 * One cursor over the opposing team, shared by every target search. Each pass resets it first.
	 */
	private ItemCycler<Character> targetFinder;
	
	private Holder<Character> pathCache = new Holder<>();
	private final float scaleFactor = 1.1f;
	protected boolean movedThisFrame = false;
	private float deadZone = 0.1f;
	@Deprecated
	private final float zOff = 0.0f;
	/**
	 * Gates the second half of updateGame. Input, combat and slot handling run on every render
	 * call; camera, spawning and drawing run only on frames it accepts.
	 */
	protected FixedStepRenderer gameTimer;
	protected boolean paused = false;
	/**
	 * Wall-clock time of the last pause toggle. Further toggles within 1000 ms of it are ignored.
	 */
	protected long lastPauseToggleMillis = 0L;
	protected TextButton pauseButton;
	// Forward, neutral, forward starts a run
	private KeyCombo runCombo = new KeyCombo(new int[]{6, 5, 6}, null);
	protected ParticleSystem particleSystem;
	/**
	 * Stays null unless it is set before initialize, either by the five-argument constructor or by
	 * setParticleBatch. particleSystem is created only when it is set.
	 */
	protected PointSpriteParticleBatch particleBatch = null;
	protected PathfindingContextImpl navigation;
	private boolean pendingRestart = false;
	private boolean autoFocus = true;
	protected float debugLineWidth = 1.0f;

	static {
		new TextureUtils();
		new Matrix3();
		new Vector2();
		new Vector3();
		new Vector3();
	}
	
	// -------------------------------------------------------------------------
	// Constructor & Setup
	// -------------------------------------------------------------------------
	public BattleScreen() {  
		// Only the final fields are set here. players, the physics world and everything else are
		// created in initialize.
		inputMultiplexer = new InputMultiplexer();
		giantPool = new SteeringEnemyPool();
		chomperPool = new FighterPool();
		enemies = new TypedArray<>();
		targetFinder = new ItemCycler<>();
	}
	/**
	 * Sets a mid-gray ambient light and one shadow-casting directional light. The light renders a
	 * 1024 × 1024 depth map over a 60 × 60 area, between depths 0.1 and 50.
	 */
	protected final void initEnvironment()
	{
		// ----------------------------------------------------------------
		  // (1) Create the 3D Environment (lighting)
		  // ----------------------------------------------------------------
		  environment = new Environment();
		  environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 
		                                     0.5f, 0.5f, 0.5f, 1f));

		  // ----------------------------------------------------------------
		  // (2) Setup the Directional Light for Shadow Mapping
		  // ----------------------------------------------------------------
		  shadowLight = new DirectionalShadowLight(1024, 1024, 60f, 60f, 0.1f, 50f );
		  // 0.8 gray light shining along (-0.5, -1, -1): downward, toward -X and toward -Z, away
		  // from the camera side at +Z.
		  shadowLight.set(0.8f, 0.8f, 0.8f, -0.5f, -1f, -1f); 

		  // (3) Add the shadow-casting light to the environment
		  environment.add(shadowLight);
		  // With the light assigned as shadowMap, the default shader samples its depth map
		  // whenever modelBatch renders with this environment.
		  environment.shadowMap = shadowLight; // Assign the shadowMap to the environment
	}
	/**
	 * Lays out the level boxes and adds the flower, hill, ground and sky renderables. It then
	 * builds the navigation graph from the ground box and the floating boxes. Preconditions:
	 * assets are loaded, renderables exists, and dynamicsWorld is set, because the raycast helper
	 * at the end wraps the world.
	 */
	protected final void createLevelGeometry() {
			// Each box is given as min and max pairs along X, then Y, then Z. skyBounds is 100
			// wide and 31 tall and sits at Z -8 to -7.8, just behind the hill strip at -7.4.
			BoundingBox3D skyBounds = new BoundingBox3D(-50f, 50f, -1f, 30f, -8f, -7.8f);
			BoundingBox3D cloudBounds = new BoundingBox3D(-50f, 50f, 0.5f, 30f, -7.7f, -6.9f);
			BoundingBox3D hillSpriteBounds = new BoundingBox3D(-50f, 50f, 0f, 3f, -7.4f, -7.3f);
			this.hillBounds = new BoundingBox3D(-50f, 50f, -20f, 0f, -7.4f, -7.3f);
			BoundingBox3D flowerBounds = new BoundingBox3D(-20f, 20f, -0f, 0f, -5f, 20f);
			// The ground box's top is at Y 0 and it runs from Z -5 to 20. The ground physics body
			// built later uses the same size.
			this.groundBounds = new BoundingBox3D(-20f, 20f, -10f, 0f, -5f, 20f);
			// The three floating platforms are each 0.2 thick. Their tops sit at Y 3, 5 and 3.
			this.leftFloatingBounds = new BoundingBox3D(-5f, 0f, 2.8f, 3f, 0f, 5f);
			this.rightFloatingBounds = new BoundingBox3D(1f, 6f, 4.8f, 5f, 0f, 5f);
			BoundingBox3D farFloatingBounds = new BoundingBox3D(7f, 12f, 2.8f, 3f, -1f, 4f);
			this.floatingBounds  = new Array<BoundingBox3D>();
			// This order fixes the airGround numbers: left is airGround1, right is airGround2, far
			// is airGround3.
			this.floatingBounds.add(leftFloatingBounds, rightFloatingBounds, farFloatingBounds);
			
			// Clouds get their own list so updateCharacters can move them on each update.
			this.clouds = new Array<Scenery>(); 
			// Clouds drifting across the sky
			this.clouds.add(
					new Scenery(
							cloudBounds,
							1f, 3f, 
							50, this.assets)
					);
			
			// ----------------------
			// Flower overlay
			// ----------------------
			FlowerLayer flowers = new FlowerLayer(flowerBounds, 0.1f, 0.2f, (int)(flowerBounds.getWidth() * flowerBounds.getDepth()), this.assets);
			this.renderables.add(
					flowers );

			// ----------------------
			// Hill strip and ground cards
			// ----------------------
			  this.hillSprite = new RegionMeshPair(hillSpriteBounds, new TextureRegion(assets.get("sasha/sashaKnight_hill.png", CustomTexture.class)));
			  this.renderables.add(
					  new AlternatingTileStrip(		
							  this.hillSprite.card,
							  this.hillSprite.width, 
							  this.hillSprite.material,
							  this.hillSprite.mesh,
							  this.hillSprite.mirroredModel	)
					  );
			  // FixedSizeCard prepares the parts for the grass texture over groundBounds.
			  // CardGridRenderable then receives those parts one by one.
			  FixedSizeCard floorCardRef = new FixedSizeCard(
					  this.groundBounds,
					  10.0f, 
					  new TextureRegion(this.assets.get("sasha/sashaKnight_grass.png", CustomTexture.class)));
			  this.renderables.add(
					  new CardGridRenderable( 
							  floorCardRef.card,
							  floorCardRef.width,
							  floorCardRef.height,
							  floorCardRef.region,
							  floorCardRef.material,
							  floorCardRef.mesh,
							  floorCardRef.mirroredModel)
					  );  
			  
			  // ----------------------
			  // Sky backdrop
			  // ----------------------
			  Color startColor = new Color(0.46484375f, 0.83203125f, 0.96484375f, 1f);
			  Color endColor = new Color(0.3515625f, 0.703125f, 0.8984375f, 1f);
			  // The gradient runs from endColor to startColor. The plane below is sized to the sky
			  // box's 100 × 31 face.
			  Texture t = TextureUtils.createGradientTexture(endColor, startColor, 20);
			  TextureRegion tr = new TextureRegion(t);
			  
			  this.castleBackdrop = new MeshRenderableFactory(
					  skyBounds.getWidth(), 
					  skyBounds.getHeight(), 
					  tr);
			  
			  // The sky plane moves to the sky box's center, (0, 14.5, -7.9). initialize later
			  // replaces castleBackdrop, but this plane stays in renderables.
			  MeshRenderable BG;
			  (BG=this.castleBackdrop.createRenderable())
			  .worldTransform.trn(skyBounds.getCenterX(), skyBounds.getCenterY(),
					  skyBounds.getCenterZ());
			  this.renderables.add(
					 	BG
					  ); 

			// navigation graph
			this.navigation = new PathfindingContextImpl();
			MathUtils.random(5, 10);
			// The ground is added as the first room and the floating boxes follow in
			// floatingBounds order, so room indices follow that order.
			this.navigation.nodes.addRoom(this.groundBounds);
			Iterator<BoundingBox3D> iterator = this.floatingBounds.iterator();
		    while (iterator.hasNext()) {
		        BoundingBox3D nextBounds = iterator.next();
		        this.navigation.nodes.addRoom(nextBounds);
		    }
		    
		      // For each room, four anchor slots record a neighbor: 0 toward -Z, 1 toward +X, 2
		      // toward +Z, 3 toward -X. A neighbor qualifies if it is not higher, overlaps the
		      // room on the other horizontal axis, and reaches within 2 units past that edge. A
		      // later match in the list overwrites an earlier one.
		      NavGraph graph = this.navigation.nodes;
		      int size = graph.rooms.size;
		      for (int u = 0; u < size; ++u) {
		          BoundingBox3D currentBounds = graph.rooms.get(u);
		          Array<BoundingBox3D> tiles = graph.rooms;
		          // anchors is one shared scratch array, so it is cleared for every room before
		          // the search.
		          graph.anchors[0] = null;
		          graph.anchors[1] = null;
		          graph.anchors[2] = null;
		          graph.anchors[3] = null;
		          for (int v = 0; v < tiles.size; ++v) {
		              BoundingBox3D f = tiles.get(v);
		              // only look at other areas that are not higher than this one
		              if (currentBounds.getCenterY() < f.getCenterY() || f == currentBounds) {
		                  continue;
		              }
		          
		              float ab = Vector3Math.lengthSquared(graph.offset);

		              // Worked case: the current room is the left platform (X -5..0, Z 0..5) and f
		              // is the ground (X -20..20, Z -5..20). X overlaps, minZ - 2 = -2 ≤ 20, and 0
		              // > -5, so anchors[0] is the ground. The other three tests pass the same
		              // way, so every edge of that platform links down to the ground. The ground
		              // is lower than every platform, so it gets no anchors.
		              if (currentBounds.maxX > f.minX && currentBounds.minX < f.maxX &&
		                      currentBounds.minZ - 2.0f <= f.maxZ && currentBounds.minZ > f.minZ && ab < Float.POSITIVE_INFINITY) {
		                  graph.anchors[0] = f;
		              }
		              if (currentBounds.maxX > f.minX && currentBounds.minX < f.maxX &&
		              		currentBounds.maxZ + 2.0f >= f.minZ && currentBounds.maxZ < f.maxZ && ab < Float.POSITIVE_INFINITY) {
		                  graph.anchors[2] = f;
		              }
		              if (currentBounds.maxZ > f.minZ && currentBounds.minZ < f.maxZ &&
		                  currentBounds.minX - 2.0f <= f.maxX && currentBounds.minX > f.minX && ab < Float.POSITIVE_INFINITY) {
		                  graph.anchors[3] = f;
		              }
		              if (currentBounds.maxZ > f.minZ && currentBounds.minZ < f.maxZ &&
		              		currentBounds.maxX + 2.0f >= f.minX && currentBounds.maxX < f.maxX && ab < Float.POSITIVE_INFINITY) {
		                  graph.anchors[1] = f;
		              }

		          }
		          // Each neighbor that was found links a node one unit outside the matching edge,
		          // at this room's top height, to the neighbor's top height. The sign gives the
		          // direction, and the axis argument is 2 for the Z edges and 0 for the X edges.
		          BoundingBox3D[] neighbors = graph.anchors;
		          if (neighbors != null) {
		              if (null != neighbors[0]) {
		                  // For the left platform this node is (-2, 3, -1): center X -2.5
		                  // truncated toward zero, top 3, and minZ 0 minus 1.
		                  TileNode source = graph.getNode(
		                		  (int) currentBounds.getCenterX(),
		                		  (int) currentBounds.maxY,
		                		  (int) currentBounds.minZ - 1);
		                  graph.linkAlongAxis(source, source.x,
		                  		(int) neighbors[0].maxY,
		                  		source.z, 
		                  		-1,
		                  		2, false);  
		              }

		              if (null != neighbors[1]) {
		                  TileNode source = graph.getNode((int) currentBounds.maxX + 1,
		                		  (int) currentBounds.maxY, (int) currentBounds.getCenterZ());
		                  graph.linkAlongAxis(
		                		  source, source.x, (int) neighbors[1].maxY, source.z, 1,
		                  		0, false);
		              }

		              if (null != neighbors[2]) {
		                  TileNode source = graph.getNode((int) currentBounds.getCenterX(),
		                		  (int) currentBounds.maxY,
		                		  (int) currentBounds.maxZ + 1);
		                  graph.linkAlongAxis(source, source.x,
		                		  (int) neighbors[2].maxY,
		                		  source.z, 1,
		                		  2, false);
		              }

		              if (null != neighbors[3]) {
		                  TileNode source = graph.getNode((int) currentBounds.minX - 1,
		                		  (int) currentBounds.maxY,
		                		  (int) currentBounds.getCenterZ()
		                		  );
		                  graph.linkAlongAxis(
		                		  source, source.x, (int) neighbors[3].maxY, 
		                		  source.z, -1,
		                  		0, false);
		              }
		          }               
		    } // End adjacency calculation loop
		PathfindingContextImpl navigation = this.navigation;
		navigation.heuristic = new ManhattanHeuristic<>();
		navigation.path = new GridGraphPath<>();
		// The A* finder searches navigation.nodes. The true argument asks gdx-ai to collect search
		// metrics.
		navigation.pathFinder = new IndexedAStarPathFinder<>(navigation.nodes, true);
		// Raycasts for navigation query dynamicsWorld, which must already exist when this method
		// runs.
		navigation.raycast = new RaycastHelper<>(new BulletRaycastDetector(this.dynamicsWorld));
		// Replaces the field's default, so path lines show only when the settings ask for them.
		this.debugDraw = GameSettings.INSTANCE.showFollowPath;
	}
	/**
	 * Builds one Model with a node for each level box plus a set of test shapes. It wraps nodes in
	 * PhysicsModelFactory entries whose Bullet box shapes take half extents, and registers the
	 * hill as a render-only asset. It must run after createLevelGeometry, because it reads the box
	 * fields.
	 */
	protected final void buildModels() {

			  // Create the model builder and start building models
			ModelBuilder modelBuilder;
			  (modelBuilder=new ModelBuilder()).begin();

			  // Each node id equals its part id. These ids are the keys later passed to
			  // PhysicsModelFactory and ModelAsset to pick a node out of groundModel.
			  modelBuilder.node().id = "ground";
			  BoxShapeBuilder.build(modelBuilder.part("ground", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal, new Material(ColorAttribute.createDiffuse(new Color(0.5234375f, 0.73828125f, 0.46484375f, 1))))
			  	,groundBounds.getWidth(),groundBounds.getHeight(),groundBounds.getDepth()
			      );
			  // Starts at 1, like counter2 below and in createPhysicsBodies, so the airGround
			  // names match across all three loops.
			  int counter1 = 1;
			  for (BoundingBox3D obstacle7 : this.floatingBounds) {
			          modelBuilder.node().id = "airGround"+counter1;
					  BoxShapeBuilder.build(modelBuilder.part("airGround"+counter1, GL20.GL_TRIANGLES, Usage.Position | Usage.Normal, new Material(ColorAttribute.createDiffuse(new Color(0.5234375f, 0.73828125f, 0.46484375f, 1)))), 
							  obstacle7.getWidth(),obstacle7.getHeight(),obstacle7.getDepth()
					      );
					  counter1++;
			  }
			  
			  modelBuilder.node().id = "groundAir";
			  BoxShapeBuilder.build(modelBuilder.part("groundAir", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal, new Material(ColorAttribute.createDiffuse(Color.BLUE)))
			      , 2f, .1f, 1f);
			  
			  modelBuilder.node().id = "hill";
			  BoxShapeBuilder.build(modelBuilder.part("hill", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal, new Material(ColorAttribute.createDiffuse(new Color(0.4453125f, 0.65234375f, 0.37109375f, 1))))
				      ,hillBounds.getWidth(),hillBounds.getHeight(),hillBounds.getDepth()
				      );
			  // Sphere
			  modelBuilder.node().id = "sphere";
			  MeshPartBuilder spherePart = modelBuilder.part(
					  "sphere",
					  GL20.GL_TRIANGLES, 
					  Usage.Position | Usage.Normal,
					  new Material(ColorAttribute.createDiffuse(Color.GREEN))
					  );
			  spherePart.sphere(1f, 1f, 1f, 10, 10);

			  // Box
			  modelBuilder.node().id = "box";
			  MeshPartBuilder boxPart = modelBuilder.part(
					  "box", GL20.GL_TRIANGLES, 
					  Usage.Position | Usage.Normal,
					  new Material(ColorAttribute.createDiffuse(Color.BLUE))
					  );
			  boxPart.box(1f, 1f, 1f);

			  // Cone
			  modelBuilder.node().id = "cone";
			  MeshPartBuilder conePart = modelBuilder.part(
					  "cone",
					  GL20.GL_TRIANGLES, Usage.Position | Usage.Normal, 
					  new Material(ColorAttribute.createDiffuse(Color.YELLOW))
					  );
			  conePart.cone(1f, 2f, 1f, 10);

			  // Capsule
			  modelBuilder.node().id = "capsule";
			  MeshPartBuilder capsulePart = modelBuilder.part("capsule",
					  GL20.GL_TRIANGLES, Usage.Position | Usage.Normal, 
					  new Material(ColorAttribute.createDiffuse(Color.CYAN))
					  );
			  capsulePart.capsule(0.5f, 2f, 10);


			  // Cylinder
			  modelBuilder.node().id = "cylinder";
			  MeshPartBuilder cylinderPart = modelBuilder.part("cylinder", 
					  GL20.GL_TRIANGLES, Usage.Position | Usage.Normal, 
					  new Material(ColorAttribute.createDiffuse(Color.MAGENTA))
					  );
			  cylinderPart.cylinder(1f, 2f, 1f, 10);
			  // Create a thin wall
			  modelBuilder.node().id = "wall";
			  BoxShapeBuilder.build(modelBuilder.part("wall", GL20.GL_TRIANGLES, Usage.Position | Usage.Normal, new Material(ColorAttribute.createDiffuse(new Color(0.52734375f, 0.8046875f, 0.9765625f, 1))))
				      ,10f, 10f,0.02f
				      );

			  modelBuilder.node().id = "rulerScale";
			  CylinderShapeBuilder.build(
				        modelBuilder.part("rulerScale", // Node ID
				        		GL20.GL_TRIANGLES, 
				                Usage.Position | Usage.Normal, 
				                new Material(ColorAttribute.createDiffuse(Color.RED))),
				                0.1f,
				                10f,
				                0.1f,
				                10
				             );
			  

			  modelBuilder.node().id = "rulerScale2";
			  CylinderShapeBuilder.build(
				        modelBuilder.part("rulerScale2", // Node ID
				        		GL20.GL_TRIANGLES, 
				                Usage.Position | Usage.Normal, 
				                new Material(ColorAttribute.createDiffuse(Color.BLUE))),
				                0.1f,
				                10f,
				                0.1f,
				                10
				             );

			// End building and store the model in memory
			groundModel = modelBuilder.end();
		    // Each factory pairs a node with a btBoxShape built from half extents. The 40 × 10 ×
		    // 25 ground becomes (20, 5, 12.5).
		    groundBodies = new ArrayMap<>(String.class, PhysicsModelFactory.class);
			groundBodies.put("ground",
					new PhysicsModelFactory(
							groundModel, 
							"ground",
							groundBounds.getWidth(),
							groundBounds.getHeight(),
							groundBounds.getDepth(),
							new btBoxShape(new Vector3(
									groundBounds.getWidth() / 2f,
									groundBounds.getHeight() / 2f,
									groundBounds.getDepth() / 2f)
									), 
							0f)
					);
			int counter2 = 1;
			  for (BoundingBox3D obstacle7 : this.floatingBounds) {
				  groundBodies.put("airGround"+counter2,
							new PhysicsModelFactory(
									groundModel, 
									"airGround"+counter2,
									obstacle7.getWidth(),
									obstacle7.getHeight(),
									obstacle7.getDepth(),
									new btBoxShape(new Vector3(
											obstacle7.getWidth() / 2f,
											obstacle7.getHeight() / 2f,
											obstacle7.getDepth() / 2f)
											), 
									0f)
							);
			    	counter2++;    
			  }
			  
			  groundBodies.put("groundAir",
						new PhysicsModelFactory(
								groundModel, 
								"groundAir",
								2f,
								0.1f,
								1f,
								new btBoxShape(new Vector3(
										1f,
										0.05f,
										0.5f)
										), 
								0f)
						);
			  
		// The 10 × 10 × 0.02 wall gets half extents (5, 5, 0.01). Each ruler cylinder gets radius
		// 0.05 and half height 5, matching its 0.1-wide, 10-tall node.
		wallBodies = new ArrayMap<String, PhysicsModelFactory>(String.class, PhysicsModelFactory.class);
		wallBodies.put("wall",
					new PhysicsModelFactory(
							groundModel,
							"wall", 
							10f, 
							10f,
							0.02f,
							new btBoxShape(
									new Vector3(
											10f/2f,
											10f/2f,
											0.02f/2
											)
									), 
							0f)
					);
		
		wallBodies.put("rulerScale",
				new PhysicsModelFactory(
						groundModel,
						"rulerScale",
						0.1f,
						10f,
						0.1f,
						new btCylinderShape(
								new Vector3(
										0.05f,
										10f/2,
										0.05f
										)
								), 
						0f)
				);			  
		
		wallBodies.put("rulerScale2",
				new PhysicsModelFactory(
						groundModel,
						"rulerScale2",
						0.1f,
						10f,
						0.1f,
						new btCylinderShape(
								new Vector3(
										0.05f,
										10f/2,
										0.05f
										)
								), 
						0f)
				);
		// The hill gets no physics shape; it is only drawn through hillInstances.
		this.hillBlueprints =  new ArrayMap<>(String.class, ModelAsset.class);
		this.hillBlueprints.put(
					"hill",
					new ModelAsset(
							groundModel,
							"hill",
							0f,
						    hillBounds.getWidth(),
						    hillBounds.getHeight()
						    )
						);
	}
	/**
	 * Creates body instances from the factories, places them, and adds them to dynamicsWorld. It
	 * needs buildModels to have filled hillBlueprints and groundBodies, and the world to exist.
	 */
	protected final void createPhysicsBodies() {
			  // Hill instance
			  ModelAsset hillAsset =  this.hillBlueprints.get("hill");
			  ModelInstance obj;
			  (obj=new ModelInstance(			
					  hillAsset.model,
					  hillAsset.id)
			  ).transform.translate(
					  hillBounds.getCenterX(), 
					  hillBounds.getCenterY(),
					  hillBounds.getCenterZ()
					  );
			  this.hillInstances.add(obj);

			  //groundBody
			  PhysicsModelInstance obj2;
			  (obj2 = groundBodies.get("ground").create() )
			  .transform.translate(
					  groundBounds.getCenterX(), 
					  -(groundBounds.getHeight()/2f), 
					  groundBounds.getCenterZ()
					  );
			  // The kinematic flag keeps Bullet from moving these bodies under gravity, while they
			  // still take part in collisions.
			  obj2.body.setCollisionFlags(
					  obj2.body.getCollisionFlags() 
					  | btCollisionObject.CollisionFlags.CF_KINEMATIC_OBJECT
					  );
			  // User values tag the bodies: the ground gets 2, and the floating platforms get 3, 4
			  // and 5 in floatingBounds order. Characters use 100 and up, and 200 and up.
			  obj2.body.setUserValue(2);                         
			  this.bodyInstances.add(obj2);
			  // Group 256 with mask -1 collides with every group. Callback flag 256 lets character
			  // bodies, whose callback filter is 256, receive contact callbacks against these
			  // bodies; filter 0 means these bodies request no callbacks themselves.
			  this.dynamicsWorld.addRigidBody(obj2.body,
					  256, 
					  -1  
					  );
			  obj2.body.setContactCallbackFlag(256);
			  obj2.body.setContactCallbackFilter(0);
			  // DISABLE_DEACTIVATION keeps the bodies active, so Bullet never puts them to sleep.
			  obj2.body.setActivationState(Collision.DISABLE_DEACTIVATION);
			  int counter2 = 1;
			  for (BoundingBox3D obstacle2 : this.floatingBounds) {
				  PhysicsModelInstance obj3;
				  (obj3 = this.groundBodies.get("airGround"+counter2).create() )
				  .transform.translate(
						  obstacle2.getCenterX(), 
						  obstacle2.getCenterY(),
						  obstacle2.getCenterZ()
						  );
				  obj3.body.setCollisionFlags(
						  obj3.body.getCollisionFlags() 
						  | btCollisionObject.CollisionFlags.CF_KINEMATIC_OBJECT
						  );
				  obj3.body.setUserValue(counter2+2);                         
				  this.bodyInstances.add(obj3);
				  this.dynamicsWorld.addRigidBody(obj3.body,
						  256, 
						  -1  
						  );
				  obj3.body.setContactCallbackFlag(256);
				  obj3.body.setContactCallbackFilter(0);
				  obj3.body.setActivationState(Collision.DISABLE_DEACTIVATION);
				  counter2++;         
			  }
	}

	/**
	 * The rig type follows the projection: OrbitCamera for orthographic, CameraController for
	 * perspective. Each init method casts cameraRig to its own type, so the rig must be assigned
	 * before the call.
	 */
	protected void initCamera() {
		  if (GameSettings.INSTANCE.orthographic) {
				this.cameraRig = new OrbitCamera();			
				this.initOrthographicCamera();	
			} else {
				this.cameraRig=new CameraController();
				this.initPerspectiveCamera();			
			}
	}
	/**
	 * The viewport is 10 units wide and its height follows the screen aspect, so 1920 × 1080 gives
	 * 10 × 5.625. The rig limits below then become 2.5 ± 2.8125, that is -0.3125 to 5.3125.
	 */
	protected final void initPerspectiveCamera() {

	    this.cameraCamera = new PerspectiveCamera(
	    		this.cameraFov,
	            10f, 
	            10f * Gdx.graphics.getHeight() / Gdx.graphics.getWidth()
	    );	           
	    this.cameraCamera.position.set(
	    		this.cameraPosition[0], 
	    		this.cameraPosition[1], 
	    		this.cameraPosition[2]
	    );
	    this.cameraCamera.lookAt(
	    		this.cameraTarget[0], 
	    		this.cameraTarget[1], 
	    		this.cameraTarget[2]
	    );
	    
	    CameraController rig = (CameraController) this.cameraRig;
		rig.setCameraPosition(
				this.cameraCamera.position.x,
				this.cameraCamera.position.y,
				this.cameraCamera.position.z);
		rig.setLookAtPosition(this.cameraTarget[0],
				this.cameraTarget[1],
				this.cameraTarget[2]);
		rig.minY = this.cameraCamera.position.y
				- this.cameraCamera.viewportHeight / 2f;

		rig.maxY = this.cameraCamera.position.y
				+ this.cameraCamera.viewportHeight / 2f;

		rig.minDistance = 10f;
		rig.fieldOfView = this.cameraFov;
	}
	/**
	 * Sizes an orthographic view that keeps the screen's aspect ratio. It places the camera in
	 * front of and above the target, so the view looks down at the pitch angle.
	 */
	protected final void initOrthographicCamera() {
	// 20 degrees in radians
	final float pitchRadians = 0.34906584f;
	// cameraTilt is tan 20° ≈ 0.364, the rise per unit of distance. It is used below to lift the
	// camera.
	this.cameraTilt = Double.valueOf(Math.tan(pitchRadians)).floatValue();
	// pitching the camera makes it cover more height than the width we can see
	final float[] pitch = {
			Double.valueOf(Math.cos(pitchRadians)).floatValue()*5f,
			Double.valueOf(Math.sin(pitchRadians)).floatValue()*10f
			};
	// viewHeight = 5·cos 20° + 10·sin 20° ≈ 4.698 + 3.420 = 8.118.
	this.viewHeight = pitch[0] + pitch[1];
	this.orthoWidth = 10f;
	this.orthoHeight = this.viewHeight;
	
	// The side that is tighter per pixel keeps its size and the other follows the aspect. On 1920
	// × 1080, 10/1920 ≈ 0.0052 is not more than 8.118/1080 ≈ 0.0075, so the height stays 8.118 and
	// the width becomes 8.118 × 1920/1080 ≈ 14.43.
	if (this.orthoWidth/Gdx.graphics.getWidth() 
    		> 
        this.orthoHeight/Gdx.graphics.getHeight()) {
        // Case 1: Width-Limited Scaling
        // Calculate height based on the current width
    	this.orthoHeight = (
    			this.orthoWidth * Gdx.graphics.getHeight()
    			) 
            / Gdx.graphics.getWidth();
        
    } else {
        // Case 2: Height-Limited Scaling
        // Calculate width based on the current height
    	this.orthoWidth = (
    			this.orthoHeight * Gdx.graphics.getWidth()
        ) 
            / Gdx.graphics.getHeight();
            
    }
	this.cameraCamera = new OrthographicCamera(
			orthoWidth, 
			orthoHeight);									

	cameraTarget[1] = 5f/2f;
	cameraTarget[2] = 0f;
	// The camera sits 10 units in front of the target at height 10 × 0.364 + 2.5 ≈ 6.14. The line
	// down to the target at (0, 2.5, 0) therefore falls at exactly the 20° pitch.
	cameraPosition[1] = 10f * this.cameraTilt + 5f/2f;
	cameraPosition[2] = 10f;

	this.cameraCamera.position.set(
			cameraPosition[0],
			cameraPosition[1], 
			cameraPosition[2]);
	this.cameraCamera.lookAt(
			cameraTarget[0],
			cameraTarget[1],
			cameraTarget[2]);
	
	OrbitCamera rig = (OrbitCamera) this.cameraRig;
	rig.setPosition(this.cameraCamera.position.x,
			this.cameraCamera.position.y,
			this.cameraCamera.position.z);
	rig.setLookAt(this.cameraTarget[0],
			this.cameraTarget[1],
			this.cameraTarget[2]);
	// The rig limits are the camera height ± half the viewport height, for example 6.14 ± 4.06 in
	// the 1920 × 1080 case.
	rig.viewBottom = this.cameraCamera.position.y
			- this.cameraCamera.viewportHeight / 2f;

	rig.viewTop = this.cameraCamera.position.y
			+ this.cameraCamera.viewportHeight / 2f;

	rig.heightOffset = 10f;
	rig.updateAngles(pitchRadians);
	}
	/**
	 * Each entry of slots is matched with gamepadControllers by list position. i counts every
	 * entry, including skipped ones, so that position stays aligned.
	 */
	protected final void spawnCharacters(List<PlayerSlot> slots, List<InputBindings> gamepadControllers ) { 
			// A placement coordinate shared by both teams. It rises by one for each placed actor
			// and goes into the third argument of moveTo. One player and one enemy therefore land
			// at (-4, 0, -1) and (4, 0, 0).
			float defaultY = -1;
			this.playerSlots = new TypedArray<>();
			this.enemySlots = new TypedArray<>();
			this.playerGamepads = new ArrayList();
			this.enemyGamepads = new ArrayList();
			
			int i=0;
			PlayerStats aliceModel = null;
			
			for(PlayerSlot stats : slots) {
		    	// Slots with a team below 1 are not placed, but they still advance i.
		    	if (1 > stats.team) {
		    		i++;
		    		continue;
		    	}
				 // Create the appropriate actor based on the setting
		    	float zPosition = 1 == stats.team?-4:4;
		    	Character actor;
		    	// Both Sasha variants share one PlayerStats, created on first use and kept in
		    	// characterModel for the level transition.
		    	if (SGCharacter.GODDESSPRINCESSSASHA == stats.character) {
   			     if(this.characterModel == null)
     	 		   this.characterModel = MainMenuScreen.createProfile(SGCharacter.GODDESSPRINCESSSASHA);					
					    	actor = new SashaKnight2(
						    		 zPosition, 1f, -20,
						                this.assets,
						                this.characterModel);
					    	this.hasBossSpawned = true; 		
		    	} else if (SGCharacter.GODDESSPRINCESSSASHAN == stats.character) {
	     			     if(this.characterModel == null) 
	     	 		   this.characterModel = MainMenuScreen.createProfile(SGCharacter.GODDESSPRINCESSSASHA);
		    		actor = new SashaActor(
			    		 zPosition, 1f, -20,
			                this.assets,
			                this.characterModel);
		    		this.hasBossSpawned = true;
		    	}  else if (SGCharacter.ALICE == stats.character) {
		    		if(aliceModel == null)
		    			aliceModel = MainMenuScreen.createProfile(SGCharacter.ALICE);
					    	actor = new AliceActor(
					    			zPosition, 1f, 100f, 500f,
					    			-20,assets,
					    			aliceModel);
					    	
					    } else if (SGCharacter.GIANT == stats.character) { // giant
					    	SteeringEnemyActor giant;
					      giant = (SteeringEnemyActor)this.giantPool.obtain();
					    	giant.respawn(4.0f, 0.0f, -20, assets);
					    	actor = giant;
					    } else { // normal enemy
					    	KnightActor chomper = this.chomperPool.obtain();
					    	chomper.spawn(4.0f, 0.0f, -20, assets);
					    	actor = chomper;
					    }
			      
					  actor.setNavigation(this.navigation);
				      actor.addToWorld(this.dynamicsWorld);
				      actor.attachParticles(this.particleSystem);

		            // Set actor name if it has none yet
					if (null == actor.getName())
		            	actor.setName(stats.label);
		            // Slots whose ready flag is false take their bindings from gamepadControllers
		            // at the slot's own position, and they become camera rig targets. Ready slots
		            // get no pad.
		            if (!stats.ready) {
		            	
		            	InputBindings config = gamepadControllers.get(i);
		            	ISGPS5Gamepad gamepad = config.getGamepad();
		            	
		            	// Exact class comparisons: a subclass of the keyboard pad would fall into
		            	// the else branch.
		            	if(SGKeyboardGamepad.class == gamepad.getClass()) {
		            		actor.setInputType(InputDevice.KEYBOARD );
		            	} else {
		            		actor.setInputType(InputDevice.PS5 );
		            	}
		            	// A touch pad is a stage actor. touchGamepadAdded makes initialize
		            	// register the stage as an input processor.
		            	if(SGTouchGamepad.class == gamepad.getClass())
		            	{
		            		this.stage.addActor((SGTouchGamepad)gamepad);
			    	        if (!this.touchGamepadAdded) {  this.touchGamepadAdded = true; }
		            	}
		            	this.cameraRig.addTarget(actor);
		 
		            }
		         // Add physics body if supported
		            if (stats.team == 1)
		            {
		            	actor.setName(stats.label);
		                this.players.add(actor);            	            
			            if (null != actor.getUserData()) {
				            btRigidBody body = (btRigidBody) actor.getUserData();
				            // Character bodies join group 2048 and collide with every group.
				            // Callback filter 256 asks for contact callbacks against the ground,
				            // platform and wall bodies.
				            this.dynamicsWorld.addRigidBody(body,
				            		2048, 
				            		-1
				            		);
				            
			              // Player bodies take 200 plus their list index, so the first player is
			              // 200 and the second 201.
			              body.setUserValue(200 + this.players.size - 1);
			              body.setContactCallbackFlag(2048);
			              body.setContactCallbackFilter(256);
			              body.setActivationState(Collision.DISABLE_DEACTIVATION);
			              actor.moveTo(-4, 0, defaultY);
			              actor.syncBody();
			            } else {
			            	actor.moveTo(-4, 0, defaultY);
			            }
			            actor.setFacingRight(true);
			            this.playerSlots.add(stats);
			            if(!stats.ready)
			            {
				            InputBindings gamepadController = gamepadControllers.get(i);
			            	this.playerGamepads.add(gamepadController);
			            }
			            this.playerInputHistories.add(new HistoryBuffer());
			            defaultY++;
		            }
		            else if (stats.team== 2)
		            {
		            	actor.setName(stats.label);
		            	this.enemies.add(actor);
			            if (null != actor.getUserData()) {
				            btRigidBody body = (btRigidBody) actor.getUserData();
				            this.dynamicsWorld.addRigidBody(body,
				            		2048, 
				            		-1
				            		);
				            // Enemy bodies take 100 plus their list index, so the first enemy is
				            // 100. Pool-spawned enemies follow the same rule.
				            body.setUserValue(100+this.enemies.size-1);
				            body.setContactCallbackFlag(2048);
				            body.setContactCallbackFilter(256);
				            body.setActivationState(Collision.DISABLE_DEACTIVATION);
				            // Giants keep the position respawn gave them. Other enemies move to X
				            // 4 and face left.
				            if (SGCharacter.GIANT != stats.character) { actor.moveTo(4, 0, defaultY); actor.syncBody(); actor.setFacingRight(false); }
			            } else {
			            	actor.moveTo(4, 0, defaultY);
			            }
			            this.enemySlots.add(stats);
			            if(!stats.ready)
			            {
				            InputBindings gamepadController = gamepadControllers.get(i);
			            	this.enemyGamepads.add(gamepadController);
			            }
			            this.enemyInputHistories.add(new HistoryBuffer());
			            defaultY++;
		            }
		            i++; // Increment actor index
			}
			// Single-player mode means exactly one pad across both teams. player1 is then the
			// first character of the team that owns that pad.
			this.singlePlayerMode = (1 == this.playerGamepads.size()+this.enemyGamepads.size());
			if (this.singlePlayerMode) {
				if(1 == this.playerGamepads.size()) {
					player1=this.players.get(0);
				} else if(1 == this.enemyGamepads.size()) {
					player1=this.enemies.get(0);
				}
			}
			// After these three checks primaryGamepad is always set, so updateGame and
			// handlePlayerInput can read it.
			if(null == this.primaryGamepad && this.playerGamepads != null && !this.playerGamepads.isEmpty()) {
				this.primaryGamepad = ((InputBindings)this.playerGamepads.get(0)).getGamepad();
			}
			if(null == this.primaryGamepad && this.enemyGamepads  != null && !this.enemyGamepads.isEmpty()) {
				this.primaryGamepad = ((InputBindings)this.enemyGamepads.get(0)).getGamepad();
			}
			if(null == this.primaryGamepad) {
				this.primaryGamepad = TextureUtils.createGamepad();
			}
	}
	
	protected final void initDebugRenderer() {
				    // Debug lines
				    this.shapeRenderer = new ShapeRenderer();		    

				    // Jump.DEBUG_ENABLED is a static gdx-ai flag, so this switches it off for
				    // every Jump behavior.
				    Jump.DEBUG_ENABLED = false;

				    this.debugPoints = new Array<>();
	}
	/**
	 * Builds the whole screen in dependency order. If any step throws, the exception is logged and
	 * the remaining steps are skipped, so fields assigned after the failing step stay null.
	 */
	public void initialize(GameApp game,
			AssetManager assets, 
			ArrayList<PlayerSlot> playerSlots, 
			ArrayList<InputBindings> gamepadControllers){
			
		try {
			// Bullet.init loads the native library and must come before any bt object is created
			// below.
			Bullet.init(); // Init libGDX-Bullet
			// Read once here; later changes in GameLauncher do not reach this screen.
			canTransition = GameLauncher.isGameAvailable();
	
			// (1) Reference to the parent Game
			this.game = game;
			this.assets = assets;
			
			Texture texture = this.assets.get(
					"superjumper/items.png", 
					Texture.class);
			TextureRegion coinRegion = new TextureRegion(texture, 64, 64, 64, 64);
			
			// (3) 3D model batch for rendering 3D objects
			this.modelBatch = new ModelBatch();
			// The second batch uses the depth shader and serves only the shadow pass.
			this.depthBatch = new ModelBatch(new DepthShaderProvider()); 
			// renderables and the instance arrays must exist before createLevelGeometry and
			// createPhysicsBodies add to them.
			this.renderables = new Array<RenderableProvider>();
					
			this.hillInstances = new Array<ModelInstance>();
			this.staticInstances = new Array<PhysicsModelInstance>();
			this.bodyInstances = new Array<PhysicsModelInstance>();
			this.collisionConfig = new btDefaultCollisionConfiguration();
			this.collisionDispatcher = new btCollisionDispatcher(collisionConfig);
			this.broadphase = new btDbvtBroadphase();
			this.constraintSolver = new btSequentialImpulseConstraintSolver();
			// The world is built from the dispatcher, broadphase, solver and configuration above.
			// dispose later releases the world before the solver and broadphase.
			this.dynamicsWorld = new btDiscreteDynamicsWorld(collisionDispatcher, broadphase, constraintSolver, collisionConfig);
			this.dynamicsWorld.setGravity(GameLauncher.gravity);
			this.contactListener = new BallContactListener(this);
							
			// Create level data
				this.initEnvironment();
			
				// (4) Load settings
				GameSettings.INSTANCE.load();
				// (5) Create any boxes/platforms for the level
					createLevelGeometry();
				
		         this.initCamera();										// Step 6. Initialize Camera Settings
		         this.initDebugRenderer();								   	// Step 7. Setup debug renderer
		         // Computes the camera matrices before the input controller and the particle batch
		         // start using the camera.
		         cameraCamera.update();
				this.followingTarget = false;
		        this.cameraController = new CameraInputController(cameraCamera);
				// Particle system
				if(null != this.particleBatch) {	    	
					this.particleSystem = new ParticleSystem();
			        this.particleBatch.setCamera(this.cameraCamera);
			        this.particleSystem.add(this.particleBatch);
				}
				// Build 3D models off-screen
				this.buildModels();
				// Create physics bodies for platforms
				this.createPhysicsBodies();
				
				// Back wall
				final PhysicsModelInstance obj = this.wallBodies.get("wall").create();
				obj.body.setCollisionFlags(obj.body.getCollisionFlags() | btCollisionObject.CollisionFlags.CF_KINEMATIC_OBJECT);
				this.dynamicsWorld.addRigidBody(
						obj.body,
						256, 
						-1  
						);
		        obj.body.setContactCallbackFlag(256); // flags
		        obj.body.setContactCallbackFilter(0); // Has no callback method
				// The wall is added to the world at the origin and then moved to Z -2.
				// proceedToTransform copies the new transform into the rigid body.
				obj.transform.trn(0f, 0f, -2f);
				obj.body.proceedToTransform(obj.transform);
				  	
			  TextureRegion tileTexture =  new TextureRegion(this.assets.get("sasha/sashaKnight_castle.png", CustomTexture.class));
			  // Replaces the sky factory from createLevelGeometry. The castle plane sits at (0,
			  // 2.5, -2.5), just behind the wall.
			  this.castleBackdrop = new MeshRenderableFactory(
					  tileTexture.getRegionWidth()/TimingConfig.tickInterval, 
					  tileTexture.getRegionHeight()/TimingConfig.tickInterval, 
					  tileTexture
					  );
			  MeshRenderable BG;
			  (BG=this.castleBackdrop.createRenderable()).
					worldTransform.trn(0f, 2.5f,
					-1f - 1.5f);
			  this.renderables.add(
					  BG
					  );  
			// players must exist before spawnCharacters adds to it and before GameHud receives it.
			this.players = new TypedArray<Character>();  
			// Initialize UI/HUD
			this.stage = new Stage(new StretchViewport(
					1800, 1000),
			        game.batch);
			// Once this returns, touchGamepadAdded and primaryGamepad are final, and the input
			// setup below depends on both.
			this.spawnCharacters(playerSlots,gamepadControllers );
			// HUD or overlay
		
	        this.player1Hud = new GameHud(
	        		this.players,
	                null,
	                this.game.font,
	                stage,
	                null,
	                null,
                    GameLauncher.isGameAvailable()
	        );
	        this.player1Hud.gameLevel = this.difficultyLevel;
	        this.player1Hud.showFps = GameSettings.INSTANCE.showFpsCounter;
	        this.stage.addActor(this.player1Hud);

			this.font = new BitmapFont();
			
		// Info label for debugging
			this.infoLabel = new Label(
			" ", 
			new Label.LabelStyle(
			this.font, Color.WHITE)
			);
			stage.addActor(this.infoLabel);
			this.debugText = new StringBuilder();
	
			// The adapter receives this screen. gameTimer.accepts decides which render calls reach
			// the camera, spawning and drawing steps.
			this.gameTimer = new FixedStepRenderer(
					new FloatCallbackAdapter(this)
					);
	
			// Touch input: use the stage
	    if(this.touchGamepadAdded) {
	        // The stage is added before the camera controller, so touch pads get touch events
	        // first.
	        this.inputMultiplexer.addProcessor(this.stage);
	    }
	    // Camera input for 3D controls
	    if (null != this.cameraController) {
	        this.inputMultiplexer.addProcessor(this.cameraController);
	    }
	    // The multiplexer is installed here and again by resume.
	    Gdx.input.setInputProcessor(this.inputMultiplexer);
	    SoundPlayer.instance.playMusic( 	        
	    		assets.get("music/keith303_-_brand_new_highscore.mp3", 
				    Music.class));
	    	
		} catch (final Exception e) {
			AppUtil.getLogger().logError(e, TAG);
		}	
	}
	/**
	 * Builds the input slots itself, then calls initialize. A created pad takes the first slot if
	 * one is available; otherwise a keyboard slot is added when keyboard input is enabled. Slot 0
	 * then joins team 1 as the given character.
	 */
	public BattleScreen(GameApp game, 
			             SGCharacter character, 
			             final int modeId, 
			             AssetManager assets,
			             PointSpriteParticleBatch p) {
		this();
		this.difficultyLevel = 1;
		
		ArrayList<PlayerSlot> playerSettings = new ArrayList<>();	
		List<ISGPS5Gamepad> gamepadConfigs = new ArrayList<>();
		int playerCnt = 0;
		
		ISGPS5Gamepad gamepad = TextureUtils.createGamepad();
	    if (null != gamepad ) {
	    	gamepadConfigs.add(gamepad);
	    	// Initialize player settings
	    	PlayerSlot settings = new PlayerSlot();
	        settings.label = "p" + (playerCnt + 1);
	    	playerSettings.add(
	    		settings);
	    	playerCnt++;
	    }   

	    // keyboard
	    if (0 < playerCnt || !game.keyboardEnabled ) {
	    	
	    } else {
	    	SGKeyboardGamepad kb = new SGKeyboardGamepad();
	    	gamepadConfigs.add(kb);
	    	// Initialize player settings
	    	PlayerSlot settings = new PlayerSlot();
	        settings.label = "p" + (playerCnt + 1);
	    	playerSettings.add(settings);
	    	playerCnt++;
	    }	    
	    
	    if (0 < playerCnt) {
	    } else {
	    	boolean aiEnabled = game.aiEnabled;	    	
		}    	
		// This expects at least one slot to have been added above.
		playerSettings.get(0).team = 1;
		playerSettings.get(0).character = character; 
		// The batch is stored before initialize so that initialize creates particleSystem.
		this.particleBatch = p;
		ArrayList gamepadControllers = new ArrayList();
		for(ISGPS5Gamepad gamepad2 : gamepadConfigs) {			
			gamepadControllers.add( BattleScreen.createGamepadController(gamepad2));
		}
		   this.initialize(game, assets, playerSettings, gamepadControllers);
	}
	/**
	 * Chooses keyboard bindings for the keyboard pad and pad bindings for everything else, by
	 * exact class. Stored bindings are loaded under the pad's unique name before the pad is
	 * attached.
	 */
	public static  InputBindings createGamepadController(ISGPS5Gamepad gamepad) {
		Pre3Storage storage = new Pre3Storage();
		InputBindings config = null;
		if(SGKeyboardGamepad.class == gamepad.getClass()) {
			config = new KeyboardKeyBinding();
		} else {
			config = new GamepadKeyBinding();
		}
		storage.load(gamepad.getPadUniqueName(), config);
		config.setGamepad(gamepad);
		return config;
	}

	@Override
	public void render(float delta) {
		try {
			// The gdx-ai timepiece advances before messages are dispatched, so delayed messages
			// see this frame's time.
			GdxAI.getTimepiece().update(delta);
			MessageManager.getInstance().update();
			this.updateGame(delta) ;
			return;
		} catch (Exception e) {
			// The first failure only records its text. From the second failing frame on that same
			// text is drawn, so the screen always shows the first failure.
			if(null == errorMessage) {
				errorMessage = AppUtil.stackTraceLines(e);
			} else {
				try { // the batch may not be usable yet, so ignore any failure while drawing the error
					this.game.batch.begin();
					this.font.draw(this.game.batch, errorMessage, 50, 950);
					this.game.batch.end();
				} catch(Throwable ee) {
					
				}
			}
			
			AppUtil.getLogger().logError(e, TAG);	
		}
	}
	/**
	 * Players act before enemies, then clouds move, and only after that is physics stepped. Any
	 * exception is logged and the rest of the update is skipped for this frame.
	 */
	public void updateCharacters(float delta) {
		try {
			
			// Update each character
			for (Character chara : this.players) {
		        // Only the exact SashaActor class attaches to a platform it is falling onto and
		        // overlaps. Every body instance is checked, so when several match, the last one
		        // attaches last.
		        if(SashaActor.class == 
		        		chara.getClass()) {
					// Check contact with each body instance
					for(PhysicsModelInstance obstacle : this.bodyInstances) {
						if (CombatHelper.isFallingOnto(chara, obstacle)
							&&
							CombatHelper.rectangleOverlaps(chara, obstacle)) {
							chara.attach(obstacle);
				        }
				    } 
				}
				
				// Prevent players from falling off the world
		        if (-10f > chara.getY()) {
		            float y = chara.getHeight2();
		            chara.setHeight2(y - 10);
		            chara.setTransform(0, 5, 0);
		        }
				chara.act(delta); 
			}
			// Update each enemy
			// Iterate backwards to avoid issues when removing elements
			for (int i = enemies.size - 1; i >= 0; i--) {
				Character enemy = this.enemies.get(i);
				// Dead enemies have already gone back to a pool, so they skip the fall check,
				// removal and act.
				if (enemy.isDead()) {
					continue;
				}
				
				// Prevent enemies from falling off the world
				if (-10f > enemy.getY()) {
			            float y = enemy.getHeight2();
			            enemy.setHeight2(y - 10);
					   enemy.setTransform(0, 5, 0);
			        }
				
				// ---------------------------
				// Check if the enemy has died
				// ---------------------------
				if (0f >= enemy.getHeight2()) {
					Object bodyObj = enemy.getUserData();
					if (null != bodyObj) {
						this.dynamicsWorld.removeRigidBody(
								(btRigidBody)bodyObj );
					} 
					if(SteeringEnemyActor.class ==
							enemy.getClass()) {
						this.giantPool.free(
								((SteeringEnemyActor)enemy));
					} else if(KnightActor.class ==
							enemy.getClass()) {
						this.chomperPool.free(
								((KnightActor)enemy));
					}
					
					enemy.remove();
				} else {
					enemy.act(delta);
				}
			}
			// Move the clouds
			for (Scenery p : this.clouds) {
				p.update(delta);
			}
			// Physics steps once, with the variable render delta, after every character has acted.
			this.dynamicsWorld.stepSimulation(delta);
			 // Update the stage only once per frame
			this.stage.act(delta);
			// The cooldown counts down only while positive, so it can end slightly below zero.
			if(0f < this.backCooldown) this.backCooldown -= delta;
		} catch (Exception e) {
			AppUtil.getLogger().logError(e, TAG);
		}
	}
	/**
	 * Steers the camera rig from the primary pad and from focus rules. movedThisFrame tells
	 * updateGame whether to copy the rig onto the camera.
	 */
	protected final void handlePlayerInput(float delta) {
		this.movedThisFrame = false;
        // -------------------------------------------------------
        // 1) While L1 is held, the triggers and right stick drive the camera.
        // -------------------------------------------------------
        if (null != this.primaryGamepad && this.primaryGamepad.isL1()) {
	        	// Both triggers reset the rig. L2 alone zooms by -2·axis·delta and R2 alone by
	        	// +2·axis·delta, so a full L2 at 60 fps gives about -0.033 per frame. BACK is read
	        	// only when neither trigger passes 0.1.
	        	if(0.1f <= this.primaryGamepad.axisL2()
	        			&&
	        			0.1f <= this.primaryGamepad.axisR2()) {
	        		// ensure camera focus
	        		this.cameraRig.reset();
			        this.movedThisFrame = true;
	        	} else if(0.1f <= this.primaryGamepad.axisL2()) {
		        		// rotate on y
	        		final float FREE_MOVE_SPEED = 2.0f;
	        		this.cameraRig.addZoom(
			        		- FREE_MOVE_SPEED *
			        		this.primaryGamepad.axisL2() *
			        		delta);
			        this.movedThisFrame = true;
	        	} else if(0.1f <= this.primaryGamepad.axisR2()) {
	        		final float FREE_MOVE_SPEED = 2.0f;
	        		this.cameraRig.addZoom(
	        				+ FREE_MOVE_SPEED *
	        				this.primaryGamepad.axisR2() *
	        				delta);
	        		this.movedThisFrame = true;
	        	} else if (this.primaryGamepad.isBACK() && 0f >= this.backCooldown) {
	        		// change camera mode
	        		this.cameraFreeMode = !this.cameraFreeMode;
	        		this.backCooldown = 1.0f;
	        	}
	        	// Camera control enabled?
			    if (this.cameraFreeMode) {
			        float stickX = this.primaryGamepad.axisRightX();
					 float stickY = this.primaryGamepad.axisRightY();
			        // Either axis past ±0.1 pans. The Y value is negated before it reaches the
			        // rig.
			        if((0.1 < stickX || -0.1 > stickX) || (0.1 < stickY || -0.1 > stickY)) {
				        this.cameraRig.pan(stickX, -stickY);
				        this.movedThisFrame = true;
			        }
				}
        }
		// -------------------------------------------------------
        // 2) Outside free mode the camera follows automatically.
        // -------------------------------------------------------
		if (!this.cameraFreeMode) {
			// Outside following, chk is true only in single-player mode, once a focus exists and
			// its X and Z speeds are both under 0.01.
			if(
				!this.followingTarget
					) {
				// follow the single player's target once it stands still
				boolean chk;
				BattleScreen metacam = this;
				if(metacam.singlePlayerMode) {		
					if(null == metacam.focusedCharacter
							&& null != metacam.player1 
							&&
							metacam.player1.isDone()) {
						// Focus comes from player1.getOwner() once player1.isDone(). It stays set
						// until the following branch clears it.
						metacam.focusedCharacter = metacam.player1.getOwner();						 
					}
					if(null != metacam.focusedCharacter) {
						float[] velocity = metacam.focusedCharacter.getVelocity();
						if(0.01 > Math.abs(velocity[0]) 
								&&
						   0.01 > Math.abs(velocity[2])) {
							chk = true;
						} else {
							chk = false;
						}
					} else {
						chk = false;
					}
				} else {
					chk = false;
				}
			// Without a focus that is standing still, the rig does its default update and the
			// method returns early.
			if(!chk 
					) {
					// update basic camera angle
					this.cameraRig.update(delta);
			        this.movedThisFrame = true; 
			        return;
				}
				// Only the enemy list is searched, so followingTarget becomes true only when the
				// focus is one of the enemies.
				for (Character a : this.enemies) {
					float[] pos = a.getPoints();
					if(this.focusedCharacter == a) {
						a.setVisible(true);
						this.cameraRig.follow(delta, a);
						this.movedThisFrame = true;
						this.followingTarget = true;
						continue;
					}
					// hide enemies standing in front of the focused character
					if(this.focusedCharacter.getPoints()[2] 
					       <
							pos[2]) {
						a.setVisible(false);
					}
				}
			} else {
				BattleScreen metacam = this;
				 boolean vHides;
				// Following ends when there is no focus or the focus is no longer selected. All
				// enemies are then shown again.
				if (null == metacam.focusedCharacter) {
					vHides = true;
				} else if (!metacam.focusedCharacter.isSelected()) {
					metacam.focusedCharacter = null;
					vHides = true;
				} else {
					vHides = false;
				}
				if (vHides) {
					for (Character a : this.enemies) {
						a.setVisible(true);
					}	
					this.cameraRig.update(delta);
			        this.movedThisFrame = true;
					this.followingTarget = false;
				} else {	
					this.cameraRig.follow(delta, null);
					this.movedThisFrame = true;
				}
			}
		}

        // Final camera update so everything is correct for this frame
        if (this.movedThisFrame && this.cameraFreeMode) {
            this.cameraRig.updateFree(delta);        
	    } else if (this.cameraFreeMode && null != this.cameraController) {
	    	this.cameraController.update();
	    }
	}
	/**
	 * Runs one team's slots. It returns true when no processed character has height2 above zero,
	 * which also holds for an empty or fully eliminated list. index advances for every slot, and
	 * padIndex only for slots whose ready flag is false.
	 */
	protected final boolean processInputSlots(
			TypedArray<PlayerSlot> inputs,
			TypedArray<Character> characters,
			TypedArray<Character> sprites, 
			List inputControllers,
			ArrayList inputHists,
			ArrayList inputMoves,
			
			final float delta) {
		int index =0;
		// inputControllers holds pads for human slots only, in slot order.
		int padIndex =0;
		boolean endLevel = true;
		// The cursor is reset over the opposing list once per call. Each fresh search rewinds it,
		// so the next AI slot starts from the front again.
		targetFinder.reset(sprites);
		for(PlayerSlot slot : inputs) {
			if(slot.eliminated) {
				index++;
				if(!slot.ready) padIndex++;
				continue;	
			}
			
			try {
				Character chara = characters.get(index); 
				// Selected characters take no input this frame, but they still count toward the
				// end-of-level check.
				if (chara.isSelected()) {
					
				} else {
				  // Handle AI
					if(slot.ready) {
						// keep the current target while it is free and alive
						boolean keepTarget = null != chara.getOwner()
								&&
								!chara.getOwner().isDone()
								&&
								0<chara.getOwner().getHeight2();
						// Candidates are tried until trySetTarget accepts one or next returns
						// null. The cursor is rewound only after a fresh search.
						Character target = keepTarget ? chara.getOwner() : targetFinder.next();
					
						boolean status = false;
						while (null != target && !status) {
							status = chara.trySetTarget(target);
							if(!status) {
								target = targetFinder.next();
							}
						}
						if(!keepTarget) {
							targetFinder.rewind();
						}
					}	else {
				        // ---------------------------------------------------------
				        // 1) GATHER RAW INPUT
				        // ---------------------------------------------------------
						InputBindings keys = (InputBindings )inputControllers.get(padIndex);
						HistoryBuffer hist = (HistoryBuffer) inputHists.get(index);
						// only the first slot records the move history
						ArrayList moves = index == 0 ? inputMoves : null;
						
				        keys.pollGamepad();
				        ISGPS5Gamepad GP = keys.getGamepad();
	
				        boolean isMoveLeft  = false, isMoveRight = false;
				        boolean isMoveUp    = false, isMoveDown  = false;
				        float   stickX      = 0f,   stickY       = 0f;
						int step = 1;
				        // A stick past ±0.2 sets the direction and keeps the stick value. A held
				        // d-pad then forces ±1: axisX 0.5 gives stickX 0.5, and RIGHT held raises
				        // it to 1.
				        if (null != GP) {
				            float axisX = GP.axisLeftX();  // [-1..1]
				            float axisY = GP.axisLeftY();  // [-1..1]
	
				            // a threshold of 0.2 counts as "joystick pressed"
				            // positive X => right, negative => left
				            if (axisX >= 0.2f)       { isMoveRight = true; stickX = axisX*step; }
				            else if (axisX <= -0.2f) { isMoveLeft  = true; stickX = axisX*step; }
							if(GP.isRIGHT()) { isMoveRight = true; stickX = 1f*step; }
							else if(GP.isLEFT()) { isMoveLeft = true; stickX = -1f*step; }
	
				            // negative Y => up, positive => down
				            if (axisY <= -0.2f)      { isMoveUp   = true; stickY = axisY*step; }
				            else if (axisY >= 0.2f){ isMoveDown = true; stickY = axisY*step; }

				            if(GP.isUP()) { isMoveUp = true; stickY = -1f*step; }
							else if(GP.isDOWN()) { isMoveDown = true; stickY = 1f*step;}
							
				        }				
				        boolean isNoHorizontal = false;
				        boolean isNoJump = false;
				        boolean isNoVertical = false;
						if (!isMoveLeft && !isMoveRight) {
				        	isNoHorizontal = true;
				        }
						if (!isMoveUp && !isMoveDown) {
				        	isNoVertical = true;			            
				        }				        
				        // setPosition is called only with nonzero input, so a released stick
				        // leaves it alone. stopMoving below handles the stop.
				        if(0.0f < Math.abs(stickX) || 0.0f < Math.abs(stickY)) {
				        	chara.setPosition(stickX,stickY);
				        }
						Sample sample ;
				        if(keys.isJumpPressed()) {
				        	chara.jump();
				        } else{
				        	isNoJump = true;
				        }
				      	// While airborne, the exact SashaKnight2 and SashaActor classes boost by
				      	// the R2 value when it is above 0.1. Otherwise they call stopBoost on
				      	// every frame.
				      	if(chara.isAirborne() &&
				      			(	
				      					SashaKnight2.class == chara.getClass() ||
				      					SashaActor.class == chara.getClass()
				      			)
				      			) {
				      		GoddessSprite sachara =  (GoddessSprite) chara;
				      		if(0.1<GP.axisR2() ) {
				      			sachara.applyJumpBoost(GP.axisR2());
				      		} else {
				      			sachara.stopBoost();
				      		}
				      	}
				      	
				      	// defend while standing still
				      	if(keys.isDodgePressed() && ( !(isMoveRight || isMoveLeft)) ) {
				      		chara.defend();
				      	} else if (PlayerState.DEFEND == chara.getState()) {
				      		chara.setState(PlayerState.STAND);
				      	}
				     
				        ///////////-------------------------------------------------------------------
				        // 2) DIRECTION DETECTION (numpad notation)
				        ///////////-------------------------------------------------------------------
				      	int moveCommand = 5;                     // Neutral
				        
				        if (isMoveLeft && isMoveDown) moveCommand = 1; // Down-Left
				        else if (isMoveRight && isMoveDown) moveCommand = 3; // Down-Right
				        else if (isMoveLeft && isMoveUp) moveCommand = 7;  // Up-Left
				         else if (isMoveRight && isMoveUp) moveCommand = 9; // Up-Right
				         else if (isMoveDown)      moveCommand = 2;        // Down
				         else if (isMoveLeft)      moveCommand = 4;         // Left
				         else if (isMoveRight)     moveCommand = 6;       // Right
				         else if (isMoveUp)        moveCommand = 8;           // Up
	
				        // Frames with the same direction merge by adding the frame time; a new
				        // direction appends a sample with time 0. Holding right for three frames
				        // at 60 fps gives one sample 6 with time ≈ 0.033.
				        if(hist.entries.isEmpty()) {
				        	 sample = new Sample(moveCommand,0f );
				            hist.add(sample);
	
				        } else {
				        	sample = hist.get(hist.entries.size()-1);
				        	
				            if(sample.value == moveCommand) {
				            	hist.get(hist.entries.size()-1).time+=Gdx.graphics.getDeltaTime();
				            	
				            } else {
				            	sample = new Sample(moveCommand,0f );
				            	hist.add(sample);
				            }
				        }
						// A character whose isDone is true takes its level from the pad's
						// quick-button key.
						if(chara.isDone() && null != GP) {
							chara.setLevel( GP.getQuickBtnKey());
						}
				        ///////////-------------------------------------------------------------------
				        // 3) BUTTON MAPPINGS & EVALUATE COMBOS
				        ///////////-------------------------------------------------------------------

				        // build a single masked integer "TRIANGLE|SQUARE|..." for combos
				        int macroInput = 0;
						// Each pressed button sets its own bit, so simultaneous presses combine
						// into one value for handleKeys and runCombo.
						if(keys.isSkillPressed()) {
							macroInput = XBoxKey.config(macroInput, XBoxKey.TRIANGLE,true);
						}
						if(keys.isAttackPressed()) {
							macroInput = XBoxKey.config(macroInput, XBoxKey.SQUARE,true);
						}
						if(keys.isKickPressed()) {
							macroInput = XBoxKey.config(macroInput, XBoxKey.ROUND,true);
						}
						if(keys.isJumpPressed()) {
							macroInput = XBoxKey.config(macroInput, XBoxKey.CROSS,true);
						}
				      // Handle combos or singles
						if ( null != GP  &&
								chara.handleKeys(hist, macroInput)) {
				        	// reset history so a combo cannot repeat endlessly
							hist.entries.clear();
				        }
				        else if (keys.isAttackPressed()) {
							// SashaKnight2 keeps its state on a plain attack, but the history is
							// cleared for every class.
							if(SashaKnight2.class !=
									chara.getClass()) {
								chara.setIndex(PlayerState.SWORD1.ordinal());
							}
							hist.entries.clear();
				        } else if (this.runCombo.matches(hist, macroInput, chara.isFacingRight(), false)) {
				        	chara.setIndex(PlayerState.RUN.ordinal());
				        } else if (keys.isDodgePressed()  
								&& (isMoveRight || isMoveLeft)) {
							chara.dodge();
						}
				       
						// stopMoving runs only when there is no direction and no jump this frame.
						if(isNoHorizontal && isNoJump && isNoVertical) {
				        	chara.stopMoving();
				        }
				     // discrete move commands
						if(null != moves) {
								// An attack is recorded as 10. Only changes are appended and the
								// oldest entry is dropped past 20, so holding right and then
								// attack adds 6 followed by 10.
								int value = keys.isAttackPressed() ? 10 : moveCommand;

								if(moves.isEmpty()) {								
									moves.add(value);
								} else {
									int aValue = (Integer) moves.get(moves.size()-1);
									if(aValue != value) {
										moves.add(
												value);	
									}
								}
								if(moves.size() > 20) {
									moves.remove(0);
								}				       
						}
					} 
				}

					// Any processed character with height2 above zero keeps the level going.
					if (endLevel && 0 < chara.getHeight2())
						endLevel = false;
				
			} catch(Exception e) {
				e.printStackTrace();
				System.out.println("一般不进来2 " + slot.label);
				// A slot that throws is marked eliminated and skipped from then on. Both counters
				// still advance, so later slots keep their own pads and histories.
				slot.eliminated = true;
			} // End try catch
			index++;
			if(!slot.ready) padIndex++;
		} // End for players
		return endLevel;
	}
	
	/**
	 * Called by render each frame. The first half runs every call; the second half waits for
	 * gameTimer.
	 */
	public void updateGame(float delta) {
	    // Any of three sources toggles pause. The 1000 ms window keeps a held button from toggling
	    // on every frame.
	    if (( (null != this.primaryGamepad && this.primaryGamepad.isSTART()) || Gdx.input.isKeyPressed(Input.Keys.P) || (this.pauseButton != null && this.pauseButton.isChecked())) && (System.currentTimeMillis() - this.lastPauseToggleMillis) > 1000) {
	        if (paused) {
	            resume();
	        } else {
	            pause();
	        }
	        lastPauseToggleMillis = System.currentTimeMillis();
	    }
	    if (paused) {
	        // While paused, control goes to a new PauseScreen that is given this screen and the
	        // primary pad. The return skips the rest of the frame.
	        this.game.setScreen(new PauseScreen(this.game, this,this.primaryGamepad));
	        return;
	    }
		// Both teams are relinked into the navigation graph before any input or AI runs.
		this.navigation.nodes.linkEnemies(players);
		this.navigation.nodes.linkEnemies(enemies);
		
        boolean a ;
		a = this.processInputSlots(
				playerSlots, players, enemies, 
				this.playerGamepads, 
				this.playerInputHistories,
				this.playerMoveHistory,
				delta);
		// The screen moves on only after the player slots report no character with height2 above
		// zero, transitions are available, and a GODDESSPRINCESSSASHA variant was spawned. pause()
		// runs first, so progress is saved before the screen switch.
		if (this.canTransition && a  && this.hasBossSpawned)  {
		    pause();
	        this.game.setScreen(GameLauncher.createGameScreen(this.game,this.characterModel,this));
	        return;
		}
		// Enemy slots, human or AI, are processed as the player slots are.
		this.processInputSlots(
				enemySlots, enemies, players, 
				this.enemyGamepads, 
				this.enemyInputHistories,
				this.enemyMoveHistory,
				delta);
		boolean ab;
		// Find enemy target
		targetFinder.reset(players);
        // Enemy targeting follows the same rule as AI slots. A current target is kept while it is
        // not busy and still alive; otherwise targetFinder candidates are tried until trySetTarget
        // accepts one or next() returns null. The enemies of enemy slots come first in the list
        // and were handled above.
        for (Character enemy : this.enemies) {
     		
				// indexOf with true compares by identity, so slot-backed enemies are skipped by
				// their position.
				if(
						enemy.isDead() ||
						enemy.isSelected() ||
						this.enemies.indexOf(enemy, true) < this.enemySlots.size) {
					continue;
				} else {
					// keep the current target while it is free and alive
					Character target;
					if(null != enemy.getOwner()
							&&
							!enemy.getOwner().isDone()
							&&
							0<enemy.getOwner().getHeight2()) {
						ab = true;
						target = enemy.getOwner();
					} else {
						ab = false;
						target = targetFinder.next();
					}
				
					boolean status = false;
					while (null != target && !status) {
						status = enemy.trySetTarget(target);
						if(!status) {
							target = targetFinder.next();
						}
					}
					if(!ab) {
						targetFinder.rewind();
					}
				}
        }	

		// let enemies notice the players
		for (Character enemy : this.enemies) {
				// All detectHit calls in both directions run before any onHitBy call, so every
				// onHitBy sees all of this frame's detections.
				if(
						enemy.isDead()) {
					continue;
				} else {
					for (Character player : this.players) {
						if(player.isDead()) continue;
						player.detectHit(enemy);
						enemy.detectHit(player);
					}
				}
		}	
		// resolve contacts between enemies and players
		for (Character enemy : this.enemies) {
				if(enemy.isDead()) {
					continue;
				} else {
					for (Character player : this.players) {
						if(player.isDead()) continue;
						player.onHitBy(enemy);
						enemy.onHitBy(player);
					}
				}
		}
		for (Character enemy : this.enemies) {
				if(enemy.isDead()) {
					continue;
				} else {
					for (Character player : this.players) {
						if(player.isDead()) continue;
						// player attacks enemy
						if (player.collidesWith(enemy)) {							
		                    this.player1Hud.target = enemy;
	 		                // A kill counts when the player is alive and the colliding enemy's
	 		                // height2 has reached zero. Level-up needs more than ten kills per
	 		                // level: at level 2 the 21st kill raises it to 3 and resets the count
	 		                // to 0.
	 		                if (( this.difficultyLevel > 0 )
		            				&&  
	 		                	0 < player.getHeight2() &&
	 		                		0 >= enemy.getHeight2()
	 		                		) {
	 		                	this.killsSinceLevelUp += 1;
                          this.player1Hud.levelKills = this.killsSinceLevelUp;
		            			
	 		                	if ((10*this.difficultyLevel) < this.killsSinceLevelUp) {
		        					// Level up!
		            				this.difficultyLevel++;
		            				this.killsSinceLevelUp = 0;
		    		                this.player1Hud.gameLevel = this.difficultyLevel;
		            			}
			            	}
						}
						// enemy attacks player
						if (enemy.collidesWith(player)) {
		                    this.player1Hud.target = enemy;
						}
					}
				}
		}
		 
		// Only continue when the fixed-step timer says a frame is due
		if (!this.gameTimer.accepts(delta)) return;
	
		// Camera steering runs only on frames the timer accepts.
		this.handlePlayerInput(delta);
		// ---------------------------------------------------------
     	    // SPAWN ENEMIES IF READY
     	    // --------------------------------------------------------
	        if ((this.giantSpawnTimer -= delta) < 0f) {
	        	int alive = 0;
	        	for(Character g: this.enemies) {
	        		if(null == g || !(0 < g.getHeight2())) continue;
	        		alive++;
	        	}
            // spawn until the living enemies match the difficulty level
            boolean spawned = false;
             
            // Spawns until the living count equals difficultyLevel and resets the timer to 1.5.
            // Level 2 with one living enemy spawns once. If there are already enough, the timer
            // stays negative and the count repeats on the next accepted frame.
            while( alive < (this.difficultyLevel)) {

	             if(0==this.spawnToggle) {
	     	        	SteeringEnemyActor giant = (SteeringEnemyActor)this.giantPool.obtain();
	     	        	// The pool may return an object that is already in enemies because it died
	     	        	// earlier. Such an object is neither re-added nor relabeled, but its body
	     	        	// is always added to the world again, since it was removed on death.
	     	        	boolean recycled = giant.isDead();
	     	        		giant.respawn(4f, 0,
	     	        				-20,
	     	        				this.assets); 
	     				CombatHelper.walk(giant, -0.1f, 0f);
	     				if (!recycled) {	    	        	
	     					giant.setNavigation(this.navigation);
	     					// Giants and chompers are numbered by separate counters: giant1,
	     					// giant2, and chomper1, chomper2.
	     					giant.label = "giant" + ++this.giantCount;
							// Add the giant to the list
	     					this.enemies.add(giant);
	     					giant.body.setUserValue(100+enemies.size-1); 
	     				} 			            	 
     			   		this.dynamicsWorld.addRigidBody(
     			   				giant.body,
     			   				2048, 
     			   				-1 
     			   				);
 	      			   	giant.body.setContactCallbackFlag(2048);
 	      			   	giant.body.setContactCallbackFilter(256);
 	      			   	giant.body.setActivationState(Collision.DISABLE_DEACTIVATION);
 	      			   	// Giants start at (3, 5, 3) and chompers at (3, 5, 0). proceedToTransform
 	      			   	// moves the body to match.
 	      			   	giant.transform.setTranslation(3f, 5f, 3f);	
 	      			   	giant.body.proceedToTransform(giant.transform);
	      } else {
	    	  KnightActor obj3;
 	        	obj3 = this.chomperPool.obtain();
 	        	boolean exists = obj3.isDead();
 	        	obj3.spawn(4f, 0, 
	        				-20, 
						this.assets);
	        	  CombatHelper.walk(obj3, -0.1f, 0f);
	      		if(!exists) {
					 obj3.setNavigation(this.navigation);
	      			obj3.name = "chomper"+ ++this.chomperCount;
					this.enemies.add(obj3);
					obj3.body.setUserValue(100+enemies.size-1);
				}
			this.dynamicsWorld.addRigidBody(
					obj3.body,
					2048, 
					-1 
					);
	      	   obj3.body.setContactCallbackFlag(2048);
	      	   obj3.body.setContactCallbackFilter(256);
	      	   obj3.body.setActivationState(Collision.DISABLE_DEACTIVATION);
	      	   obj3.transform.setTranslation(3f, 5f, 0f);	
	      	   obj3.body.proceedToTransform(obj3.transform);
	      }
	      alive++;
	      spawned = true;
	      if (this.spawnToggle > 0) 
	      		this.spawnToggle = 0;
	      else
	    		this.spawnToggle += 1 ;
	      this.giantSpawnTimer = 1.5f;
        } // End while
        if(spawned) {
        	TypedArray<Character> spawnedInto = this.enemies;
        }
    }

        // The rig is copied onto the camera only on frames where something moved it.
        if (this.movedThisFrame) {
            this.cameraRig.applyTo(this.cameraCamera);
        }		
		
		// The shadow pass runs before the clear and the scene pass, so the depth map is ready when
		// modelBatch samples it.
		this.renderShadows();		
		Gdx.gl.glClearColor(0.3f, 0.3f, 0.3f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        // Render the scene using the camera
		this.modelBatch.begin(this.cameraCamera);
		this.renderScene();
		this.modelBatch.end();
		this.renderDebugLines();
        // ----------------------------
        // HUD Rendering (Stage)
        // ----------------------------
		debugText.setLength(0);
		// The debug text reads the first player and the first enemy, so both lists must be
		// non-empty at this point.
		debugText.append(" state: " + this.players.first()
	    		.getState());
		debugText.append(" isJumping: " + this.players.get(0)
	    		.isAirborne());
		float[] p1Pos = this.players.get(0).getPoints();
		Character p1 = this.players.get(0);
		Character p2 = this.enemies.get(0);
		float[] p2Pos = this.enemies.get(0).getPoints();
		// X and Z are divided as ints, so they truncate to whole units, while Y keeps one decimal:
		// 3.76 shows as x 3 and y 3.7.
		debugText.append(" pos: " + new StringBuilder("x:").append((int)(p1Pos[0]*10)/10)
			.append(" y:").append((int)(p1Pos[1]*10)/10f)
			.append(" z:").append((int)(p1Pos[2]*10)/10)
			.toString());
    	debugText.append(" ySpeed: " + AppUtil.roundTo(p1.getVelocityY(), 1));
		// The first value is the gap between edges, |dx| minus both half widths: p1 at X 0 with
		// width 1 and p2 at X 3 with width 2 give 1.5. The other two values are plain differences.
		debugText.append(" p1p2Dis: (" +
				AppUtil.roundTo(
						Math.abs(
								Math.abs(p2Pos[0]-p1Pos[0])-p1.getWidth()*0.5f-p2.getWidth()*0.5f
								)
						, 1) + "," +
				AppUtil.roundTo(p2Pos[1] - p1Pos[1], 1) + "," +
				AppUtil.roundTo(p2Pos[2] - p1Pos[2], 1) + 
				")"
				);
        debugText.append(" standOnSome: " + (null != p1.getPlatform()));
	    this.infoLabel.setText(debugText);
		// Finally draw HUD
		this.   stage.draw();
	}

	/**
	 * Centers the shadow camera on the origin and aims it along the main camera direction. Only
	 * body instances and visible characters cast shadows; hills, backdrops and clouds do not.
	 */
	protected final void renderShadows() {
		this.shadowLight.begin(Vector3.Zero, this.cameraCamera.direction);
        // ---- depth pass: shadow batch -----------------------------------
        
        this.depthBatch.begin(this.shadowLight.getCamera());
        this.depthBatch.render(bodyInstances);
        if(null != this.players && !this.players.isEmpty()) {		
        	// Render each character inside the view
        	for (Character actor : this.players ) {
        		if(CameraController.isTargetVisible(this.cameraCamera, actor)) {
        			this.depthBatch.render(actor);
        		}
        	}
        }
        if(null != this.enemies && !this.enemies.isEmpty()) {		
        	for (Character actor : this.enemies ) {
        		if(CameraController.isTargetVisible(this.cameraCamera, actor)) {
        			this.depthBatch.render(actor);
        		}
        	}
        }
        this.depthBatch.end();
        this.shadowLight.end();
    }
	/**
	 * Must run between modelBatch.begin and end, because the particle system is also rendered
	 * through modelBatch.
	 */
	protected final void renderScene() {
		// First render all model instances
	    if(hillInstances != null) {
	    	this.modelBatch.render(hillInstances, this.environment);
	    }
	    
	   // Render our custom RenderableProviders
	   if(this.renderables != null) {
		   this.modelBatch.render(this.renderables, this.environment);
	   }
		if(null != this.clouds) {			
			// Clouds are drawn without the environment, so they get no lighting or
			// shadows.
			this.modelBatch.render(this.clouds);
		}
		
		this.modelBatch.render(bodyInstances, this.environment);
		this.modelBatch.render(staticInstances, this.environment);
		
		if(this.players != null && !this.players.isEmpty()) {		
        	// Render each character inside the view
        	for (Character actor : this.players ) {
        		if(CameraController.isTargetVisible(this.cameraCamera, actor)) {
        			this.modelBatch.render(actor);
        		}
        	}
        }
		if(this.enemies != null && !this.enemies.isEmpty()) {		
        	for (Character actor : this.enemies ) {
        		if(CameraController.isTargetVisible(this.cameraCamera, actor)) {
        			this.modelBatch.render(actor);
        		}
        	}
        }
	    
	    // Particles are updated and drawn once per frame, and then handed to modelBatch as a
	    // render provider.
	    this.particleSystem.update();
	    this.particleSystem.begin();
	    this.particleSystem.draw();
	    this.particleSystem.end();
	    this.modelBatch.render(particleSystem);
	}
	
	/**
	 * Draws each enemy's path in world space with the camera's combined matrix, in the color of
	 * its character kind.
	 */
	protected void  renderDebugLines() {					
		if (this.debugDraw) {
		    
		    // Start drawing lines in Line mode
		    this.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		    
		    // Set a default color (overridden based on enemy type)
		    this.shapeRenderer.setColor(Color.RED);
		    this.shapeRenderer.setProjectionMatrix(this.cameraCamera.combined);
		    
		    final float offset = this.debugLineWidth/2;
		    final float scale = this.debugLineWidth ;
		    // Iterate through all active enemies
		    for (Character a1 : this.enemies) {

		        // Skip if the enemy is recycled or doesn't have a path behavior
		        if (null == a1.getPath() || a1.isDead()) {
		            continue;
		        }

		        PlayerStats model =  a1.getCharacter();

		        // Set color based on character type
		        switch (model.character) {
		            case GODDESSPRINCESSSASHA:
		                this.shapeRenderer.setColor(Color.PINK);
		                break;
					case GIANT:
					this.shapeRenderer.setColor(Color.YELLOW);
					break;
		            case CHOMPER:
		                this.shapeRenderer.setColor(Color.GREEN);
		                break;
		            default:
		                break;
		        }

		        // The path is read as a LinePath. Each segment is drawn from its end back to its
		        // start.
		        LinePath path = (LinePath) a1.getPath().getPath();
		        
		        // Draw lines for each segment
	            for (Object object : path.getSegments() ) {
	            LinePath.Segment segment = (LinePath.Segment) object;
	            	
	                Vector3 s = (Vector3) segment.getBegin();
	                Vector3 e =  (Vector3) segment.getEnd();
	                
	                this.shapeRenderer.line(
	                		e.x,
	                		e.y,
	                		e.z, 
	                		s.x,
	                		s.y,
	                		s.z
	                		);
			    }
		    }
		            
		    this.shapeRenderer.end();
		}
	}
	/**
	 * Releases the physics, rendering and UI resources of this screen and disposes the asset manager.
	 */
	@Override
	public void dispose() {

	    // ----------------------------------------------------------------
	    // Dispose of Static Instances
	    // ----------------------------------------------------------------
	    if (staticInstances != null) {
	        for (PhysicsModelInstance instance : staticInstances) {
	            instance.dispose();
	        }
	        staticInstances.clear();
	    }
	    
	    if (groundBodies != null) {
	        for (PhysicsModelFactory factory : groundBodies.values()) {
	            factory.dispose();
	        }
	        groundBodies.clear();
	    }
	    
	    
	    if (this.contactListener != null) {
	        this.contactListener.dispose();
	    }
	    
	    // ----------------------------------------------------------------
	    // Dispose of Bullet-Related Objects
	    // ----------------------------------------------------------------
	    try {
	        // The world is disposed before the solver and broadphase it uses. A failure here is
	        // only logged at debug level, and the rest continues.
	        if (dynamicsWorld != null) {
	            dynamicsWorld.dispose();
	            dynamicsWorld = null;
	        }
		} catch (RuntimeException  excp) {
            Gdx.app.debug(TAG, excp.toString());
        }
	    if (constraintSolver != null) {
	        constraintSolver.dispose();
	    }
	    
	    if (broadphase != null) {
	        broadphase.dispose();
	    }

	    // ----------------------------------------------------------------
	    // Dispose of 3D Rendering Batches
	    // ----------------------------------------------------------------
	    if (modelBatch != null) {
	        modelBatch.dispose();
	    }

	    // ----------------------------------------------------------------
	    // Dispose of Models
	    // ----------------------------------------------------------------
	    if (groundModel != null) {
	        groundModel.dispose();
	    }

	    // ----------------------------------------------------------------
	    // Dispose of UI and Stage
	    // ----------------------------------------------------------------
		if (stage != null) {
			stage.dispose();
			stage = null;
		}
		if (skin != null) {
			skin.dispose();
			skin = null;
		}
	    
	    // The asset manager passed to initialize is disposed here, so every asset it holds is
	    // released for all its users.
	    this.assets.dispose();
	}
	
	/**
	 * Releases PlayerStats for human slots only, stopping at the first AI slot. Each character
	 * kind is released once, and kinds already handled on the player side are skipped for enemies.
	 */
	@Override
	public void pause() {

		if (!this.paused) {
            this.paused = true;
			HashMap<SGCharacter, Boolean> playerBoots = new HashMap<>();
			int index = 0;
            for (PlayerSlot b : this.playerSlots) {
				// The loop stops at the first ready slot. index moves only when a kind is saved,
				// so repeated kinds do not advance it.
				if(b.ready) break;
				else if(!playerBoots.containsKey(b.character)){
					PlayerStats cfg = this.players.get(index).getCharacter();
					if(null != cfg)
						MainMenuScreen.saveProgress(cfg);
					playerBoots.put(b.character,true);
					index++;
				}
			}
			index = 0;
			for (PlayerSlot b : this.enemySlots) {
				if(b.ready) break;
				else if(!playerBoots.containsKey(b.character)){
					PlayerStats cfg = this.enemies.get(index).getCharacter();
					if(null != cfg) {
						 if (null != cfg.character)
						MainMenuScreen.saveProgress(cfg);
					}
					index++;
				}
			}
        }
	}
	
	@Override
	public void resume() {

		if (this.paused) {
            this.paused = false;
            // Unchecking the pause button keeps updateGame from reading it as a new toggle. The
            // multiplexer is then installed again as the input processor.
            if (this.pauseButton != null && this.pauseButton.isChecked())
                this.pauseButton.setChecked(false);
            // restore normal input processing
            Gdx.input.setInputProcessor(this.inputMultiplexer);
        }
	}
	
	/**
	 * Sets every player's height2 to 100 and then resumes the screen.
	 */
	public final void launchPlayers() {
		
		for (Character character : this.players) {
				character.setHeight2(100f);
			}
		resume();
	}
	@Override
	public void show() {

	}
	@Override
	public void hide() {
		
	}
	/**
	 * A perspective camera keeps its target and moves along Z to fit the visible height. An
	 * orthographic camera recomputes its size with the same aspect rule as initOrthographicCamera.
	 */
	@Override
	public void resize(int width, int height) {		
		
		if (PerspectiveCamera.class == this.cameraCamera.getClass()) {
			PerspectiveCamera perspectiveCamera = (PerspectiveCamera)this.cameraCamera;
			
			float tmp;
			float halfHeight = 5f/2f; // half of the visible height
			// On portrait screens grow the visible height with the aspect ratio
			if (height > width) {
				halfHeight *= ((float)height / width);
			}
			// Distance at which the field of view covers the visible height
			 tmp = halfHeight / (float) Math.tan
						(MathUtils.degreesToRadians * perspectiveCamera.fieldOfView * 0.5f);
			// Set the viewport to the window size
			this.cameraCamera.viewportWidth = width;
			this.cameraCamera.viewportHeight = height;
			// The camera is placed far enough along +Z from the target for the vertical field of
			// view to cover 2 × halfHeight. With fov 90, tan(45°) = 1, so the distance is 2.5
			// and z = 5 + 2.5 = 7.5.
			cameraPosition[2] = cameraTarget[2]+tmp;
					this.cameraCamera.position.set(
			    this.cameraPosition[0],
			    this.cameraPosition[1],
			    this.cameraPosition[2]
				);
			this.cameraCamera.lookAt(
			    this.cameraTarget[0],
			    this.cameraTarget[1],
			    this.cameraTarget[2]
			  );
			this.cameraCamera.update();
		} else 
    	if (OrthographicCamera.class == this.cameraCamera.getClass())
		{
			this.orthoWidth = 10f;
			this.orthoHeight = this.viewHeight;
			if (this.orthoWidth/Gdx.graphics.getWidth() 
                		> 
                    this.orthoHeight/Gdx.graphics.getHeight()) {
		        	            // Case 1: Width-Limited Scaling
		        	            // Calculate height based on the current width
		        	this.orthoHeight = (this.orthoWidth * Gdx.graphics.getHeight()) 
		        	                / Gdx.graphics.getWidth();
		        	            
		        	        } else {
		        	            // Case 2: Height-Limited Scaling
		        	            // Calculate width based on the current height
		        	this.orthoWidth = (this.orthoHeight * Gdx.graphics.getWidth()) 
		        	                / Gdx.graphics.getHeight();
		        	            
		        	        }
			this.cameraCamera.viewportWidth = this.orthoWidth;
			this.cameraCamera.viewportHeight = this.orthoHeight;
			
			this.cameraCamera.update();
		}
	}

	/**
	 * Must be called before initialize for particles to be created.
	 */
	public final void setParticleBatch(PointSpriteParticleBatch p) { this.particleBatch = p; }
	/**
	 * Queues this screen's textures and music along with the assets of the flower, enemy, scenery
	 * and knight classes. Loading must finish before initialize, because initialize fetches them
	 * with assets.get.
	 */
	public   static void loadAssets(AssetManager assetManager) {

		// Queue every texture and sound this screen needs
		assetManager.load("sasha/sashaKnight_castle.png", CustomTexture.class);
		assetManager.load("sasha/sashaKnight_grass.png", CustomTexture.class);
		assetManager.load("sasha/sashaKnight_sky.png", CustomTexture.class);
		assetManager.load("music/keith303_-_brand_new_highscore.mp3", Music.class);
		assetManager.load("sasha/sashaKnight_hill.png", CustomTexture.class);
		
		FlowerLayer.loadAssets(assetManager);
		SteeringEnemyActor.loadAssets(assetManager);
		KnightActor.loadAssets(assetManager);
		Scenery.loadAssets(assetManager);
		SashaKnight.loadAssets(assetManager);
	}
	
}
