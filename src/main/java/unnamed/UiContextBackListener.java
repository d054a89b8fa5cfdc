/*
 * Click listener that sends its owning UiContext back to the menu by calling returnToMenu on every
 * click it receives.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class UiContextBackListener extends ClickListener {
    private UiContext owner;

    UiContextBackListener(UiContext owner) {
        this.owner = owner;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        this.owner.returnToMenu();
    }
}
