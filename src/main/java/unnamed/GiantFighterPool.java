/*
 * Supplies fresh GiantFighter instances when the pool has none free to reuse.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

public final class GiantFighterPool extends Pool<GiantFighter> {
    @Override
    public final GiantFighter newObject() {
        return new GiantFighter();
    }
}
