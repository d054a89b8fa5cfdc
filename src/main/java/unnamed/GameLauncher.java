/*
 * Loads classes by name from a jar through JarClassLoader and instantiates them by reflection,
 * returning null instead of throwing when loading or construction fails. isGameAvailable keeps its
 * answer in a static field. createGameScreen and loadTxt load their class again on every call.
 * controllerVersion is the value GameConfig reports as its controller version.
 */
package unnamed;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector3;

import java.lang.reflect.Constructor;

public final class GameLauncher {
    private static Boolean gameAvailable = null;
    public static Vector3 gravity = new Vector3(0,-10f,0);
    public static int controllerVersion = 223;
    public static boolean loadingDisabled = false;
    /**
     * The first answer is cached, including false after an exception or a null class, so a failed
     * load is not retried for the rest of the run.
     */
    public static boolean isGameAvailable() {
        if (gameAvailable == null) {
            // Each load call gets a fresh holder that starts at 0; its contents are not read
            // afterwards.
            Holder<Integer> lastAttempt = new Holder<>(0);
            try {
                Class game = JarClassLoader.loadClass("knightsashax.jar",
                        "com.galvoza.knightsashax.GameXScreen"
                        , lastAttempt);
                gameAvailable = game != null;
            } catch (Exception e) {
                gameAvailable = false;
                AppUtil.getLogger().logWarning(e, null);
            }

        }
        return gameAvailable;
    }

    public static Screen createGameScreen(GameApp ref, PlayerStats playerStats, Screen backToWhenGameOver) {
        Holder<Integer> lastAttempt = new Holder<>(0);
        try {
            Class clz = JarClassLoader.loadClass("knightsashax.jar"
                    , "com.galvoza.knightsashax.GameXScreen", lastAttempt);
            // getDeclaredConstructor matches parameter types exactly, so the target needs a
            // constructor declared as (GameApp, PlayerStats, Screen).
            Constructor ctor = clz.getDeclaredConstructor(GameApp.class, PlayerStats.class, Screen.class);
            // An exception thrown inside the constructor arrives wrapped in
            // InvocationTargetException, and describeError then adds the target exception's lines
            // to the warning.
            return (Screen) ctor.newInstance(ref, playerStats, backToWhenGameOver);
        } catch (Exception e) {
            AppUtil.getLogger().logWarning(e, null);
            return null;
        }
    }

    /**
     * The loaded class needs an accessible no-argument constructor and must be a
     * TranslationSource, or the cast fails inside the try. Failures print a stack trace and return
     * null instead of going through the logger.
     */
    public static TranslationSource loadTxt() {
        Holder<Integer> lastAttempt = new Holder<>(0);
        try {
            Class clz = JarClassLoader.loadClass("knightsashax.jar", "com.galvoza.knightsashax.TXT", lastAttempt);
            Constructor ctor = clz.getDeclaredConstructor();
            return (TranslationSource) ctor.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
