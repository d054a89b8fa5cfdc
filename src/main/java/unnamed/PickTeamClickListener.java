package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class PickTeamClickListener extends ClickListener {

    @Override public final void clicked (InputEvent event, float x, float y) {
        // The dialog is kept in teamDialog. It receives extraCount as it is at click time, and the
        // callback refreshes the label when a result arrives.
        this.owner.owner.teamDialog = new TeamSelectDialog2(this.owner.owner, this.slot, this.owner.owner.extraCount, new TeamLabelCallback(this));
        this.owner.owner.teamDialog.show(this.owner.owner.stage);
    }

    final Label label;

    final PlayerSlot slot;

    PickTeamClickListener(AddPlayerClickListener parent_, PlayerSlot slot_, Label label_) {
        this.owner = parent_;
        this.slot = slot_;
        this.label = label_;
    }

    private AddPlayerClickListener owner;

}
