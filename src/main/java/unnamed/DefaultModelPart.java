/*
 * A RenderData subtype that adds no members of its own.
 */
package unnamed;

public final class DefaultModelPart extends RenderData {
}
