/*
 * Pooled, moving 3D sprite. setup runs the parent spawn, builds a textured quad mesh and material
 * once, and places the actor's transform. act then shifts the transform each call by speedX and
 * speedY, and marks the actor inactive after it has moved more than 10 units in x from where it
 * started. getRenderables hands the mesh, with the current transform, to the batch, and every
 * position getter reads the translation of that same matrix.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

public final class MeshActor extends PooledHeart implements RenderableProvider, Disposable, Pool.Poolable, GameObject
{
    private Material material;
    private Mesh mesh;

    /**
     * The one source of position: every getter and setter reads or writes this matrix's
     * translation.
     */
    private Matrix4 transform = new Matrix4();
    float scale = 1.0f;

    /**
     * x given at setup; act measures travel from here.
     */
    private float lastX = -1.0f;

    /**
     * Scratch vector and array are reused so position reads allocate nothing; getPoints returns
     * the same array on every call, so callers must copy it to keep a value.
     */
    private final Vector3 position = new Vector3();
    private final float[] positionBuffer = new float[3];

    /**
     * Size is fixed by the radius of the first setup only, since the mesh is built just once.
     */
    private float width;
    private float height;
    private float depth;

    @Override
    public final void getRenderables(final Array<Renderable> renderables, final Pool<Renderable> pool)
    {
        // The renderable is borrowed from the caller's pool, and the whole index range of the mesh
        // is drawn as triangles.
        final Renderable renderable = pool.obtain();
        renderable.material = this.material;
        renderable.meshPart.mesh = this.mesh;
        renderable.meshPart.offset = 0;
        renderable.meshPart.size = renderable.meshPart.mesh.getNumIndices();
        renderable.meshPart.primitiveType = GL20.GL_TRIANGLES;
        // update recomputes the mesh part's bounds after the mesh, offset and size have changed.
        renderable.meshPart.update();
        renderable.worldTransform.set(this.transform);
        renderables.add(renderable);
    }

    @Override
    public final void dispose()
    {

    }

    @Override
    public final void act(final float delta)
    {
        // Moves by speedX and speedY per call without scaling by delta, so speed is in units per
        // call.
        this.transform.trn(this.speedX, this.speedY, 0.0f);
        final Vector3 position = this.transform.getTranslation(this.position);

        // E.g. set up at x = 5 and moving 0.5 per call: after 20 calls x = 15, a travel of 10,
        // which is not enough; after 21 calls x = 15.5, the travel of 10.5 exceeds 10, and the
        // actor goes inactive.
        if (10.0f < Math.abs(this.lastX - position.x))
        {
            this.active = false;
        }
    }

    public final void setup(final float lastX, final float y, final float z, final float radius,
                            final float speedX, final int shelfLife, final AssetManager assets,
                            final Stage stage, final int force, final float velocity)
    {
        // Parent state is set up first; the material below reads region from it.
        super.spawn(lastX, y, radius, speedX, 0, assets, stage, force);

        this.lastX = lastX;
        this.velocity = velocity;

        // Material, size and mesh are created only on the first setup; a reused actor keeps them
        // even if a later radius differs.
        if (null == this.material)
        {
            // Blending is off and the alpha test at 0.5 discards mostly transparent texels.
            this.material = new Material(TextureAttribute.createDiffuse(super.region.getTexture()),
                    new BlendingAttribute(false, 1.0f), FloatAttribute.createAlphaTest(0.5f));

            this.width = radius * 2;
            this.height = radius * 2;
            this.depth = radius * 2;

            // Built with width and height both 2 × radius, matching the sizes stored above; e.g.
            // radius 0.25 gives 0.5 by 0.5.
            this.mesh = TextureUtils.createSpriteMesh(radius * 2, radius * 2, super.region, false, true);
        }
        // Placement happens on every setup, including when the mesh is reused.
        this.transform.setTranslation(lastX, y, z);
    }

    @Override
    public final float getY()
    {
        return this.transform.getTranslation(this.position).y;
    }

    @Override
    public final void setTransform(final float x, final float y, final float z)
    {
        this.transform.setTranslation(x, y, z);
    }

    @Override
    public final float[] getPoints()
    {
        // Refreshes the scratch vector from the transform before copying x, y and z.
        this.transform.getTranslation(this.position);

        this.positionBuffer[0] = this.position.x;
        this.positionBuffer[1] = this.position.y;
        this.positionBuffer[2] = this.position.z;

        return this.positionBuffer;
    }

    @Override
    public final float getWidth()
    {
        return this.width;
    }

    @Override
    public final float getHeight()
    {
        return this.height;
    }

    @Override
    public final float getArea()
    {
        // Depth is reported as the area: 2 × radius after the first setup.
        return this.depth;
    }
}
