/*
 * Groups the graph, path, pathfinder, heuristic and raycaster that a search uses.
 */
package unnamed;

import com.badlogic.gdx.ai.pfa.Heuristic;
import com.badlogic.gdx.ai.pfa.PathFinder;

public interface PathfindingContext {
    NodeProvider getNodeProvider();

    GridGraphPath getPath();

    PathFinder getPathFinder();

    Heuristic getHeuristic();

    RaycastHelper getRaycastHelper();
}
