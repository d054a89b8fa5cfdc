/*
 * Controller listener registered by PaymentScreen that handles nothing: connect and disconnect are
 * empty and both button callbacks return false, leaving button events unhandled while the screen
 * polls the gamepad in render instead.
 */
package unnamed;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;

final class PaymentControllerListener extends ControllerAdapter {

    private PaymentScreen screen;

    PaymentControllerListener(PaymentScreen screen) {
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
        int buttonCode = controller.getMapping().buttonA;

        return false;
    }

    @Override
    public final boolean buttonUp(Controller controller, int buttonIndex) {
        return false;
    }
}
