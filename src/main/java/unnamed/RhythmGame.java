/*
 * Abstract Game base that holds shared static UI styles and the asset folder name that
 * AnimatedBody.loadAnimation puts in front of frame paths.
 */
package unnamed;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public abstract class RhythmGame extends Game
{
    public static Label.LabelStyle  labelStyle;
    public static TextButton.TextButtonStyle buttonStyle;
    public static String assetFolder = "rhythm";
}
