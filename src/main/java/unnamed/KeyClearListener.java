package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

/**
 * Clears the captured key, so a new one can be taken.
 */
final class KeyClearListener extends ChangeListener {
    private KeyBindDialog dialog;

    KeyClearListener(KeyBindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        this.dialog.keyCode = 0;
        this.dialog.padConflict = false;
        this.dialog.padArmed = false;
        this.dialog.keyLabel.setText("");
    }
}
