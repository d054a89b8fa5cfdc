/*
 * Adds one extra computer-controlled player row to the character-select table on each click, up to
 * five rows. Each click creates a ready PlayerSlot and stores it in the owner's extraTeams. It
 * adds a button and a label that share one PickTeamClickListener, and registers the button with
 * tabUi.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class AddPlayerClickListener extends ClickListener {

    @Override
    public final void clicked (InputEvent event, float x, float y) {
        // extraCount is checked before it is incremented, so rows are added for counts 0 through
        // 4; with five rows present, further clicks change nothing.
        if (4 < this.owner.extraCount) {
            return;
        }
        final PlayerSlot slot = new PlayerSlot();
        slot.ready = true;
        // The number starts at one, so with extraCount 0 the slot label and the button text are
        // both "pc1"; the count only goes up at the end, which keeps both texts on the same
        // number.
        slot.label = "pc" + (1 + this.owner.extraCount);
        this.owner.extraTeams.add(slot);
        final Label label = new Label("选择角色:", this.owner.skin);
        final TextButton button = new TextButton("pc" + (1 + this.owner.extraCount) + ":", this.owner.skin);
        // A single listener is attached to both the label and the button, so clicking either one
        // opens the team picker for the same slot and refreshes the same label.
        final PickTeamClickListener onTeamPick = new PickTeamClickListener(this, slot, label);
        label.addListener(onTeamPick);
        button.addListener(onTeamPick);
        this.table.add(button).spaceBottom(20).spaceRight(10);
        this.table.add(label).spaceBottom(20);
        this.table.row();
        this.owner.tabUi.addItem(button);
        this.owner.extraCount += 1;
    }

    AddPlayerClickListener(CharacterSelectScreen4 owner_, Table table_) {
        this.owner = owner_;
        this.table = table_;
    }

    final CharacterSelectScreen4 owner;

    private Table table;

}
