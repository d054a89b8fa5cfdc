/*
 * Adapts a callback to the screen: each call unboxes its data as a Float delta and advances the
 * screen's characters.
 */
package unnamed;

import java.io.Serializable;

final class ScreenDataListener implements Callback<Serializable> {

    private KofGameScreen screen;

    ScreenDataListener(KofGameScreen screen){
        this.screen = screen;
    }

    @Override
    public final void call(Serializable data) {
        float delta = ((Float)data).floatValue();
        screen.updateCharacters(delta);
    }
}
