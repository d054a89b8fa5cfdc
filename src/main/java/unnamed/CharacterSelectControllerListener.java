package unnamed;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;

/**
 * Controller listener that holds a CharacterSelectScreen2 but handles no events; the screen polls
 * the pad in render.
 */
final class CharacterSelectControllerListener extends ControllerAdapter {

    private CharacterSelectScreen2 screen;

    CharacterSelectControllerListener(CharacterSelectScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final boolean buttonDown(Controller controller, int buttonIndex) {
        return false;
    }
}
