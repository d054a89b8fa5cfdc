/*
 * Click handler that opens a TeamSelectDialog for a fixed slot and index and makes it the screen's
 * popup. Unlike SlotPickListener, it passes no callback, so no label is refreshed from here.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class SlotSelectListener extends ClickListener
{
    private PlayerSlot slot;
    private int index;
    private CharacterSelectScreen screen;

    SlotSelectListener(final CharacterSelectScreen screen, final PlayerSlot slot, final int index)
    {
        this.screen = screen;
        this.slot = slot;
        this.index = index;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y)
    {
        screen.popup = new TeamSelectDialog(this.screen, this.slot, this.index, null);
        screen.popup.show(this.screen.stage);
    }
}
