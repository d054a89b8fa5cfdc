/*
 * Click handler for one character button in the team-select dialog: it stores that character on
 * the dialog's player slot and unchecks every other character button.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mygdx.game.sasha.SGCharacter;

final class CharacterListener extends ClickListener {
    private TeamSelectDialog2 dialog;
    private SGCharacter character;
    private int index;

    CharacterListener(TeamSelectDialog2 dialog, SGCharacter sgCharacter, int i) {
        this.dialog = dialog;
        this.character = sgCharacter;
        this.index = i;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        dialog.player.character = character;
        int i = 0;
        // The clicked button's own checked state is left to its toggle; index must equal this
        // button's position in characterButtons, or the wrong button stays checked.
        for (TextButton c : dialog.characterButtons) {
            if (i != index) {
                c.setChecked(false);
            }
            i++;
        }
    }
}
