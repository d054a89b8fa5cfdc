/*
 * Chooses a close-range sword move against the agent's owner, as a behaviour-tree leaf. execute
 * fails early on a missing target or a getHeight2() of 0 or less. It then works out the depth and
 * side gaps as centre distance minus half extents, clamped at 0. The first matching branch decides
 * the outcome: an ultimate, the SWORD1 state, or FAILED.
 */
package unnamed;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;
import com.badlogic.gdx.ai.btree.Task.Status;
import com.badlogic.gdx.ai.btree.annotation.TaskAttribute;
import com.badlogic.gdx.ai.utils.random.ConstantIntegerDistribution;
import com.badlogic.gdx.ai.utils.random.IntegerDistribution;

public final class SwordAttackTask extends LeafTask<Character> {
	
	@TaskAttribute
	private IntegerDistribution distribution = ConstantIntegerDistribution.ONE;
	
	/** Zero-based counter */
	private int counter;
	
	/** Zero-based step count */
	private int stepCount = 0;

	private float[] randomOffset = new float[2];
	
	
	@Override
	public final void start() {
		
		super.start();
		
		// Reset step count
		this.stepCount = 0;
		
		// Generate random direction vector
		this.randomOffset[0] = (float)(Math.random() * 2.0 - 1.0);
		this.randomOffset[1] = (float)(Math.random() * 2.0 - 1.0);
	}

	@Override
	public final Status execute() {

		// Target: map agent as SteeringEnemyActor
		final SteeringEnemyActor agent = (SteeringEnemyActor)getObject();
		
		// Get owner
		final Character target = agent.getOwner();
		
		// Check target
		if (null == target || 0F >= target.getHeight2())
			return Status.FAILED;
		
		// Check distance
		final float[] agentPoints = agent.getPoints(), targetPoints = target.getPoints();
		
		float depthDistance = Math.abs(targetPoints[2] - agentPoints[2]);
		// Depth subtracts half the target's getArea() and half the agent's bodySize; a z gap of 3
		// with 2 and 1 gives 1.5.
		depthDistance = depthDistance - (
				target.getArea() / 2F +
				/* Add this agent's body size */agent.bodySize / 2F
		);
		
		if (0F > depthDistance)
			depthDistance = 0F;
		
		float sideDistance = Math.abs(targetPoints[0] - agentPoints[0]);
		// The side gap subtracts half of each width instead.
		sideDistance = sideDistance - (
				target.getWidth() / 2F +
				/* Add this agent's width */agent.getWidth() / 2F
		);
		
		if (0F > sideDistance)
			sideDistance = 0F;
		
		// Common check
		if (target instanceof Character && target.isDone())
			return Status.FAILED;
		
		// check attack dash
		else if (2F <= (int)agent.energy && 0F >= depthDistance && 1F > sideDistance) {
			
			// Turn to face the target first
			if (targetPoints[0] != agentPoints[0])
				agent.setFacingRight(targetPoints[0] > agentPoints[0]);
			
			// Energy is cast to int first, so 2.9 passes and 1.9 does not; this branch also needs
			// no depth gap and a side gap under 1.
			agent.castUltimate();
			
			return Status.SUCCEEDED;
		}
		// slash if nearby
		else if (0F >= depthDistance && 1F >= sideDistance) {
			
			// Turn to face the target first
			if (targetPoints[0] != agentPoints[0])
				agent.setFacingRight(targetPoints[0] > agentPoints[0]);
			
			// Reached with truncated energy below 2 or a side gap of exactly 1; only the state is
			// set here.
			agent.setState(PlayerState.SWORD1);
			return Status.SUCCEEDED;
		}
		// Failed cases
		else if (0F < depthDistance || 1F < sideDistance) {
			return Status.FAILED;
		}
		
		// Any remaining case also ends in FAILED.
		return Status.FAILED;
	}
	
	@Override
	public final Task<Character> copyTo(Task<Character> task) {
		final SwordAttackTask swordTask = (SwordAttackTask)task;
		
		swordTask.distribution = distribution;
		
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
