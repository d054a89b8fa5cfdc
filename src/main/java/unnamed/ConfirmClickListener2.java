/*
 * Starts the game on click by calling startGame2d on the character-select screen; it keeps no
 * state other than that screen.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ConfirmClickListener2 extends ClickListener {

    ConfirmClickListener2(CharacterSelectScreen4 owner_) {
        this.owner = owner_;
    }

    private CharacterSelectScreen4 owner;

    @Override public final void clicked (final InputEvent event, final float x, final float y) {
        this.owner.startGame2d();
    }

}
