/*
 * Click handler for the payment screen's return button: switches to CharacterSelectScreen3 with
 * the same game and profile, then disposes the payment screen.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class PaymentBackListener extends ClickListener {
    private PaymentScreen screen;

    PaymentBackListener(PaymentScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        screen.game.setScreen(new CharacterSelectScreen3(this.screen.game, this.screen.profile));
        this.screen.dispose();
    }
}
