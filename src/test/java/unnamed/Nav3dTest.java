/*
 * Tests the AI's path finding on a navigation setup built in plain Java. navigation() makes a
 * PathfindingContextImpl with the two boxes as rooms, an optional link at x = -3, a Manhattan
 * heuristic, an indexed A* finder, and a raycast detector that never reports a collision. The A*
 * test searches that graph directly. The task tests use agentToward(), which pairs a Bullet-bodied
 * agent with a target through linkEnemies and steps a BehaviorTree once on the agent's
 * FindPathFollowTask. Fighter stands in for the 3D actors: its Character proxy answers the task's
 * calls from its fields and records setPath and setState.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.ai.GdxAI;
import com.badlogic.gdx.ai.btree.BehaviorTree;
import com.badlogic.gdx.ai.btree.Task;
import com.badlogic.gdx.ai.pfa.indexed.IndexedAStarPathFinder;
import com.badlogic.gdx.ai.steer.behaviors.FollowPath;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath.LinePathParam;
import com.badlogic.gdx.ai.utils.Collision;
import com.badlogic.gdx.ai.utils.Ray;
import com.badlogic.gdx.ai.utils.RaycastCollisionDetector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.collision.btBoxShape;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;

/**
 * The AI's path finding: indexed A* over the NavGraph built from walkable boxes, and the
 * FindPathFollowTask that plans a path to the target and steers the agent along it.
 */
class Nav3dTest {
    /** Ground box at level 0 and a raised platform at level 2 over its middle. */
    private static final BoundingBox3D GROUND = new BoundingBox3D(-10, 10, -1, 0, -3, 3);
    /**
     * Read against its level-2 top, the platform spans x -2..2 and z -1..1, inside the ground's x
     * -10..10 and z -3..3.
     */
    private static final BoundingBox3D PLATFORM = new BoundingBox3D(-2, 2, 1, 2, -1, 1);

    /** The rooms, plus the drop link BattleScreen makes from the platform's -X side to the ground. */
    private static PathfindingContextImpl navigation(boolean dropLink) {
        PathfindingContextImpl nav = new PathfindingContextImpl();
        nav.nodes.addRoom(GROUND);
        nav.nodes.addRoom(PLATFORM);
        if (dropLink) {
            // The source node is one tile off the platform's -X edge at its top: x = -2 - 1 = -3,
            // y = 2, z = 0.
            TileNode source = nav.nodes.getNode((int) PLATFORM.minX - 1, (int) PLATFORM.maxY, (int) PLATFORM.getCenterZ());
            // The source is linked to the ground node directly below it at (-3, 0, 0), the only
            // connection between the two levels.
            nav.nodes.linkAlongAxis(source, source.x, (int) GROUND.maxY, source.z, -1, 0, false);
        }
        nav.heuristic = new ManhattanHeuristic<>();
        nav.path = new GridGraphPath<>();
        // The true argument makes the finder collect search metrics.
        nav.pathFinder = new IndexedAStarPathFinder<>(nav.nodes, true);
        // Nothing blocks the line of sight here.
        nav.raycast = new RaycastHelper<>(null);
        // This detector answers false to every query, so line-of-sight checks never find an
        // obstacle.
        nav.raycast.detector = new RaycastCollisionDetector<Vector3>() {
            @Override
            public boolean collides(Ray<Vector3> ray) {
                return false;
            }

            @Override
            public boolean findCollision(Collision<Vector3> collision, Ray<Vector3> ray) {
                return false;
            }
        };
        return nav;
    }

