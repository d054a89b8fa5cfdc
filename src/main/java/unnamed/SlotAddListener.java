/*
 * Click handler that adds a guest player slot to the character select screen. It stores a ready
 * PlayerSlot labelled by position and appends a button-and-label row to the table. It registers
 * the button for tab navigation, then advances the screen's focusIndex.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class SlotAddListener extends ClickListener
{
    private Table table;

    final CharacterSelectScreen screen;
    SlotAddListener(final CharacterSelectScreen owner, Table table)
    {
        this.screen = owner;
        this.table = table;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y)
    {
        // Stops once focusIndex passes 4, so indexes 0 to 4 each add one slot, five in all.
        if (4 < this.screen.focusIndex) return;

        final PlayerSlot slot = new PlayerSlot();
        slot.ready = true;
        // Labels are one-based: focusIndex 0 gives pc1.
        slot.label = "pc" + (1 + this.screen.focusIndex);
        this.screen.guestSlots.add(slot);

        Label panel = new Label("选择角色:", this.screen.skin);
        TextButton button = new TextButton("pc" + (screen.focusIndex + 1) + ":", this.screen.skin);

        // One listener on both widgets, so clicking either opens the same team dialog for this
        // slot.
        TeamPickListener listener = new TeamPickListener(this, slot, panel);
        panel.addListener(listener);
        button.addListener(listener);

        table.add(button).spaceBottom(20).spaceRight(10);
        table.add(panel).spaceBottom(20);
        table.row();

        screen.tabUi.addItem(button);

        // The increment comes last so the label and button text above use the old index.
        ++screen.focusIndex;
    }
}
