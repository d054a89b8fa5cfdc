package unnamed;

/***
 * An object that contains a navigation mesh of GridNodes to be acted on
 */
public interface NodeProvider {
    /**
     * Looks up the node at the given grid coordinates.
     */
    GridNode getNode(int x, int y, int z);

    GridNode getNode(Character character);
}
