/*
 * Poolable holder for one instance's transform, position, direction and velocity, tied to its
 * owning Scenery; PartPool creates these.
 */
package unnamed;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Pool.Poolable;

/** Instance data */
final class ScenePart implements Poolable {
	private Matrix4 transform;
	private final float[] scratchFloats;
	private final Vector3 scratchVector;
	
	private Vector2 position, direction, velocity;
	private boolean inUse;
	
	private Scenery owner;

	public ScenePart(Scenery owner) {
		this.owner = owner;
		transform = new Matrix4();
		scratchFloats = new float[3];
		scratchVector = new Vector3();
		position = new Vector2();
		direction = new Vector2();
		velocity = new Vector2();
	}

	/**
	 * Only inUse is cleared, so the vectors and the matrix keep their old values when a part is
	 * reused.
	 */
	@Override
	public final void reset() {
		inUse = false;
	}

}
