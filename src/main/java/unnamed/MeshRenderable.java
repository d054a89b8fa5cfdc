/*
 * Draws a mesh and material shared with other instances at the position held in the public
 * worldTransform, which callers update directly.
 */
package unnamed;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

/**
 * {@link RenderableProvider} implementation that renders a mesh
 */
public final class MeshRenderable implements RenderableProvider, Disposable {
	public final Matrix4 worldTransform = new Matrix4();

	private final Material material;
	private final Mesh mesh;
	
	public MeshRenderable(Material material, Mesh mesh) {
		this.material = material;
		this.mesh = mesh;
		TransformMotionState ref = new TransformMotionState();
		ref.transform = worldTransform;
	}
	
	@Override
	public void dispose() {
		// A MeshRenderableFactory hands the same mesh to every instance it creates, so the factory
		// disposes it.
	}
	
	@Override
	public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
		// Each call takes a Renderable from the pool and points it at the whole mesh as indexed
		// triangles; update() recomputes the part's bounds.
		Renderable r = pool.obtain();
		r.material = this.material;
		MeshPart meshPart = r.meshPart;
		meshPart.mesh = this.mesh;
		meshPart.offset = 0;
		meshPart.size = meshPart.mesh.getNumIndices();
		meshPart.primitiveType = GL20.GL_TRIANGLES;
		meshPart.update();
		// The transform is copied at call time, so later edits show from the next call on.
		r.worldTransform.set(this.worldTransform);
		renderables.add(r);
	}	
}
