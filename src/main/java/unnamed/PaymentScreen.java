/*
 * Shows payment information with a purchase option and a way back to character selection. The
 * constructor builds the skin, loads paycode.jpg synchronously into a texture region, lays out a
 * full-screen table of text labels, and adds a purchase button only when the game has a
 * purchaseManager. Input arrives two ways: stage clicks reach PurchaseButtonListener and
 * PaymentBackListener, and render polls the gamepad, using ROUND to go back and SQUARE to open a
 * PurchaseDialog.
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

public final class PaymentScreen implements Screen {
    final Stage stage;
    final GameApp game;
    private SpriteBatch batch;
    /**
     * Stays null without a connected controller; render checks it before touching ps5Gamepad,
     * which is only created alongside it.
     */
    private Controller controller;
    private SGPS5Gamepad ps5Gamepad;
    PlayerStats profile;

    private GamepadState transition = null;
    public Skin skin;

    private String statusText = "";

    private TextureRegion paycodeRegion;
    /**
     * Seconds before SQUARE may open a purchase dialog; starting at 1 means SQUARE is ignored for
     * the first second on this screen.
     */
    private float timer = 1;

    public PaymentScreen(final GameApp game, PlayerStats profile) {
        this.game = game;
        this.batch = new SpriteBatch();
        Skin theSkin = MainMenuScreen.createSkin();
        this.skin = theSkin;
        skin.add("default", MainMenuScreen.createButtonStyle(skin));
        skin.add("default", MainMenuScreen.createLabelStyle(skin));
        skin.add("default", MainMenuScreen.createTextFieldStyle(skin));
        skin.add("default", MainMenuScreen.createWindowStyle(skin));


        this.controller = TextureUtils.findController();
        if (this.controller != null) {
            ps5Gamepad = new SGPS5Gamepad(controller);
            this.controller.addListener(new PaymentControllerListener(this));
        }
        this.profile = profile;

        AssetManager assets = new AssetManager();

        assets.load("paycode.jpg", Texture.class);
        assets.update();
        // Blocks until paycode.jpg is loaded, so the texture can be fetched on the next line.
        assets.finishLoading();
        Texture paycodeTexture = assets.get("paycode.jpg", Texture.class);

        paycodeRegion = new TextureRegion(paycodeTexture);

        this.stage = new Stage(new StretchViewport(1800, 1000));
        // The stage must own input for the button listeners to receive clicks.
        Gdx.input.setInputProcessor(stage);

        Table table = new Table();
        table.setFillParent(true);
        // Every cell gets 5 units of padding unless the cell overrides it.
        table.defaults().pad(5f);

        this.stage.addActor(table);

        Label infoLabel = new Label(Translator.translate("This is a free game developed by ROBIN and CASEY. VIP will have a better experience in the game. You may pay 1 yuan or more to permanently activate VIP."), skin);
        Label policyLabel = new Label(Translator.translate("The developer promises to permanently update and maintain this game. I will active your VIP atfer you paid in one day, thanks."), skin);
        Label contactLabel = new Label(Translator.translate("Welcome to contact us, email is support@gamestudio.example."), skin);
        table.add(infoLabel).colspan(2);
        table.row();
        table.add(policyLabel).colspan(2);
        table.row();
        table.add(contactLabel).colspan(2).padBottom(50f);
        table.row();

        // Without a purchaseManager the row shows a notice and no purchase button; the SQUARE
        // shortcut in render does not check this.
        if (null != this.game.purchaseManager) {
            Label coinLabel = new Label(Translator.translate("Purchase Way: "), skin);
            table.add(coinLabel).spaceBottom(40f);

            TextButton wechatButton = new TextButton(Translator.translate("Wechat Pay, press □"), skin);
            wechatButton.addListener(new PurchaseButtonListener(this));
            table.add(wechatButton).spaceBottom(40f);
        } else {
            Label coinLabel = new Label("No purchase manager set.", skin);
            table.add(coinLabel);
        }

        table.row();
        TextButton returnButton = new TextButton(Translator.translate("return, press ○"), skin);
        returnButton.addListener(new PaymentBackListener(this));
        table.add(returnButton);
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float deltaTime) {
        ScreenUtils.clear(0, 0, 0.2f, 1);

        // ROUND has no timer, so it acts on the first frame it is held.
        if (controller != null && ps5Gamepad.isROUND()) {
            game.setScreen(new CharacterSelectScreen3(game, this.profile));
            dispose();
        }

        if (timer <= 0 && controller != null && ps5Gamepad.isSQUARE()) {
            new PurchaseDialog(this, game, profile).show(stage);
            // Held SQUARE would open a new dialog every frame; wait another second first.
            timer = 1;
        }

        // Counts the timer down by the frame time and clamps it to zero once it overshoots.
        if (timer > 0) {
            timer -= deltaTime;
        } else if (timer < 0) {
            timer = 0;
        }
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {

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
    }
}
