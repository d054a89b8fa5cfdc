/*
 * Static helpers for 3-component float arrays: dot and cross products, squared length, in-place
 * scaling and normalization, and a ray-plane routine built on them. Only indices 0 to 2 are read
 * or written.
 */
package unnamed;

public final class Vector3Math {

    public static float dot(float[] vector, float[] other) {
        return vector[0] * other[0] + vector[1] * other[1] + vector[2] * other[2];
    }

    private static float[] cross(float[] vector, float[] other) {
        return new float[]{(vector[1] * other[2] - vector[2] * other[1])
                , (vector[2] * other[0] - vector[0] * other[2])
                , (vector[0] * other[1] - vector[1] * other[0])};
    }

    public static float lengthSquared(float[] vector) {
        return (vector[0] * vector[0] + vector[1] * vector[1] + vector[2] * vector[2]);
    }

    /**
     * Changes a in place and returns the same array, so normalize changes its argument too.
     */
    public static float[] scale(float[] a, float value) {
        a[0] *= value;
        a[1] *= value;
        a[2] *= value;
        return a;
    }

    public static float[] normalize(float[] vector) {
        float len2;
        // Zero-length vectors and exact unit vectors are returned as they are, which also avoids
        // dividing by zero.
        if ((len2 = lengthSquared(vector)) == 0f || len2 == 1f) return vector;
        return Vector3Math.scale(vector, (1f / (float)Math.sqrt(len2)));
    }

    public static boolean intersectRayPlane(float[] origin, float[] direction, float[] point, float[] normal, float[] intersection) {
        // Works on normalized copies, so direction and normal stay unchanged; intersection is
        // written only when true is returned.
        float[] direction1 = direction.clone();
        float[] normal1 = normal.clone();
        Vector3Math.normalize(direction1);
        Vector3Math.normalize(normal1);

        final float dot = Vector3Math.dot(direction1, normal1);
        // An exact dot of 1 would make v0 zero, and its squared length is the divisor used below.
        if (dot == 1f) return false;

        final float[] p0l0 = new float[]{point[0] - origin[0], point[1] - origin[1], point[2] - origin[2]};
        final float[] v0 = Vector3Math.cross(direction1, normal1);
        final float[] n = Vector3Math.cross(p0l0, normal1);

        float vn;
        final boolean parallel = ((vn = Vector3Math.dot(p0l0, v0)) >= 1e-5f) || (vn <= -1e-5f);
        if (parallel) return false;

        final float s = Vector3Math.dot(n, v0) / Vector3Math.lengthSquared(v0);
        intersection[0] = origin[0] + direction1[0] * s;
        intersection[1] = origin[1] + direction1[1] * s;
        intersection[2] = origin[2] + direction1[2] * s;
        return true;
    }

}
