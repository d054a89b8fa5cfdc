/*
 * A static BeforeAll starts a test libGDX app, then through GdxTestApp.run builds a Bullet
 * dynamics world and loads every asset the actors need; all tests share both. Each test body also
 * goes through GdxTestApp.run. knight and giant spawn an actor and step it one frame before use,
 * which the swing tests rely on. draw renders a provider once without a batch, and meshCount reads
 * the managed mesh total for the dispose check.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader.ParticleEffectLoadParameter;
import com.badlogic.gdx.graphics.g3d.particles.batches.ParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.batches.PointSpriteParticleBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.collision.btCollisionDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.collision.btDbvtBroadphase;
import com.badlogic.gdx.physics.bullet.collision.btDefaultCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.dynamics.btSequentialImpulseConstraintSolver;
import com.badlogic.gdx.physics.bullet.linearmath.btMotionState;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.mygdx.game.sasha.SGCharacter;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The melee rules of the 3D enemies: a swing is recorded and then lands only inside its active
 * window, a giant's grab holds a Sasha, and a hit on the giant frees her. Also: turning keeps an
 * actor in place, Alice draws her ultimate, and a disposed giant frees what it built.
 */
class Actors3dTest {
    /**
     * Shared by every test once load has finished.
     */
    private static AssetManager assets;
    /**
     * World that Sasha's body is added to in the grab test.
     */
    private static btDiscreteDynamicsWorld world;
    /** Kept so the collector does not free the world's parts under it. */
    private static Object[] worldParts;

    @BeforeAll
    static void load() {
        GdxTestApp.start(new ApplicationAdapter() {
        });
        assets = GdxTestApp.run(() -> {
            // Bullet.init loads the native library and must run before any bt object is made.
            Bullet.init();
            btDefaultCollisionConfiguration config = new btDefaultCollisionConfiguration();
            // The dispatcher is built on the config, and the world takes dispatcher, broadphase,
            // solver and config, read back from worldParts by index.
            worldParts = new Object[] { config, new btCollisionDispatcher(config), new btDbvtBroadphase(),
                    new btSequentialImpulseConstraintSolver() };
            world = new btDiscreteDynamicsWorld((btCollisionDispatcher) worldParts[1], (btDbvtBroadphase) worldParts[2],
                    (btSequentialImpulseConstraintSolver) worldParts[3], config);
            // Each actor class queues its assets on one manager, then finishLoading blocks until
            // all are loaded, so tests can use them at once.
            AssetManager a = GameScreen.createAssets();
            ChomperActor.preloadAssets(a);
            KnightActor.loadAssets(a);
            GiantFighter.loadAssets(a);
            SteeringEnemyActor.loadAssets(a);
            GoddessSprite.preload(a);
            SashaKnight2.preload(a);
            // The effect loader is given a list holding one point-sprite particle batch.
            Array<ParticleBatch<?>> batches = new Array<>();
            batches.add(new PointSpriteParticleBatch());
            SashaKnight2.loadEffect(a, new ParticleEffectLoadParameter(batches));
            a.finishLoading();
            return a;
        });
    }

    private static KnightActor knight(float x) {
        KnightActor k = new KnightActor();
        k.spawn(0, 0, -20, assets);
        k.setTransform(x, 0.7f, 0);
        // One frame lets the fresh attack timing finish, so a swing may start.
        k.act(0.02f);
        return k;
    }

    private static SteeringEnemyActor giant(float x) {
        SteeringEnemyActor g = new SteeringEnemyActor();
        g.respawn(0, 0, -20, assets);
        g.setTransform(x, 1f, 0);
        g.act(0.02f);
        return g;
    }

    @Test
    void knightSwingIsRecordedThenLandsOnlyInItsActiveWindow() {
        GdxTestApp.run(() -> {
            KnightActor a = knight(0), b = knight(0);
            // b stands one width to a's right, close enough for the swing to reach it once the
            // swing is active.
            b.setTransform(a.getWidth(), 0.7f, 0);
            // Setting the index to SWORD1's ordinal starts the first sword step.
            a.setIndex(PlayerState.SWORD1.ordinal());
            assertEquals(PlayerState.SWORD1, a.getState());
            assertEquals(1, a.getFrameCounter(), "combo step");
            assertFalse(a.detectHit(b), "windup");
            assertFalse(a.isBlockedBy(b));
            // Advancing the skill timer by 0.3 s carries the swing past its windup into the active
            // window.
            a.skillController.advance(0.3f);
            assertTrue(a.detectHit(b));
            // detectHit only marks b as struck, so isBlockedBy turns true while life stays at 100.
            assertTrue(a.isBlockedBy(b), "recorded");
            assertEquals(100f, b.getHeight2(), "recording does not hurt");
            // collidesWith is the step that applies damage and puts b into BEHURT.
            assertTrue(a.collidesWith(b));
            assertTrue(b.getHeight2() < 100f);
            assertEquals(PlayerState.BEHURT, b.getState());
        });
    }

