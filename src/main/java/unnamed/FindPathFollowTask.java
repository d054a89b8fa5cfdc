package unnamed;

import com.badlogic.gdx.ai.GdxAI;
import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;
import com.badlogic.gdx.ai.btree.Task.Status;
import com.badlogic.gdx.ai.btree.annotation.TaskAttribute;
import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.ai.pfa.SmoothableGraphPath;
import com.badlogic.gdx.ai.steer.SteeringAcceleration;
import com.badlogic.gdx.ai.steer.behaviors.FollowPath;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath.LinePathParam;
import com.badlogic.gdx.ai.utils.Ray;
import com.badlogic.gdx.ai.utils.random.ConstantIntegerDistribution;
import com.badlogic.gdx.ai.utils.random.IntegerDistribution;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.utils.Array;

// Smart Follow (Search & follow path) task
public final class FindPathFollowTask<T extends Character> extends LeafTask<T> {

	// CONSTANTS
	private final String taskName = "FindPathFollowTask";
	
	@TaskAttribute
	private IntegerDistribution distribution = ConstantIntegerDistribution.ONE;
	
	/** Navigation Graph ref */
	public PathfindingContext navGraph = null;
	
	/** Zero-based counter */
	private int counter;
	
	/** Zero-based step count */
	private int stepCount = 0;
	
	/** Shared steering output. */
	private static final SteeringAcceleration<Vector3> steeringOutput = new SteeringAcceleration<Vector3>(new Vector3());

	private float[] randomOffset = new float[2];
	
	private boolean pathActive = false;

	/**
	 * Scratch vector that also holds the goal point early in execute. Steering later overwrites
	 * it, so the goal must be copied into targetPoint first.
	 */
	private final Vector3 velocity = new Vector3();
	
	// Require for velocity calculate
	private final Vector2 velocity2D = new Vector2();
	
	public FollowPath<Vector3, LinePathParam> followPath = null;
	
	private boolean pathFound = false;
	
	// Flag to apply smooth path or not
	private boolean smoothPath = true;
	
	private final Vector3 targetPoint = new Vector3();
	
	/**
	 * Created once in start and refilled on every replan.
	 */
	private Array<Vector3> waypoints;
	
	@Override
	public final void start() {
		
		super.start();
		
		// Reset step count
		this.stepCount = 0;
		
		// Generate random direction vector
		this.randomOffset[0] = (float)(Math.random() * 2.0 - 1.0);
		this.randomOffset[1] = (float)(Math.random() * 2.0 - 1.0);
		
		// Init waypoint path
		if (null == waypoints)
			waypoints = new Array<Vector3>();
	}

