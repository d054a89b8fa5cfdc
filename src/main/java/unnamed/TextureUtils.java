/*
 * Static libGDX helpers that build small Textures from Pixmaps, pick an attached controller, and
 * turn TextureRegions into render data. Sprites built from a region give vertices that
 * CombatHelper.buildQuadVertices packs into an 8-vertex, 12-index Mesh. That Mesh is paired with a
 * Material in a RenderData, and createAnimation repeats this for each key frame. toRenderable
 * finally loads a RenderData into a Renderable with a world transform. Each returned Texture and
 * Mesh is a new GPU resource that the caller must dispose.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.FloatAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;
import com.galvoza.sgGameHelper.gamepad.SGPS5Gamepad;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@SuppressWarnings("SuspiciousNameCombination")
public final class TextureUtils {

    /**
     * Builds a Rectangle from each sprite's position and size. Rectangle.overlaps compares
     * strictly, so spans that only share an edge, such as x 0 to 10 and x 10 to 20, do not count.
     */
    public static boolean overlaps2(Sprite2 s1, Sprite2 s2) {
        return new Rectangle(s1.getX(), s1.getY(), s1.getWidth(), s1.getHeight()).overlaps(new Rectangle(s2.getX(), s2.getY(), s2.getWidth(), s2.getHeight()));
    }

    public static Texture createFilledTexture(int width, int height, Color color) {
        final Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fillRectangle(0, 0, width, height);
        Texture texture = new Texture(pixmap);
        // The Pixmap is needed only while the Texture is created from it, so it is freed right
        // after.
        pixmap.dispose();
        return texture;
    }

    public static Texture createCircleTexture(final int radius, final Color color) {
        // always a 12x12 texture with a circle of radius 5; the radius argument is not used
        Pixmap pixmap = new Pixmap(12, 12, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        // A centre of (5, 5) with radius 5 covers pixels 0 to 10, so row 11 and column 11 lie
        // outside the circle.
        pixmap.fillCircle(5, 5, 5);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
    }

    public static Texture createGradientTexture(Color color1, Color color2, int size) {

        // The image is one pixel wide and 20 tall. Row i adds i/19 of the colour difference to
        // color1, so row 19 reaches color2's RGB. Rows 1 to 19 use alpha 1, while row 0 keeps
        // color1's alpha. Black to white gives about 0.526 grey on row 10.
        int steps = 20;
        Pixmap pixmap = new Pixmap(1, steps, Pixmap.Format.RGBA8888);

        pixmap.setColor(color1);
        pixmap.drawPixel(0, 0);

        float stepR = (color2.r - color1.r) / (steps - 1);
        float stepG = (color2.g - color1.g) / (steps - 1);
        float stepB = (color2.b - color1.b) / (steps - 1);

        for(int i = 1; i < steps; i++)  {
            final float r1 = color1.r + (stepR * i);
            final float g1 = color1.g + (stepG * i);
            final float b1 = color1.b + (stepB * i);
            pixmap.setColor(r1, g1, b1, 1.0f);

            pixmap.drawPixel(0, i);
        }
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
    }


    public static Texture createOutlineTexture(int width, int height, Color color) {
        final Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        // drawRectangle paints only the one-pixel border of the whole image.
        pixmap.drawRectangle(0, 0, width, height);
        Texture texture = new Texture(pixmap);
        pixmap.dispose();
        return texture;
    }

    /**
     * Each filename must already be loaded in the AssetManager as a CustomTexture, since get does
     * not load it. The regions keep the input order and span each whole texture.
     */
    public static Array<TextureRegion> loadRegions(String[] filenames, final AssetManager assetManager) {
        Array<TextureRegion> regions = new Array<>(filenames.length);
        for (final String filename : filenames) {
            regions.add(new TextureRegion(assetManager.get(filename, CustomTexture.class)));
        }
        return regions;
    }

    /**
     * Copies each region and flips the copy horizontally, leaving the inputs as they were; the
     * copies still use the same Texture.
     */
    public static Array<TextureRegion> flipRegions(Array<TextureRegion> regions) {
        Array<TextureRegion> flipped = new Array<>(regions.size);
        for (int i = 0; i< regions.size; i++) {
            final TextureRegion newRegion = new TextureRegion(regions.get(i));
            newRegion.flip(true, false);
            flipped.add(newRegion);
        }
        return flipped;
    }

    /**
     * One pass records three controllers: the first whose name equals the first fixed string, the
     * first whose name differs from the second fixed string, and the very first. They are returned
     * in that order of preference. The last choice applies only when every controller has the
     * second name, and null comes back when none are listed. A Throwable while listing is logged,
     * and whatever was found before it is used.
     */
    public static Controller findController() {
        Controller gamepad = null;
        Controller xBoxGamepad = null;
        Controller ps5Gamepad = null;
        try {
            for (Controller c : Controllers.getControllers()) {
                if (null == xBoxGamepad && "XInput Controller".equals(c.getName())) {
                    xBoxGamepad = c;
                }
                if (null == ps5Gamepad && !"SONY TV VRC 001".equals(c.getName())) {
                    ps5Gamepad = c;
                }
                if (null == gamepad) {
                    gamepad = c;
                }
            }
        } catch (Throwable throwable) {
            AppUtil.getLogger().logError(throwable, null);
        }
        if (xBoxGamepad != null) {
            return xBoxGamepad;
        } else if (ps5Gamepad != null) {
            return ps5Gamepad;
        } else {
            return gamepad;
        }
    }

    public static ISGPS5Gamepad createGamepad() {
        Controller controller = TextureUtils.findController();
        // Returns null when findController finds nothing; otherwise the controller is wrapped in
        // an SGPS5Gamepad.
        if (controller!=null) {
            return new SGPS5Gamepad(controller);
        }
        return null;
    }

    public static Mesh createSpriteMesh(
            final float spriteWidth,
            final float spriteHeight,
            TextureRegion textureRegion,
            boolean flipX
    ) {
        return createSpriteMesh(spriteWidth, spriteHeight, textureRegion, flipX, true);
    }

    public static Mesh createSpriteMesh(
            final float spriteWidth,
            final float spriteHeight,
            TextureRegion textureRegion,
            boolean flipX,
            boolean centered
    ) {
        Sprite left, right;
        // An exact AtlasRegion becomes an AtlasSprite, which places the region as if packing had
        // not stripped its whitespace. Subclasses of AtlasRegion take the plain Sprite path.
        if (TextureAtlas.AtlasRegion.class == textureRegion.getClass()) {
            left = new TextureAtlas.AtlasSprite((TextureAtlas.AtlasRegion) textureRegion);
            right = new TextureAtlas.AtlasSprite((TextureAtlas.AtlasRegion) textureRegion);
        } else {
            left = new Sprite(
                    textureRegion
            );
            right = new Sprite(
                    textureRegion
            );
        }
        // the mesh is always centered, whatever "centered" says
        left.setSize(spriteWidth, spriteHeight);
        right.setSize(spriteWidth, spriteHeight);
        // Moving by half the size centres the quad on the origin: a 2 by 4 sprite gets corners
        // (-1, -2) and (1, 2).
        left.setPosition(-left.getWidth() * 0.5f, -left.getHeight() * 0.5f);
        right.setPosition(-right.getWidth() * 0.5f, -right.getHeight() * 0.5f);
        if (flipX) {
            left.flip(true, false);
            right.flip(true, false);
        }
        final float[] vertices = CombatHelper.buildQuadVertices(left.getVertices(), right.getVertices());
        // Two quads of two triangles each, one using vertices 0 to 3 and the other 4 to 7.
        final short[] indices = {0, 1, 2, 2, 3, 0, 4, 5, 6, 6, 7, 4};
        // A static mesh sized for 8 vertices and 12 indices. Position (3), normal (3) and texture
        // coordinates (2) give 8 floats per vertex, 64 in all.
        final Mesh mesh = new Mesh(true,
                8,
                12,
                VertexAttribute.Position(),
                VertexAttribute.Normal(),
                VertexAttribute.TexCoords(0)
        );

        mesh.setVertices(vertices);
        mesh.setIndices(indices);
        return mesh;
    }

    public static Mesh createOffsetSpriteMesh(
            final float spriteWidth,
            final float spriteHeight,
            final float offsetX,
            final float offsetY,
            final float trimX,
            final float trimY,
            TextureRegion textureRegion,
            boolean flipX
    ) {
        Sprite left, right;
        if (TextureAtlas.AtlasRegion.class == textureRegion.getClass()) {
            left = new TextureAtlas.AtlasSprite((TextureAtlas.AtlasRegion) textureRegion);
            right = new TextureAtlas.AtlasSprite((TextureAtlas.AtlasRegion) textureRegion);
        } else {
            left = new Sprite(
                    textureRegion
            );
            right = new Sprite(
                    textureRegion
            );
        }
        left.setSize(spriteWidth, spriteHeight);
        right.setSize(spriteWidth, spriteHeight);
        // flipX only moves the quad; texture coordinates are not flipped. Example: width 100,
        // offsetX 30, trimX 20, offsetY 10 and trimY 6 put the lower corner at (-40, -13), or at
        // (-60, -13) when flipped.
        if (flipX) {
            left.setPosition(-(spriteWidth-(trimX+offsetX))-trimX*0.5f, -offsetY-trimY/2);
            right.setPosition(-(spriteWidth-(trimX+offsetX))-trimX*0.5f, -offsetY-trimY/2);
        } else {
            left.setPosition(-offsetX-trimX*0.5f, -offsetY-trimY/2);
            right.setPosition(-offsetX-trimX*0.5f, -offsetY-trimY/2);
        }
        final float[] vertices = CombatHelper.buildQuadVertices(left.getVertices(), right.getVertices());
        final short[] indices = {0, 1, 2, 2, 3, 0, 4, 5, 6, 6, 7, 4};
        final Mesh mesh = new Mesh(true,
                8,
                12,
                VertexAttribute.Position(),
                VertexAttribute.Normal(),
                VertexAttribute.TexCoords(0)
        );

        mesh.setVertices(vertices);
        mesh.setIndices(indices);
        return mesh;
    }

    public static Animation<RenderData> createAnimation(
            final float trimX,
            final float trimY,
            final float scale,
            final float offsetX, final float offsetY,
            final Animation<? extends TextureRegion> animation,
            final boolean flipX
    ) {
        return createAnimation(
                trimX,
                trimY,
                scale,
                offsetX,
                offsetY,
                animation,
                flipX,
                false
        );
    }

    public static Animation<RenderData> createAnimation(
            final float trimX,
            final float trimY,
            final float scale,
            final float offsetX,
            final float offsetY,
            final Animation<? extends TextureRegion> animation,
            final boolean flipX,
            final boolean transparent
    ) {
        // A null animation, or any null key frame, makes the whole result null, and frames built
        // so far are discarded.
        if (null == animation) {
            return null;
        }
        List<RenderData> frames = new ArrayList<>();
        final Object[] keyFrames = animation.getKeyFrames();
        for (int i = 0, length = keyFrames.length; i < length; i++) {
            final TextureRegion frame = (TextureRegion) keyFrames[i];
            if (null == frame) {
                return null;
            }
            final RenderData renderData = new DefaultModelPart();
            // Diffuse texture, blending only when transparent is true, opacity 1, and an alpha
            // test of 0.5 so texels with low alpha are dropped.
            renderData.material = new Material(
                    TextureAttribute.createDiffuse(frame.getTexture()),
                    new BlendingAttribute(transparent,1.0f),
                    FloatAttribute.createAlphaTest(0.5f)
            );
            // Mesh size is the region's pixel size times scale, and flipX is passed inverted.
            renderData.mesh = createOffsetSpriteMesh(frame.getRegionWidth() * scale, frame.getRegionHeight() * scale, offsetX, offsetY, trimX, trimY, frame, !flipX);
            frames.add(renderData);
        }
        // Frame duration and play mode are copied, so timing matches the source animation.
        final Animation<RenderData> animation1 = new Animation<>(
                animation.getFrameDuration(),
                frames.toArray(new DefaultModelPart[frames.size()])
        );
        animation1.setPlayMode(animation.getPlayMode());
        return animation1;
    }

    public static RenderData createFrame(
            final float width,
            final float height,
            final TextureRegion region,
            final boolean flipX
    ) {
        // A plain RenderData whose quad of the given size is centred on the origin, with a diffuse
        // texture and a 0.5 alpha test like animation frames.
        final RenderData renderData = new RenderData();
        renderData.material = new Material(
                TextureAttribute.createDiffuse(region.getTexture()),
                new BlendingAttribute(flipX,1.0f),
                FloatAttribute.createAlphaTest(0.5f)
        );
        renderData.mesh = createSpriteMesh(width, height, region, false, true);
        return renderData;
    }

    public static Renderable toRenderable(
            @Nonnull RenderData renderData,
            @Nullable Pool<Renderable> pool,
            Matrix4 world
    ) {
        final Renderable renderable;
        // With a pool the Renderable comes from pool.obtain and belongs back in that pool once
        // drawn; without a pool a new one is made.
        if (null == pool) {
            renderable = new Renderable();
        } else {
            renderable = pool.obtain();
        }
        // Material and mesh are shared by reference, while the world matrix is copied into the
        // Renderable's own worldTransform.
        renderable.material = renderData.material;
        renderable.meshPart.mesh = renderData.mesh;
        renderable.meshPart.offset = 0;
        // The part draws every index from 0 as triangles, and update recomputes its bounds from
        // the mesh.
        renderable.meshPart.size = renderable.meshPart.mesh.getNumIndices();
        renderable.meshPart.primitiveType = GL20.GL_TRIANGLES;
        renderable.meshPart.update();
        renderable.worldTransform.set(world);
        return renderable;
    }

}
