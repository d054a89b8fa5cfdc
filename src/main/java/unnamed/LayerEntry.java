/*
 * Holder for one cloud layer: frame model, width, y as frame height, and its scroll speed; width
 * and y start at -1.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

final class LayerEntry {
	public RenderData model;
	public float width, y;
	public Vector2 speed;

	LayerEntry() {
		super();
		model = null;
		width = y = -1.f;
	}
	
}
