/*
 * Bullet motion state backed by one Matrix4: Bullet reads the body's pose from transform and
 * writes simulated poses back into it, so transform must be assigned before the body uses it.
 */
package unnamed;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.bullet.linearmath.btMotionState;

public final class BodyMotionState extends btMotionState
{
    public Matrix4 transform;

    @Override
    public final void getWorldTransform(final Matrix4 writable)
    {
        writable.set(transform);
    }

    @Override
    public final void setWorldTransform(final Matrix4 readonly)
    {
        transform.set(readonly);
    }
}
