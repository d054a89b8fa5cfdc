/*
 * Click handler that moves the character select screen on to the game through goToGame.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class RunClickListener extends ClickListener
{
    private CharacterSelectScreen screen;

    RunClickListener(final CharacterSelectScreen screen)
    {
        this.screen = screen;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y)
    {
        this.screen.goToGame();
    }
}
