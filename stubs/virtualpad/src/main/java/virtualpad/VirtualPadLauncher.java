package virtualpad;

import com.badlogic.gdx.controllers.Controllers;
import unnamed.DesktopLauncher;

/**
 * STAND-IN launcher: starts the game exactly as DesktopLauncher does, with the virtual pad
 * ({@link VirtualPadManager}) as the controller manager instead of the desktop (Jamepad) one.
 */
public class VirtualPadLauncher {
    public static void main(String[] args) {
        Controllers.preferredManager = VirtualPadManager.class.getName();
        DesktopLauncher.main(args);
    }
}
