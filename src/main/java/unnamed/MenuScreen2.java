/*
 * In-game pause menu shown on top of a paused GameScreen. It builds a four-button table on an
 * 1800x1000 stretched stage. Each frame it also polls a PS5-style gamepad, where square, cross,
 * circle and triangle map to the same actions as the buttons: resume, guide, main menu and exit.
 * Button listeners and gamepad polling call the same package-private methods. Those methods switch
 * screens and, except for the guide action, dispose this screen's stage and skin. Because dispose
 * sets the stage to null, render must stop right after any such action.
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

public final class MenuScreen2 implements Screen {
    private GameApp game;
    /**
     * The paused game screen. Resume returns to it, the guide screen receives it as savedGame, and
     * the main menu and exit actions dispose it.
     */
    private GameScreen previousScreen;
    private Stage stage;
    private Skin skin;
    @Deprecated
    private Controller gamepad;
    /**
     * Created only when a controller was found at construction, so render treats a non-null
     * gamepad as meaning this wrapper exists.
     */
    private SGPS5Gamepad ps5Gamepad;

    public MenuScreen2(final GameApp game, final GameScreen previousScreen) {
        this.game = game;
        this.previousScreen = previousScreen;
        this.stage = new Stage(new StretchViewport(1800, 1000));
        final Table table = new Table();
        table.setFillParent(true);

        // The styles are registered under "default" because the TextButton constructors below look
        // up the "default" style in the skin.
        this.skin = MainMenuScreen.createSkin();
        this.skin.add("default", MainMenuScreen.createButtonStyle(this.skin));
        this.skin.add("default", MainMenuScreen.createLabelStyle(this.skin));
        this.skin.add("default", MainMenuScreen.createCheckBoxStyle(this.skin));

        final TextButton resumeButton = new TextButton(Translator.translate("game continue □"), this.skin);
        final TextButton guideButton = new TextButton(Translator.translate("game guide X"), this.skin);
        guideButton.setColor(Color.YELLOW);
        final TextButton mainMenuButton = new TextButton(Translator.translate("back to main menu ○"), this.skin);
        final TextButton exitButton = new TextButton(Translator.translate("exit game △"), this.skin);

        resumeButton.addListener(new ResumeButtonListener(this));
        guideButton.addListener(new GuideButtonListener(this));
        mainMenuButton.addListener(new MainMenuButtonListener(this));
        exitButton.addListener(new ExitButtonListener(this));

        table.add(resumeButton).spaceBottom(20);
        table.row();
        table.add(guideButton).spaceBottom(20);
        table.row();
        table.add(mainMenuButton).spaceBottom(20);
        table.row();
        table.add(exitButton).spaceBottom(20);
        table.row();

        this.stage.addActor(table);
        // Sends mouse and keyboard input to this menu's stage, replacing whichever input processor
        // was active before.
        Gdx.input.setInputProcessor(this.stage);

        // The raw controller handle, which is wrapped by SGPS5Gamepad for the per-frame button
        // checks.
        this.gamepad = TextureUtils.findController();
        if (this.gamepad != null) {
            this.ps5Gamepad = new SGPS5Gamepad(this.gamepad);
        }
    }

    @Override
    public final void show() {
    }

    final void resumeGame() {
        // Switches back to the paused screen and resumes it, then frees this menu's stage and
        // skin.
        this.game.setScreen(this.previousScreen);
        this.previousScreen.resume();
        this.dispose();
    }

    final void openGuide() {
        // Does not dispose this screen; the guide screen gets the paused game through savedGame so
        // that it can return to it.
        final MenuScreen menu = new MenuScreen(this.game, this.previousScreen.player);
        menu.savedGame = this.previousScreen;
        this.game.setScreen(menu);
    }

    final void backToMainMenu() {
        this.game.setScreen(new MainMenuScreen(this.game));
        // The paused game is disposed and its reference dropped, because the new main menu screen
        // replaces it.
        this.previousScreen.dispose();
        this.previousScreen = null;
        this.dispose();
    }

    final void exitGame() {
        this.previousScreen.dispose();
        this.dispose();
        Gdx.app.exit();
    }

    @Override
    public final void render(final float delta) {
        // Each branch returns at once because resumeGame, backToMainMenu and exitGame dispose the
        // stage. Checking square, cross, circle, then triangle means only the first pressed button
        // acts in a frame.
        if (this.gamepad != null) {
            if (this.ps5Gamepad.isSQUARE()) {
                this.resumeGame();
                return;
            }
            else if (this.ps5Gamepad.isCROSS()) {
                this.openGuide();
                return;
            }
            else if (this.ps5Gamepad.isROUND()) {
                this.backToMainMenu();
                return;
            }
            else if (this.ps5Gamepad.isTRIANGLE()) {
                this.exitGame();
                return;
            }
        }
        // An on-screen button may have disposed this screen during the frame's input.
        if (this.stage == null) {
            return;
        }
        // Clears the frame to dark blue before the stage updates and draws.
        ScreenUtils.clear(0.0f, 0.0f, 0.2f, 1.0f);
        this.stage.act();
        this.stage.draw();
    }

    @Override
    public final void resize(final int width, final int height) {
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
        // Both stage and skin are set to null after disposal; render's null check on the stage
        // depends on this.
        this.stage.dispose();
        this.stage = null;
        this.skin.dispose();
        this.skin = null;
    }
}
