package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galvoza.sgGameHelper.gamepad.SGPS5Gamepad;
import com.mygdx.game.sasha.SGCharacter;

/**
 * 主菜单. The first screen: it loads the profile and opens the game hub, the co-op and versus
 * setups, the gamepad screens and the key rebinding. Its statics build the UI skin (a bitmap font
 * with the Chinese glyphs and the □○△ symbols) and save the profile.
 */
public final class MainMenuScreen implements Screen {
    /**
     * Tag added to the log lines of the VIP and key requests.
     */
    static final String logTag = MainMenuScreen.class.getName();

    private final GameApp game;
    private Stage stage;
    private Skin skin;
    /**
     * The loaded profile, handed to the hub by Start.
     */
    PlayerStats stats;
    @Deprecated
    private Controller controller;
    private GamepadListener controllerListener;
    private SGPS5Gamepad gamepad;
    private Dialog dialog;
    private Label infoLabel;
    private CheckBox keyboardCheckBox;
    /**
     * Seconds before CROSS may start, so a press carried over from the previous screen does not.
     */
    private float crossTimer = 1;

    public MainMenuScreen(GameApp game) {
        this.game = game;
        this.stats = createProfile(SGCharacter.GODDESSPRINCESSSASHA);

        this.skin = createSkin();
        this.stage = new Stage(new StretchViewport(1800, 1000));
        Gdx.input.setInputProcessor(stage);

        Table table = new Table();
        table.setFillParent(true);
        table.defaults().pad(10);
        stage.addActor(table);

        Label title = new Label("knightSasha", skin);
        title.setColor(Color.YELLOW);
        this.infoLabel = new Label("", skin);
        TextButton startButton = new TextButton(Translator.translate("开始游戏 X"), skin);
        startButton.addListener(new StartGameClickListener(this, game));
        TextButton coopButton = new TextButton(Translator.translate("多人合作"), skin);
        coopButton.addListener(new ActionOneClickListener(this));
        TextButton versusButton = new TextButton(Translator.translate("多人对战"), skin);
        versusButton.addListener(new ActionTwoClickListener(this));
        TextButton gamepadButton = new TextButton(Translator.translate("手柄测试"), skin);
        gamepadButton.addListener(new ActionThreeClickListener(this));
        TextButton keyButton = new TextButton(Translator.translate("按键设置"), skin);
        keyButton.addListener(new KeySettingsChangeListener(this));
        TextButton aboutButton = new TextButton(Translator.translate("用户信息"), skin);
        aboutButton.addListener(new ShowClickListener(this));
        TextButton refreshButton = new TextButton(Translator.translate("刷新"), skin);
        refreshButton.addListener(new RefreshClickListener(this));
        this.keyboardCheckBox = new CheckBox(Translator.translate(" 键盘当手柄"), skin);
        keyboardCheckBox.setChecked(game.keyboardEnabled);
        keyboardCheckBox.addListener(new RefreshChangeListener(this));
        TextButton borderlessButton = new TextButton(Translator.translate("无边框全屏"), skin);
        borderlessButton.addListener(new SwitchClickListener(this));
        TextButton windowButton = new TextButton(Translator.translate("全屏/窗口"), skin);
        windowButton.addListener(new ToggleClickListener(this));

        table.add(title).colspan(3).spaceBottom(20);
        table.row();
        table.add(startButton).colspan(3).spaceBottom(20);
        table.row();
        table.add(coopButton);
        table.add(versusButton);
        table.add(keyButton);
        table.row();
        table.add(gamepadButton);
        table.add(aboutButton);
        table.add(refreshButton);
        table.row();
        table.add(keyboardCheckBox);
        table.add(borderlessButton);
        table.add(windowButton);
        table.row();
        table.add(infoLabel).colspan(3).spaceTop(20);

        this.dialog = new Dialog(Translator.translate("用户信息"), skin);
        TextButton closeButton = new TextButton(Translator.translate("close"), skin);
        closeButton.addListener(new HideClickListener(this));
        dialog.getButtonTable().add(closeButton);
        refreshText();
        checkVip();

        this.controller = TextureUtils.findController();
        if (controller != null) {
            this.gamepad = new SGPS5Gamepad(controller);
            this.controllerListener = new GamepadListener(this);
            controller.addListener(controllerListener);
        }
    }

