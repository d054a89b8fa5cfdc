/*
 * Carries one texture load's data from ManagedTextureLoader.loadAsync to loadSync.
 */
package unnamed;

import com.badlogic.gdx.graphics.TextureData;

public final class LoadingState {
  TextureData textureData;
  CustomTexture texture;
  String fileName;
}
