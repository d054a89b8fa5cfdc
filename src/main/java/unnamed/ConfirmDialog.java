package unnamed;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.function.Consumer;

/**
 * Close only hides the dialog. Confirm runs onConfirm and then hides it.
 */
public final class ConfirmDialog extends Dialog {
   private final TextButton closeButton;
   private final TextButton confirmButton;
   Consumer<?> onConfirm;
   private String message;

   public ConfirmDialog(String message, Consumer<?> onConfirm, Skin skin) {
      super("", skin);
      this.onConfirm = onConfirm;
      this.message = message;
      this.closeButton = new TextButton(Translator.translate("close"), skin);
      // button() gives close the dialog's built-in hide on click, with a null result.
      this.button(this.closeButton);
      this.confirmButton = new TextButton(Translator.translate("confirm"), skin);
      this.confirmButton.addListener(new ConfirmDialogListener(this));
      // Added directly rather than through button(), so only ConfirmDialogListener reacts to it.
      this.getButtonTable().add(this.confirmButton);
      Table contentTable = this.getContentTable();
      contentTable.pad(10.0F);
      contentTable.add(new TextButton(this.message, this.getSkin()));
      contentTable.row();
   }
}
