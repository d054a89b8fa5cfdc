/*
 * Keeps one value per key as a string in a named libGDX preferences file, and subclasses choose
 * the file and the string form. save writes or removes the entry and then flushes, while load
 * fills the object it is given from the stored string. Errors are logged rather than thrown.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public abstract class EncryptedStorage<T> {
  private static final String TAG = EncryptedStorage.class.getName();

  protected abstract String getPrefsName();

  protected abstract String serialize(T value);

  protected abstract T deserialize(String rawString, T value)
          throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException;

  public final void save(String key, T value) {
    Preferences prefs = Gdx.app.getPreferences(this.getPrefsName());
    try {
      // A null value deletes the key.
      if (value == null)
        prefs.remove(key);
      else {
        String data = this.serialize(value);
        prefs.putString(key, data);
      }
    } catch (Exception e) {
      AppUtil.getLogger().logWarning(e, TAG + ".saveKnightGameKeyData ");
    }
    prefs.flush();
  }

  public final T load(String key, T value) {
    Preferences prefs = Gdx.app.getPreferences(this.getPrefsName());
    String data = null;
    try {
      data = prefs.getString(key);
      // A missing key reads as an empty string, so absent entries and stored empty strings both
      // return null, as does any decoding failure.
      if (data == null || "".equals(data)) return null;
      return this.deserialize(data, value);
    } catch (Exception e) {
      AppUtil.getLogger().logWarning(e, TAG);
    }
    return null;
  }
}
