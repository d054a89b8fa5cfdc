/*
 * Click handler for the Alice button: asks the character select screen to switch to ALICE, which
 * does nothing when Alice is already selected.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mygdx.game.sasha.SGCharacter;

final class SelectAliceListener extends ClickListener {

    private CharacterSelectScreen2 screen;

    SelectAliceListener(CharacterSelectScreen2 screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        this.screen.switchCharacter(SGCharacter.ALICE);
    }
}
