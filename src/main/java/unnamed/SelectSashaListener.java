/*
 * Click handler for the Sasha button: asks the character select screen to switch to
 * GODDESSPRINCESSSASHA, which does nothing when that character is already selected.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mygdx.game.sasha.SGCharacter;

final class SelectSashaListener extends ClickListener {

    private CharacterSelectScreen2 screen;

    SelectSashaListener(CharacterSelectScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        this.screen.switchCharacter(SGCharacter.GODDESSPRINCESSSASHA);
    }
}
