/*
 * Measures how near an agent is to its owner and lets CombatHelper.approach act on it, as a
 * behaviour-tree leaf. execute takes each gap as the centre distance minus half of each body's
 * getArea(), clamped at 0, and then maps the verdict to a status. Only a BLOCKED verdict fails; a
 * missing target or any other verdict succeeds.
 */
package unnamed;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;
import com.badlogic.gdx.ai.btree.Task.Status;
import com.badlogic.gdx.ai.btree.annotation.TaskAttribute;
import com.badlogic.gdx.ai.utils.random.ConstantIntegerDistribution;
import com.badlogic.gdx.ai.utils.random.IntegerDistribution;

public final class ProximityCheckTask extends LeafTask<Character> {
	
	@TaskAttribute
	public IntegerDistribution distribution = ConstantIntegerDistribution.ONE;
	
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
		this.randomOffset[0] = (float) (Math.random() * 2.0 - 1.0);
		this.randomOffset[1] = (float) (Math.random() * 2.0 - 1.0);
	}

	@Override
	public final Status execute() {

		// get owner
		final Character target = getObject().getOwner();
		
		if (null != target) {
			final Character agent = getObject();
			final float[] agentPoints = agent.getPoints(), targetPoints = target.getPoints();
			
			// Check depth distance
			float depthDistance = Math.abs(targetPoints[2] - agentPoints[2]);
			// Example: target z 5, agent z 2 and areas 2 and 1 give 3 - 1.5 = 1.5.
			depthDistance -= (
					target.getArea() / 2F +
					/* Add this agent's size */agent.getArea() / 2F
			);
			
			if (0F > depthDistance) {
				depthDistance = 0F;
			}
			// Check side distance
			float sideDistance = Math.abs(targetPoints[0] - agentPoints[0]);
			// The side gap also subtracts getArea() halves rather than widths.
			sideDistance -= (
					target.getArea() / 2F +
					/* Add this agent's size */agent.getArea() / 2F
			);
			
			// Clamp negative side distance
			if (0F > sideDistance)
				sideDistance = 0F;
			
			// Both gaps are at least 0 here, and the range is 1.
			final int hitVerdict = CombatHelper.approach(agent, agentPoints, targetPoints, sideDistance, depthDistance, 1F);
			
			if (HitVerdict.NONE == hitVerdict) {
				return Status.SUCCEEDED;
			}
			else if (HitVerdict.BLOCKED == hitVerdict) {
				// The only FAILED exit of this method.
				return Status.FAILED;
			}
			else if (HitVerdict.HIT == hitVerdict) {
				return Status.SUCCEEDED;
			}
		}
		
		// Default success
		return Status.SUCCEEDED;
	}
	
	@Override
	public final Task<Character> copyTo(Task<Character> task) {
		final ProximityCheckTask proximityTask = (ProximityCheckTask)task;
		
		proximityTask.distribution = distribution;
		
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
