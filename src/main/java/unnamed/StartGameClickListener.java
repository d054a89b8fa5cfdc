/*
 * On click, moves the game to a CharacterSelectScreen3 built from the main menu's player stats,
 * then disposes the main menu once the new screen is set.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

final class StartGameClickListener extends ClickListener {
    private GameApp game;
    private MainMenuScreen owner;

    StartGameClickListener(final MainMenuScreen owner1, final GameApp game1) {
        this.owner = owner1;
        this.game = game1;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        game.setScreen(new CharacterSelectScreen3(game, this.owner.stats));
        this.owner.dispose();
    }
}
