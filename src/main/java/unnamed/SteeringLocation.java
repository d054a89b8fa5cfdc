/*
 * A minimal steering Location in 3D: a mutable position and an orientation, with angles measured
 * in the XZ plane through AngleUtils.
 */
package unnamed;

import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.math.Vector;
import com.badlogic.gdx.math.Vector3;

/***
 * The basic property for steering behaviors
 */

public final class SteeringLocation implements Location {
    /**
     * getPosition returns this object itself, so callers move the location by mutating it.
     */
    private Vector3 position = new Vector3();
    private float orientation = 0;

    @Override
    public final float getOrientation() {
        return this.orientation;
    }

    @Override
    public final void setOrientation(float v) {
        this.orientation = v;
    }

    @Override
    public final Location<Vector3> newLocation() {
        return new SteeringLocation();
    }

    @Override
    public final float vectorToAngle(Vector vector) {
        // Uses atan2(-z, x), so direction (0,0,-1) gives π/2 and (1,0,0) gives 0. Any vector that
        // is not a Vector3 fails the cast.
        return AngleUtils.getAngleFromVector((Vector3) vector);
    }

    @Override
    public final Vector angleToVector(Vector vector, float angle) {
        return AngleUtils.setVectorFromAngle((Vector3) vector, angle);
    }

    @Override
    public final Vector getPosition() {
        return this.position;
    }
}
