/*
 * Routes a click on the pause menu's guide button to MenuScreen2.openGuide, which shows the guide
 * while keeping the paused game alive.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class GuideButtonListener extends ClickListener {
    private MenuScreen2 menu;

    GuideButtonListener(final MenuScreen2 menu1) {
        this.menu = menu1;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        this.menu.openGuide();
    }
}
