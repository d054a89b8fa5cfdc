/*
 * Links two TileNode entries for pathfinding at a fixed cost of 1 per step, diagonal or not.
 * isEnabled reports the traversable flag, which is true by default and can be set within the
 * package.
 */
package unnamed;

import com.badlogic.gdx.ai.pfa.DefaultConnection;

public final class GraphConnection extends DefaultConnection<TileNode> implements ToggleableConnection<TileNode> {

	// CONSTANTS
	private static float diagonalCost = (float)Math.sqrt(2);
	
	// DATA
	private NavGraph graph;
	
	boolean traversable = true;
	
	
	public GraphConnection(NavGraph graph,
			TileNode fromNode, TileNode toNode) {

		super(fromNode, toNode);
		
		this.graph = graph;
	}
	
	@Override
	public final float getCost() {
		
		// Every connection has the same cost
		return 1F;
	}
	
	@Override
	public final boolean isEnabled() {
		return traversable;
	}
}
