/*
 * Click handler for the guide button; clicking does nothing, just as the gamepad cross button has
 * no action.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class GuideListener extends ClickListener {
    private PauseScreen2 screen;

    GuideListener(PauseScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
    }
}
