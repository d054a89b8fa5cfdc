/*
 * Answers raycast queries for the AI library by running a closest-hit ray test in a Bullet
 * dynamics world. collides and findCollision share one callback, created on first use and reset
 * before every test.
 */
package unnamed;

import com.badlogic.gdx.ai.utils.Collision;
import com.badlogic.gdx.ai.utils.Ray;
import com.badlogic.gdx.ai.utils.RaycastCollisionDetector;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.ClosestRayResultCallback;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;

public final class BulletRaycastDetector implements RaycastCollisionDetector<Vector3> {

	// DATA
	private btDynamicsWorld world;
	
	private ClosestRayResultCallback rayCallback;
	
	
	public BulletRaycastDetector(btDynamicsWorld world) {
		this.world = world;
		
	}
	
	@Override
	public final boolean collides(Ray<Vector3> ray) {
		// Passes no collision object, since only the hit flag is returned.
		return findCollision(null, ray);
	}

	@Override
	public final boolean findCollision(Collision<Vector3> collision, Ray<Vector3> ray) {
		if (null == rayCallback) {
			rayCallback = new ClosestRayResultCallback(
					ray.start,
					ray.end
			);
		}
		
		// Reset first
		rayCallback.setCollisionObject(null);
		// A fraction of 1 means the whole ray, so a nearer hit left over from the previous query
		// is not kept.
		rayCallback.setClosestHitFraction(1F);
		rayCallback.setRayFromWorld(ray.start);
		rayCallback.setRayToWorld(ray.end);
		
		world.rayTest(ray.start, ray.end, rayCallback);
		
		return rayCallback.hasHit();
	}

}
