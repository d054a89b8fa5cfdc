/*
 * Scene2d listener on the game stage that claims every touch-down, so the stage also routes the
 * following drag and up events to it, and returns false from keyDown so key events are not handled
 * here.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

final class OwnerInputListener extends InputListener {
    private GameScreen2 owner;

    OwnerInputListener(GameScreen2 owner) {
        this.owner = owner;
    }

    @Override
    public final boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        return true;
    }

    @Override
    public final boolean keyDown(InputEvent event, int keyCode) {
        return false;
    }

    @Override
    public final void touchDragged(InputEvent event, float x, float y, int pointer) {
    }

    @Override
    public final void touchUp(InputEvent event, float x, float y, int pointer, int button) {
    }
}
