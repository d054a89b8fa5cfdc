/*
 * Click handler for one character button in the team-selection dialog: it writes its character
 * into the dialog's current slot and unchecks every other character button.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mygdx.game.sasha.SGCharacter;

final class CharacterSelectListener extends ClickListener {
   private TeamSelectDialog dialog;
   private SGCharacter character;
   private int index;

   CharacterSelectListener(TeamSelectDialog dialog, SGCharacter character, int index) {
      this.dialog = dialog;
      this.character = character;
      this.index = index;
   }

   public final void clicked(InputEvent event, float x, float y) {
      this.dialog.selection.character = this.character;
      Button[] buttons = this.dialog.characterButtons;

      // Buttons are matched by position, so index must equal this button's place in
      // dialog.characterButtons; the clicked button's own checked state is left as the button set
      // it.
      for(int i = 0; i < buttons.length; ++i) {
         Button button = buttons[i];
         if (i != this.index) {
            button.setChecked(false);
         }
      }

   }
}
