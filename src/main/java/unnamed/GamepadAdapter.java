package unnamed;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerAdapter;

final class GamepadAdapter extends ControllerAdapter {
   private BackupRestoreScreen screen;

   GamepadAdapter(BackupRestoreScreen screen) {
      this.screen = screen;
   }

   public final boolean buttonDown(Controller controller, int buttonCode) {
      // the mapping is read but the button press is never consumed
      int buttonA = controller.getMapping().buttonA;
      // Returning false leaves the event for any other controller listeners.
      return false;
   }

   public final boolean buttonUp(Controller controller, int buttonCode) {
      return false;
   }

   public final void connected(Controller controller) {
   }

   public final void disconnected(Controller controller) {
   }
}
