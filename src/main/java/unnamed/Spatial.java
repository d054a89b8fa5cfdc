/*
 * Extends Placeable with area, a point array, and an offset-and-angle transform.
 */
package unnamed;

public interface Spatial extends Placeable {
	public float getArea();
	public float[] getPoints();
	public void setTransform(float dx, float dy, float angle);
}
