/*
 * Supplies one renderable per tile for a strip along the X span of a BoundingBox3D. Tiles
 * alternate between a model built from the given material and mesh and the RenderData passed in as
 * the second model. Each getRenderables call rebuilds the strip from minX in steps of the given
 * width, with every tile on the box's Y and Z centre, and dispose releases both models.
 */
package unnamed;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

/**
 * {@link RenderableProvider} implementation that draws alternating tiles along the X extent of a given bound
 */
public final class AlternatingTileStrip implements RenderableProvider, Disposable {
	private final RenderData leftModel;
	private final RenderData rightModel;
	private final float step;
	
	private Matrix4 transform = new Matrix4();
	private BoundingBox3D bounds;
	
	public AlternatingTileStrip(BoundingBox3D bounds, float step, Material material, Mesh mesh, RenderData backStripe) {
		this.bounds = bounds;
		RenderData model;
		this.leftModel = model = new RenderData();
		model.material = material;
		model.mesh = mesh;
		this.rightModel = backStripe;
		this.step = step;
	}
	
	@Override
	public void dispose() {
		this.leftModel.dispose();
		this.rightModel.dispose();
	}
	
	@Override
	public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
		boolean useRight = false;
		BoundingBox3D bound = this.bounds;
		float x = bound.minX;

		while(true) {
			bound = this.bounds;
			// A tile starts whenever its left edge is below maxX, so the last tile may reach past
			// the box; step must be positive for the loop to end.
			if (x >= bound.maxX) {
				break;
			}
			Matrix4 transform = this.transform;
			// Each tile sits at the middle of its step: minX 0 and step 2 put tiles at x 1, 3, 5
			// and so on.
			transform.setTranslation(x + this.step * 0.5F, bound.getCenterY(), bound.getCenterZ());
			RenderData target = useRight ? this.rightModel : this.leftModel;
			Renderable renderable = TextureUtils.toRenderable(target, pool, transform);
			renderables.add(renderable);
			x += this.step;
			useRight = !useRight;
		}
	}
}
