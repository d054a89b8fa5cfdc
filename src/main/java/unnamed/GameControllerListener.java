/*
 * Controller listener tied to a TutorialScreen that reacts to nothing: connect and disconnect are
 * empty, and both button callbacks return false, so button events are never reported as handled.
 */
package unnamed;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;

final class GameControllerListener extends ControllerAdapter {

    private TutorialScreen screen;

    GameControllerListener(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public void connected(Controller controller) {
    }

    @Override
    public void disconnected(Controller controller) {
    }

    @Override
    public final boolean buttonDown(Controller controller, int buttonIndex) {
        return false;
    }

    @Override
    public final boolean buttonUp(Controller controller, int buttonIndex) {
        return false;
    }
}
