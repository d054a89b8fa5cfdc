/*
 * Confirm-button handler for KeyBindDialog: passes the dialog's bindName and captured keyCode to
 * onConfirm, logs any exception from it under the dialog's tag, and hides the dialog whether or
 * not the callback succeeded.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class DialogOkListener extends ChangeListener {
    private KeyBindDialog dialog;

    DialogOkListener(KeyBindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        try {
            this.dialog.onConfirm.go(this.dialog.bindName, this.dialog.keyCode, null);
        } catch (Exception ex) {
            AppUtil.getLogger().logError(ex, KeyBindDialog.tag);
        }
        this.dialog.hide();
    }
}
