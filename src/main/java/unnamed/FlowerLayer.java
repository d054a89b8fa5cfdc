/*
 * Builds a static field of flower billboards. Seven flower textures, each at three heights, give
 * 21 frame entries, and each entry's frame is copied to random points inside the bounds into one
 * mesh per entry. The constructor does all the work, so loadAssets must have queued the textures
 * and the AssetManager must have finished loading them first. getRenderables then hands out the
 * same 21 Renderables on every call, and dispose releases the frame models and the built meshes.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.utils.MeshBuilder;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

public final class FlowerLayer implements RenderableProvider, Disposable {
	private final BoundingBox3D bounds;
	private final int instanceCount;
	/**
	 * Only its translation is ever set, so every copy keeps the frame's orientation and scale.
	 */
	private Matrix4 transform = new Matrix4();
	private final float[] scratchFloats = new float[3];
	private final Vector3 scratchVector = new Vector3();
	
	private AssetManager assets;
	private Array<TextureRegion> regions;
	private float minHeight, maxHeight;
	private Vector2 size;
	
	/**
	 * One entry per flower and height, in texture-major order: flower 1 at levels 0 to 2, then
	 * flower 2, and so on.
	 */
	private Array<FlowerEntry> flowerEntries;
	private Array<Renderable> renderables;
	
	public FlowerLayer(BoundingBox3D bounds, float width, float height, int instanceCount, AssetManager assets) {
		super();
		this.bounds = bounds;
		
		this.size = new Vector2(bounds.getWidth(), bounds.getHeight());
		
		minHeight = 0.1f;
		maxHeight = 0.2f;
		this.instanceCount = instanceCount;
		
		this.assets = assets;
		
		regions = new Array<TextureRegion>();
		flowerEntries = new Array<FlowerEntry>();
		
		// Step between the three heights is (0.2 - 0.1) / 2 = 0.05, giving frames 0.1, 0.15 and
		// 0.2 tall.
		float s = (maxHeight - minHeight) / 2;
		for (int flower = 1; flower <= 7; flower++) {
			TextureRegion region = new TextureRegion(this.assets.get("sasha/sashaKnight_flower0" + flower + ".png", CustomTexture.class));
			// Width follows the texture's aspect ratio, so a 64 by 128 region at height 0.1 gets
			// width 0.05.
			float ratio = (float) region.getRegionWidth() / region.getRegionHeight();
			regions.add(region);
			for (int level = 0; level < 3; level++) {
				FlowerEntry entry = new FlowerEntry();
				entry.y = minHeight + s * level;
				entry.width = entry.y * ratio;
				entry.model = TextureUtils.createFrame(entry.width, entry.y,
						region, false);
				
				flowerEntries.add(entry);
			}
		}
		MeshBuilder meshBuilder = new MeshBuilder();
		renderables = new Array<Renderable>();
		int z = 0;
		for (FlowerEntry item : flowerEntries) {
			Renderable r = new Renderable();
			r.material = item.model.material;
			r.meshPart.id = "flower" + z;
			// Buffers sized for one frame: 64 floats are 8 vertices of the 8-float layout declared
			// below (3 position, 3 normal, 2 texture), plus 12 indices.
			float[] verts = new float[64];
			short[] indices = new short[12];
			item.model.mesh.getVertices(verts);
			item.model.mesh.getIndices(indices);
			// Integer division spreads instanceCount over the 21 entries: 100 gives 4 copies each,
			// 84 in all, and any count below 21 gives 0 and leaves every mesh empty.
			int j = this.instanceCount / flowerEntries.size, k = 0;
			// Capacity is 8 vertices and 12 indices per copy, matching the buffers read above.
			Mesh m = new Mesh(false, (j << 3), j * 12, VertexAttribute.Position(), VertexAttribute.Normal(),
					VertexAttribute.TexCoords(0));
			meshBuilder.begin(m.getVertexAttributes());
			// Registering r.meshPart here lets meshBuilder.end fill it with this mesh and its
			// index range.
			meshBuilder.part(r.meshPart.id, GL20.GL_TRIANGLES, r.meshPart);
			for (; k < j; k++) {
				// x and z are random inside the bounds; y is a random height inside the bounds
				// raised by half the entry's height.
				transform.setTranslation(MathUtils.random(this.bounds.minX,
						this.bounds.maxX), MathUtils.random(this.bounds.minY,
						this.bounds.maxY) + item.y / 2.f,
						MathUtils.random(this.bounds.minZ, this.bounds.maxZ));
				meshBuilder.setVertexTransform(transform);
				meshBuilder.addMesh(verts, indices);
			}
			meshBuilder.end(m);
			// A null shader leaves the choice of shader to the batch that renders it.
			r.shader = null;
			renderables.add(r);
			
			z++;
		}
	}
	
	/**
	 * Must run, and the AssetManager must finish loading, before the constructor calls assets.get
	 * on these same paths.
	 */
	public static void loadAssets(AssetManager assets) {
		assets.load("sasha/sashaKnight_flower01.png", CustomTexture.class);
		assets.load("sasha/sashaKnight_flower02.png", CustomTexture.class);
		assets.load("sasha/sashaKnight_flower03.png", CustomTexture.class);
		assets.load("sasha/sashaKnight_flower04.png", CustomTexture.class);
		assets.load("sasha/sashaKnight_flower05.png", CustomTexture.class);
		assets.load("sasha/sashaKnight_flower06.png", CustomTexture.class);
		assets.load("sasha/sashaKnight_flower07.png", CustomTexture.class);
	}
	
	@Override
	public final void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
		// Adds the same prebuilt Renderables on each call; the pool is not used.
		renderables.addAll(this.renderables);
	}
	
	@Override
	public final void dispose() {
		// The null checks make a second dispose call do nothing.
		if (flowerEntries != null) {
			for (FlowerEntry data : flowerEntries) {
				data.model.dispose();
			}
			flowerEntries = null;
		}
		if (renderables != null) {
			for (Renderable data : renderables) {
				data.meshPart.mesh.dispose();
				// r.material was assigned from the frame model, so this clears the same material
				// object that model holds.
				data.material.clear();
			}
			renderables = null;
		}
	}

}
