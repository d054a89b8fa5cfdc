package unnamed;

import com.badlogic.gdx.math.Vector2;

/**
 * Sprite contract with double-precision position, float size and collision tests.
 */
public interface Sprite2 extends Placeable {
  boolean remove();

  float getHeight2();

  void setHeight2(float size);

  double getX2();

  double getY2();

  float getWidth2();

  boolean collidesWith(Sprite2 object);

  boolean hitTest(Sprite2 super_object, long offset, Vector2 reference, float anglex, float angley, boolean tuning);

  boolean isAlive();
}
