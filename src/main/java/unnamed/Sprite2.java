/*
 * Contract for game sprites: removal, height, position as doubles, vertical velocity, collision
 * and hit tests against other sprites, and whether the sprite is alive.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;

public interface Sprite2 extends Placeable {
  boolean remove();

  float getHeight2();

  void setHeight2(float size);

  double getX2();

  double getY2();

  float getVelocityY();

  boolean collidesWith(Sprite2 object);

  boolean hitTest(Sprite2 source, long attackTime, Vector2 direction, float damage, float hitStun, boolean blockable);

  boolean isAlive();
}