    // ---- skin, styles and font ----

    public static Skin createSkin() {
        Skin skin = new Skin();
        skin.add("white", TextureUtils.createFilledTexture(1, 1, Color.WHITE));
        skin.add("default", createFont());
        skin.add("default", createLabelStyle(skin));
        skin.add("default", createTextButtonStyle(skin));
        skin.add("default", createWindowStyle(skin));
        skin.add("default", createCheckBoxStyle(skin));
        skin.add("default", createTextFieldStyle(skin));
        skin.add("default-horizontal", createHorizontalProgressBarStyle(skin));
        return skin;
    }

    /**
     * A new font from font/cjk.fnt: ASCII, the Chinese characters the game shows and the pad
     * symbols. The caller disposes it.
     */
    public static BitmapFont createFont() {
        BitmapFont font = new BitmapFont(Gdx.files.internal("font/cjk.fnt"));
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return font;
    }

    /**
     * The skin's own font, so adding it again under "default" replaces nothing.
     */
    public static BitmapFont createFont(Skin skin) {
        return skin.getFont("default");
    }

    private static Drawable createDrawable(Skin skin, Color color, float minWidth, float minHeight, float padX, float padY) {
        Drawable drawable = skin.newDrawable("white", color);
        drawable.setMinWidth(minWidth);
        drawable.setMinHeight(minHeight);
        drawable.setLeftWidth(padX);
        drawable.setRightWidth(padX);
        drawable.setTopHeight(padY);
        drawable.setBottomHeight(padY);
        return drawable;
    }

    public static Label.LabelStyle createLabelStyle(Skin skin) {
        return new Label.LabelStyle(skin.getFont("default"), Color.WHITE);
    }

    public static TextButton.TextButtonStyle createTextButtonStyle(Skin skin) {
        TextButton.TextButtonStyle style = new TextButton.TextButtonStyle();
        style.up = createDrawable(skin, new Color(0.25f, 0.3f, 0.5f, 1), 0, 0, 16, 8);
        style.over = createDrawable(skin, new Color(0.35f, 0.4f, 0.65f, 1), 0, 0, 16, 8);
        style.down = createDrawable(skin, new Color(0.15f, 0.2f, 0.35f, 1), 0, 0, 16, 8);
        style.checked = createDrawable(skin, new Color(0.2f, 0.45f, 0.3f, 1), 0, 0, 16, 8);
        style.font = skin.getFont("default");
        style.fontColor = Color.WHITE;
        return style;
    }

    /**
     * A TextButtonStyle too: the screens that register only this style build TextButtons.
     */
    public static TextButton.TextButtonStyle createButtonStyle(Skin skin) {
        return createTextButtonStyle(skin);
    }

    public static Window.WindowStyle createWindowStyle(Skin skin) {
        return new Window.WindowStyle(skin.getFont("default"), Color.WHITE,
                createDrawable(skin, new Color(0.1f, 0.1f, 0.25f, 0.95f), 0, 0, 20, 40));
    }

    public static CheckBox.CheckBoxStyle createCheckBoxStyle(Skin skin) {
        return new CheckBox.CheckBoxStyle(createDrawable(skin, Color.GRAY, 28, 28, 0, 0),
                createDrawable(skin, Color.GREEN, 28, 28, 0, 0), skin.getFont("default"), Color.WHITE);
    }

    public static List.ListStyle createListStyle(Skin skin) {
        return new List.ListStyle(skin.getFont("default"), Color.YELLOW, Color.WHITE,
                createDrawable(skin, new Color(0.35f, 0.4f, 0.65f, 1), 0, 0, 4, 2));
    }

    public static SelectBox.SelectBoxStyle createSelectBoxStyle(Skin skin) {
        ScrollPane.ScrollPaneStyle scrollStyle = new ScrollPane.ScrollPaneStyle();
        scrollStyle.background = createDrawable(skin, new Color(0.1f, 0.1f, 0.25f, 1), 0, 0, 0, 0);
        return new SelectBox.SelectBoxStyle(skin.getFont("default"), Color.WHITE,
                createDrawable(skin, new Color(0.25f, 0.3f, 0.5f, 1), 0, 0, 12, 6), scrollStyle, createListStyle(skin));
    }

