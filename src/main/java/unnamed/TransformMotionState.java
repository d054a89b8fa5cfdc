/*
 * Bullet motion state that keeps a body's pose in a Matrix4 held by another object: Bullet reads
 * the pose from it and writes new poses back into it.
 */
package unnamed;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.bullet.linearmath.btMotionState;

public final class TransformMotionState extends btMotionState
{
	/**
	 * Must be assigned before a body uses this state, since both methods dereference it.
	 */
	public Matrix4 transform;

	@Override
	public final void getWorldTransform(Matrix4 worldTrans) {
		worldTrans.set(transform);
	}

	@Override
	public final void setWorldTransform(Matrix4 worldTrans) {
		transform.set(worldTrans);
	}
}
