/*
 * A TextButton built from text and a skin, adding no behaviour.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

final class CustomTextButton extends TextButton {
    CustomTextButton(String text, Skin skin) {
        super(text, skin);
    }
}
