/*
 * Picks one combat move per tick for an agent against its owner, as a behaviour-tree leaf. execute
 * reads the side, vertical and depth gaps from CombatHelper.computeGap into a reused array. It
 * then walks a fixed chain of checks in which the first match decides both the move and the
 * returned status. start and reset put the per-run fields back to their defaults, and copyTo
 * passes only distribution to a clone.
 */
package unnamed;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;
import com.badlogic.gdx.ai.btree.Task.Status;
import com.badlogic.gdx.ai.btree.annotation.TaskAttribute;
import com.badlogic.gdx.ai.utils.random.ConstantIntegerDistribution;

public final class AttackTask extends LeafTask<Character> {
	
	/**
	 * Defaults to ONE; copyTo hands this same reference to clones and reset restores ONE.
	 */
	@TaskAttribute
	private ConstantIntegerDistribution distribution = ConstantIntegerDistribution.ONE;
	
	/** Zero-based counter */
	private int counter;
	
	/** Zero-based step count */
	private int stepCount = 0;

	private float[] randomOffset = new float[2];
	
	// Side, vertical and depth distance to the target
	private float[] sensorData = new float[3];
	
	@Override
	public final void start() {
		
		super.start();
		
		// Reset step count
		this.stepCount = 0;
		
		// Generate random direction vector
		this.randomOffset[0] = (float)(Math.random() * 2.0 - 1.0);
		// Math.random() is in [0, 1), so each offset falls in [-1, 1).
		this.randomOffset[1] = (float)(Math.random() * 2.0 - 1.0);
	}

	@Override
	public final Status execute() {
		
		final UpdatableRenderable agent = ((UpdatableRenderable)getObject());
		final Character target = agent.getOwner();
		
		if (null == target)
			return Status.FAILED;
		
		final float[] agentPoints = agent.getPoints(),
				targetPoints = target.getPoints();
		
		// The returned array is stored back so the next tick reuses it instead of allocating.
		sensorData = CombatHelper.computeGap(agent, target, sensorData);
		final float sideDistance = sensorData[0], veriDistance = sensorData[1],
				depthDistance = sensorData[2];
		
		// if enemy down below/upper me
		if (1F < veriDistance)
			return Status.FAILED;
		// if enemy is dead
		else if (target instanceof Character && target.isDone())
			return Status.FAILED;
		// air slash
		else if (1F <= agent.getHealth() && 0F >= depthDistance &&
				1F < sideDistance && 3F >= sideDistance && 0F >= veriDistance) {
			
			// Turn to face the target first
			if (targetPoints[0] != agentPoints[0])
				agent.setFacingRight(targetPoints[0] > agentPoints[0]);
			
			// Reached only with a vertical gap of at most 0, no depth gap, a side gap in (1, 3]
			// and getHealth() of at least 1; for example side 2, depth 0, vertical 0 and health 1
			// land here.
			agent.tryUltimate();
			
			return Status.SUCCEEDED;
		}
		// find position to slash up
		else if (0F < veriDistance && 1F > veriDistance &&
				targetPoints[1] > agentPoints[1] && 0F >= depthDistance && 1F > sideDistance) {
			// Needs a vertical gap strictly between 0 and 1 with the target higher, no depth gap
			// and a side gap under 1.
			agent.trySkill2();
			
			return Status.SUCCEEDED;
		}
		// Failed cases
		else if (0F < depthDistance || 3F < sideDistance ||
				(1F < sideDistance && 1F > agent.getHealth())) {
			// A side gap of 2 with getHealth() 0.5 stops here, as does any depth gap above 0 or
			// any side gap above 3.
			return Status.FAILED;
		}
		// head out for slash
		else if (1F >= sideDistance) {
			
			// Turn to face the target first
			if (targetPoints[0] != agentPoints[0])
				agent.setFacingRight(targetPoints[0] > agentPoints[0]);
			
			// Only side gaps of at most 1 get this far; a false result from tryAttack falls
			// through to FAILED.
			if (agent.tryAttack(null, 0, true))
				return Status.SUCCEEDED;
		}
		
		return Status.FAILED;
	}
	
	@Override
	public final Task<Character> copyTo(Task<Character> task) {
		// The cast throws ClassCastException if the given task is not an AttackTask.
		final AttackTask attackTask = (AttackTask)task;
		
		attackTask.distribution = distribution;
		
		return task;
	}
	
	@Override
	public final void reset() {
		distribution = ConstantIntegerDistribution.ONE;
		counter = 0;
		stepCount = 0;
		
		// Fields are restored before the superclass resets its own state.
		super.reset();
	}
}
