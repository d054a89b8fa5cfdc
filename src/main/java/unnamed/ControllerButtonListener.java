/*
 * Listens for controller events on behalf of a MenuScreen. Each callback either does nothing or
 * returns false, so button events stay unhandled and go on to any other listeners.
 */
package unnamed;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;

final class ControllerButtonListener extends ControllerAdapter {

    private MenuScreen screen;

    ControllerButtonListener(MenuScreen screen) {
        this.screen = screen;
    }

    /**
     * Returning false marks the press as not handled by this listener.
     */
    @Override
    public final boolean buttonDown(Controller controller, int buttonCode) {
        return false;
    }

    @Override
    public final boolean buttonUp(Controller controller, int buttonCode) {
        return false;
    }

    @Override
    public final void connected(Controller controller) {

    }

    @Override
    public final void disconnected(Controller controller) {

    }
}
