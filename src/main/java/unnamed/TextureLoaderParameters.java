/*
 * Options for ManagedTextureLoader: an existing texture to reload, ready TextureData to use
 * instead of the file, pixel format, mipmap generation, and filter and wrap settings, which
 * default to Nearest and ClampToEdge.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

public final class TextureLoaderParameters extends AssetLoaderParameters<CustomTexture> {
  public Pixmap.Format format = null;
  public boolean generateMipmaps = false;
  public CustomTexture texture = null;
  public TextureData textureData = null;
  public Texture.TextureFilter minFilter = Texture.TextureFilter.Nearest;
  public Texture.TextureFilter magFilter = Texture.TextureFilter.Nearest;
  public Texture.TextureWrap uWrap = Texture.TextureWrap.ClampToEdge;
  public Texture.TextureWrap vWrap = Texture.TextureWrap.ClampToEdge;
}
