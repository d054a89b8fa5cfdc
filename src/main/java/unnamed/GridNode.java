/*
 * Base node for grid pathfinding, with fixed integer coordinates, a step cost and the outgoing
 * connections list that the subclass supplies.
 */
package unnamed;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

public abstract class GridNode<N extends GridNode<N>> {
    public final int x;
    public final int y;
    public final int z;
    private Vector3 position;
    /**
     * Scratch vector that getOffsetPosition overwrites on each call. For example, node (2,0,3)
     * with offset (0.5,1,0.5) returns (2.5,1,3.5) until the next call.
     */
    private Vector3 tempPosition;
    public final int cost;
    private Array<Connection<N>> connections;

    public GridNode(int x, int y, int z, int cost, Array<Connection<N>> connections) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.cost = cost;
        this.connections = connections;
        this.position = new Vector3(x, y, z);
        this.tempPosition = new Vector3(x, y, z);
    }

    public final Array<Connection<N>> getConnections() {
        return this.connections;
    }

    public final Vector3 getOffsetPosition(float dx, float dy, float dz) {
        this.tempPosition.set(position);
        this.tempPosition.add(dx, dy, dz);
        return tempPosition;
    }
}
