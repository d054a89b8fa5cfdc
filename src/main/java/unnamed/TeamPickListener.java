/*
 * Click handler for the guest rows made by SlotAddListener. It opens a TeamSelectDialog for the
 * row's slot through the owning listener's screen, stores it as the popup and shows it.
 * TeamPickCallback then refreshes this row's label.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class TeamPickListener extends ClickListener
{
    private SlotAddListener owner;
    final PlayerSlot slot;
    final Label label;

    TeamPickListener(final SlotAddListener owner, final PlayerSlot slot, final Label label)
    {
        this.owner = owner;
        this.slot = slot;
        this.label = label;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y)
    {
        // focusIndex is read at click time, when SlotAddListener has already advanced it past this
        // row's own index.
        owner.screen.popup = new TeamSelectDialog(owner.screen, slot, owner.screen.focusIndex, new TeamPickCallback(this));

        owner.screen.popup.show(owner.screen.stage);
    }
}
