/*
 * Starts the desktop build in a 900×500 window, half CharacterSelectScreen3's 1800×1000 viewport,
 * capped at 60 FPS; keyboardEnabled is set first because the Lwjgl3Application constructor starts
 * the game.
 */
package unnamed;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {
    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("knightSasha");
        config.setWindowedMode(1800 / 2, 1000 / 2);
        config.setForegroundFPS(60);
        GameApp game = new GameApp();
        game.keyboardEnabled = true;
        new Lwjgl3Application(game, config);
    }
}
