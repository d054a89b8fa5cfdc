/*
 * Each click calls backToMainMenu on the owning CharacterSelectScreen3, which sets a new
 * MainMenuScreen and then disposes the owner's stage and skin.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Back button: returns to the main menu.
 */
final class BackClickListener extends ClickListener {
    private CharacterSelectScreen3 owner;

    BackClickListener(final CharacterSelectScreen3 owner1) {
        this.owner = owner1;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        this.owner.backToMainMenu();
    }
}
