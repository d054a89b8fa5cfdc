/*
 * Starts a calculation on click. It sets calculating, zeroes calcTimer, shows the translated busy
 * text and disables the button. The flag check turns repeat clicks into no-ops until calculating
 * is cleared elsewhere.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class CalculateClickListener extends ClickListener {

    CalculateClickListener(UiContext owner_) {
        this.owner = owner_;
    }

    private UiContext owner;

    @Override
    public final void clicked (final InputEvent event, final float x, final float y) {
        if (false == this.owner.calculating) {
            this.owner.calculating = true;
            this.owner.calcTimer = 0;
            this.owner.calculateButton.setText(Translator.translate("caculating") + "...");
            this.owner.calculateButton.setDisabled(true);
        }
    }

}
