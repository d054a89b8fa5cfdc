/*
 * Listens on the tutorial's 3D button. A click starts the 3D load at once, without waiting for the
 * intro countdown.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class Play3dClickListener extends ClickListener {
    private TutorialScreen screen;

    Play3dClickListener(TutorialScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        this.screen.enterGame3d();
    }
}
