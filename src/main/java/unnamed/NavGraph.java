/*
 * Grid navigation graph built room by room. addRoom lays one node per integer x,z cell over each
 * room's footprint, widened by one cell, at the room's top y. It then links each new node to
 * existing neighbours one step away on every axis. Nodes are looked up by an "x,y,z" string key.
 * linkAlongAxis adds links in both directions between more distant nodes, within a climb limit.
 * linkEnemies maps each character to the node under it in the last matching room, so
 * getNode(Character) can return that node later.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

import java.util.HashMap;

public final class NavGraph implements NodeProvider, TileGraph<TileNode>
{
    private Array<TileNode> nodes;
    public boolean ready;
    public TileNode lastNode;
    private float connectRange = 3.0f; // highest step up that a link along an axis may climb;

    /**
     * A later node at the same cell replaces the earlier one in this map, but both stay in nodes.
     */
    private HashMap<String, TileNode> keyNodes = new HashMap<>();

    public Array<BoundingBox3D> rooms = new Array<>();
    public BoundingBox3D[] anchors = new BoundingBox3D[4];

    private HashMap<Character, TileNode> enemyNodes = new HashMap<>();

    public float offset[] = new float[3];

    public NavGraph()
    {
        // Initial capacity of 5^5 × 3 = 9375 nodes.
        this.nodes = new Array<>(5 * 5 * 5 * 5 * 5 * 3);
        lastNode = null;
        ready = false;
    }

    @Override
    public final TileNode getNode(final int x, final int y, final int z)
    {
        // Same key format that addRoom stores; a cell with no node returns null.
        return this.keyNodes.get(new StringBuilder().append(x).append(',').append(y).append(',').append(z).toString());
    }

    @Override
    public final int getNodeCount()
    {
        return this.nodes.size;
    }

    private void connectNeighbor(final TileNode node, final int xNext, final int yNext, final int zNext)
    {
        TileNode neighbor = getNode(node.x + xNext, node.y + yNext, node.z + zNext);
        if (null == neighbor) return;

        // Only cost-1 neighbours are linked, and only from node to neighbour. Two nodes of the
        // same room each add their own link, giving both directions; a node from an older room
        // gets no link back.
        if (1 == neighbor.cost) node.getConnections().add(new GraphConnection(this, node, neighbor));
    }

    public void linkAlongAxis(final TileNode node, int x, int y, int z, final int length, final int axis, final boolean allow)
    {
        TileNode neighbor = getNode(x, y, z);

        // no node at the start: step along the axis up to length until one is found;
        if (null == neighbor && (0 < length || 0 > length))
        {
            // Scans offsets 1 up to length, or -1 down to length, along axis 0 = x, 1 = y, 2 = z;
            // e.g. length 3 on axis 0 from x = 10 tries x = 11, 12, 13 and stops at the first node
            // found.
            final boolean positive = 0 < length;
            int i = positive ? 1 : -1;
            do
            {
                if (!positive || i > length) if (positive || i < length) break;
                neighbor = getNode(x + (0 == axis ? i : 0), y + (1 == axis ? i : 0), z + (2 == axis ? i : 0));
                i += positive ? +1 : -1;
            } while (null == neighbor);
        }

        if (null == neighbor) return;

        // Only cost-1 neighbours are linked; both links created below are marked not traversable.
        if (1 == neighbor.cost)
        {
            // node to neighbour is added unless node sits more than connectRange below it; e.g.
            // node.y 0 and neighbour.y 4 gives -4 < -3, so no link this way, while the reverse
            // check, 4 ≥ -3, keeps the other link.
            if (node.y - neighbor.y >= -this.connectRange)
            {
                GraphConnection back = new GraphConnection(this, node, neighbor);
                back.traversable = false;
                node.getConnections().add(back);
            }
            if (neighbor.y - node.y >= -this.connectRange)
            {
                GraphConnection forward = new GraphConnection(this, neighbor, node);
                forward.traversable = false;
                neighbor.getConnections().add(forward);
            }
        }
    }

    public final void addRoom(final BoundingBox3D room)
    {
        // Where this room's nodes start, so only they run the neighbour pass below.
        int iniIdx = this.nodes.size;

        // Nodes sit at the room's top, truncated to int.
        final int level = (int) room.maxY;

        // Footprint widened by one cell on each side: minX 2.5 and maxX 4 give x = 1 to 5, since
        // (int) 2.5 - 1 = 1.
        for (int i = (int) room.minX - 1; i <= room.maxX + 1; ++i)
        {
            for (int j = (int) room.minZ - 1; j <= room.maxZ + 1; ++j)
            {
                final TileNode node = new TileNode(i, level, j, this.nodes.size, 1, 4);

                this.nodes.add(node);
                this.keyNodes.put(new StringBuilder().append(node.x).append(',').append(node.y).append(',').append(node.z).toString(), node);
            }
        }

        final int finIdx = this.nodes.size;
        for (int i = iniIdx; i < finIdx; i++)
        {
            final TileNode node = this.nodes.get(i);
            // Six axis neighbours; the y steps find only nodes that already exist at level ± 1.
            this.connectNeighbor(node, -1, 0, 0);
            this.connectNeighbor(node, +1, 0, 0);
            this.connectNeighbor(node, 0, -1, 0);
            this.connectNeighbor(node, 0, +1, 0);
            this.connectNeighbor(node, 0, 0, -1);
            this.connectNeighbor(node, 0, 0, +1);
        }

        // Kept for linkEnemies to match characters against.
        this.rooms.add(room);
    }

    public final void linkEnemies(final TypedArray<Character> enemies)
    {
        for (final Character character : enemies)
        {
            final float[] position = character.getPoints();

            BoundingBox3D chosen = null;

            // A room qualifies when its x and z ranges strictly contain the character and its
            // centre y is below the character; the last qualifying room in the list wins.
            for (final BoundingBox3D swath : this.rooms)
                if (swath.minX < position[0] && position[0] < swath.maxX)
                    if (swath.minZ < position[2] && position[2] < swath.maxZ)
                        if (swath.getCenterY() < position[1])
                            if ((position[1] - swath.getCenterY() - character.getKnockbackScale() * 0.5f - swath.getHeight() * 0.5f) < Float.POSITIVE_INFINITY)
                            {
                                chosen = swath;
                            }

            if (null != chosen)
            {
                // Looked up at the character's truncated x and z and the room's top y, matching
                // addRoom's level; with no node there, the character stays unmapped.
                TileNode spawner = getNode((int) position[0], (int) chosen.maxY, (int) position[2]);

                // A character mapped again replaces its earlier node.
                if (null != spawner) this.enemyNodes.put(character, spawner);
            }
        }
    }

    @Override
    public final int getIndex(final TileNode node)
    {
        return node.tileIndex;
    }

    @Override
    public final Array getConnections(final TileNode fromNode)
    {
        return fromNode.getConnections();
    }

    @Override
    public final GridNode getNode(final Character owner)
    {
        // Null for any character that linkEnemies never mapped.
        return this.enemyNodes.get(owner);
    }
}
