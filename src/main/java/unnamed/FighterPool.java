/*
 * Pool that creates a new KnightActor whenever no freed one is available for reuse.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

public final class FighterPool extends Pool<KnightActor>
{
    @Override
    public final KnightActor newObject()
    {
        return new KnightActor();
    }
}
