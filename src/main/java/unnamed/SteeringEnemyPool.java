/*
 * A raw Pool that makes a new SteeringEnemyActor whenever it is empty.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

public final class SteeringEnemyPool extends Pool {

	@Override
	public final Object newObject() {
		return new SteeringEnemyActor();
	}

}
