/*
 * Forwards each ChangeEvent on its actor to openKeySettings of the MainMenuScreen given at
 * construction, ignoring the event and actor passed in.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;

final class KeySettingsChangeListener extends ChangeListener {
    private MainMenuScreen owner;

    KeySettingsChangeListener(final MainMenuScreen owner1) {
        this.owner = owner1;
    }

    @Override
    public final void changed(final ChangeEvent event, final Actor actor) {
        this.owner.openKeySettings();
    }
}
