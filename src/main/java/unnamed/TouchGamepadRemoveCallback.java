/*
 * Serves as the cancel action of the key-bind dialog. It ignores all three arguments and, only
 * when the gamepad's exact class is SGTouchGamepad, removes that pad's actor from its parent.
 */
package unnamed;

import com.galvoza.sgGameHelper.gamepad.SGTouchGamepad;

final class TouchGamepadRemoveCallback implements TriConsumer {

    TouchGamepadRemoveCallback(BindKeyClickListener owner_) {
        this.owner = owner_;
    }
    private BindKeyClickListener owner;

    @Override
    public final void go (final Object t, final Object u, final Object v) {
        if (SGTouchGamepad.class == this.owner.owner.gamepad.getClass()) {
            ((SGTouchGamepad)this.owner.owner.gamepad).remove();
        }
    }

}
