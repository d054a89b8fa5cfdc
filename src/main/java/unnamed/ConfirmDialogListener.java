package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class ConfirmDialogListener extends ChangeListener {
   private ConfirmDialog dialog;

   ConfirmDialogListener(ConfirmDialog dialog) {
      this.dialog = dialog;
   }

   public final void changed(ChangeEvent event, Actor actor) {
      // The callback runs before hide, so an exception from it leaves the dialog showing.
      this.dialog.onConfirm.accept(null);
      this.dialog.hide();
   }
}
