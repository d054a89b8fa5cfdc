/*
 * Bakes a grid of cards over the top of a BoundingBox3D into one mesh at construction. Within each
 * row, cards alternate between a model made from the given material and mesh and the supplied
 * second RenderData. The constructor copies both source meshes' data and writes one copy per cell
 * through a MeshBuilder under a moving vertex transform.
 */
package unnamed;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.utils.MeshBuilder;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

public final class CardGridRenderable implements RenderableProvider, Disposable {
	private final RenderData leftModel;
	private final RenderData rightModel;
	private final float stepX;
	private final float stepY;
	private MeshBuilder meshBuilder;
	private Matrix4 transform = new Matrix4();
	private Mesh mesh;
	private Renderable renderable;
	private BoundingBox3D bounds;
	private float[] frontVertices;
	private short[] frontIndices;
	private float[] backVertices;
	private short[] backIndices;
	private TextureRegion region;
	private Texture texture = null;
	
	public CardGridRenderable(BoundingBox3D bounds, float stepX, float stepY, TextureRegion textureRegion, Material material, Mesh mesh, RenderData rightModel) {
		this.bounds = bounds;
		this.region = textureRegion;
		RenderData front = new RenderData();
		this.leftModel = front;
		front.material = material;
		front.mesh = mesh;
		this.rightModel = rightModel;
		this.stepX = stepX;
		this.stepY = stepY;
		// Rotating -90 degrees about X turns a quad facing +Z to face +Y, laying it flat.
		this.transform.setToRotation(Vector3.X, -90f).trn(0f, 0.001f, 0f);
		this.meshBuilder = new MeshBuilder();
		this.renderable = new Renderable();
		this.renderable.material = this.leftModel.material;
		// Source data is read once into buffers of 64 vertex floats and 12 indices, then repeated
		// per cell by addMesh.
		this.frontVertices = new float[64];
		this.frontIndices = new short[12];
		this.leftModel.mesh.getVertices(this.frontVertices);
		this.leftModel.mesh.getIndices(this.frontIndices);
		this.backVertices = new float[64];
		this.backIndices = new short[12];
		this.rightModel.mesh.getVertices(this.backVertices);
		this.rightModel.mesh.getIndices(this.backIndices);
		// One extra cell per axis covers the shortened last cell: width 10, depth 6 and steps of 2
		// give (5 + 1) * (3 + 1) = 24 cells.
		int cellCount = (int)((this.bounds.getWidth() / this.stepX + 1.0F) * (this.bounds.getDepth() / this.stepY + 1.0F));
		// Capacity is 8 vertices and 12 indices per cell, matching the buffers above at 8 floats
		// per position, normal and texture coordinate vertex.
		this.mesh = new Mesh(false, cellCount << 3, cellCount * 12, VertexAttribute.Position(), VertexAttribute.Normal(), VertexAttribute.TexCoords(0));
		float x = this.bounds.minX;
		float z = this.bounds.minZ;
		// The first card is centred half a step in from minX and minZ, 0.01 above maxY.
		this.transform.setTranslation(x + this.stepX * 0.5F, this.bounds.maxY + 0.01F, z + this.stepY * 0.5F);
		this.meshBuilder.begin(this.mesh.getVertexAttributes());
		// The part is written into the shared Renderable's meshPart.
		this.meshBuilder.part("cards", GL20.GL_TRIANGLES, this.renderable.meshPart);

		// Lays the cards row by row, alternating front and back; the last cell of a row or column is shortened to fit the bounds
		while (z < this.bounds.maxZ) {
			float rowWidth = 0.0F;
			boolean flipRow = false;

			while (x < this.bounds.maxX) {
				this.meshBuilder.setVertexTransform(this.transform);
				if (flipRow) {
					this.meshBuilder.addMesh(this.backVertices, this.backIndices);
				} else {
					this.meshBuilder.addMesh(this.frontVertices, this.frontIndices);
				}

				flipRow = !flipRow;
				x += this.stepX;
				// With minX 0, maxX 5 and stepX 2 the shifts are 2, 1 and -1, giving cards centred
				// at x 1, 3 and 4.
				float advanceX = x + this.stepX <= this.bounds.maxX ? this.stepX : this.stepX - (x + this.stepX - this.bounds.maxX);
				this.transform.trn(advanceX, 0.0F, 0.0F);
				// Summing the shifts brings the row end back to its starting X.
				rowWidth += advanceX;
			}

			x = this.bounds.minX;
			z += this.stepY;
			float advanceZ = z + this.stepY <= this.bounds.maxZ ? this.stepY : this.stepY - (z + this.stepY - this.bounds.maxZ);
			this.transform.trn(-rowWidth, 0.0F, advanceZ);
		}
		this.meshBuilder.end(this.mesh);
		this.renderable.shader = null;
	}
	
	@Override
	public void dispose() {
		this.leftModel.dispose();
		this.rightModel.dispose();
		this.mesh.dispose();
	}
	
	@Override
	public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
		// The baked Renderable is returned on every call without using the pool; its default
		// identity world transform works because placement is baked into the vertices.
		renderables.add(this.renderable);
	}
}
