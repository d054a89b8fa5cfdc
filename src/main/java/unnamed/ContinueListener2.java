/*
 * Click handler for the pause menu's continue button: any click on it calls resumeGame on the
 * PauseScreen3 given at construction.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ContinueListener2 extends ClickListener
{
    private PauseScreen3 pauseScreen;

    ContinueListener2(PauseScreen3 pauseScreen)
    {
        this.pauseScreen = pauseScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        pauseScreen.resumeGame();
    }
}
