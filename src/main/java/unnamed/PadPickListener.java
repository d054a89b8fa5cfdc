/*
 * Click listener for one gamepad button on the key settings screen. A click hands the pad it was
 * built with to UiContext.selectGamepad, which rebuilds the whole screen for that pad.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;

final class PadPickListener extends ClickListener {
    private UiContext owner;
    private ISGPS5Gamepad gamepad;

    PadPickListener(UiContext owner, ISGPS5Gamepad gamepad) {
        this.owner = owner;
        this.gamepad = gamepad;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        this.owner.selectGamepad(this.gamepad);
    }
}
