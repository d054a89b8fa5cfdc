/*
 * Pool that builds a new MeshActor whenever it has none free, and keeps the KnightActor it was
 * created with.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

final class MeshActorPool extends Pool<MeshActor>
{
    private KnightActor agent;

    MeshActorPool(final KnightActor agent)
    {
        this.agent = agent;
    }

    @Override
    public final MeshActor newObject()
    {
        return new MeshActor();
    }
}
