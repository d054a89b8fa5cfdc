/*
 * Handles input events for a GameScreen's stage. keyDown returns false, so key events pass on.
 * touchDown returns true, which in scene2d claims the touch so that touchDragged and touchUp reach
 * this listener; both do nothing.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class StageInputListener extends InputListener {

    private GameScreen screen;

    StageInputListener(GameScreen screen) {
        this.screen = screen;
    }

    @Override
    public final boolean keyDown(InputEvent ie, int i) {

        return false;
    }

    @Override
    public final boolean touchDown(InputEvent event, final float x, final float y, final int pointer, final int button) {

        // Returning true makes scene2d send the later drag and up events for this pointer here.
        return true;
    }

    @Override
    public final void touchDragged(InputEvent event, final float x, final float y, final int pointer) {

    }

    @Override
    public final void touchUp(InputEvent event, final float x, final float y, final int pointer, final int button) {
    }
}
