package unnamed;

import com.badlogic.gdx.utils.Pool;

final class AmPool extends Pool {
	private SteeringEnemyActor owner;
	
	AmPool(final SteeringEnemyActor s) {
		owner = s;
	}

	@Override
	public final Object newObject() {
		return new MeshActor();
	}

}
