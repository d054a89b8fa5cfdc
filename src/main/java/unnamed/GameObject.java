/*
 * Combines Spatial and Sprite2 into one type, adding no members.
 */
package unnamed;

public interface GameObject extends Spatial, Sprite2 {
}