	/**
	 * Requires navGraph to be set and the agent to have an owner. Neither is null-checked here.
	 */
	@Override
	public final Status execute() {
		// get object
		final Character agent = getObject();
		
		// get owner
		final Character target = agent.getOwner();
		
		// Create target point
		GridNode startNode = navGraph.getNodeProvider().getNode(agent), goalNode = navGraph.getNodeProvider().getNode(target);
		
		// Create goal point
		float[] targetPoints = target.getPoints(), agentPoints = agent.getPoints();
		// toRight is 1 when the target is to the right. The goal then sits on the agent's side at
		// target x ∓ (half widths + 0.5). For example, target x 10 with widths 2 and 1 and the
		// agent on the left gives 10 - 2 = 8.
		int toRight = (targetPoints[0] > agentPoints[0]) ? 1 : 0;
		final Vector3 goalPointRaw = velocity.set(
				targetPoints[0] + (target.getWidth() * 0.5F + agent.getWidth() * 0.5F + 0.5F) * (toRight != 0 ? -1 : 1), // offset target position by width of both actors
				targetPoints[1],
				targetPoints[2]);

		// Use the neighbouring node on the agent's side if there is one
		GridNode nextGoalNode = null == goalNode ? null : navGraph.getNodeProvider().getNode(goalNode.x + (toRight != 0 ? -1 : 1), goalNode.y, goalNode.z);
		if (null != nextGoalNode)
			goalNode = nextGoalNode;
		
		// Check if a path already set
		boolean needSetPath = false;
		// With no goal node, needSetPath stays false and no search runs.
		if (null != goalNode) {
			// if default path is not set
			if (null == agent.getPath() || 0 >= ((LinePath<Vector3>)agent.getPath().getPath()).getSegments().size || !agent.getPath().isEnabled()) {
				needSetPath = true;
			}
			// check the last point (target point)
			else {
				// Replans only when the goal has drifted more than 0.1 on some axis from the
				// current path's end.
				if (!goalPointRaw.epsilonEquals(agent.getPath().getPath().getEndPoint(), 0.1F)) {
					needSetPath = true;
				}
				else {
					needSetPath = false;
				}
			}
		}

		// Search path if required
		if (null != startNode && null != goalNode && needSetPath) {
			// The path object is shared through navGraph and is emptied before each search.
			navGraph.getPath().clear();
		    pathFound = navGraph.getPathFinder().searchConnectionPath(startNode, goalNode, navGraph.getHeuristic(), navGraph.getPath());
		
			// Path found
			if (pathFound) {
				// Use line smoothing if required
				if (smoothPath) {
					final RaycastHelper raycastHelper = navGraph.getRaycastHelper();
					final SmoothableGraphPath path = navGraph.getPath();
					int count;
					// Smoothing only runs for more than two connections. Node outputIndex - 1 is
					// the last kept node. Each later node is tested by a ray from it, and a
					// blocked ray or a disabled connection keeps the previous node.
					if ((count = path.getCount()) > 2) {
						// The ray is created once and reused, with its endpoints overwritten
						// before each test.
						if (null == raycastHelper.ray) {
							final Vector3 nodePosition = (Vector3)path.getNodePosition(0);
							raycastHelper.ray = new Ray<Vector3>(nodePosition.cpy(), nodePosition.cpy());
						}
						int outputIndex = 1;
						int inputIndex;
						for (inputIndex = 2; inputIndex < count; inputIndex++) {
							final ToggleableConnection fromConnection = (ToggleableConnection)path.get(outputIndex - 1);
							final ToggleableConnection toConnection = (ToggleableConnection)path.get(inputIndex - 1);
							boolean walkable = true;
							if (fromConnection.isEnabled() && toConnection.isEnabled()) {
								raycastHelper.ray.start.set((Vector3)path.getNodePosition(outputIndex - 1));
								raycastHelper.ray.end.set((Vector3)path.getNodePosition(inputIndex));
								if (raycastHelper.detector.collides(raycastHelper.ray)) {
									walkable = false;
								}
							}
							else {
								walkable = false;
							}
							// Keep the node before a blocked segment
							if (!walkable) {
								path.swapNodes(outputIndex, inputIndex - 1);
								outputIndex++;
							}
						}
						// Moves the final node into the next kept slot, then truncates to
						// outputIndex + 1 nodes.
						path.swapNodes(outputIndex, inputIndex - 1);
						path.truncatePath(outputIndex + 1);
					}
				}

				// Clear waypoints
				waypoints.clear();
				
				// Extract the points from connections
				if (0 < navGraph.getPath().getCount()) {
					for (Object connection : navGraph.getPath()) {
						// Each waypoint is lifted by half the knockback scale. With an empty path
						// only the goal point is added, so size 1 starts no path.
						waypoints.add(((GridNode)((Connection)connection).getFromNode()).getOffsetPosition(0F, agent.getKnockbackScale() * 0.5F, 0F));
					}
					// Add the final last node
					waypoints.add(((GridNode)((Connection)navGraph.getPath().get(navGraph.getPath().getCount() - 1)).getToNode()).getOffsetPosition(0F, agent.getKnockbackScale() * 0.5F, 0F));
				}

				// Add the goal point
				waypoints.add(targetPoint.set(goalPointRaw));
				
				// Start path following if required (path waypoint's size > 1)
				if (1 < waypoints.size) {
					// Check if no path were set
					if (null == agent.getPath()) {
						// The path is open, not looped. Arrive settles on the last point within
						// 0.1.
						LinePath<Vector3> linePath = new LinePath<Vector3>(waypoints, true);
						agent.setPath(new FollowPath<Vector3, LinePathParam>(agent, linePath, 0.5F)
								// Use arrive for first position
								.setArriveEnabled(true)
								.setTimeToTarget(0.1F)
								.setArrivalTolerance(0.1F)
								.setDecelerationRadius(0.1F)
								);
						// Active path
						pathActive = true;
					}
					// Replace new path
					else {
						// Make sure path is enabled
						if (!agent.getPath().isEnabled())
							agent.getPath().setEnabled(true);

						// Bind path waypoints to linepath
						((LinePath<Vector3>)agent.getPath().getPath()).createPath(waypoints);
						
						// Active path
						pathActive = true;
					}
				}
			}
		}
		
		// Move entity
		if (null != agent.getPath()) {

			// Reset path active state
			if (pathActive) {
				// Recomputed only while already active. It needs an enabled path and, for an exact
				// LinePath, at least one segment.
				pathActive = agent.getPath().isEnabled() && null != agent.getPath().getPath();
				// Check again the path internal
				if (pathActive && LinePath.class == agent.getPath().getPath().getClass()) {
					final Array<LinePath.Segment<Vector3>> segments = ((LinePath<Vector3>)agent.getPath().getPath()).getSegments();
					
					// Active again
					pathActive = (segments != null) && (segments.size > 0);
				}
			}
		
			// Stop flag
			boolean stopMove = false;
			
			// Start reading path
			try {
				// steeringOutput is static and shared by every instance, so its value is only
				// valid within this call.
				if (pathActive) {
					// Start steering
					agent.getPath().calculateSteering(steeringOutput);
					
					final float deltaTime = GdxAI.getTimepiece().getDeltaTime();

					// Update position and linear velocity of the body
					if (!steeringOutput.linear.isZero()) {
						// Steering changes only x and z, and y keeps the body's current value. For
						// example, x velocity 3 plus steering 10 over 0.1 s gives 4 before
						// limiting to the maximum speed.
						velocity.set(agent.getLinearVelocity());
						// Use the X and Z axes as a 2D velocity
						velocity2D.set(velocity.x, velocity.z);
						velocity2D.x += steeringOutput.linear.x * deltaTime;
						velocity2D.y += steeringOutput.linear.z * deltaTime;
						// Limit the velocity
						velocity2D.limit(agent.getMaxLinearSpeed());
						// Copy back to linear velocity var
						velocity.x = velocity2D.x;
						velocity.z = velocity2D.y;
						// Set velocity to actor
						final Vector3 vel = velocity;
						// Set velocity to body
						Character body = agent;
						// Check if agent can use velocity (not behurt)
						if (PlayerState.BEHURT != body.getState() &&
								!body.isDone() &&
								(PlayerState.SWORD1 != body.getState() || body.isAirborne()) &&
								(null == body.getInput() || body.getInput().isTimedOut())) {
							// Check walking state
							if (PlayerState.STAND == body.getState())
								body.setState(PlayerState.WALK);
							
							// Reposture character
							// Turn Right
							if (vel.x > 0 && !body.isFacingRight())
								body.setFacingRight(true);
							// Turn Left
							else if (vel.x < 0 && body.isFacingRight())
								body.setFacingRight(false);
	
							// Set velocity
							((btRigidBody)body.getUserData()).setLinearVelocity(vel);
						}
						
						// Jump if body requires
						if (0.1 < steeringOutput.linear.y) {
							// Try to jump
							if (followPath.getInternalTargetPosition().y >= agent.getPosition().y + 0.1F) {
								// Jumps only when steering points up and the path's internal
								// target is at least 0.1 above the agent.
								agent.jump();
							}
						}
					}
					else {
						// Must reset walking if it is walk mode...
						if (PlayerState.WALK == agent.getState()) {
							// Zero steering always disables the path. Only a walking agent is set
							// back to STAND.
							agent.setState(PlayerState.STAND);
							
							// Path was finished, deactivate path
							agent.getPath().setEnabled(false);
							
							// Set stop flag
							stopMove = true;
						}
						else {
							// Deactivate path
							agent.getPath().setEnabled(false);
						}
					}
				}
			}
			catch (Throwable e) {
				// Any Throwable is logged and swallowed, so the tick still succeeds.
				AppUtil.getLogger().logError(e, taskName);
			}
			
			// Both results succeed. FAILED only comes when the agent has no path after planning.
			if (stopMove) {
				return Status.SUCCEEDED;
			}
			else {
				return Status.SUCCEEDED;
			}
		}
		
	    return Status.FAILED;
	}
	
	@Override
	public final Task<T> copyTo(Task<T> task) {
		final FindPathFollowTask<T> findPathTask = (FindPathFollowTask<T>)task;
		
		findPathTask.distribution = distribution;
		
		return task;
	}
	
	@Override
	public final void reset() {
		distribution = ConstantIntegerDistribution.ONE;
		counter = 0;
		stepCount = 0;
		
		super.reset();
	}
}
