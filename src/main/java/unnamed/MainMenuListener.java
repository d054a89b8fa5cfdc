/*
 * Click handler that leaves the paused game for a new main menu screen via toMainMenu, matching
 * the gamepad circle button.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class MainMenuListener extends ClickListener {
    private PauseScreen2 screen;

    MainMenuListener(PauseScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        screen.toMainMenu();
    }
}
