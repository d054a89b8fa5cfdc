/*
 * Checks 3D combat rules on the GL thread through GdxTestApp.run, using assets loaded once and a
 * single Bullet world shared by every test. Fighters made with sasha are added to the world and
 * the fighters list and never removed, so later tests run beside earlier bodies. After a fighter
 * acts, the tests call draw, and the fireball checks count effects only after it has run.
 */
package unnamed;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g3d.particles.batches.ParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.batches.PointSpriteParticleBatch;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.collision.btCollisionDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btDbvtBroadphase;
import com.badlogic.gdx.physics.bullet.collision.btDefaultCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.dynamics.btSequentialImpulseConstraintSolver;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.mygdx.game.sasha.SGCharacter;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Rules the 3D Sashas fight by. SashaKnight2: skill 1 fires one fireball per cast, a sword swing hurts a target
 * once, a caught fighter is set down beside its catcher and ends the catcher's attack, and one caught with no
 * key hint still acts. SashaActor: its fireball hurts what it meets and is spent, and a fall stops at the ground.
 * SashaKnight: a skill 2 that starts says so.
 */
class Sasha3dTest {
    /**
     * Loaded once in load and read by every constructor in the tests.
     */
    private static AssetManager assets;
    private static btDiscreteDynamicsWorld world;
    private static btDefaultCollisionConfiguration config;
    private static btCollisionDispatcher dispatcher;
    private static btDbvtBroadphase broadphase;
    private static btSequentialImpulseConstraintSolver solver;
    /**
     * Every SashaKnight2 built by sasha, across all tests.
     */
    private static final Array<SashaKnight2> fighters = new Array<>();

    @BeforeAll
    static void load() {
        GdxTestApp.start(new ApplicationAdapter() {
        });
        GdxTestApp.run(() -> {
            // Bullet.init must run before any bt object below is created.
            Bullet.init();
            // as CharacterSelectScreen queues a Sasha for the 3D battle
            assets = GameScreen.createAssets();
            GoddessSprite.preload(assets);
            SashaKnight2.preload(assets);
            Array<ParticleBatch<?>> batches = new Array<>();
            batches.add(new PointSpriteParticleBatch());
            SashaKnight2.loadEffect(assets, new ParticleEffectLoader.ParticleEffectLoadParameter(batches));
            // Blocks until every queued asset has loaded, so constructors can fetch them right
            // away.
            assets.finishLoading();
            // kept in fields: Bullet frees the native part of a collected wrapper
            config = new btDefaultCollisionConfiguration();
            dispatcher = new btCollisionDispatcher(config);
            broadphase = new btDbvtBroadphase();
            solver = new btSequentialImpulseConstraintSolver();
            world = new btDiscreteDynamicsWorld(dispatcher, broadphase, solver, config);
        });
    }

    /**
     * Makes a GODDESSPRINCESSSASHA fighter at x and raises it to height 1. It is added to the
     * world both through addToWorld and as the rigid body stored in its user data.
     */
    private static SashaKnight2 sasha(float x) {
        SashaKnight2 s = new SashaKnight2(x, 0, 0, assets, PlayerStats.forCharacter(SGCharacter.GODDESSPRINCESSSASHA));
        s.setTransform(x, 1, 0);
        s.addToWorld(world);
        world.addRigidBody((btRigidBody) s.getUserData());
        fighters.add(s); // kept: the world holds their bodies
        s.act(1 / 60f); // a first frame, as in the battle: the fresh attack timing blocks actions until it runs
        return s;
    }

    /**
     * Runs one render pass with a throwaway list and pool, as the tests need a pass after act for
     * the effects to show up.
     */
    private static void draw(RenderableProvider s) {
        s.getRenderables(new Array<>(), new Pool<Renderable>() {
            @Override
            protected Renderable newObject() {
                return new Renderable();
            }
        });
    }

    @Test
    void skill1FiresOneFireballPerCast() {
        GdxTestApp.run(() -> {
            SashaKnight2 s = sasha(0);
            assertTrue(s.trySkill1());
            s.act(0.2f); // past the 0.15 s start delay
            draw(s);
            // A second pass after the same act must not add a second ball, so the count stays at
            // 1.
            draw(s);
            assertEquals(1, s.effectGroup.getChildren().size);
            assertFalse(s.trySkill1(), "one-second lockout after firing");
        });
    }

