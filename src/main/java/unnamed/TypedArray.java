/*
 * Joins libGDX's Array with IndexedIterable and adds no members of its own.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;

public final class TypedArray<T> extends Array<T> implements IndexedIterable<T> {}
