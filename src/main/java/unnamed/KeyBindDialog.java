package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;
import com.galvoza.sgGameHelper.gamepad.XBoxKey;

/**
 * Dialog that captures one key or pad button for the binding named bindName. keyCode holds the
 * latest capture.
 */
public class KeyBindDialog extends Dialog {
    static final String tag = KeyBindDialog.class.getName();

    final UiContext owner;
    private final Skin skin;

    Label keyLabel;
    TextButton clearButton;
    TextButton cancelButton;

    private TextButton[] buttons = new TextButton[3];

    private TextButton[] extraButtons = null;
    String bindName = null;
    int keyCode = 0;
    boolean padConflict = false;
    /**
     * Stays false until CROSS is seen released, so the press that opened the dialog is not
     * captured as the binding.
     */
    boolean padArmed = false;
    ISGPS5Gamepad gamepad;
    TriConsumer<String, Integer, Object> onConfirm;
    TriConsumer<String, Integer, Object> onChange = null;
    boolean dirty = false;

    Label hintLabel = null;

    /** if true, use pad for keybinding. */
    boolean usePadInput = true;

    public KeyBindDialog(UiContext ownerUiContext) {
        super("", ownerUiContext.skin);
        this.owner = ownerUiContext;
        this.skin = ownerUiContext.skin;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // wait until the cross button is released before capturing input
        if (!padArmed) {
            // gamepad must be set before the first act call, because it is read here with no null
            // check.
            if (!gamepad.isCROSS()) {
                padArmed = true;
            }
            return;
        }

        // In pad mode a new value is taken only when AppUtil.hasFlag(k, keyCode) holds. Otherwise
        // padConflict is set, and pad capture stops for the rest of the dialog.
        if (usePadInput) {
            if (!padConflict) {
                int k = gamepad.getQuickBtnKey();
                if (k != keyCode) {
                    if (AppUtil.hasFlag(k, keyCode)) {
                        keyCode = k;
                        keyLabel.setText(XBoxKey.getTexts(keyCode));
                        return;
                    }

                    padConflict = true;
                }
            }
        } else {
            // In keyboard mode, each frame takes the lowest pressed key code in the range 0 to
            // 255.
            for (int k = 0; k <= 255; ++k) {
                if (Gdx.input.isKeyPressed(k)) {
                    keyCode = k;
                    keyLabel.setText(Keys.toString(keyCode));
                    return;
                }
            }
        }
    }
}
