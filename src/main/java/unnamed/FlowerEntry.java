/*
 * Plain holder for one flower frame: its model, width and y, used as the frame height, with width
 * and y at -1 until the builder sets them.
 */
package unnamed;

final class FlowerEntry {
	public RenderData model;
	public float width, y;
	
	FlowerEntry() {
		super();
		model = null;
		width = y = -1.f;
	}

}
