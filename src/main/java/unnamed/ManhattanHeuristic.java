/*
 * Estimates A* cost from grid coordinates.
 */
package unnamed;

import com.badlogic.gdx.ai.pfa.Heuristic;

/***
 * Use the manhattan distance for cost approximation.
 */
public final class ManhattanHeuristic<N extends GridNode<N>> implements Heuristic<N> {
    @Override
    public final float estimate(N startNode, N endNode) {
        // Adds the distances on each axis, e.g. (0,0,0) to (2,-1,3) gives 2+1+3 = 6. A missing
        // node gives 100.
        return (null == startNode || null == endNode) ? 100
                : Math.abs(endNode.x - startNode.x)
                + Math.abs(endNode.y - startNode.y)
                + Math.abs(endNode.z - startNode.z);
    }
}
