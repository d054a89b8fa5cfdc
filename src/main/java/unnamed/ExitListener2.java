/*
 * Click handler for the pause menu's exit button: a click calls exitGame, which disposes both
 * screens and then ends the application.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ExitListener2 extends ClickListener
{
    private PauseScreen3 pauseScreen;

    ExitListener2(PauseScreen3 pauseScreen)
    {
        this.pauseScreen = pauseScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        pauseScreen.exitGame();
    }
}
