/*
 * Builds the backup and restore screen. A Stage on a 1800x1000 StretchViewport shows the local
 * character's values and those of any stored backup. Below them are backup and restore buttons
 * with hidden status buttons and a return button. The button listeners read and change the
 * package-private fields directly. render checks an optional gamepad for ○ to go back to
 * CharacterSelectScreen3, and dispose releases the stage, batch, skin and pay-code texture.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galvoza.sgGameHelper.gamepad.SGPS5Gamepad;

public final class BackupRestoreScreen implements Screen {

    final Stage stage;
    final GameApp game;
    private SpriteBatch batch;
    /**
     * Non-null only when a controller was found; render tests it before touching gamepad, which is
     * created only in that case.
     */
    @Deprecated
    private Controller gamepadController;
    private SGPS5Gamepad gamepad;
    private GamepadState gamepadState = null;
    /**
     * Local character, shared with the button listeners, which read it and may change it
     * (BackupClickListener sets skill2Power).
     */
    PlayerStats character;
    public Skin skin;
    private String statusText = "";
    private TextureRegion payCodeRegion;
    private TextButton restoreButton;
    /**
     * Package-private so the listeners can set colour, text and visibility; both status buttons
     * start hidden and serve as result messages.
     */
    TextButton restoreStatusButton;
    TextButton backupStatusButton;
    Label localInfoLabel;
    private Label backupInfoLabel;

    public BackupRestoreScreen(GameApp gameApp, PlayerStats character) {
        game = gameApp;
        batch = new SpriteBatch();
        skin = MainMenuScreen.createSkin();
        skin.add("default", MainMenuScreen.createTextButtonStyle(skin));
        skin.add("default", MainMenuScreen.createLabelStyle(skin));
        skin.add("default", MainMenuScreen.createWindowStyle(skin));
        skin.add("default", MainMenuScreen.createTextFieldStyle(skin));
        // findController may return null; the gamepad wrapper and the GamepadAdapter listener are
        // set up only when it does not.
        gamepadController = TextureUtils.findController();
        if (gamepadController != null) {
            gamepad = new SGPS5Gamepad(gamepadController);
            gamepadController.addListener(new GamepadAdapter(this));
        }
        this.character = character;
        // finishLoading blocks until paycode.jpg is loaded, so get on the next line finds the
        // texture; the constructor waits for the file.
        AssetManager assetManager = new AssetManager();
        assetManager.load("paycode.jpg", Texture.class);
        assetManager.update();
        assetManager.finishLoading();
        Texture payTexture
                = assetManager.get("paycode.jpg", Texture.class);
        payCodeRegion = new TextureRegion(payTexture);
        // Stage coordinates are always 1800x1000, stretched to the window whatever its size.
        stage = new Stage(
            new StretchViewport(1800, 1000)
        );
        // Routes touch and mouse input to this stage so its buttons receive clicks.
        Gdx.input.setInputProcessor(stage);
        Table root = new Table();
        root.setFillParent(true);
        root.defaults().pad(5);
        stage.addActor(root);
        localInfoLabel = new Label(
            "本地的角色数据: agi(" + this.character.hp +
                ") str(" + this.character.speed +
                ") def(" + this.character.critRate + ")",
                skin
        );
        // Read once while the screen is built; this same snapshot feeds the backup label and both
        // listeners, and null gives the label ending in 无 (none).
        PlayerStats backupCharacter =
            MainMenuScreen.loadBackup(this.character);
        backupInfoLabel = null;
        if (backupCharacter == null) {
            backupInfoLabel = new Label("备份的角色数据: 无", skin);
        } else {
            backupInfoLabel =
                new Label(
                    "已备份的角色数据: agi(" + backupCharacter.hp +
                        ") str(" + backupCharacter.speed +
                        ") def(" + backupCharacter.critRate + ")",
                    skin);

        }
        TextButton backupButton =
            new TextButton("备份数据", skin);
        backupButton.addListener(
            new BackupClickListener(this, backupCharacter)
        );
        restoreButton =
            new TextButton("还原数据", skin);
        restoreButton.addListener(
            new RestoreClickListener(this, backupCharacter)
        );
        backupStatusButton =
            new TextButton("备份失败", skin);
        backupStatusButton.setVisible(false);
        restoreStatusButton =
            new TextButton("还原失败", skin);
        restoreStatusButton.setVisible(false);
        // Two-column grid: the info rows span both columns, then backup and restore sit side by
        // side with each status button under its own button.
        root.add(localInfoLabel).colspan(2);
        root.row();
        root.add(backupInfoLabel).colspan(2).padBottom(40f);
        root.row();
        root.add(backupButton);
        root.add(restoreButton);
        root.row();
        root.add(backupStatusButton).spaceBottom(40f);
        root.add(restoreStatusButton).spaceBottom(40f);
        root.row();
        root.row();
        TextButton button = new TextButton(
            Translator.translate("return, press ○"),
            skin);
        button.addListener(new ReturnToScreenListener(this));
        root.add(button).colspan(2);
    }

    @Override
    public final void show() {
    }

    @Override
    public final void render(float delta) {
        ScreenUtils.clear(0, 0, 0.2f, 1);
        // gamepad exists only when a controller was found, so this guard keeps render from using a
        // null gamepad.
        if (gamepadController != null) {
            if (gamepad.isROUND()) {
                // Switch screens and dispose, then return so the freed stage is never acted on or
                // drawn.
                game.setScreen(new CharacterSelectScreen3(game, character));
                dispose();
                return;
            }
        }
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
        // After this the screen must not render again; the texture is released through
        // payCodeRegion.
        stage.dispose();
        batch.dispose();
        skin.dispose();
        payCodeRegion.getTexture().dispose();
    }
}
