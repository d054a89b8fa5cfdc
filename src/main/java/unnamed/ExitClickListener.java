/*
 * Click listener for the pause screen's exit button; a click disposes both screens and quits the
 * application through PauseScreen.exitApp.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ExitClickListener extends ClickListener {
   private PauseScreen pauseScreen;

   ExitClickListener(PauseScreen pauseScreen) {
      this.pauseScreen = pauseScreen;
   }

   public final void clicked(InputEvent event, float x, float y) {
      this.pauseScreen.exitApp();
   }
}
