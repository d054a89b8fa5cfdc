package unnamed;

import com.badlogic.gdx.graphics.Camera;

/**
 * Camera rig; addZoom and updateFree each receive the frame's delta.
 */
public interface CameraRig {
    void addTarget(Character target);
    void addZoom(float delta);
    void reset();
    void pan(float x, float y);
    void update(float delta);
    void follow(float delta, Character target);
    void updateFree(float delta);
    void applyTo(Camera camera);
}
