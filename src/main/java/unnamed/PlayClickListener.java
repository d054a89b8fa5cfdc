/*
 * Click listener holding a CharacterSelectScreen3. Any click on the actor it is attached to calls
 * that screen's play method; the event and the click position are not used.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Play button: goes on to the controls help.
 */
final class PlayClickListener extends ClickListener {
    private CharacterSelectScreen3 owner;

    PlayClickListener(final CharacterSelectScreen3 owner1) {
        this.owner = owner1;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        this.owner.play();
    }
}
