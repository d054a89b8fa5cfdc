/*
 * Pool of MeshActor objects; when no freed actor is waiting, newObject creates a new one in its
 * default state.
 */
package unnamed;

import com.badlogic.gdx.utils.Pool;

final class ActorPoolAlt extends Pool<MeshActor>
{
    private AliceActor factory;

    ActorPoolAlt(final AliceActor factory)
    {
        this.factory = factory;
    }

    @Override
    public final MeshActor newObject()
    {
        return new MeshActor();
    }
}
