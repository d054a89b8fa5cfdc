/*
 * Click handler that resumes the paused game through the pause screen's resumeGame, the same
 * action as the gamepad square button.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ContinueListener extends ClickListener {
    private PauseScreen2 screen;

    ContinueListener(PauseScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        screen.resumeGame();
    }
}
