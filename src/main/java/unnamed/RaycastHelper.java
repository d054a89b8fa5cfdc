package unnamed;

import com.badlogic.gdx.ai.utils.Ray;
import com.badlogic.gdx.ai.utils.RaycastCollisionDetector;
import com.badlogic.gdx.math.Vector;

/***
 * Raycasting to see if there is a point of interest within their line of sight.
 */
public final class RaycastHelper<N, V extends Vector<V>> {
    /***
     * The detector for the environment, in this case a BulletRaycastDetector
     */
    public RaycastCollisionDetector<V> detector;
    /**
     * Ray used for line-of-sight queries. It is null until assigned.
     */
    public Ray<V> ray;

    public RaycastHelper(BulletRaycastDetector detector) {
        // The double cast adapts the detector to the generic vector type V.
        this.detector = (RaycastCollisionDetector<V>) (RaycastCollisionDetector) detector;
    }
}
