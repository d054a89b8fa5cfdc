/*
 * Bullet motion state that reads and writes a body's world transform through the public transform
 * matrix, which must be assigned before Bullet calls either method.
 */
package unnamed;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.physics.bullet.linearmath.btMotionState;

public final class BulletMotionState extends btMotionState {
	public Matrix4 transform;
	
	@Override
    public void getWorldTransform(Matrix4 worldTrans) {
        worldTrans.set(this.transform);
    }
	
	@Override
    public void setWorldTransform(Matrix4 worldTrans) {
        this.transform.set(worldTrans);
    }
}
