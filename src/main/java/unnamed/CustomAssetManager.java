/*
 * Asset manager that loads CustomTexture assets from internal files through one shared
 * ManagedTextureLoader, while other types keep the default loaders.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;

public final class CustomAssetManager extends AssetManager {
  public CustomAssetManager() {
    super();
    this.setLoader(CustomTexture.class, new ManagedTextureLoader(new InternalFileHandleResolver()));
  }
}
