/*
 * On click, opens the owner's key-bind dialog for the action named by the entry's key. The dialog
 * receives a callback that stores the chosen code. For a touch gamepad it also gets a callback
 * that removes the on-screen pad. A touch pad that has no stage yet is initialized and added after
 * the dialog, so it is drawn above it.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;
import com.galvoza.sgGameHelper.gamepad.SGKeyboardGamepad;
import com.galvoza.sgGameHelper.gamepad.SGTouchGamepad;

import java.util.Map;

final class BindKeyClickListener extends ClickListener {

    @Override
    public final void clicked (final InputEvent event, final float x, final float y) {
        final KeyBindDialog dialog = this.owner.bindDialog;
        final ISGPS5Gamepad uiGamepad = this.owner.gamepad;
        final String key = (String)this.entry.getKey();
        final ConfirmRemapCallback onConfirm = new ConfirmRemapCallback(this);
        final TouchGamepadRemoveCallback onCancel;
        if (SGTouchGamepad.class == this.owner.gamepad.getClass()) {
            onCancel = new TouchGamepadRemoveCallback(this);
        } else {
            onCancel = null;
        }
        // The third argument is true for any gamepad whose exact class is not SGKeyboardGamepad;
        // the class checks use ==, so subclasses do not match.
        dialog.show(uiGamepad, key,  SGKeyboardGamepad.class != uiGamepad.getClass(), onConfirm, onCancel);
        this.owner.bindDialog.show(this.owner.stage);
        if (SGTouchGamepad.class == this.owner.gamepad.getClass()) {
            if (null == ((SGTouchGamepad)this.owner.gamepad).getStage()) {
                ((SGTouchGamepad)this.owner.gamepad).init();
                this.owner.stage.addActor((SGTouchGamepad)this.owner.gamepad);
            }
        }
    }

    BindKeyClickListener(UiContext owner_, Map.Entry entry_) {
        this.owner = owner_;
        this.entry = entry_;
    }

    final UiContext owner;
    private Map.Entry entry;


}
