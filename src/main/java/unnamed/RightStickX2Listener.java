package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

final class RightStickX2Listener extends ChangeListener {

    RightStickX2Listener(UiContext owner_) {
        this.owner = owner_;
    }

    private UiContext owner;

    @Override
    public final void changed (ChangeListener.ChangeEvent event, Actor actor) {
        // Text that does not parse is ignored, so right stick x2 keeps its last valid value while typing.
        final TextField field = (TextField)actor;
        final Float value = AppUtil.parseFloatOrNull(field.getText());
        if (null != value) {
            this.owner.rightStick.x2 = value;
        }
    }

}
