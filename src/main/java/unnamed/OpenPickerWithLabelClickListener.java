/*
 * Opens a team picker for one slot and keeps the slot and label so the callback can update the
 * label.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class OpenPickerWithLabelClickListener extends ClickListener {
    private CharacterSelectScreen4 owner;
    final PlayerSlot slot;
    final Label label;

    OpenPickerWithLabelClickListener(CharacterSelectScreen4 owner_, PlayerSlot slot_, Label label_) {
        this.owner = owner_;
        this.slot = slot_;
        this.label = label_;
    }

    @Override public final void clicked (InputEvent event, float x, float y) {
        // extraCount is read at click time, not at construction, so it reflects rows added since;
        // the SlotTeamLabelCallback rewrites the label when the dialog reports a result.
        this.owner.teamDialog = new TeamSelectDialog2(this.owner, this.slot, this.owner.extraCount, new SlotTeamLabelCallback(this));
        this.owner.teamDialog.show(this.owner.stage);
    }
}
