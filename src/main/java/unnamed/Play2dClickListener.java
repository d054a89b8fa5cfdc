/*
 * Listens on the tutorial's 2D button. A click enters the 2D game at once, without waiting for the
 * intro countdown.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class Play2dClickListener extends ClickListener {
    private TutorialScreen screen;

    Play2dClickListener(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        this.screen.enterGame2d();
    }
}
