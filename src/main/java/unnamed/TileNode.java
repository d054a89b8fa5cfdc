package unnamed;

import com.badlogic.gdx.ai.pfa.Connection;
import com.badlogic.gdx.utils.Array;

public final class TileNode extends GridNode<TileNode> {
    int tileIndex = 0;

    /**
     * Every tile node is created with room for four connections.
     */
    public TileNode(int x, int y, int z, int tileIndex, int cost, int index) {
        super(x, y, z, cost, new Array<Connection<TileNode>>(4));
        this.tileIndex = tileIndex;
    }
}
