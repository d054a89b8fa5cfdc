/*
 * Logs each controller button press and reacts to nothing else. buttonDown writes one log line,
 * and every callback returns false or does nothing.
 */
package unnamed;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;

public final class ControllerHandler extends ControllerAdapter {

    @Override
    public final boolean buttonDown(Controller controller, int buttonCode) {
        // The line joins the name, player index and button code with "__". For example, button 3
        // on player index 0 of a pad named "pad" gives "pad__0__3".
        AppUtil.getLogger().log(controller.getName() + "__" + controller.getPlayerIndex() + "__" + buttonCode);
        return false;
    }

    @Override
    public final boolean buttonUp(Controller controller, int buttonCode) {
        return false;
    }

    @Override
    public final boolean axisMoved(Controller controller, int axisCode, float value) {
        return false;
    }

    @Override
    public final void connected(Controller controller) {

    }

    @Override
    public final void disconnected(Controller controller) {

    }
}
