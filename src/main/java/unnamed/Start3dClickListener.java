/*
 * A click on the attached button calls startGame3d on the CharacterSelectScreen4 given at
 * construction; the click position is ignored.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class Start3dClickListener extends ClickListener {

    Start3dClickListener(CharacterSelectScreen4 owner_) {
        this.owner = owner_;
    }

    private CharacterSelectScreen4 owner;

    @Override public final void clicked (final InputEvent event, final float x, final float y) {
        // Starts the game via startGame3d on the owning screen.
        this.owner.startGame3d();
    }

}
