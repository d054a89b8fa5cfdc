/*
 * Click handler for the dialog's team buttons: it sets the slot's team and unchecks the other team
 * button.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class TeamToggleListener extends ClickListener {
   private TeamSelectDialog dialog;
   private boolean isNoTeam;
   private int teamIndex;

   TeamToggleListener(TeamSelectDialog dialog, boolean isNoTeam, int teamIndex) {
      this.dialog = dialog;
      this.isNoTeam = isNoTeam;
      this.teamIndex = teamIndex;
   }

   public final void clicked(InputEvent event, float x, float y) {
      if (!this.isNoTeam) {
         PlayerSlot selection = this.dialog.selection;
         // Team numbers are 1-based, so button 0 stores team 1; the "no" button stores -1 instead.
         int team = this.teamIndex + 1;
         selection.team = team;
      } else {
         this.dialog.selection.team = -1;
      }

      TextButton[] buttons = this.dialog.teamButtons;

      for(int i = 0; i < buttons.length; ++i) {
         Button button = buttons[i];
         // teamIndex doubles as this button's position in teamButtons, so only the other button is
         // cleared.
         if (i != this.teamIndex) {
            button.setChecked(false);
         }
      }

   }
}