    public static TextField.TextFieldStyle createTextFieldStyle(Skin skin) {
        return new TextField.TextFieldStyle(skin.getFont("default"), Color.WHITE,
                createDrawable(skin, Color.WHITE, 2, 0, 0, 0), createDrawable(skin, Color.BLUE, 0, 0, 0, 0),
                createDrawable(skin, new Color(0.2f, 0.2f, 0.2f, 1), 0, 0, 8, 4));
    }

    public static Slider.SliderStyle createSliderStyle(Skin skin) {
        return new Slider.SliderStyle(createDrawable(skin, Color.DARK_GRAY, 0, 10, 0, 0),
                createDrawable(skin, Color.WHITE, 16, 28, 0, 0));
    }

    public static Slider.SliderStyle createHorizontalSliderStyle(Skin skin) {
        return createSliderStyle(skin);
    }

    public static ProgressBar.ProgressBarStyle createProgressBarStyle(Skin skin) {
        ProgressBar.ProgressBarStyle style = new ProgressBar.ProgressBarStyle();
        style.background = createDrawable(skin, Color.DARK_GRAY, 300, 24, 0, 0);
        style.knobBefore = createDrawable(skin, Color.GREEN, 0, 24, 0, 0);
        return style;
    }

    public static ProgressBar.ProgressBarStyle createHorizontalProgressBarStyle(Skin skin) {
        return createProgressBarStyle(skin);
    }

    // ---- profile, progress and backup ----

    /**
     * The saved profile of the character, or a new one when none is saved (or it cannot be read).
     * A new profile gets its own user ID, whose hash the VIP server lists, and is saved at once.
     */
    public static PlayerStats createProfile(SGCharacter character) {
        Preferences preferences = Gdx.app.getPreferences("pre1.opt");
        String text = preferences.getString(String.valueOf(character), null);
        if (text != null) {
            try {
                return new Json().fromJson(PlayerStats.class, AesCipher.decrypt(text, AppUtil.decodeBase64("a2FoaW5lYXNpbjEyMzQ1Ng==")));
            } catch (Exception e) {
                AppUtil.getLogger().logError(e, logTag);
            }
        }
        PlayerStats stats = PlayerStats.forCharacter(character);
        stats.priceText = AppUtil.uniqueId();
        saveProgress(stats);
        return stats;
    }

    /**
     * Keeps the profile, encrypted like the other pre*.opt values, under its character's name.
     */
    public static void saveProgress(PlayerStats stats) {
        Preferences preferences = Gdx.app.getPreferences("pre1.opt");
        try {
            preferences.putString(String.valueOf(stats.character), AesCipher.encrypt(new Json().toJson(stats), AppUtil.decodeBase64("a2FoaW5lYXNpbjEyMzQ1Ng==")));
        } catch (Exception e) {
            AppUtil.getLogger().logError(e, logTag);
        }
        preferences.flush();
    }

    /**
     * Writes the profile beside its backup file under the project root (path + ".new", put in place
     * by BackupCompleteCallback once the backup is confirmed) and returns the backup file's path, or
     * null on failure.
     */
    public static String saveBackup(PlayerStats stats) {
        try {
            FileUtil.ensureDirectory(AppUtil.getProjectRoot() + "/backup");
            FileHandle file = Gdx.files.absolute(AppUtil.getProjectRoot() + "/backup/" + stats.character + ".opt");
            file.sibling(file.name() + ".new").writeString(AesCipher.encrypt(new Json().toJson(stats), AppUtil.decodeBase64("a2FoaW5lYXNpbjEyMzQ1Ng==")), false, "UTF-8");
            return file.file().getAbsolutePath();
        } catch (Exception e) {
            AppUtil.getLogger().logError(e, logTag);
            return null;
        }
    }

    /**
     * The backed-up profile of the same character, or null when there is none.
     */
    public static PlayerStats loadBackup(PlayerStats stats) {
        FileHandle file = Gdx.files.absolute(AppUtil.getProjectRoot() + "/backup/" + stats.character + ".opt");
        if (!file.exists()) {
            return null;
        }
        try {
            return new Json().fromJson(PlayerStats.class, AesCipher.decrypt(file.readString("UTF-8"), AppUtil.decodeBase64("a2FoaW5lYXNpbjEyMzQ1Ng==")));
        } catch (Exception e) {
            AppUtil.getLogger().logError(e, logTag);
            return null;
        }
    }

