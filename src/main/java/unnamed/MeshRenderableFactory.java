/*
 * Builds one material and one width-by-depth sprite mesh from a TextureRegion and hands both to
 * every MeshRenderable it creates, so disposing the factory frees the mesh for all of them.
 */
package unnamed;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.utils.Disposable;

/**
 * Helper class used to create {@link MeshRenderable}s based on a single TextureRegion
 */
public final class MeshRenderableFactory implements Disposable {
	private final Material material;
	private final Mesh mesh;

	public MeshRenderableFactory(float width, float depth, TextureRegion region) {
		Material diffuseMaterial = new Material(TextureAttribute.createDiffuse(region), new BlendingAttribute(false, 1.0F), FloatAttribute.createAlphaTest(0.5F));
		this.material = diffuseMaterial;
		this.mesh = TextureUtils.createSpriteMesh(width, depth, region, false);
	}
    
	/**
	 * Creating a renderable allocates no new mesh or material; instances differ only in their
	 * worldTransform.
	 */
	public final MeshRenderable createRenderable() {
		return new MeshRenderable(this.material, this.mesh);
	}

	@Override
	public void dispose() {
		this.mesh.dispose();
	}	
}
