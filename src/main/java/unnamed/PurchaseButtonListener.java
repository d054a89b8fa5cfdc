/*
 * Change handler for the purchase button: each event builds a new PurchaseDialog for the screen's
 * game and profile and shows it on the screen's stage.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class PurchaseButtonListener extends ChangeListener {
    private PaymentScreen screen;

    PurchaseButtonListener(PaymentScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void changed(ChangeEvent event, Actor actor) {
        new PurchaseDialog(this.screen, this.screen.game, this.screen.profile).show(this.screen.stage);
    }
}
