/*
 * Handles the dialog's confirm button: it either runs the supplied callback or refreshes the slot
 * label on the character-select screen, then closes the dialog.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ConfirmClickListener extends ClickListener {
   private TeamSelectDialog dialog;
   private Callback callback;
   private CharacterSelectScreen context;
   private int index;

   ConfirmClickListener(TeamSelectDialog dialog, Callback callback, CharacterSelectScreen context, int index) {
      this.dialog = dialog;
      this.callback = callback;
      this.context = context;
      this.index = index;
   }

   public final void clicked(InputEvent event, float x, float y) {
      if (this.callback != null) {
         try {
            // Any exception from the callback is rethrown unchecked, which also skips the hide
            // below.
            this.callback.call(null);
         } catch (Exception e) {
            throw new RuntimeException(e);
         }
      } else {
         // The text comes from context.teamSlots at the same index; team 1 with character X shows
         // "team1, X", and team -1 shows "team-1, X".
         this.context.slotLabels.get(this.index).setText("team" + this.context.teamSlots.get(this.index).team + ", " + this.context.teamSlots.get(this.index).character);
      }

      this.dialog.hide();
   }
}
