package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class CancelClickListener extends ClickListener {

    CancelClickListener(CharacterSelectScreen4 owner_) {
        this.owner = owner_;
    }

    private CharacterSelectScreen4 owner;

    @Override public final void clicked (final InputEvent event, final float x, final float y) {
        // Despite the class name, this starts the game via startGame3d.
        this.owner.startGame3d();
    }

}
