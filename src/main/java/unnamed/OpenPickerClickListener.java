/*
 * On click, builds a new TeamSelectDialog2 for the stored PlayerSlot and slot index, with no
 * result callback. It stores the dialog in the owner's teamDialog, replacing any earlier one, and
 * shows it on the owner's stage.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class OpenPickerClickListener extends ClickListener {

    @Override
    public final void clicked (InputEvent event, float x, float y) {
        this.owner.teamDialog = new TeamSelectDialog2(this.owner, this.team, this.slot, null);
        this.owner.teamDialog.show(this.owner.stage);
    }

    OpenPickerClickListener(CharacterSelectScreen4 owner_, PlayerSlot team_, int slot_) {
        this.owner = owner_;
        this.team = team_;
        this.slot = slot_;
    }

    private CharacterSelectScreen4 owner;

    private PlayerSlot team;

    private int slot;

}
