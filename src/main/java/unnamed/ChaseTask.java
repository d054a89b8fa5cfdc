/*
 * Moves an agent toward its owner each tick, as a behaviour-tree leaf. execute first handles
 * falling, bumping into its platform and climbing toward a higher target through jump,
 * applyJumpBoost and stopBoost. It then hands the side and depth gaps to CombatHelper.approach and
 * maps the verdict to a status. Only a BLOCKED verdict fails; a missing target or any other
 * verdict succeeds.
 */
package unnamed;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;
import com.badlogic.gdx.ai.btree.Task.Status;
import com.badlogic.gdx.ai.btree.annotation.TaskAttribute;
import com.badlogic.gdx.ai.utils.random.ConstantIntegerDistribution;

public final class ChaseTask extends LeafTask<Character> {
	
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
		this.randomOffset[0] = (float) (Math.random() * 2.0 - 1.0);
		this.randomOffset[1] = (float) (Math.random() * 2.0 - 1.0);
	}

	@Override
	public final Status execute() {

		final UpdatableRenderable agent = (UpdatableRenderable)getObject();
		
		// get owner
		final Character target = agent.getOwner();

		if (null != target) {
			final float[] agentPoints = agent.getPoints();
			final float[] targetPoints = target.getPoints();
			
			sensorData = CombatHelper.computeGap(agent, target, sensorData);
			final float sideDistance = sensorData[0], veriDistance = sensorData[1],
					depthDistance = sensorData[2];
			
			// Check jumping state
			if (agent.isAirborne() && -5F > (agentPoints[1] - agent.getHeight() / 2F)) {
				// The bottom edge is y minus half the height; below -5 while airborne, the tick
				// ends here with a boost and skips approach.
				agent.applyJumpBoost(1F);
				return Status.SUCCEEDED;
			}
			
			// Check if the hitbox overlaps this agent (bounding box check)
			if (null != agent.getPlatform()) {
				final Spatial hit = agent.getPlatform();
				final Spatial self = agent;
				final float[] selfPoints = agent.getPoints();
				final float[] hitPoints = hit.getPoints();
				// Both boxes must overlap on x, y and z (getArea as the z extent), and the x or z
				// offset divided by the drop from the agent's bottom to the platform centre must
				// exceed the platform's width or depth over its height. Example: offset 1.5, drop
				// 0.5, width 2, height 1 gives 3 > 2, so the agent jumps. A drop of 0 gives
				// Infinity, or NaN when the offset is also 0, and NaN fails the test.
				if (selfPoints[0] - self.getWidth() / 2F <= hitPoints[0] + hit.getWidth() / 2F
						&& selfPoints[0] + self.getWidth() / 2F >= hitPoints[0] - hit.getWidth() / 2F
						&& selfPoints[1] - self.getHeight() / 2F < hitPoints[1] + hit.getHeight() / 2F
						&& selfPoints[1] + self.getHeight() / 2F > hitPoints[1] - hit.getHeight() / 2F
						&& selfPoints[2] - self.getArea() / 2F <= hitPoints[2] + hit.getArea() / 2F
						&& selfPoints[2] + self.getArea() / 2F >= hitPoints[2] - hit.getArea() / 2F
						&& (Math.abs((selfPoints[0] - hitPoints[0])
								/ (selfPoints[1] - self.getHeight() / 2F - hitPoints[1]))
								> Math.abs(hit.getWidth() / hit.getHeight())
							|| Math.abs((selfPoints[2] - hitPoints[2])
								/ (selfPoints[1] - self.getHeight() / 2F - hitPoints[1]))
								> Math.abs(hit.getArea() / hit.getHeight()))) {
					agent.jump();
				}
			}
			
			// if not same layer, we should check jumping rule
			if (0F < veriDistance && agentPoints[1] < targetPoints[1]) {
				if (agent.isAirborne()) {
					agent.applyJumpBoost(1F);
				}
				else {
					// On the ground the jump starts and the boost is stopped at once; when already
					// airborne the boost is applied instead.
					agent.jump();
					
					// stop the jump
					agent.stopBoost();
				}
			}
			else
				// stop the jump
				agent.stopBoost();
			
			// A range of 1 is passed along with the raw gaps from computeGap.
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
		final ChaseTask chaseTask = (ChaseTask)task;
		
		chaseTask.distribution = distribution;
		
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
