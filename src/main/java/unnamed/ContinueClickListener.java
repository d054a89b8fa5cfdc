/*
 * Click listener for the pause screen's continue button; a click returns to the paused battle
 * screen through PauseScreen.resumeGame.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ContinueClickListener extends ClickListener {
   private PauseScreen pauseScreen;

   ContinueClickListener(PauseScreen pauseScreen) {
      this.pauseScreen = pauseScreen;
   }

   public final void clicked(InputEvent event, float x, float y) {
      this.pauseScreen.resumeGame();
   }
}
