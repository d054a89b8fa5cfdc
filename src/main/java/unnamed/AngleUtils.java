package unnamed;

import com.badlogic.gdx.math.Vector3;

public final class AngleUtils {
    /***
     * Converts a direction vector to an angle.
     */
    public static float getAngleFromVector(Vector3 vector) {
        // Angle in radians in the x-z plane, with -z as the positive side. For example, (0,0,-1)
        // gives pi/2.
        return (float) Math.atan2(-vector.z, vector.x);
    }

    /***
     * Rotate the given vector to align with the provided angle.
     */
    public static Vector3 setVectorFromAngle(Vector3 outVector, float angle) {
        // Inverse of getAngleFromVector, and y is cleared. For example, angle pi/2 gives (0,0,-1).
        outVector.z = -(float) Math.sin(angle);
        outVector.y = 0;
        outVector.x = (float) Math.cos(angle);
        return outVector;
    }
}