    @Test
    void giantSwordHitsInItsActiveWindow() {
        GdxTestApp.run(() -> {
            SteeringEnemyActor g = giant(0);
            KnightActor b = knight(g.getWidth());
            g.setIndex(PlayerState.SWORD1.ordinal());
            // The giant's controller is advanced the same 0.3 s past its windup.
            g.controller.advance(0.3f);
            assertTrue(g.collidesWith(b));
            assertTrue(b.getHeight2() < 100f);
        });
    }

    @Test
    void giantGrabHoldsSashaUntilTheGiantIsHit() {
        GdxTestApp.run(() -> {
            SteeringEnemyActor g = giant(0);
            SashaKnight2 sasha = new SashaKnight2(0, 1f, -20, assets, PlayerStats.forCharacter(SGCharacter.GODDESSPRINCESSSASHA));
            sasha.addToWorld(world);
            // The rigid body kept as Sasha's user data is also added to the world directly after
            // addToWorld.
            world.addRigidBody((btRigidBody) sasha.getUserData());
            sasha.setTransform(g.getWidth(), 1f, 0);
            sasha.act(0.02f);
            // Energy is raised to 2 before castUltimate; the cast is the grab, whose hit catches
            // Sasha.
            g.energy = 2;
            g.castUltimate();
            g.controller.advance(0.3f);
            assertTrue(g.collidesWith(sasha));
            // While held, Sasha reports isDone and the giant reports her as its owner.
            assertTrue(sasha.isDone(), "caught");
            assertSame(sasha, g.getOwner());

            KnightActor k = knight(-g.getWidth());
            // A knight on the giant's other side hits it through hitTest; the hit landing frees
            // Sasha and clears the owner.
            assertTrue(g.hitTest(k, 1L, new Vector2(1, 0), 1f, 0.2f, true));
            assertFalse(sasha.isDone(), "released");
            assertNull(g.getOwner());
        });
    }

    private static AliceActor alice() {
        return new AliceActor(0, 1f, 100f, 500f, -20, assets, PlayerStats.forCharacter(SGCharacter.ALICE));
    }

    private static void draw(RenderableProvider p) {
        // getRenderables gets a fresh list and a pool that makes new Renderables, so the render
        // path runs with no ModelBatch; the test only needs it not to throw.
        p.getRenderables(new Array<>(), new Pool<Renderable>() {
            @Override
            protected Renderable newObject() {
                return new Renderable();
            }
        });
    }

    /** Managed meshes of the test app, as Mesh reports them. */
    private static int meshCount() {
        String status = Mesh.getManagedStatus();
        // With the one test app the status holds a single number between braces, so text ending in
        // { 3 } gives 3.
        return Integer.parseInt(status.substring(status.indexOf('{') + 1, status.indexOf('}')).trim());
    }

    @Test
    void turningKeepsEachActorInPlace() {
        GdxTestApp.run(() -> {
            PlayerStats sashaStats = PlayerStats.forCharacter(SGCharacter.GODDESSPRINCESSSASHA);
            // One actor of each 3D kind, all driven through the Character API.
            Character[] actors = { knight(0), giant(0), alice(), new SashaKnight2(0, 1f, -20, assets, sashaStats),
                    new SashaActor(0, 1f, -20, assets, sashaStats) };
            for (Character c : actors) {
                String name = c.getClass().getSimpleName();
                c.setTransform(3, 2, -1);
                // Turning must leave the position from getPoints unchanged, within 1e-4.
                c.setOrientation(1f);
                assertArrayEquals(new float[] { 3, 2, -1 }, c.getPoints(), 1e-4f, name);
                assertEquals(1f, c.getOrientation(), 1e-4f, name);
                // Actors with a Bullet body keep it as user data; the body's x must stay at 3 as
                // well, so body and drawn actor do not part.
                if (c.getUserData() != null) {
                    Vector3 bodyAt = ((btRigidBody) c.getUserData()).getWorldTransform().getTranslation(new Vector3());
                    assertEquals(3f, bodyAt.x, 1e-4f, name + " body");
                }
            }
        });
    }

    @Test
    void aliceDrawsBothPhasesOfHerUltimate() {
        GdxTestApp.run(() -> {
            AliceActor a = alice();
            a.setState(PlayerState.ULTIMATESKILL1);
            // The effects are set up with five timings and the ultimate's attack type, then reset
            // so timing starts from zero.
            a.effects.init(0.15f, 0.1f, 0.3f, 0.1f, 0.2f, AttackType.ULTIMATESKILL);
            a.effects.reset();
            // The first draw happens during the windup; after 0.3 s isPastWindup is true and the
            // second draw covers the later phase.
            draw(a);
            a.effects.advance(0.3f);
            assertTrue(a.effects.isPastWindup());
            draw(a);
        });
    }

    @Test
    void disposedGiantFreesItsMeshesAndBodyParts() {
        GdxTestApp.run(() -> {
            // Counted before the giant exists, so the count after dispose must match it.
            int before = meshCount();
            SteeringEnemyActor g = giant(0);
            // Shape and motion state are kept before dispose because they are checked with
            // isDisposed after it.
            btCollisionShape shape = g.body.getCollisionShape();
            btMotionState motion = g.body.getMotionState();
            g.dispose();
            assertEquals(before, meshCount());
            assertTrue(shape.isDisposed());
            assertTrue(motion.isDisposed());
        });
    }
}
