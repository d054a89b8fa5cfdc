/*
 * Pause screen shown over a running game screen: a centred column of four buttons (continue,
 * guide, main menu, exit) on its own 1800x1000 stretched stage, also driven by a PS5 gamepad when
 * one is found. Mouse clicks reach the buttons through small listener classes that call back into
 * resumeGame, toMainMenu or exitGame, while render polls the gamepad face buttons for the same
 * actions each frame. The game screen is kept so it can be restored or disposed depending on the
 * choice.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galvoza.sgGameHelper.gamepad.SGPS5Gamepad;

public final class PauseScreen2 implements Screen {
    private GameApp game;
    /**
     * The paused game screen: resumeGame returns to it, while toMainMenu and exitGame dispose it.
     */
    private Screen previousScreen;
    private Stage stage;
    /** 暂停界面手柄 */
    @Deprecated
    private Controller gamepadController;
    /**
     * Set only when a controller was found, so it is non-null exactly when gamepadController is.
     */
    private SGPS5Gamepad ps5Gamepad;

    public PauseScreen2(GameApp game, GameScreen2 gameScreen) {
        this.game = game;
        this.previousScreen = gameScreen;
        stage = new Stage(new StretchViewport(1800, 1000));

        Table table = new Table();
        table.setFillParent(true);

        Skin skin = MainMenuScreen.createSkin();
        // The three styles share the name default under different types, so the skin keeps them
        // apart by class.
        skin.add("default", MainMenuScreen.createButtonStyle(skin));
        skin.add("default", MainMenuScreen.createLabelStyle(skin));
        skin.add("default", MainMenuScreen.createWindowStyle(skin));

        TextButton continueButton = new TextButton(Translator.translate("game continue □"), skin);
        TextButton guideButton = new TextButton(Translator.translate("game guide X"), skin);
        guideButton.setColor(Color.YELLOW);
        TextButton mainMenuButton = new TextButton(Translator.translate("back to main menu ○"), skin);
        TextButton exitButton = new TextButton(Translator.translate("exit game △"), skin);

        continueButton.addListener(new ContinueListener(this));

        guideButton.addListener(new GuideListener(this));

        mainMenuButton.addListener(new MainMenuListener(this));

        exitButton.addListener(new ExitListener(this));

        table.add(continueButton).spaceBottom(20);
        table.row();
        table.add(guideButton).spaceBottom(20);
        table.row();
        table.add(mainMenuButton).spaceBottom(20);
        table.row();
        table.add(exitButton).spaceBottom(20);
        table.row();

        stage.addActor(table);

        // Routes input to this stage from construction on; it stays there until other code sets a
        // new input processor.
        Gdx.input.setInputProcessor(stage);

        gamepadController = TextureUtils.findController();
        if (gamepadController != null) {
            ps5Gamepad = new SGPS5Gamepad(gamepadController);
        }
    }

    @Override
    public final void show() {

    }

    final void resumeGame() {
        // Switches back to the game screen first, then calls resume on it directly.
        game.setScreen(previousScreen);
        previousScreen.resume();
        dispose();
    }

    final void toMainMenu() {
        game.setScreen(new MainMenuScreen(game));
        // The old game screen is disposed because the new menu replaces it instead of resuming it.
        previousScreen.dispose();
        dispose();
    }

    final void exitGame() {
        // Both screens are disposed before the application is asked to exit.
        previousScreen.dispose();
        dispose();
        Gdx.app.exit();
    }

    @Override
    public final void render(float delta) {
        // Checked in the order square, cross, circle, triangle, so only the first of these that is
        // pressed acts this frame; the stage is still cleared and drawn afterwards in the same
        // call.
        if (gamepadController != null) {
            if (ps5Gamepad.isSQUARE()) {
                resumeGame();
            } else if (ps5Gamepad.isCROSS()) {
                // guide has no action
            } else if (ps5Gamepad.isROUND()) {
                toMainMenu();
            } else if (ps5Gamepad.isTRIANGLE()) {
                exitGame();
            }
        }

        ScreenUtils.clear(0f, 0.0f, 0.2f, 1f);

        stage.act();
        stage.draw();
    }

    @Override
    public final void resize(int width, int height) {

    }

    @Override
    public final void pause() {

    }

    @Override
    public final void resume() {

    }

    @Override
    public final void hide() {

    }

    @Override
    public final void dispose() {
    }
}
