/*
 * Prepares a card's textured material, a sprite mesh and a mirrored frame model from one
 * TextureRegion, at width 10 with height following the region's aspect ratio.
 */
package unnamed;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.utils.Disposable;

public final class FixedSizeCard implements Disposable {
	public final float width;
	public final float height;
	
	public final Material material;
	public final Mesh mesh;
	public final RenderData mirroredModel;
	
	public final TextureRegion region;
	public BoundingBox3D card;
	
	public FixedSizeCard(BoundingBox3D card, float fixedWidth, TextureRegion region) {
		this.card = card;
		this.region = region;
		// Blending is off and the 0.5 alpha test drops texels under half alpha, giving hard-edged
		// cutouts.
		this.material = new Material(TextureAttribute.createDiffuse(region), new BlendingAttribute(false, 1.0F), FloatAttribute.createAlphaTest(0.5F));
		// Multiplying by 10.0F first keeps float division: a 64 by 128 region gives height 20.
		float h = 10.0F * region.getRegionHeight() / region.getRegionWidth();
		float w = 10.0F;
		this.width = w;
		this.height = h;
		this.mesh = TextureUtils.createSpriteMesh(w, h, region, false);
		// The flip works on a copy, leaving the caller's region unflipped.
		TextureRegion mirrored = new TextureRegion(region);
		mirrored.flip(true, false);
		this.mirroredModel = TextureUtils.createFrame(10.0F, h, mirrored, false);
	}
	
	@Override
	public void dispose() {
		this.mesh.dispose();
		this.mirroredModel.dispose();
	}
}
