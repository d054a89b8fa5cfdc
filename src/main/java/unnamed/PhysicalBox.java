/*
 * Holds a position x, y and a value r, which setTransform changes together, beside w, h and z,
 * which are read through the Spatial getters.
 */
package unnamed;

/**
 * Width, height and z are fixed at construction. Position and r start as given and change through
 * the setters and setTransform.
 */
public final class PhysicalBox implements Spatial {

    private float x = 0.0f;
    private float y = 0.0f;
    private final float w;
    private final float h;
    private float r;
    private final float z;


    public PhysicalBox(final float x, final float y, final float r, final float w, final float h, final float z) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.r = r;
        this.z = z;
    }

    @Override
    public final float getX() {
        return x;
    }

    @Override
    public final float getY() {
        return y;
    }

    @Override
    public final void setX(float x) {
        this.x = x;
    }

    @Override
    public final void setY(float y) {
        this.y = y;
    }

    @Override
    public final float getWidth() {
        return w;
    }

    @Override
    public final float getHeight() {
        return h;
    }

    @Override
    public final float[] getPoints() {
        // Allocates a new three-element array {x, y, r} on each call, so callers may keep or
        // change it without affecting the box.
        return new float[]{getX(), getY(), r};
    }

    @Override
    public final void setTransform(float x, float y, float r) {
        this.setX(x);
        this.setY(y);
        this.r = r;
    }

    @Override
    public final float getArea() {
        // Returns z as given; it is not derived from w and h.
        return z;
    }
}
