/*
 * A raw Pool that makes a new MeshActor when empty; the SteeringEnemyActor passed in is only
 * stored.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

final class SteeringProjectilePool extends Pool {
	private SteeringEnemyActor owner;
	
	SteeringProjectilePool(final SteeringEnemyActor s) {
		owner = s;
	}

	@Override
	public final Object newObject() {
		return new MeshActor();
	}

}
