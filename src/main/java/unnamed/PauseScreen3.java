/*
 * Pause menu shown in place of a running screen. It builds a scene2d stage of three buttons whose
 * listeners call back into resumeGame, goToMenu or exitGame, and on each render it polls a PS5
 * gamepad for the same three actions. The constructor makes its stage the Gdx input processor.
 * resumeGame hands control back to the stored screen, while the other two actions dispose it. All
 * three actions end in dispose, after which render stops drawing.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galvoza.sgGameHelper.gamepad.SGPS5Gamepad;

/**
 * Pause menu over a game screen (any Screen, e.g. the plug-in's); on-screen buttons and PS5 face
 * buttons both lead to resumeGame, goToMenu or exitGame.
 */
public final class PauseScreen3 implements Screen
{

    private GameApp game;
    /**
     * Screen that was active when the game paused; it is kept alive so resumeGame can return to
     * it, and goToMenu and exitGame dispose it.
     */
    private Screen previousScreen;
    private Stage stage;
    private Skin skin;

    @Deprecated
    private Controller controller;
    /**
     * Set only when a controller was found, which is why render checks controller before touching
     * it.
     */
    private SGPS5Gamepad gamepad;

    public PauseScreen3(final GameApp game, Screen previousScreen)
    {
        this.game = game;
        this.previousScreen = previousScreen;

        // The 1800x1000 virtual size is stretched to fill the window whatever its aspect ratio.
        stage = new Stage(new StretchViewport(1800, 1000));
        Table table = new Table(); table.setFillParent(true);
        skin = MainMenuScreen.createSkin();
        // Styles are registered under "default" so the TextButtons below pick them up without
        // naming a style.
        skin.add("default", MainMenuScreen.createButtonStyle(skin));
        skin.add("default", MainMenuScreen.createLabelStyle(skin));
        skin.add("default", MainMenuScreen.createWindowStyle(skin));
        TextButton continueButton = new TextButton(Translator.translate("game continue □"), skin);
        TextButton menuButton = new TextButton(Translator.translate("back to main menu ○"), skin);
        TextButton exitButton = new TextButton(Translator.translate("exit game △"), skin);
        continueButton.addListener(new ContinueListener2(this));
        menuButton.addListener(new MainMenuListener2(this));
        exitButton.addListener(new ExitListener2(this));
        table.add(continueButton).spaceBottom(20); table.row();
        table.add(menuButton).spaceBottom(20); table.row();
        table.add(exitButton).spaceBottom(20); table.row();
        stage.addActor(table);
        // From here on the stage, not the paused screen, is the Gdx input processor.
        Gdx.input.setInputProcessor(stage);

        controller = TextureUtils.findController();
        if (controller !=null)
        {
            gamepad = new SGPS5Gamepad(controller);
        }
    }

    @Override
    public final void show()
    {

    }

    /*package*/ final void resumeGame()
    {
        // The previous screen is set back before its resume is called, and then this screen's
        // stage and skin are freed.
        game.setScreen(previousScreen);
        previousScreen.resume();
        dispose();
    }

    /*package*/ final void goToMenu()
    {
        game.setScreen(new MainMenuScreen(game));
        // Disposed and nulled because no path returns to it after a new menu screen takes over.
        previousScreen.dispose();
        previousScreen = null;
        dispose();
    }

    /*package*/ final void exitGame()
    {
        previousScreen.dispose();
        dispose();
        Gdx.app.exit();
    }

    @Override
    public final void render(float delta)
    {
        if (controller != null)
        {
            // Checks run in this order, so when several buttons are held the first match wins.
            // Each action disposes this screen, hence the immediate return.
            if (gamepad.isSQUARE()) { resumeGame(); return; }
            if (gamepad.isCROSS()) { return; }
            if (gamepad.isROUND()) { goToMenu(); return; }
            if (gamepad.isTRIANGLE()) { exitGame(); return; }
        }

        // An on-screen button may have disposed this screen during the frame's input.
        if (stage == null) { return; }
        // Clears to a dark blue before the stage draws.
        ScreenUtils.clear(0.0F, 0.0F, 0.2F, 1.0F);
        stage.act();
        stage.draw();
    }

    @Override
    public final void resize(int width, int height)
    {

    }

    @Override
    public final void pause()
    {

    }

    @Override
    public final void resume()
    {

    }

    @Override
    public final void hide()
    {

    }

    @Override
    public final void dispose()
    {
        // Fields are nulled after disposal; render skips the stage from then on.
        stage.dispose(); stage = null;
        skin.dispose(); skin = null;
    }
}
