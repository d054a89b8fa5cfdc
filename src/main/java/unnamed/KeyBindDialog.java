/*
 * Dialog that captures one new binding, from a gamepad button or a keyboard key, and hands it back
 * through callbacks. show sets the binding name, input mode and callbacks, resets the capture
 * state and builds the labels and three buttons on first use; act then polls input every frame and
 * shows the captured key in keyLabel. Confirm passes bindName and keyCode to onConfirm and hides
 * the dialog, clear goes to KeyClearListener, and cancel calls onChange. show must run before the
 * dialog acts, since act reads the gamepad set there, in both input modes.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;
import com.galvoza.sgGameHelper.gamepad.XBoxKey;

public class KeyBindDialog extends Dialog {
    static final String tag = KeyBindDialog.class.getName();

    final UiContext owner;
    private final Skin skin;

    Label keyLabel;
    TextButton clearButton;
    TextButton cancelButton;

    /**
     * Confirm, clear and cancel, in that order, filled on the first show.
     */
    private TextButton[] buttons = new TextButton[3];

    private TextButton[] extraButtons = null;
    String bindName = null;
    /**
     * Last captured code; 0 means nothing captured yet, and every show resets it.
     */
    int keyCode = 0;
    /**
     * Once set, pad capture stops until the next show resets it.
     */
    boolean padConflict = false;
    /**
     * False until CROSS is seen released, so the press that opened the dialog is not taken as the
     * new binding.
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

    /**
     * Sets up the dialog for one binding and clears the last capture. The content is built on the
     * first call. onChange (may be null) runs on cancel.
     */
    public void show(ISGPS5Gamepad gamepad, String bindName, boolean usePadInput,
                     TriConsumer<String, Integer, Object> onConfirm, TriConsumer<String, Integer, Object> onChange) {
        this.gamepad = gamepad;
        this.bindName = bindName;
        this.usePadInput = usePadInput;
        this.onConfirm = onConfirm;
        this.onChange = onChange;
        this.keyCode = 0;
        this.padArmed = false;
        this.padConflict = false;
        // keyLabel doubles as the built-once flag, so reopening the dialog reuses the same widgets
        // and listeners instead of stacking duplicates.
        if (null == keyLabel) {
            hintLabel = new Label("", skin);
            keyLabel = new Label("", skin);
            getContentTable().add(hintLabel);
            getContentTable().row();
            getContentTable().add(keyLabel);
            buttons[0] = new TextButton(Translator.translate("confirm"), skin);
            buttons[0].addListener(new DialogOkListener(this));
            getButtonTable().add(buttons[0]);
            clearButton = buttons[1] = new TextButton(Translator.translate("clear"), skin);
            clearButton.addListener(new KeyClearListener(this));
            getButtonTable().add(clearButton);
            cancelButton = buttons[2] = new TextButton(Translator.translate("cancel"), skin);
            cancelButton.addListener(new ConfirmChangeListener(this));
            // Registered through button() rather than added directly, so Dialog's own handler
            // hides the dialog on cancel; confirm hides itself in its listener.
            button(cancelButton);
        }
        getTitleLabel().setText(Translator.translate(bindName));
        hintLabel.setText(Translator.translate(usePadInput ? "按新的键(手柄)" : "按新的键"));
        keyLabel.setText("");
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // wait until the cross button is released before capturing input
        if (!padArmed) {
            if (!gamepad.isCROSS()) {
                padArmed = true;
            }
            return;
        }

        if (usePadInput) {
            if (!padConflict) {
                // A new reading is accepted only when AppUtil.hasFlag(k, keyCode) holds; the first
                // differing reading that fails it sets padConflict and freezes the capture.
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
            // Scans codes 0 to 255 and takes the lowest one held this frame; releasing all keys
            // leaves the last capture in place.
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
