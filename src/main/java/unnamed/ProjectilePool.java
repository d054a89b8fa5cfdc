package unnamed;

import com.badlogic.gdx.utils.Pool;

/**
 * A pool that creates a new MeshActor whenever it is empty. owner is only stored.
 */
final class ProjectilePool extends Pool<MeshActor> {
	private SashaKnight2 owner;
	
	ProjectilePool(SashaKnight2 owner) {
		this.owner = owner;
	}
	
	@Override
	public MeshActor newObject() {
		return new MeshActor();
	}
}
