/*
 * Builds a card's textured material, a sprite mesh and a horizontally mirrored frame model. The
 * height is the box height and the width keeps the region's aspect ratio.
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
 * Container class for card data
 */
public final class RegionMeshPair implements Disposable {
	public final Material material;
	public final Mesh mesh;
	public final RenderData mirroredModel;
	public BoundingBox3D card;
	public final float width;
	
	public RegionMeshPair(BoundingBox3D bound, TextureRegion region) {
		this.card = bound;
		// Same material setup as the other card types: no blending, alpha test at 0.5.
		this.material = new Material(TextureAttribute.createDiffuse(region), 
				new BlendingAttribute(false, 1.0F), FloatAttribute.createAlphaTest(0.5F));
		float height = bound.getHeight();
		// A box 2 high and a 32 by 64 region give width 2 * 32 / 64 = 1.
		float width = height * region.getRegionWidth() / region.getRegionHeight();
		this.width = width;
		this.mesh = TextureUtils.createSpriteMesh(width, height, region, false);
		// Flipping a copy keeps the caller's region as it was.
		TextureRegion flipped = new TextureRegion(region);
		flipped.flip(true, false);
		this.mirroredModel = TextureUtils.createFrame(width, height, flipped, false);
	}
	
	@Override
	public void dispose() {
		this.mesh.dispose();
		this.mirroredModel.dispose();
	}
}
