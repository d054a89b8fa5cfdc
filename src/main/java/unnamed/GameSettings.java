/*
 * Reads game options from the pre2.opt preferences into the public fields of one shared instance;
 * load uses defaults for missing keys and clamps out-of-range numbers.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;

public class GameSettings {
  private static final String TAG = GameSettings.class.getName();
  /**
   * Created when the class initialises, so Gdx.app must already be set by then.
   */
  public static final GameSettings INSTANCE = new GameSettings();
  private final Preferences prefs;
  public boolean soundOn;
  public boolean musicOn;
  public float soundVolume, musicVolume;
  public boolean orthographic;
  public boolean kofOrthographic;
  public int charSkin;
  public boolean showFpsCounter;
  public boolean showFollowPath;

  private GameSettings() {
    prefs = Gdx.app.getPreferences("pre2.opt");
  }

  public void load() {
    soundOn = prefs.getBoolean("sound", true);
    musicOn = prefs.getBoolean("music", true);
    // Volumes are kept within 0 to 1, so a stored 1.7 loads as 1.0.
    soundVolume = MathUtils.clamp(prefs.getFloat("volSound", 0.5f), 0.0f, 1.0f);
    musicVolume = MathUtils.clamp(prefs.getFloat("volMusic", 0.5f), 0.0f, 1.0f);
    orthographic = prefs.getBoolean("orthographic", false);
    kofOrthographic = prefs.getBoolean("kofOrthographic", false);
    // Skin indexes outside 0 to 2 are pulled to the nearest end, so a stored 5 becomes 2.
    charSkin = MathUtils.clamp(prefs.getInteger("charSkin", 0), 0, 2);
    showFpsCounter = prefs.getBoolean("showFpsCounter", true);
    showFollowPath = prefs.getBoolean("showFollowPath", false);

  }
}
