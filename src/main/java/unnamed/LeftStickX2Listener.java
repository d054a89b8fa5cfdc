/*
 * Copies the field's text into the left stick's x2 on each change. Text that parseFloatOrNull
 * rejects leaves x2 unchanged, so partial input such as "-" does not reset it.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class LeftStickX2Listener extends ChangeListener {

    private UiContext owner;

    LeftStickX2Listener(UiContext owner_) {
        this.owner = owner_;
    }

    @Override
    public final void changed (ChangeListener.ChangeEvent event, Actor actor) {
        final TextField field = (TextField)actor;
        final Float value = AppUtil.parseFloatOrNull(field.getText());
        if (null != value) {
            this.owner.leftStick.x2 = value;
        }
    }

}
