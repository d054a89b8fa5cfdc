/*
 * Cancel-button handler for KeyBindDialog: when the dialog holds an onChange callback it calls it
 * with three nulls and does nothing else, while the dialog hides through its own button handling.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class ConfirmChangeListener extends ChangeListener {
    private KeyBindDialog dialog;

    ConfirmChangeListener(KeyBindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        if (null != this.dialog.onChange) {
            this.dialog.onChange.go(null, null, null);
        }
    }
}
