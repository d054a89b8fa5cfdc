/*
 * Behaviour-tree leaf that has a KnightActor strike its owner character once they are close
 * enough. It measures the edge-to-edge gap between the two on the x and z axes. With at least two
 * charges banked it fires the ultimate; otherwise it starts the first sword swing. It fails when
 * the owner is missing, done, has no positive height2, or is out of reach. start clears per-run
 * state before execute runs, and reset restores defaults for reuse.
 */
package unnamed;

import com.badlogic.gdx.ai.btree.LeafTask;
import com.badlogic.gdx.ai.btree.Task;
import com.badlogic.gdx.ai.btree.annotation.TaskAttribute;
import com.badlogic.gdx.ai.utils.random.ConstantIntegerDistribution;
import com.badlogic.gdx.ai.utils.random.IntegerDistribution;

public final class ApproachAttackTask extends LeafTask<Character>
{
    @TaskAttribute
    public IntegerDistribution distribution = ConstantIntegerDistribution.ONE;

    private int attempts;
    private int elapsed = 0;

    private float[] jitter = new float[2];

    @Override
    public final void start()
    {
        super.start();

        // elapsed restarts at zero on each start, and each jitter component gets a fresh value in
        // [-1, 1), since Math.random is in [0, 1).
        this.elapsed = 0;

        // jitter;
        this.jitter[0] = (float) (2.0f * Math.random() - 1.0f);
        this.jitter[1] = (float) (2.0f * Math.random() - 1.0f);
    }

    @Override
    public final Status execute()
    {
        final KnightActor agent = (KnightActor) this.getObject();

        final Character owner = agent.getOwner();

        // A missing owner, or a height2 of zero or below, ends the task before any distance is
        // read.
        if (null == owner || 0.0f >= owner.getHeight2()) return Status.FAILED;

        final float[] bPoints = owner.getPoints();
        final float[] aPoints = agent.getPoints();

        // Gap along z is the centre distance minus half of each depth (the owner's area and the
        // agent's collisionWidth), clamped at zero; e.g. centres 3 apart with depths 2 and 2 give
        // 3 - 2 = 1.
        float depthGap = Math.abs(bPoints[2] - aPoints[2]) - (owner.getArea() / 2.0f + agent.collisionWidth / 2.0f);
        if (0.0f > depthGap) depthGap = 0.0f;

        // Same along x using both widths; overlapping boxes give a negative value, which is
        // clamped to 0.
        float widthGap = Math.abs(bPoints[0] - aPoints[0]) - (owner.getWidth() / 2.0f + agent.getWidth() / 2.0f);
        if (0.0f > widthGap) widthGap = 0.0f;

        if (owner instanceof Character && owner.isDone())
        {
            return Status.FAILED;
        }
        else if (2 <= (int) agent.ultCharge && 0.0f >= depthGap && 1.0f > widthGap)
        {
            // Turn toward the owner, unless both share the same x, where the current facing is
            // kept.
            if (bPoints[0] != aPoints[0])
            {
                agent.setFacingRight(bPoints[0] > aPoints[0]);
            }

            // ultCharge is truncated to int, so 1.9 does not qualify; the ultimate also needs z
            // contact and an x gap under 1.
            agent.useUltimate();

            return Status.SUCCEEDED;
        }
        else if (0.0f < depthGap || 1.0f < widthGap)
        {
            // Out of reach on either axis: a z gap above 0 or an x gap above 1.
            return Status.FAILED;
        }
        else if (1.0f >= widthGap && 0.0f >= depthGap)
        {
            if (bPoints[0] != aPoints[0])
            {
                agent.setFacingRight(bPoints[0] > aPoints[0]);
            }
            // In reach without enough charge, including an x gap of exactly 1, which the ultimate
            // branch rejects and the fail branch lets through: start the first sword swing.
            agent.setState(PlayerState.SWORD1);

            return Status.SUCCEEDED;
        }
        else return Status.FAILED;
    }

    @Override
    public final Task<Character> copyTo(final Task<Character> task)
    {
        // Only distribution is carried over to the copy; start clears elapsed and jitter on each
        // run anyway.
        final ApproachAttackTask approachTask = (ApproachAttackTask) task;

        approachTask.distribution = this.distribution;

        return task;
    }

    @Override
    public final void reset()
    {
        // Back to defaults so a reused task keeps neither the previous distribution nor its
        // counters.
        this.distribution = ConstantIntegerDistribution.ONE;
        this.attempts = 0;
        this.elapsed = 0;

        super.reset();
    }
}
