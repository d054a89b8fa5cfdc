package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Listener for the guide button; clicked performs no action.
 */
final class GuideClickListener extends ClickListener {
   private PauseScreen pauseScreen;

   GuideClickListener(PauseScreen pauseScreen) {
      this.pauseScreen = pauseScreen;
   }

   public final void clicked(InputEvent event, float x, float y) {
   }
}
