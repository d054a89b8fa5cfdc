/*
 * Receives the key name as t and the new key code as u, stores the pair through updateKeyCode, and
 * ignores v. When the active gamepad's class is exactly SGTouchGamepad, its on-screen actor is
 * removed afterwards.
 */
package unnamed;

import com.galvoza.sgGameHelper.gamepad.SGTouchGamepad;

final class ConfirmRemapCallback implements TriConsumer {

    @Override
    public final void go (final Object t, final Object u, final Object v) {
        final String key = (String)t;
        final Integer keyCode = (Integer)u;
        this.owner.owner.updateKeyCode(key, keyCode);
        if (SGTouchGamepad.class == this.owner.owner.gamepad.getClass()) {
            ((SGTouchGamepad)this.owner.owner.gamepad).remove();
        }
    }

    ConfirmRemapCallback(BindKeyClickListener owner_) {
        this.owner = owner_;
    }

    private BindKeyClickListener owner;
}
