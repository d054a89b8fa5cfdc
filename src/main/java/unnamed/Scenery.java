/*
 * Scrolling cloud backdrop. Three cloud regions from the game atlas, each at three heights, give
 * nine layers, and each layer is one mesh of copies of its cloud frame scattered at random inside
 * the bounds. Every layer is built twice, and update moves both copies left by the layer's own
 * speed and jumps a copy two widths right once it leaves the left side, so the pair tiles without
 * a gap. loadAssets must have queued the atlas and loading must be finished before construction;
 * getRenderables returns both sets, and dispose releases what was gathered in disposables.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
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

public final class Scenery implements RenderableProvider, Disposable {
	private static final String ASSET_ATLAS_GAME = "canyonBunny/images/canyonbunny.pack.atlas";
	
	private final BoundingBox3D bounds;
	private final int instanceCount;
	private Matrix4 transform = new Matrix4();
	private final float[] scratchFloats = new float[3];
	private final Vector3 scratchVector = new Vector3();
	private PartPool pool = new PartPool(this);
	
	private AssetManager assets;
	private Array<TextureRegion> cloudRegions;
	private float minHeight, maxHeight;
	private Vector2 size, drift;
	
	private Array<LayerEntry> layers;
	/**
	 * Gathers each layer's frame model and a RenderData wrapper around every built mesh, 27
	 * entries in all, so dispose can pass each one to RenderData.dispose.
	 */
	private Array<RenderData> disposables;
	/**
	 * Both arrays hold one Renderable per layer in the same order as layers, which update relies
	 * on when it indexes all three with one counter.
	 */
	private Array<Renderable> renderables, mirroredRenderables;
	
	public Scenery(BoundingBox3D bounds, float width, float height, int instanceCount, AssetManager assets) {
		super();
		this.bounds = bounds;
		
		this.size = new Vector2(bounds.getWidth(), bounds.getHeight());
		
		minHeight = 1.f;
		maxHeight = 3.f;
		// Fixed at 50 whatever instanceCount is passed; over nine layers this gives 50 / 9 = 5
		// copies per layer, 45 in all.
		this.instanceCount = 50;
		
		// drift.x ends between -1.25 and -0.5, but update reads only drift.y.
		drift = new Vector2();
		drift.x += 0.5f;
		drift.x += MathUtils.random(0.f, 0.75f);
		drift.x = -drift.x;
		
		this.assets = assets;
		
		cloudRegions = new Array<TextureRegion>();
		layers = new Array<LayerEntry>();
		cloudRegions = new Array<TextureRegion>();
		disposables = new Array<RenderData>();
		
		TextureAtlas atlas = (TextureAtlas) assets.get(ASSET_ATLAS_GAME);
		cloudRegions.add(atlas.findRegion("cloud01"));
		cloudRegions.add(atlas.findRegion("cloud02"));
		cloudRegions.add(atlas.findRegion("cloud03"));
		
		// Height step is (3 - 1) / 2 = 1, so the three levels give clouds 1, 2 and 3 tall.
		float s = (maxHeight - minHeight) / 2;
		for (int cloudIndex = 0; cloudIndex <= 2; cloudIndex++) {
			TextureRegion region = cloudRegions.get(cloudIndex);
			float ratio = (float) region.getRegionWidth() / region.getRegionHeight();
			cloudRegions.add(region);
			for (int level = 0; level < 3; level++) {
				LayerEntry entry = new LayerEntry();
				entry.y = minHeight + s * level;
				entry.width = entry.y * ratio;
				entry.model = TextureUtils.createFrame(entry.width, entry.y,
						region, true);
				disposables.add(entry.model);
				
				entry.speed = new Vector2();
				// Each layer gets its own leftward speed between 0.5 and 1.25 per unit of
				// deltaTime; speed.y stays 0.
				entry.speed.x += 0.5f;
				entry.speed.x += MathUtils.random(0.f, 0.75f);
				entry.speed.x = -entry.speed.x;
				layers.add(entry);
			}
		}
		
		MeshBuilder meshBuilder = new MeshBuilder();
		renderables = new Array<Renderable>();
		mirroredRenderables = new Array<Renderable>();
		int z = 0;
		for (LayerEntry item : layers) {
			Renderable r = new Renderable();
			r.material = item.model.material;
			r.meshPart.id = "flower" + z;
			float[] verts = new float[64];
			short[] indices = new short[12];
			item.model.mesh.getVertices(verts);
			item.model.mesh.getIndices(indices);
			int j = this.instanceCount / layers.size, k = 0;
			// Five copies give a mesh with room for 40 vertices and 60 indices.
			Mesh m = new Mesh(false, (j << 3), j * 12, VertexAttribute.Position(), VertexAttribute.Normal(),
					VertexAttribute.TexCoords(0));
			meshBuilder.begin(m.getVertexAttributes());
			meshBuilder.part(r.meshPart.id, GL20.GL_TRIANGLES, r.meshPart);
			for (; k < j; k++) {
				transform.setTranslation(MathUtils.random(this.bounds.minX,
						this.bounds.maxX), MathUtils.random(this.bounds.minY,
						this.bounds.maxY) + item.y / 2.f,
						MathUtils.random(this.bounds.minZ, this.bounds.maxZ));
				meshBuilder.setVertexTransform(transform);
				meshBuilder.addMesh(verts, indices);
			}
			meshBuilder.end(m);
			// The built mesh is wrapped only so that it can join disposables.
			RenderData data = new RenderData();
			data.mesh = m;
			disposables.add(data);
			r.shader = null;
			renderables.add(r);
			
			z++;
			
		}
		// second copy of every layer, shifted one bounds width to the right
		z = 0;
		for (LayerEntry item : layers) {
			Renderable r = new Renderable();
			r.material = item.model.material;
			// These ids repeat those of the first pass, since z was reset to 0.
			r.meshPart.id = "flower" + z;
			float[] verts = new float[64];
			short[] indices = new short[12];
			item.model.mesh.getVertices(verts);
			item.model.mesh.getIndices(indices);
			int j = this.instanceCount / layers.size, k = 0;
			Mesh m = new Mesh(false, (j << 3), j * 12, VertexAttribute.Position(), VertexAttribute.Normal(),
					VertexAttribute.TexCoords(0));
			meshBuilder.begin(m.getVertexAttributes());
			meshBuilder.part(r.meshPart.id, GL20.GL_TRIANGLES, r.meshPart);
			// Positions are sampled afresh, so the shifted layer's clouds do not repeat the first
			// pass's layout.
			for (; k < j; k++) {
				transform.setTranslation(MathUtils.random(this.bounds.minX,
						this.bounds.maxX), MathUtils.random(this.bounds.minY,
						this.bounds.maxY) + item.y / 2.f,
						MathUtils.random(this.bounds.minZ, this.bounds.maxZ));
				meshBuilder.setVertexTransform(transform);
				meshBuilder.addMesh(verts, indices);
			}
			meshBuilder.end(m);
			RenderData data = new RenderData();
			data.mesh = m;
			disposables.add(data);
			r.shader = null;
			// A fresh Renderable's world transform is the identity and the first set starts at
			// translation 0, so this set starts exactly one width to its right.
			r.worldTransform.trn(this.bounds.getWidth(), 0.f, 0.f);
			mirroredRenderables.add(r);
			
			z++;
		}
	}
	
	public static void loadAssets(AssetManager assets) {
		assets.load(ASSET_ATLAS_GAME, TextureAtlas.class);
	}
	
	/**
	 * Call once per frame; deltaTime scales each layer's speed, so a speed of -1 with deltaTime
	 * 0.016 moves a layer 0.016 left.
	 */
	public final void update(float deltaTime) {
		for (int x = renderables.size - 1; x >= 0; x--) {
			Renderable item = renderables.get(x);
			// Index x picks the layer and both of its Renderables, since all three arrays were
			// filled in the same order.
			LayerEntry rEntry = layers.get(x);
			item.worldTransform.trn(rEntry.speed.x * deltaTime, rEntry.speed.y
					* deltaTime, 0.f);
			// wrap around once the layer has left the bounds on the left
			if (item.worldTransform.getTranslation(scratchVector).x + bounds.getCenterX() < bounds.minX
					- bounds.getWidth() * 0.5f) {
				// The layer's mesh is centred on the bounds, so its centre is the bounds centre plus
				// the translation.
				// Jumping two widths moves the layer past its partner. With minX 0 and width 10, a
				// translation of -10.1 becomes 9.9. drift.y is only ever 0.
				item.worldTransform.trn(bounds.getWidth() * 2.f, drift.y
						* deltaTime, 0.f);
			}
			// The shifted copy gets the same motion and wrap test; as both copies move at one
			// speed and wrap by two widths, they stay one width apart.
			item = mirroredRenderables.get(x);
			item.worldTransform
					.trn(rEntry.speed.x * deltaTime, rEntry.speed.y * deltaTime,
							0.f);
			if (item.worldTransform.getTranslation(scratchVector).x + bounds.getCenterX() < bounds.minX
					- bounds.getWidth() * 0.5f) {
				item.worldTransform.trn(bounds.getWidth() * 2.f, drift.y
						* deltaTime, 0.f);
			}
		}
	}
	
	@Override
	public final void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
		// Both sets are added on every call, the same objects each time, carrying their current
		// world transforms.
		renderables.addAll(this.renderables);
		renderables.addAll(this.mirroredRenderables);
	}
	
	@Override
	public final void dispose() {
		// Only the gathered models and meshes are disposed; the null check makes a repeat call do
		// nothing.
		if (disposables != null) {
			for (RenderData data : disposables) {
				data.dispose();
			}
			disposables = null;
		}
	}

}
