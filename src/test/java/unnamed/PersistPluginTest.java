/*
 * Checks that GameLauncher finds the knightsashax plug-in only through the thread's context class
 * loader. The first test runs without the jar and expects null from every lookup. The second adds
 * the folder that holds the built jar to the context loader and expects the plug-in's screen and
 * Chinese translations. Shared state (the context loader and the translations) is put back in a
 * finally block.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Screen;
import com.mygdx.game.sasha.SGCharacter;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Path;

/**
 * Without knightsashax.jar the plug-in is not found and no screen is made; with the stand-in
 * jar from stubs/knightsashax (built here, kept off the classpath and found the way the game looks
 * for it) the game sees it, opens its screen and installs its translations.
 */
class PersistPluginTest {
    static {
        // Starts a headless libGDX application when the class loads, so Gdx globals exist before
        // any test builds a screen.
        new HeadlessApplication(new ApplicationAdapter() {
        });
    }

    @Test
    void absentPluginIsNotFound() throws Exception {
        // Skipped when a jar already sits in lib/, because then the plug-in would be found.
        Assumptions.assumeFalse(new File("lib/knightsashax.jar").exists(), "a plug-in jar was built into lib/");
        Holder<Integer> hint = new Holder<>(0);
        // The hint holder starts at 0, and the failed lookup must set it to 4.
        assertNull(JarClassLoader.loadClass("knightsashax.jar", "com.galvoza.knightsashax.GameXScreen", hint));
        assertEquals(4, hint.getValue());
        assertNull(GameLauncher.createGameScreen(null, PlayerStats.forCharacter(SGCharacter.GODDESSPRINCESSSASHA), null));
        assertNull(GameLauncher.loadTxt());
    }

    @Test
    void presentPluginOpensItsScreenAndInstallsItsTranslations() throws Exception {
        Path dir = PersistStandIns.pluginJar();
        // The original loader is kept so the finally block can restore it and later tests don't
        // see the plug-in.
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        // The URL is the folder holding knightsashax.jar, not the jar itself, so the jar file can
        // be found by name as a resource. Its classes are reachable only through the game's own
        // loading.
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new URL[] { dir.toUri().toURL() }, context));
        try {
            // Class.forName uses this test class's loader, so the throw proves the plug-in is not
            // on the classpath.
            assertThrows(ClassNotFoundException.class, () -> Class.forName("com.galvoza.knightsashax.GameXScreen"));
            assertTrue(GameLauncher.isGameAvailable());
            Screen back = new com.badlogic.gdx.ScreenAdapter();
            Screen screen = GameLauncher.createGameScreen(null, PlayerStats.forCharacter(SGCharacter.GODDESSPRINCESSSASHA), back);
            assertEquals("com.galvoza.knightsashax.GameXScreen", screen.getClass().getName());
            Translator.setTranslations(GameLauncher.loadTxt().getCN());
            assertEquals("确定", Translator.translate("confirm"));
        } finally {
            Thread.currentThread().setContextClassLoader(context);
            // Cleared so other tests see untranslated keys.
            Translator.setTranslations(null);
        }
    }
}
