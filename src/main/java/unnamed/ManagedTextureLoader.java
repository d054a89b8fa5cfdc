/*
 * Loads CustomTexture assets in two phases: loadAsync chooses or builds the TextureData and
 * prepares it, then loadSync makes a texture from it, or reloads a given one, and applies filter
 * and wrap. One LoadingState carries data between the phases, so each file's two calls must finish
 * before the next file's loadAsync. Images in formats other than CIM, ETC1 and KTX are decoded
 * into memory first.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.graphics.g2d.Gdx2DPixmap;
import com.badlogic.gdx.graphics.glutils.ETC1TextureData;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.graphics.glutils.KTXTextureData;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ManagedTextureLoader
        extends AsynchronousAssetLoader<CustomTexture, TextureLoaderParameters> {
  private LoadingState state = new LoadingState();

  public ManagedTextureLoader(InternalFileHandleResolver resolver) {
    super(resolver);
  }

  private static TextureData createTextureData(
          FileHandle fileHandle, Pixmap.Format format, boolean useMipMaps) {
    if (fileHandle == null) {
      return null;
    } else {
      try {
        if (fileHandle.name().endsWith(".cim"))
          return new FileTextureData(
                  fileHandle, PixmapIO.readCIM(fileHandle), format, useMipMaps);
        else if (fileHandle.name().endsWith(".etc1"))
          return new ETC1TextureData(fileHandle, useMipMaps);
        else if (fileHandle.name().endsWith(".ktx") || fileHandle.name().endsWith(".zktx"))
          return new KTXTextureData(fileHandle, useMipMaps);
        else {
          InputStream inputStream = fileHandle.read();
          // The length only sets the buffer's starting size: a reported 0 becomes 512, and the
          // buffer grows as needed.
          int len = (int) fileHandle.length();

          if (len == 0) {
            len = 512;
          }

          // Math.max keeps the capacity from going negative if the long length overflowed the int
          // cast.
          ByteArrayOutputStream buffer = new StreamUtils.OptimizedByteArrayOutputStream(Math.max(0, len));
          // Other image files are stored encoded; decode them while copying into memory
          XorStreams.xorCopy(inputStream, buffer, 4096, 1193046);
          byte[] bytes = buffer.toByteArray();
          // Gdx2DPixmap decodes the whole in-memory byte array into pixels, which are then wrapped
          // as a Pixmap for FileTextureData.
          Gdx2DPixmap pixmap = new Gdx2DPixmap(bytes, 0, bytes.length, 0);
          return new FileTextureData(fileHandle, new Pixmap(pixmap), format, useMipMaps);
        }
      } catch (IOException exception) {
        throw new GdxRuntimeException("Couldn't load file ex: " + fileHandle, exception);
      }
    }
  }

  @Override
  public final CustomTexture loadSync(
          AssetManager manager, String fileName, FileHandle file, TextureLoaderParameters parameter) {
    if (this.state == null) {
      return null;
    } else {
      // A texture supplied in the parameters is refilled in place with the new data, so existing
      // references to it see the result; otherwise a new texture is made.
      CustomTexture texture = this.state.texture;
      if (texture != null) {
        texture.load(this.state.textureData);
      } else {
        texture = new CustomTexture(this.state.textureData);
      }

      // Without parameters the texture keeps Texture's own filter and wrap defaults. With
      // parameters, TextureLoaderParameters' Nearest and ClampToEdge apply unless they are
      // changed.
      if (parameter != null) {
        texture.setFilter(parameter.minFilter, parameter.magFilter);
        texture.setWrap(parameter.uWrap, parameter.vWrap);
      }

      return texture;
    }
  }

  @Override
  public final void loadAsync(
          AssetManager manager, String fileName, FileHandle file, TextureLoaderParameters parameter) {
    this.state.fileName = fileName;
    TextureData textureData = parameter != null ? parameter.textureData : null;
    this.state.texture = null;
    Pixmap.Format format = null;
    boolean genMipMaps = false;
    if (parameter != null) {
      format = parameter.format;
      genMipMaps = parameter.generateMipmaps;
      this.state.texture = parameter.texture;
    }

    // Ready-made TextureData in the parameters takes precedence over reading the file.
    this.state.textureData = textureData != null ? textureData : createTextureData(file, format, genMipMaps);
    // Data is prepared here so that loadSync only has to create or reload the texture.
    if (!this.state.textureData.isPrepared()) {
      this.state.textureData.prepare();
    }
  }

  @Override
  public final Array<AssetDescriptor> getDependencies(
          String fileName, FileHandle file, TextureLoaderParameters parameter) {
    return null;
  }
}
