/*
 * Prints controller axis moves to standard output, but only when the value is above 0.1 or below
 * -0.1, which hides small drift near centre. Returning false leaves the event unhandled.
 */
package unnamed;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;

final class AxisDebugListener extends ControllerAdapter {

    @Override
    public final void connected (Controller c) {}

    @Override
    public final void disconnected (Controller c) {}

    @Override
    public final boolean axisMoved (final Controller controller, final int axisIndex, final float value) {
        if (value > 0.1f || value < -0.1f) {
            System.out.println("axisIndex:" + axisIndex + " value:" + value);
        }
        return false;
    }

    AxisDebugListener() {}

}
