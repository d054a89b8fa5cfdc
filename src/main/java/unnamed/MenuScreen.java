/*
 * Shows a help screen with a gamepad picture, control and skill labels, and a start button.
 * Clicking the button, or pressing CROSS once crossTimer has run out, leads on through
 * startNextScreen. Pressing ROUND once roundTimer has run out returns to savedGame or to a new
 * MainMenuScreen. The screen disposes itself after each switch, and render returns at once so the
 * disposed stage is never drawn.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galvoza.sgGameHelper.gamepad.SGPS5Gamepad;

public final class MenuScreen implements Screen {

    private final Stage stage;
    private GameApp game;
    private SpriteBatch batch;
    /**
     * This comes from TextureUtils.findController. When it is null, gamepad stays null too, and
     * render responds only to the start button click.
     */
    @Deprecated
    private Controller controller;
    private SGPS5Gamepad gamepad;
    private GamepadState settings = null;
    private PlayerStats profile;
    private Skin skin;
    private String title = "";
    private TextureRegion background;
    /**
     * This is the number of seconds before CROSS can start the game. render counts it down by
     * delta each frame, so 4 s at 0.016 s per frame takes about 250 frames.
     */
    private float crossTimer = 4;
    /**
     * This is the number of seconds before ROUND can leave the screen, counted down the same way
     * as crossTimer.
     */
    private float roundTimer = 1;
    /**
     * This field is package-visible so it can be set from outside. When it is non-null, CROSS
     * hands it to TutorialScreen and ROUND resumes it.
     */
    GameScreen savedGame = null;
    private TextButton startButton;

    public MenuScreen(GameApp game, PlayerStats p) {
        this.game = game;
        // Any positive defense shortens the CROSS wait from 4 s to 1 s.
        if (p.defense > 0) {
            crossTimer = 1;
        }
        // Set the batch so we can draw stuff, and set the skin so we can use a default UI skin
        batch = new SpriteBatch();

        // Each style is registered under "default", so a Label or TextButton built with only the
        // skin picks it up.
        skin = MainMenuScreen.createSkin();
        skin.add("default", MainMenuScreen.createFont(skin));
        skin.add("default", MainMenuScreen.createLabelStyle(skin));
        skin.add("default", MainMenuScreen.createButtonStyle(skin));
        skin.add("default", MainMenuScreen.createTextButtonStyle(skin));

        // The listener and the SGPS5Gamepad wrapper are attached only when a controller is found.
        controller = TextureUtils.findController();
        if (controller != null) {
            gamepad = new SGPS5Gamepad(controller);
            controller.addListener(new ControllerButtonListener(this));
        }
        profile = p;

        AssetManager assets = new AssetManager();
        assets.load("gamePad.jpg", Texture.class);
        assets.update();
        // finishLoading blocks until gamePad.jpg is loaded, so the assets.get call below can read
        // it straight away.
        assets.finishLoading();

        Texture texture = assets.get("gamePad.jpg", Texture.class);
        this.background = new TextureRegion(texture);
        // Create a new stage
        stage = new Stage(new StretchViewport(1800, 1000));
        // Tell the input handler to use this stage to process input
        Gdx.input.setInputProcessor(stage);

        // Create a table
        Table table = new Table();
        // Set the table size to the stage size
        table.setFillParent(true);
        // Set padding and spacing for cells
        table.defaults().pad(5);
        // Add the table to the stage
        stage.addActor(table);
        // Create the gamepad image and the help labels
        Image label = new Image(background);
        // These help texts are shown as written, while only the button text goes through
        // Translator.
        Label label2 = new Label(
                "游戏支持所有种类的手柄, 如xbox ps5, 按钮符号统一使用ps5手柄的符号. ", skin);
        Label label_ = new Label(
                "手柄操作方式(推荐): 左摇杆移动  □攻击  X跳  ○躲闪  L1防御  镜头L1+L2近/R2远  " +
                        "菜单键,游戏中暂停", skin);
        label_.setColor(Color.YELLOW);
        Label label3 = new Label(
                "键盘操作方式: 方向键移动  z攻击  x跳  c躲闪  shift防御  镜头SHIFT+D近/F远 P暂停", skin);
        Label label5 = new Label("技能表: 1. ↓↘→□ 气功  2. →↘↓↘→□ 天翔龙闪  3. ↓↘→↓↘→□ 超必杀剑  4. →→跑", skin);
        label5.setColor(Color.YELLOW);
        Label label6 = new Label("行为方式: 1. 二段跳  " +
                "2. 可以躲闪怪物的攻击  3. 受到攻击会有硬直  4. 防御不会有硬直  " +
                "5. 黄色矩形为石平台,可以跳上去  6. 可以击杀鬼魂  7. 应该跳过黑色的齿轮", skin);
        Label label7 = new Label("人物属性: 1. str攻击力(杀怪可以提高攻击力)  " +
                "2. agi敏捷可以使怪物的攻击miss(气功击中怪物提高敏捷)  " +
                "3. def防御(防御攻击后提高防御力)", skin);
        table.add(label);
        table.row();
        table.add(label2);
        table.row();
        table.add(label_);
        table.row();
        table.add(label3);
        table.row();
        table.add(label5);
        table.row();
        table.add(label6);
        table.row();
        // The 50-pixel bottom padding keeps the start button apart from the help text.
        table.add(label7).padBottom(50);
        table.row();
        table.row();
        startButton = new TextButton(Translator.translate("enter the game, or press X"), skin);
        // Clicking the button calls startNextScreen without checking crossTimer, so a click works
        // even during the wait.
        startButton.addListener(new StartClickListener(this));
        table.add(startButton);
    }

    /**
     * This is called by render when CROSS is pressed and by StartClickListener when the button is
     * clicked.
     */
    final void startNextScreen() {
        // With a saved game this goes to TutorialScreen, otherwise to CharacterSelectScreen2. savedGame is
        // handed on and this screen is disposed after the switch.
        if (savedGame != null) {

            TutorialScreen gameScreen = new TutorialScreen(game, profile);
            if (savedGame != null) {
                gameScreen.nextScreen = savedGame;
            }
            game.setScreen(gameScreen);
            dispose();
        } else {
            CharacterSelectScreen2 menu2Screen = new CharacterSelectScreen2(game, profile);
            if (savedGame != null) {
                menu2Screen.pendingSession = savedGame;
            }
            game.setScreen(menu2Screen);
            dispose();
        }
    }

    @Override
    public final void show() {
    }

    @Override
    public final void render(float delta) {
        // CROSS is checked first, so if CROSS and ROUND are both ready and pressed, the game
        // starts.
        if (crossTimer <= 0 && gamepad != null && gamepad.isCROSS()) {
            startNextScreen();
            return;
        } else if (roundTimer <= 0 && gamepad != null && gamepad.isROUND()) {
            if (savedGame != null) {
                // resume is called on the saved screen before it is shown again.
                savedGame.resume();
                game.setScreen(savedGame);
                dispose();
            } else {
                game.setScreen(new MainMenuScreen(game));
                dispose();
            }
            return;
        }
        // Clear the screen
        ScreenUtils.clear(0, 0, 0.2f, 1);

        // A positive timer counts down, and a negative one is clamped to 0 on the next frame. For
        // example, 0.01 minus 0.016 gives -0.006, which becomes 0 one frame later.
        if (crossTimer > 0) {
            crossTimer -= delta;
        } else if (crossTimer < 0) {
            crossTimer = 0;
        }

        if (crossTimer <= 0) {
            startButton.setText(Translator.translate("enter the game, or press X"));
        } else {
            // The wait is shown in whole seconds, truncated by intValue, so 3.7 shows as 3.
            startButton.setText(Translator.translate("enter the game, or press X") + "(等" + Float.valueOf(crossTimer).intValue() + "秒)");
        }
        if (roundTimer > 0) {
            roundTimer -= delta;
        } else if (roundTimer < 0) {
            roundTimer = 0;
        }
        // Update the stage
        stage.act();
        // Draw the stage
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

    /**
     * This frees the stage and skin. It runs right after setScreen in each branch that leaves this
     * screen.
     */
    @Override
    public final void dispose() {
        stage.dispose();
        skin.dispose();
    }
}