    /**
     * The key pairs of the key server's answer, "key1,key2,...".
     */
    public static Object getKeyPairArray(String text) {
        return text.split(",");
    }

    /**
     * Asks the VIP server whether the profile is VIP, and for its keys. The addresses are the
     * settings vip.url and key.url (system properties), this machine by default. The answers
     * arrive on the network thread.
     */
    final void checkVip() {
        Gdx.net.sendHttpRequest(new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET)
                .url(System.getProperty("vip.url", "http://127.0.0.1:8787/vip")).build(), new VipCheckResponseListener(this));
        Gdx.net.sendHttpRequest(new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET)
                .url(System.getProperty("key.url", "http://127.0.0.1:8787/key")).build(),
                new KeyFetchResponseListener(stats, new Holder<>(), new Holder<>()));
    }

    // ---- the actions of the menu's listeners ----

    /**
     * Co-op setup.
     */
    final void openCoopSetup() {
        game.setScreen(new CharacterSelectScreen(game, stats));
        dispose();
    }

    /**
     * Versus setup.
     */
    final void openVersusSetup() {
        game.setScreen(new CharacterSelectScreen4(game, stats));
        dispose();
    }

    /**
     * Gamepad select and test.
     */
    final void openGamepadTest() {
        game.setScreen(new GamepadSelectScreen(game));
        dispose();
    }

    /**
     * Key rebinding and stick calibration.
     */
    final void openKeySettings() {
        game.setScreen(new UiContext(game));
        dispose();
    }

    final void showDialog() {
        refreshText();
        dialog.show(stage);
        // The user info is synced with the VIP server; a VIP granted there shows once it arrives.
        Gdx.net.sendHttpRequest(new HttpRequestBuilder().newRequest().method(Net.HttpMethods.GET)
                .url(System.getProperty("vip.url", "http://127.0.0.1:8787/vip")).build(),
                new VipSyncResponseListener(stats, granted -> Gdx.app.postRunnable(this::refreshText)));
    }

    final void hideDialog() {
        dialog.hide();
    }

    /**
     * Reloads the profile and shows it.
     */
    final void refreshText() {
        this.stats = createProfile(stats.character);
        String text = stats.character + ": agi(" + AppUtil.toScientific(stats.hp)
                + ") str(" + AppUtil.toScientific(stats.speed) + ") def(" + AppUtil.toScientific(stats.critRate)
                + ") kill(" + AppUtil.toScientific(stats.defense) + ")  " + (stats.flagged ? "vip" : "no vip");
        infoLabel.setText(text);
        dialog.getContentTable().clear();
        dialog.getContentTable().add(new Label("ID: " + stats.priceText, skin));
        dialog.getContentTable().row();
        dialog.getContentTable().add(new Label(text, skin));
    }

    /**
     * Takes the keyboard check box into the game: with it the keyboard plays as a pad.
     */
    final void applyKeyboardCheckBox() {
        game.keyboardEnabled = keyboardCheckBox.isChecked();
    }

    /**
     * Borderless full screen: an undecorated window the size of the display.
     */
    final void switchFullscreenBorderless() {
        Graphics.DisplayMode mode = Gdx.graphics.getDisplayMode();
        Gdx.graphics.setUndecorated(true);
        Gdx.graphics.setWindowedMode(mode.width, mode.height);
    }

    /**
     * Full screen when windowed, the normal window when full screen.
     */
    final void toggleFullscreen() {
        if (Gdx.graphics.isFullscreen()) {
            Gdx.graphics.setUndecorated(false);
            Gdx.graphics.setWindowedMode(1800 / 2, 1000 / 2);
        } else {
            Gdx.graphics.setFullscreenMode(Gdx.graphics.getDisplayMode());
        }
    }

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
        if (crossTimer <= 0 && gamepad != null && gamepad.isCROSS()) {
            game.setScreen(new CharacterSelectScreen3(game, stats));
            dispose();
            return;
        }
        if (crossTimer > 0) {
            crossTimer -= delta;
        }
        ScreenUtils.clear(0, 0, 0.2f, 1);
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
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
        if (controller != null) {
            controller.removeListener(controllerListener);
        }
        stage.dispose();
        skin.dispose();
    }
}
