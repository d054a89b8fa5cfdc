/*
 * Plain Texture subtype that lets the asset manager route it to ManagedTextureLoader.
 */
package unnamed;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;

public class CustomTexture extends Texture {
  public CustomTexture(TextureData data) {
    super(data);
  }
}
