package unnamed;

import com.badlogic.gdx.ai.pfa.indexed.IndexedGraph;

/***
 * Provider for a nav mesh. Follows interface for libgdx indexed A* pathfinding.
 */
public interface TileGraph<N> extends IndexedGraph<N> {
}
