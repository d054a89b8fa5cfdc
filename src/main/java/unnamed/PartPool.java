/*
 * Pool that creates each new ScenePart tied to the Scenery given at construction.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

/** Instance data pool */
final class PartPool extends Pool<ScenePart> {
	private Scenery owner;

	PartPool(Scenery owner) {
		super();
		this.owner = owner;
	}
	
	@Override
	public final ScenePart newObject() {
		return new ScenePart(owner);
	}

}
