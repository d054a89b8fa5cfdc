package unnamed;

import com.badlogic.gdx.utils.Pool;

/**
 * A pool that creates a new MeshActor whenever it is empty. owner is only stored.
 */
final class MeshActorPool extends Pool {
	private SashaKnight2 owner;
	
	MeshActorPool(SashaKnight2 owner) {
		this.owner = owner;
	}
	
	@Override
	public Object newObject() {
		return new MeshActor();
	}
}
