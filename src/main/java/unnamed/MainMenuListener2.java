/*
 * Click handler for the pause menu's main-menu button: a click calls goToMenu, which replaces the
 * paused game with a new MainMenuScreen.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class MainMenuListener2 extends ClickListener
{
    private PauseScreen3 pauseScreen;

    MainMenuListener2(PauseScreen3 pauseScreen)
    {
        this.pauseScreen = pauseScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        pauseScreen.goToMenu();
    }
}
