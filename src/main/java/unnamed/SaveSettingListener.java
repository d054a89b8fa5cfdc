/*
 * A click stores the current stick ranges through UiContext.saveSetting. Key bindings do not need
 * it, because updateKeyCode saves them as they change.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class SaveSettingListener extends ClickListener {
    private UiContext owner;

    SaveSettingListener(UiContext owner) {
        this.owner = owner;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        this.owner.saveSetting();
    }
}
