/*
 * Forwards a click on its actor to the owning main menu screen's gamepad test handler; the event
 * and click coordinates are not used.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ActionThreeClickListener extends ClickListener {
    private MainMenuScreen owner;

    ActionThreeClickListener(final MainMenuScreen owner1) {
        this.owner = owner1;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        this.owner.openGamepadTest();
    }
}
