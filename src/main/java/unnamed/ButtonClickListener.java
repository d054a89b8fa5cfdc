/*
 * Forwards any click on the actor it is attached to to the screen's returnToMenu, holding that
 * screen from construction.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class ButtonClickListener extends ClickListener {
    private GamepadTestScreen handler;
    
    ButtonClickListener(GamepadTestScreen screen) {
        this.handler = screen;
    }
    
    @Override
    public final void clicked(InputEvent event, float x, float y) {
        this.handler.returnToMenu();
    }
}
