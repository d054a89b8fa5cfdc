package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ReturnToScreenListener extends ClickListener {
   private BackupRestoreScreen screen;

   ReturnToScreenListener(BackupRestoreScreen screen) {
      this.screen = screen;
   }

   public final void clicked(InputEvent event, float x, float y) {
      this.screen.game.setScreen(new CharacterSelectScreen3(this.screen.game, this.screen.character));
      // Disposed after setScreen, so the new screen is already current when this one is released.
      this.screen.dispose();
   }
}
