package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.mygdx.game.sasha.SGCharacter;
import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;
import com.galvoza.sgGameHelper.gamepad.SGKeyboardGamepad;
import com.galvoza.sgGameHelper.gamepad.SGPS5Gamepad;

import java.util.ArrayList;

/**
 * Screen that owns three stages, the textures it creates and the AssetManager passed in. dispose
 * releases all of them.
 */
public final class GameScreen implements Screen {
    final GameApp game;
    PlayerStats player;

    Stage uiStage;
    Stage overlayStage;
    Stage pauseStage;
    final PlayerHud hud;

    final PlayerControl character;
    PlayerControl secondaryCharacter;
    @Deprecated
    public static boolean useLegacyMode = false;
    @Deprecated
    public static float speedScale = 1;

    private TextureAtlas.AtlasRegion backgroundRegion;
    private TextureAtlas.AtlasRegion grassRegion;
    private Sound dropSound;
    private Music rainMusic;
    @Deprecated
    private Controller gamepadController;
    ISGPS5Gamepad gamepad;
    InputBindings gamepadInput;
    AssetManager assets;

    HistoryBuffer inputHistory = new HistoryBuffer();
    ArrayList<Integer> activeIds = new ArrayList<>();
    boolean paused = false;
    long lastPauseToggle = 0;
    private static TextureRegion itemRegion;

    private final float dropSpeed = 50;
    float nextPlatformX = 0;
    float nextGhostX = 0;
    float nextGearX = 0;
    float nextChomperX = 0;
    float nextGiantX = 0;

    final Group dropGroup;
    final Group actorGroup;
    final GiantFighterPool giantPool;
    boolean gameXAvailable = false;

    private ControllerHandler controllerListener = null;
    boolean hasGravity = true;
    double gravityAccel = 0;
    double initialSpeed = 0;
    private final int maxDrops;

    private Texture redTexture;
    private Texture whiteTexture;
    private Texture yellowTexture;
    private Texture auxTexture;
    private Texture auxTexture2;
    TextButton toggleButton;
    private Skin skin;
    private final LoggingFixedStepRenderer updater;

    public GameScreen(GameApp game, AssetManager assets, PlayerStats player) {
        this.maxDrops = 50;
        this.game = game;
        this.player = player;
        this.assets = assets;
        this.redTexture = TextureUtils.createFilledTexture(1, 1, Color.RED);
        this.whiteTexture = TextureUtils.createFilledTexture(1, 1, Color.WHITE);
        this.yellowTexture = TextureUtils.createCircleTexture(5, Color.YELLOW);

        // A negative magic turns gravity off and sets a constant pull. magic -10 gives -50/-10+3 =
        // 8, and magic -50 gives 4. Values near zero grow large.
        if (player.magic < 0.0) {
            hasGravity = false;
            gravityAccel = -50.0 / player.magic + 3.0;
            initialSpeed = gravityAccel;
        }

        // Throwable is caught, so any failure here, errors included, leaves gameXAvailable false.
        try {
            if (!gameXAvailable) {
                gameXAvailable = GameLauncher.isGameAvailable();
            }
        } catch (Throwable ignored) {
        }

        // These assets must already be loaded, for example queued by createAssets and finished.
        // AssetManager.get throws otherwise.
        this.dropSound = assets.get("drop.wav", Sound.class);
        this.rainMusic = assets.get("rain.mp3", Music.class);
        this.rainMusic.setLooping(true);
        TextureAtlas atlas = assets.get("alice/atlas.txt", TextureAtlas.class);
        this.backgroundRegion = atlas.findRegion("background");
        this.grassRegion = atlas.findRegion("grass");
        Texture tileset = assets.get("superjumper/items.png", Texture.class);
        // A 64x64 region taken at (64,64) in items.png.
        itemRegion = new TextureRegion(tileset, 64, 64, 64, 64);
        // All three stages use the same 1800x1000 virtual size, stretched to the window.
        this.uiStage = new Stage(new StretchViewport(1800, 1000));
        this.overlayStage = new Stage(new StretchViewport(1800, 1000));
        this.pauseStage = new Stage(new StretchViewport(1800, 1000));
        this.actorGroup = new Group();
        this.actorGroup.addActor(new BallActor(1350, 0, 200, 150, assets, this.uiStage));
        this.uiStage.addActor(this.actorGroup);
        this.uiStage.addActor(new Grass(0, 0, assets, this.uiStage));

        if (SGCharacter.GODDESSPRINCESSSASHA == player.character) {
            this.character = new GoddessSprite(100, 50, 50, assets, player);
        } else {
            this.character = new AliceFighter(100, 50, 100, 500, 50, assets, player);
        }

        this.uiStage.addActor((Actor) this.character);
        this.dropGroup = new Group();
        this.uiStage.addActor(this.dropGroup);
        this.giantPool = new GiantFighterPool();
        // secondaryCharacter is not assigned yet, so PlayerHud receives null for it.
        this.hud = new PlayerHud(this.character, this.secondaryCharacter, game.font, this.uiStage, this.backgroundRegion, this.activeIds, player, this.gameXAvailable);
        this.overlayStage.addActor(this.hud);
        // Both stages receive input, uiStage first.
        Gdx.input.setInputProcessor(new InputMultiplexer(this.uiStage, this.pauseStage));
        this.uiStage.addListener(new StageInputListener(this));
        this.gamepadController = TextureUtils.findController();
        // The listener is registered only when a controller is found. dispose removes it under the
        // same check.
        if (this.gamepadController != null) {
            this.gamepad = new SGPS5Gamepad(this.gamepadController);
            this.controllerListener = new ControllerHandler();
            this.gamepadController.addListener(this.controllerListener);
        }
        if (this.gamepad != null) {
            this.character.setInputType(InputDevice.PS5);
        }
        if (this.gamepad == null) {
            this.gamepadInput = BattleScreen.createGamepadController(new SGKeyboardGamepad());
        }

        if (this.gamepad != null) {
            this.gamepadInput = BattleScreen.createGamepadController(this.gamepad);
        }

        this.updater = new LoggingFixedStepRenderer(new FrameCallback(this));
    }

