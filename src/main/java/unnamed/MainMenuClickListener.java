package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Disposes the battle screen and opens the main menu when clicked.
 */
final class MainMenuClickListener extends ClickListener {
   private PauseScreen pauseScreen;

   MainMenuClickListener(PauseScreen pauseScreen) {
      this.pauseScreen = pauseScreen;
   }

   public final void clicked(InputEvent event, float x, float y) {
      this.pauseScreen.goToMenu();
   }
}
