/*
 * Placeholder Sprite2. The position, size and X2/Y2 getters return fixed values (getY2 is 50, the
 * rest 0), remove and isAlive return false, and setX, setY and setHeight2 do nothing.
 * getRenderables, dispose, collidesWith, getVelocityY, getHeight2 and hitTest each throw a
 * NullPointerException, since throw null raises one.
 */
package unnamed;

import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

public final class NullEntity implements RenderableProvider, Disposable, Sprite2 {
	
	@Override
	public final void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
		// A Renderable is taken from the pool before the throw and is never handed back to it.
		Renderable renderable = pool.obtain();
		throw null;
	}

	@Override
	public final void dispose() {
		throw null;
	}

	@Override
	public final boolean collidesWith(Sprite2 other) {
		throw null;
	}

	@Override
	public final boolean remove() {
		return false;
	}

	@Override
	public final boolean isAlive() {
		return false;
	}

	@Override
	public final double getX2() {
		return 0.d;
	}

	@Override
	public final double getY2() {
		return 50.d;
	}

	@Override
	public final float getX() {
		return 0f;
	}

	@Override
	public final float getY() {
		return 0f;
	}

	@Override
	public final void setX(float x) {
	}

	@Override
	public final void setY(float y) {
	}

	@Override
	public final float getWidth() {
		return 0f;
	}

	@Override
	public final float getHeight() {
		return 0f;
	}

	@Override
	public final float getVelocityY() {
		throw null;
	}

	@Override
	public final float getHeight2() {
		throw null;
	}

	@Override
	public final void setHeight2(float height) {
	}

	@Override
	public final boolean hitTest(Sprite2 other, long time, Vector2 point,
			float x, float y, boolean flag) {
		throw null;
	}

}
