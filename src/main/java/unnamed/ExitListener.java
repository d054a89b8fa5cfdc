/*
 * Click handler that quits the application through the pause screen's exitGame, matching the
 * gamepad triangle button.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ExitListener extends ClickListener {
    private PauseScreen2 screen;

    ExitListener(PauseScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        screen.exitGame();
    }
}
