/*
 * Click handler that opens a TeamSelectDialog for its slot on the screen's stage and stores it as
 * the screen's popup. It passes in a SlotPickCallback, which refreshes this listener's label with
 * the slot's team and character.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class SlotPickListener extends ClickListener
{
    private CharacterSelectScreen screen;
    final PlayerSlot slot;
    final Label label;

    SlotPickListener(final CharacterSelectScreen owner, final PlayerSlot slot, final Label label)
    {
        this.screen = owner;
        this.slot = slot;
        this.label = label;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y)
    {
        // Passes the screen's focusIndex as it is at click time, not the index the slot was
        // created with.
        screen.popup = new TeamSelectDialog(screen, slot, screen.focusIndex, new SlotPickCallback(this));

        screen.popup.show(screen.stage);
    }
}
