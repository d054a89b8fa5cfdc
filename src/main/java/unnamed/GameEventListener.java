package unnamed;

import com.badlogic.gdx.graphics.Camera;

/**
 * Event hooks; onTick and renderFrame each receive the frame's delta.
 */
public interface GameEventListener {
    void handleFighter(Character fighter);
    void onTick(float delta);
    void reset();
    void onPointer(float x, float y);
    void setSpeed(float speed);
    void applyImpulse(float impulse, Character target);
    void renderFrame(float delta);
    void setCamera(Camera camera);
}
