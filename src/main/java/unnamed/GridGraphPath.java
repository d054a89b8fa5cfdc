/*
 * Path type for libgdx's pathfinders. It stores the connections of a found route and gives each
 * connection's origin node as a 3D point, so path smoothing can test positions.
 */
package unnamed;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.ai.pfa.DefaultGraphPath;
import com.badlogic.gdx.ai.pfa.GraphPath;
import com.badlogic.gdx.ai.pfa.SmoothableGraphPath;
import com.badlogic.gdx.math.Vector3;

public final class GridGraphPath<N extends GridNode<N>> extends DefaultGraphPath<Connection<N>> implements GraphPath<Connection<N>>, SmoothableGraphPath<Connection<N>, Vector3> {
    /**
     * One reusable vector: getNodePosition overwrites and returns it, so copy the result before
     * asking for another index.
     */
    private Vector3 position = new Vector3();

    @Override
    public final void swapNodes(int i, int i1) {
        nodes.set(i, nodes.get(i1));
    }

    @Override
    public final void truncatePath(int i) {
        nodes.truncate(i);
    }

    @Override
    public final Vector3 getNodePosition(int i) {
        GridNode node = nodes.get(i).getFromNode();
        return position.set(node.x, node.y, node.z);
    }
}
