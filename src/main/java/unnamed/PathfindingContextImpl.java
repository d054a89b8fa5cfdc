/*
 * Holds pathfinding parts in public fields that other code assigns. Each getter returns its field
 * unchanged.
 */
package unnamed;

import com.badlogic.gdx.ai.pfa.Heuristic;
import com.badlogic.gdx.ai.pfa.PathFinder;
import com.badlogic.gdx.ai.pfa.indexed.IndexedAStarPathFinder;
import com.badlogic.gdx.math.Vector3;

public final class PathfindingContextImpl implements PathfindingContext {
    /**
     * Only the graph is built here, so the other getters return null until their fields are set.
     * NavGraph must be a NodeProvider for getNodeProvider to compile.
     */
    public NavGraph nodes = new NavGraph();
    public GridGraphPath<TileNode> path;
    public ManhattanHeuristic<TileNode> heuristic;
    public IndexedAStarPathFinder<TileNode> pathFinder;
    public RaycastHelper<TileNode, Vector3> raycast;

    @Override
    public final NodeProvider getNodeProvider() {
        return this.nodes;
    }

    @Override
    public final GridGraphPath getPath() {
        return this.path;
    }

    @Override
    public final PathFinder getPathFinder() {
        return this.pathFinder;
    }

    @Override
    public final Heuristic getHeuristic() {
        return this.heuristic;
    }

    @Override
    public final RaycastHelper getRaycastHelper() {
        return this.raycast;
    }
}