    @Test
    void swordSwingHurtsOnce() {
        GdxTestApp.run(() -> {
            SashaKnight2 a = sasha(0);
            // Half a unit away, within reach of a's swing.
            SashaKnight2 b = sasha(0.5f);
            assertTrue(a.tryAttack(null, 0, true));
            // Just past the attack's start delay, so the swing is live when collision is checked.
            a.act(a.getInput().startDelay + 0.01f);
            assertTrue(a.collidesWith(b));
            // b's getHeight2 must fall below 100 after the hit and stay the same after a second
            // collidesWith from the same swing.
            float health = b.getHeight2();
            assertTrue(health < 100);
            assertEquals(PlayerState.BEHURT, b.getState());
            a.collidesWith(b);
            assertEquals(health, b.getHeight2(), "the same swing lands once");
        });
    }

    @Test
    void caughtFighterIsSetDownBesideCatcher() {
        GdxTestApp.run(() -> {
            SashaKnight2 catcher = sasha(0);
            // Starts at x = 3, so the final position shows a real move rather than where it began.
            SashaKnight2 caught = sasha(3);
            assertTrue(catcher.tryAttack(null, 0, true)); // the catcher's move is running
            assertTrue(caught.tryGrab(catcher));
            assertTrue(caught.isDone());
            // The catcher's move is still unfinished until the caught fighter's update runs.
            assertFalse(catcher.getInput().finished);
            caught.update();
            assertEquals(PlayerState.STAND, caught.getState());
            // With the catcher at 0, the caught fighter's first point lands at half the sum of
            // both widths; for example, widths of 1 and 1 put it at 1.
            assertEquals((caught.getWidth() + catcher.getWidth()) / 2, caught.getPoints()[0], 1e-4);
            assertTrue(catcher.getInput().finished, "the catcher's grab ends");
            assertNull(caught.getOwner());
        });
    }

    @Test
    void sashaNFireballHurtsAndIsSpent() {
        GdxTestApp.run(() -> {
            SashaActor n = new SashaActor(0, 0, 0, assets, PlayerStats.forCharacter(SGCharacter.GODDESSPRINCESSSASHA));
            n.setTransform(0, 1, 0);
            // One frame first, as sasha does, so the fresh attack timing doesn't block the cast.
            n.act(1 / 60f);
            SashaKnight2 target = sasha(0.3f);
            assertTrue(n.trySkill1());
            n.act(0.2f);
            draw(n);
            assertEquals(1, n.effectGroup.getChildren().size);
            assertTrue(n.detectHit(target));
            float health = target.getHeight2();
            assertTrue(health < 100);
            assertEquals(0, n.effectGroup.getChildren().size, "the ball is spent");
            // A second hit test finds no ball, so the target's getHeight2 keeps its value.
            n.detectHit(target);
            assertEquals(health, target.getHeight2());
        });
    }

    @Test
    void caughtWithoutHintStillActs() {
        GdxTestApp.run(() -> {
            SashaKnight2 s = sasha(0);
            // The caught state is set directly, with no grab and no owner, and one frame must
            // still leave the fighter done.
            s.setIndex(PlayerState.BECAUGHT.ordinal());
            s.act(1 / 60f);
            assertTrue(s.isDone());
        });
    }

    @Test
    void sashaNFallStopsAtTheGround() {
        GdxTestApp.run(() -> {
            SashaActor n = new SashaActor(0, 0, 0, assets, PlayerStats.forCharacter(SGCharacter.GODDESSPRINCESSSASHA));
            float ground = n.getGroundY();
            n.setTransform(0, ground + 0.5f, 0);
            // 120 frames at 1/60 s each run two seconds, starting half a unit above the ground.
            for (int i = 0; i < 120; i++) {
                n.act(1 / 60f);
                draw(n);
            }
            assertEquals(PlayerState.STAND, n.getState());
            // Within 0.1 of the ground height, so the fall neither sinks through nor stops early.
            assertEquals(ground, n.getY(), 0.1f);
        });
    }

    @Test
    void sashaKnightSkill2ReportsItsStart() {
        GdxTestApp.run(() -> {
            SashaKnight k = new SashaKnight();
            assertTrue(k.trySkill2());
            assertEquals(PlayerState.SKILL2, k.getState());
            // While skill 2 is active, a second try is refused.
            assertFalse(k.trySkill2(), "already active");
        });
    }
}
