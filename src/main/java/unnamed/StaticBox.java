/*
 * Implements Sprite2 as an inert box: x and y can be set, width and height are fixed at
 * construction, and every other query returns a constant.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

/** Fixed-size placeholder with a settable position; other queries return defaults. */
public final class StaticBox implements Sprite2 {
    private float x, y;
    private final float width, height;

    public StaticBox(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    @Override public final float getX() { return x; }
    @Override public final float getY() { return y; }
    @Override public final float getWidth() { return width; }
    @Override public final float getHeight() { return height; }
    /**
     * remove and collidesWith always return false, so the box is never removed and never reports
     * contact.
     */
    @Override public final boolean remove() { return false; }
    @Override public final boolean collidesWith(Sprite2 other) { return false; }
    @Override public final float getHeight2() { return 0; }
    @Override public final void setHeight2(float h) { }
    @Override public final void setX(float x) { this.x = x; }
    @Override public final void setY(float y) { this.y = y; }
    @Override public final float getVelocityY() { return 0; }
    /**
     * Returns true whatever the arguments, even though collidesWith returns false, so any caller
     * that relies on hitTest counts every hit as landing.
     */
    @Override public final boolean hitTest(Sprite2 other, long attackTime, Vector2 direction, float damage, float hitStun, boolean blockable) { return true; }
    @Override public final double getX2() { return 0; }
	@Override
	public final double getY2() {
		return 0;
	}
	/**
	 * Always false, so any liveness check treats the box as not alive.
	 */
	@Override
    public final boolean isAlive() { return false; }
}
