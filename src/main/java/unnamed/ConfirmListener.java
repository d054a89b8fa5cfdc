/*
 * Handles the dialog's confirm button: it either runs the given callback or writes the chosen team
 * and character into the owner's label at index, then hides the dialog.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ConfirmListener extends ClickListener {
    private TeamSelectDialog2 dialog;
    private Callback callback;
    private CharacterSelectScreen4 owner;
    private int index;

    ConfirmListener(TeamSelectDialog2 dialog, Callback callback, CharacterSelectScreen4 owner, int index) {
        this.dialog = dialog;
        this.callback = callback;
        this.owner = owner;
        this.index = index;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        if (callback != null) {
            try {
                // The callback receives null; anything it throws is rethrown unchecked, and then
                // hide is never reached.
                callback.call(null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } else {
            // Label text has the form "team1, " followed by the character's string form.
            owner.teamLabels.get(index).setText("team" + owner.teams.get(index).team + ", " + owner.teams.get(index).character);
        }
        dialog.hide();
    }
}
