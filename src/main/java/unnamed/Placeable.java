/*
 * Position with getters and setters; size with getters only.
 */
package unnamed;

public interface Placeable {
    public float getX();
    public float getY();

    public void setX(float x);
    public void setY(float y);

    public float getWidth();
    public float getHeight();
}
