/*
 * Pool of MeshActor objects; newObject builds a fresh one whenever no freed instance is available.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

final class PathNodePool extends Pool<MeshActor> {
	
	private SashaActor owner;
	
	
	PathNodePool(SashaActor owner) {
		this.owner = owner;
	}
	
	@Override
	public final MeshActor newObject() {
		return new MeshActor();
	}

}
