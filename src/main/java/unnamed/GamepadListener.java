/*
 * Controller listener that stores a main menu screen reference but never reads it; the connect and
 * disconnect callbacks are empty.
 */
package unnamed;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;

final class GamepadListener extends ControllerAdapter {
    private MainMenuScreen owner;

    GamepadListener(final MainMenuScreen owner1) {
        this.owner = owner1;
    }

    /**
     * Both button handlers return false, so button events are reported as unhandled and other
     * listeners still receive them.
     */
    @Override
    public final boolean buttonUp(final Controller controller, final int buttonIndex) {
        return false;
    }

    @Override
    public final boolean buttonDown(final Controller controller, final int buttonIndex) {
        return false;
    }

    @Override
    public final void connected(final Controller controller) {
    }

    @Override
    public final void disconnected(final Controller controller) {
    }
}
