/*
 * Click handler for the start button: calls startGame, which replaces and disposes the character
 * select screen.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class StartGameListener extends ClickListener {

    private CharacterSelectScreen2 screen;

    StartGameListener(CharacterSelectScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        this.screen.startGame();
    }
}