    @Test
    void aStarCrossesTheDropLinkAndOnlyIt() {
        PathfindingContextImpl nav = navigation(true);
        // The start lies on the ground at x = -8 and the goal in the platform's middle at level 2.
        TileNode start = nav.nodes.getNode(-8, 0, 0), goal = nav.nodes.getNode(0, 2, 0);
        assertTrue(nav.pathFinder.searchConnectionPath(start, goal, nav.heuristic, nav.path));
        assertSame(start, nav.path.get(0).getFromNode());
        assertSame(goal, nav.path.get(nav.path.getCount() - 1).getToNode());
        // The connections chain, and the level changes only over the link at x = -3.
        for (int i = 1; i < nav.path.getCount(); i++)
            assertSame(nav.path.get(i - 1).getToNode(), nav.path.get(i).getFromNode());
        // Every connection that changes level must start at x = -3, the linked column.
        for (int i = 0; i < nav.path.getCount(); i++) {
            TileNode from = nav.path.get(i).getFromNode(), to = nav.path.get(i).getToNode();
            if (from.y != to.y) assertEquals(-3, from.x);
        }
        // Boxes at different levels are not joined by themselves.
        PathfindingContextImpl unlinked = navigation(false);
        // Without the link the two levels share no connection, so the search returns false.
        assertFalse(unlinked.pathFinder.searchConnectionPath(unlinked.nodes.getNode(-8, 0, 0),
                unlinked.nodes.getNode(0, 2, 0), unlinked.heuristic, unlinked.path));
    }

    @Test
    void findPathFollowTaskPlansToTheTargetAndSteersTowardIt() {
        PathfindingContextImpl nav = navigation(true);
        // The target stands 0.7 above the platform's top, and the node lookup maps that height to
        // level 2.
        Fighter target = new Fighter(0, 2.7f, 0, null, null);
        Fighter agent = agentToward(target, nav);
        btRigidBody body = agent.body;
        assertEquals(2, nav.nodes.getNode(target.proxy).y, "the target stands on the platform");

        // The task logs and swallows what steering throws: keep it to fail on it.
        Throwable[] logged = new Throwable[1];
        // The logger is replaced so an exception the task swallows is kept in logged[0] and fails
        // the test.
        AppUtil.logger = new Logger() {
            public void logError(Throwable ex, String msg) { logged[0] = ex; }
            public void logObject(Object object, String key) { }
            public void logWarning(Throwable ex, String msg) { }
            public void log(String msg) { }
        };
        // GdxAI's shared timepiece is advanced by 0.1 s before the single tree step.
        GdxAI.getTimepiece().update(0.1f);
        // The agent's proxy is the tree's blackboard object, so the task reads the agent through
        // its Character calls.
        BehaviorTree<Character> tree = new BehaviorTree<>(agent.task, agent.proxy);
        tree.step();
        assertNull(logged[0]);
        assertEquals(Task.Status.SUCCEEDED, tree.getStatus());

        // The path is the one the task passed to setPath, which the proxy stored in agent.path.
        LinePath<Vector3> path = (LinePath<Vector3>) agent.path.getPath();
        Vector3 first = path.getStartPoint(), last = path.getEndPoint();
        assertEquals(-8, first.x, 1e-4);
        // The first point is at the agent's own position: x -8 and height 0.7.
        assertEquals(0.7f, first.y, 1e-4);
        // The goal stands beside the target on the agent's side: 0 - (0.5 + 0.5 + 0.5).
        assertTrue(last.epsilonEquals(-1.5f, 2.7f, 0, 1e-4f), last.toString());
        // The climb over the disabled drop link is kept: some segment rises from level 0 to 2.
        boolean climbs = false;
        // A climb is a segment that stays at x = -3 while rising from below 1 to above 2.
        for (LinePath.Segment<Vector3> s : path.getSegments())
            climbs |= s.getBegin().y < 1 && s.getEnd().y > 2 && s.getBegin().x == -3 && s.getEnd().x == -3;
        assertTrue(climbs, "path climbs at the link");
        // The agent walks toward the target and faces it.
        assertEquals(PlayerState.WALK, agent.state);
        // The goal at x -1.5 lies to the right of the agent at x -8, so the agent faces right.
        assertTrue(agent.facingRight);
        assertTrue(body.getLinearVelocity().x > 0, "steered right");
    }

    @Test
    void aTargetOffTheGridLeavesThePlanAlone() {
        PathfindingContextImpl nav = navigation(true);
        // Beyond the ground's end, where no node lies.
        Fighter target = new Fighter(20, 0.7f, 0, null, null);
        Fighter agent = agentToward(target, nav);
        assertNull(nav.nodes.getNode(target.proxy));
        BehaviorTree<Character> tree = new BehaviorTree<>(agent.task, agent.proxy);
        assertDoesNotThrow(tree::step);
        // The task never called setPath, so the agent's path field is still null.
        assertNull(agent.path, "no path is planned");
    }