    public final void render(float deltaTime) {
        // All per-frame work is delegated to the updater built at the end of the constructor.
        this.updater.accepts(deltaTime);
    }

    @Override
    public final void resize(int width, int height) {
    }

    @Override
    public final void show() {
        this.rainMusic.play();
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void pause() {
        // The paused flag makes repeated pause calls draw and save only once until resume.
        if (!this.paused) {
            this.paused = true;
            this.game.batch.begin();
            this.game.batch.draw(itemRegion, 900, 500);
            this.game.batch.end();
            MainMenuScreen.saveProgress(player);
        }
    }

    @Override
    public final void resume() {
        // Resume unchecks the toggle and reinstalls the same processors as the constructor.
        if (this.paused) {
            this.paused = false;
            if (this.toggleButton != null && this.toggleButton.isChecked()) {
                this.toggleButton.setChecked(false);
            }

            Gdx.input.setInputProcessor(new InputMultiplexer(this.uiStage, this.pauseStage));
        }
    }

    @Override
    public final void dispose() {
        this.dropSound.dispose();
        this.rainMusic.dispose();
        if (this.gamepadController != null) {
            this.gamepadController.removeListener(this.controllerListener);
        }

        this.redTexture.dispose();
        this.whiteTexture.dispose();
        this.yellowTexture.dispose();
        this.giantPool.clear();
        // Stages and skin are set to null after disposal. These checks skip any that are already
        // gone.
        if (this.overlayStage != null) {
            this.overlayStage.dispose();
            this.overlayStage = null;
        }

        if (this.uiStage != null) {
            this.uiStage.dispose();
            this.uiStage = null;
        }

        if (this.pauseStage != null) {
            this.pauseStage.dispose();
            this.pauseStage = null;
        }

        if (this.skin != null) {
            this.skin.dispose();
            this.skin = null;
        }

        // This disposes every asset the manager holds, so it cannot be used by another screen
        // afterwards.
        this.assets.dispose();
        this.assets = null;
    }

    /**
     * This only queues loads. Nothing is available until the manager finishes loading. The
     * constructor needs drop.wav, rain.mp3, the atlas and items.png from this list.
     */
    public static AssetManager createAssets() {
        AssetManager assets = new CustomAssetManager();
        assets.load("man1.png", Texture.class);
        assets.load("man2.png", Texture.class);
        assets.load("man3.png", Texture.class);
        assets.load("drop.wav", Sound.class);
        assets.load("rain.mp3", Music.class);
        assets.load("alice/atlas.txt", TextureAtlas.class);
        assets.load("superjumper/items.png", Texture.class);
        ChomperActor.preloadAssets(assets);
        GiantFighter.loadAssets(assets);
        return assets;
    }
}
