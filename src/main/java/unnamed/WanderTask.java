/*
 * Walks an agent in one random direction for three ticks, as a behaviour-tree leaf. start draws
 * the direction once, so every tick of a run passes the same two offsets to CombatHelper.walk.
 */
package unnamed;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;
import com.badlogic.gdx.ai.btree.Task.Status;
import com.badlogic.gdx.ai.btree.annotation.TaskAttribute;
import com.badlogic.gdx.ai.utils.random.ConstantIntegerDistribution;
import com.badlogic.gdx.ai.utils.random.IntegerDistribution;

public final class WanderTask extends LeafTask<Character> {
	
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
		this.randomOffset[0] = (float) (Math.random() * 2.0 - 1.0);
		// Math.random() is in [0, 1), so each offset falls in [-1, 1).
		this.randomOffset[1] = (float) (Math.random() * 2.0 - 1.0);
	}

	@Override
	public final Status execute() {

		// get owner
		final Character agent = getObject();
		
		// do wandering logic
		stepCount++;
		
		CombatHelper.walk(agent, randomOffset[0], randomOffset[1]);
		
		// Wander for 3 steps
		if (stepCount < 3) {
			// stepCount is raised before this test, so ticks 1 and 2 return RUNNING and tick 3
			// returns SUCCEEDED.
			return Status.RUNNING;
		}
		else {
			return Status.SUCCEEDED;
		}
	}
	
	@Override
	public final Task<Character> copyTo(Task<Character> task) {
		final WanderTask wanderTask = (WanderTask)task;
		
		wanderTask.distribution = distribution;
		
		return task;
	}
	
	@Override
	public final void reset() {
		distribution = ConstantIntegerDistribution.ONE;
		counter = 0;
		// Clearing stepCount here as well as in start lets a reused task begin a fresh three-tick
		// run.
		stepCount = 0;
		
		super.reset();
	}
}