    @Test
    void anOffsetPositionMovesOnEveryAxis() {
        TileNode node = navigation(false).nodes.getNode(-8, 0, 0);
        // The offsets are added to the node's position (-8, 0, 0) on each axis: (-8 + 1, 0 + 0.7,
        // 0 + 2) = (-7, 0.7, 2).
        assertTrue(node.getOffsetPosition(1f, 0.7f, 2f).epsilonEquals(-7f, 0.7f, 2f, 1e-6f));
    }

    /** An agent at (-8, 0.7, 0) with a body and a path task on nav, both fighters linked to it. */
    private static Fighter agentToward(Fighter target, PathfindingContextImpl nav) {
        // Bullet's native library is loaded before any Bullet object is created.
        Bullet.init();
        // btBoxShape takes half extents, so the body is a 1 × 1.4 × 1 box with mass 1 and no
        // motion state.
        btRigidBody body = new btRigidBody(1f, null, new btBoxShape(new Vector3(0.5f, 0.7f, 0.5f)));
        Fighter agent = new Fighter(-8, 0.7f, 0, target, body);
        agent.task = new FindPathFollowTask<>();
        agent.task.navGraph = nav;
        TypedArray<Character> fighters = new TypedArray<>();
        fighters.add(agent.proxy);
        fighters.add(target.proxy);
        // Both proxies are given to linkEnemies, the step agentToward's doc describes as linking
        // both fighters to the navigation.
        nav.nodes.linkEnemies(fighters);
        return agent;
    }

    /** A Character whose members the path task reads, as the 3D actors answer them. */
    private static final class Fighter {
        /**
         * The same array is returned by getPoints, so the task and the proxy share one position.
         */
        final float[] points;
        /**
         * For the agent this is the target, and getOwner returns the target's proxy; the target
         * has no owner and answers null.
         */
        final Fighter owner;
        final btRigidBody body;
        final Character proxy;
        FindPathFollowTask<Character> task;
        FollowPath<Vector3, LinePathParam> path;
        PlayerState state = PlayerState.STAND;
        boolean facingRight;

        @SuppressWarnings("unchecked")
        Fighter(float x, float y, float z, Fighter owner, btRigidBody body) {
            this.points = new float[] { x, y, z };
            this.owner = owner;
            this.body = body;
            this.proxy = (Character) Proxy.newProxyInstance(Character.class.getClassLoader(),
                    new Class<?>[] { Character.class }, (p, m, a) -> {
                        switch (m.getName()) {
                            // Identity-based hashCode and equals make each proxy equal only to
                            // itself.
                            case "hashCode": return System.identityHashCode(p);
                            case "equals": return p == a[0];
                            case "toString": return "fighter@" + points[0];
                            case "getPoints": return points;
                            case "getWidth": return 1f;
                            case "getKnockbackScale": return 1.4f;
                            case "getOwner": return null == owner ? null : owner.proxy;
                            case "getPath": return path;
                            case "setPath":
                                path = (FollowPath<Vector3, LinePathParam>) a[0];
                                // setPath stores the path and also hands it to the task's
                                // followPath.
                                task.followPath = path;
                                return null;
                            case "getPosition": return new Vector3(points[0], points[1], points[2]);
                            // The target has no body, so it reports a fresh zero velocity.
                            case "getLinearVelocity": return null == body ? new Vector3() : body.getLinearVelocity();
                            case "getMaxLinearSpeed": return 2f;
                            case "getMaxLinearAcceleration": return 50f;
                            case "getZeroLinearSpeedThreshold": return 0.001f;
                            case "getState": return state;
                            case "setState": state = (PlayerState) a[0]; return null;
                            case "isFacingRight": return facingRight;
                            case "setFacingRight": facingRight = (Boolean) a[0]; return null;
                            case "getUserData": return body;
                            case "newLocation": return new SteeringLocation();
                        }
                        // Any other method gets false, zero or null matching its return type,
                        // because returning null for a primitive return type would throw on
                        // unboxing.
                        Class<?> r = m.getReturnType();
                        if (r == boolean.class) return false;
                        if (r == float.class) return 0f;
                        if (r == int.class) return 0;
                        if (r == long.class) return 0L;
                        if (r == double.class) return 0d;
                        return null;
                    });
        }
    }
}
