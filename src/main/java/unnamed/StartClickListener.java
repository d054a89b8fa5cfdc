/*
 * Sends a click on the MenuScreen start button to startNextScreen, which runs whether or not
 * crossTimer has finished.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class StartClickListener extends ClickListener {

    private MenuScreen screen;

    StartClickListener(MenuScreen menuScreen) {
        this.screen = menuScreen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        screen.startNextScreen();
    }
}
