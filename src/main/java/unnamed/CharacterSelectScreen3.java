/*
 * Builds a one-column table of profile text and four buttons on a 1800×1000 stretched stage that
 * takes all pointer and keyboard input, while a gamepad, when one is found, is polled each frame
 * in render. Each button listener calls one navigation method, and each such method sets the next
 * screen and then disposes this screen's stage and skin. The hold timer delays only the gamepad
 * shortcuts; the buttons can be clicked from the first frame.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galvoza.sgGameHelper.gamepad.SGPS5Gamepad;

/**
 * The hub after Start: shows the profile and goes on to play (the controls help, then the
 * character picker), to the VIP payment, to backup/restore, or back to the main menu. CROSS and
 * ROUND wait 1 second, so a press carried over from the previous screen does not act.
 */
public final class CharacterSelectScreen3 implements Screen {
    private final Stage stage;
    final GameApp game;
    final PlayerStats profile;
    private Skin skin;
    @Deprecated
    private Controller controller;
    private SGPS5Gamepad gamepad;
    /**
     * Seconds left before the gamepad shortcuts act; render counts it down by the frame delta.
     */
    private float holdTimer = 1;

    public CharacterSelectScreen3(GameApp game, PlayerStats profile) {
        this.game = game;
        this.profile = profile;
        this.skin = MainMenuScreen.createSkin();
        this.stage = new Stage(new StretchViewport(1800, 1000));
        // Replaces the previous input processor, so only this stage receives input while the
        // screen is up.
        Gdx.input.setInputProcessor(stage);

        Table table = new Table();
        table.setFillParent(true);
        table.defaults().pad(10);
        stage.addActor(table);

        // The title shows the character and three profile stats formatted by AppUtil.toScientific.
        Label title = new Label("当前角色 " + profile.character + ": agi(" + AppUtil.toScientific(profile.hp)
                + ") str(" + AppUtil.toScientific(profile.speed) + ") def(" + AppUtil.toScientific(profile.critRate) + ")", skin);
        Label vipLabel = new Label(profile.flagged ? "vip" : "no vip", skin);
        vipLabel.setColor(Color.YELLOW);
        TextButton playButton = new TextButton(Translator.translate("enter the game, or press X"), skin);
        playButton.addListener(new PlayClickListener(this));
        TextButton paymentButton = new TextButton(Translator.translate("开通VIP"), skin);
        paymentButton.addListener(new PaymentClickListener(this));
        TextButton backupButton = new TextButton(Translator.translate("备份/还原数据"), skin);
        backupButton.addListener(new BackupRestoreClickListener(this));
        TextButton backButton = new TextButton(Translator.translate("back to main menu ○"), skin);
        backButton.addListener(new BackClickListener(this));

        table.add(title);
        table.row();
        table.add(vipLabel).spaceBottom(30);
        table.row();
        table.add(playButton);
        table.row();
        table.add(paymentButton);
        table.row();
        table.add(backupButton);
        table.row();
        table.add(backButton);

        this.controller = TextureUtils.findController();
        // With no controller found, gamepad stays null and render skips all pad checks.
        if (controller != null) {
            gamepad = new SGPS5Gamepad(controller);
        }
    }

    final void play() {
        game.setScreen(new MenuScreen(game, profile));
        // After dispose this screen must not touch its stage again, which is why render returns
        // straight after navigating.
        dispose();
    }

    final void openPayment() {
        game.setScreen(new PaymentScreen(game, profile));
        dispose();
    }

    final void openBackupRestore() {
        game.setScreen(new BackupRestoreScreen(game, profile));
        dispose();
    }

    final void backToMainMenu() {
        game.setScreen(new MainMenuScreen(game));
        dispose();
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        // The check runs before the decrement, so the pad first acts on the frame after the timer
        // drops to 0 or below; CROSS wins when both buttons are held.
        if (holdTimer <= 0 && gamepad != null) {
            if (gamepad.isCROSS()) {
                play();
                return;
            } else if (gamepad.isROUND()) {
                backToMainMenu();
                return;
            }
        }
        if (holdTimer > 0) {
            holdTimer -= delta;
        }
        ScreenUtils.clear(0, 0, 0.2f, 1);
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Centers the camera on the 1800×1000 world so the table stays in view after a resize.
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        stage.dispose();
        skin.dispose();
    }
}
