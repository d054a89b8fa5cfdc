/*
 * Runs the character picker. The constructor loads both fighters' assets, builds a top-left table
 * with a title, two character buttons, a stats line and a start button, and stands the profile's
 * character on the stage. Mouse clicks reach the screen through the stage's button listeners,
 * while gamepad and D-pad input is polled each frame in render. Every choice goes through
 * switchCharacter, which keeps the visible actor, selectedCharacter and characterStats in step.
 * Leaving, by start or by ROUND, replaces the screen and calls dispose, which frees the skin,
 * stage and assets and detaches the controller listener.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.mygdx.game.sasha.SGCharacter;
import com.galvoza.sgGameHelper.gamepad.SGPS5Gamepad;

public final class CharacterSelectScreen2 implements Screen {

    private final Stage stage;
    private GameApp game;
    private SGPS5Gamepad ps5Gamepad;
    private TextButton startButton;
    private PlayerStats profile;
    private PlayerStats characterStats;
    private Label statsLabel;
    private Skin skin;
    private String statusText = "";
    private GamepadState transition = null;
    /**
     * Seconds before CROSS may start the game; render also shows it, truncated, on the start
     * button.
     */
    private float crossHoldTimer = 4f;
    /**
     * Seconds before SQUARE may toggle; reset to 1 after each toggle so a held button flips the
     * character about once a second rather than every frame.
     */
    private float squareHoldTimer = 1f;
    /**
     * When set, startGame resumes this session behind a tutorial instead of building a fresh
     * profile.
     */
    GameScreen pendingSession = null;
    private GoddessSprite sashaActor;
    private AliceFighter aliceActor;
    /**
     * Replaced by profile.character in the constructor.
     */
    private SGCharacter selectedCharacter = SGCharacter.GODDESSPRINCESSSASHA;
    private TextButton sashaButton;
    private TextButton aliceButton;
    private float actorX;
    private AssetManager assets;
    /**
     * Seconds before ROUND may return to the menu.
     */
    private float roundHoldTimer = 1;

    @Deprecated
    private Controller controller = null;
    private CharacterSelectControllerListener controllerListener;

    public CharacterSelectScreen2(GameApp game, PlayerStats profile) {
        this.game = game;
        // Profiles with any defense wait 1 second instead of 4 before CROSS works.
        if (profile.defense > 0) {
            crossHoldTimer = 1f;
        }

        this.skin = MainMenuScreen.createSkin();
        skin.add("default", MainMenuScreen.createButtonStyle(skin));
        skin.add("default", MainMenuScreen.createLabelStyle(skin));
        skin.add("default", MainMenuScreen.createTextFieldStyle(skin));
        skin.add("default", MainMenuScreen.createWindowStyle(skin));


        // Without a controller, ps5Gamepad and controllerListener stay null, which is why every
        // gamepad check in render tests controller first.
        this.controller = TextureUtils.findController();
        if (controller != null) {
            ps5Gamepad = new SGPS5Gamepad(controller);
            controllerListener = new CharacterSelectControllerListener(this);
            controller.addListener(controllerListener);
        }

        this.profile = profile;
        this.stage = new Stage(new StretchViewport(1800, 1000));

        // The stage must own input so the button listeners below receive clicks.
        Gdx.input.setInputProcessor(stage);

        Table table = new Table();
        table.align(Align.topLeft);
        // Together with setY(1000), puts the table's top-left corner at the top of the 1800x1000
        // viewport.
        table.pad(10).setX(0);
        table.setY(1000);
        this.stage.addActor(table);

        Label titleLabel = new Label("选择角色. 切换角色 □", skin);
        this.sashaButton = new TextButton(("1." + SGCharacter.GODDESSPRINCESSSASHA.name()), skin);
        this.aliceButton = new TextButton(("2." + SGCharacter.ALICE.name()), skin);

        sashaButton.addListener(new SelectSashaListener(this));
        aliceButton.addListener(new SelectAliceListener(this));

        // finishLoading blocks until every queued asset is loaded, so both actors can be built
        // straight after; the manager is kept so dispose can free it.
        AssetManager assets = GameScreen.createAssets();
        GoddessSprite.preload(assets);
        AliceFighter.preloadAssets();
        assets.update();
        assets.finishLoading();
        this.assets = assets;

        actorX = 700;
        // Both actors are built once at x=700 and reused; switchCharacter only adds them to and
        // removes them from the stage.
        this.sashaActor = new GoddessSprite(actorX, 0, 0, assets, profile);
        this.aliceActor = new AliceFighter(actorX, 0, 100, 500, 0, assets, profile);
        this.statsLabel = new Label("", skin);
        // characterStats starts as the passed profile and is replaced by a fresh default profile
        // on each switch.
        this.characterStats = profile;
        this.selectedCharacter = profile.character;

        table.add(titleLabel).spaceBottom(10f).colspan(2);
        table.row();
        table.add(sashaButton).spaceBottom(20f);
        table.add(aliceButton).spaceBottom(20f);
        table.row();
        table.add(statsLabel).spaceBottom(40f).colspan(2);
        table.row();

        table.row();
        startButton = new TextButton(Translator.translate("enter the game, or press X"), skin);
        startButton.addListener(new StartGameListener(this));

        table.add(startButton).colspan(2);

        // Only the actor for the profile's character is shown; any value other than
        // GODDESSPRINCESSSASHA shows Alice.
        if (SGCharacter.GODDESSPRINCESSSASHA == profile.character) {
            stage.addActor(this.sashaActor);
        } else {
            stage.addActor(this.aliceActor);
        }
    }

    /**
     * Selecting the current character returns early, so repeated clicks don't rebuild
     * characterStats. Otherwise the old actor is removed before the new one is added, so one of
     * the two known characters stands on stage at a time. The stats then come from a default
     * profile for the new character, not from the passed profile.
     */
    final void switchCharacter(SGCharacter character) {
        if (this.selectedCharacter == character) {
            return;
        }

        //remove previous standing character.
        switch (this.selectedCharacter) {
            case GODDESSPRINCESSSASHA:
                this.sashaActor.remove();
                break;
            case ALICE:
                this.aliceActor.remove();
                break;
            default:
                break;
        }

        switch (character) {
            case GODDESSPRINCESSSASHA:
                stage.addActor(sashaActor);
                break;
            case ALICE:
                stage.addActor(aliceActor);
                break;
            default:
            {
                break;
            }
        }

        this.characterStats = MainMenuScreen.createProfile(character);
        // Set last: the removal switch above reads the old value to know which actor to take off.
        this.selectedCharacter = character;
    }

    /**
     * Flips between the two characters; any other value does nothing.
     */
    private void toggleCharacter() {
        switch (this.selectedCharacter) {
            case GODDESSPRINCESSSASHA:
                switchCharacter(SGCharacter.ALICE);
                break;
            case ALICE:
                switchCharacter(SGCharacter.GODDESSPRINCESSSASHA);
                break;
            default:
                break;
        }
    }

    /**
     * With a pendingSession, the tutorial gets that session's player and continues into it.
     * Without one, a fresh profile for the selected character replaces this.profile, so stats from
     * the constructor's profile are not carried over. Both paths dispose this screen after
     * setScreen, so nothing may touch its stage afterwards.
     */
    final void startGame() {
        if (null != this.pendingSession) {
            TutorialScreen tutorial = new TutorialScreen(this.game, this.pendingSession.player);
            tutorial.nextScreen = pendingSession;
            this.game.setScreen(tutorial);
            this.dispose();
            // Returning here skips the fresh-profile path.
            return;
        }
        //Create a new profile for the selected character.
        this.profile = MainMenuScreen.createProfile(selectedCharacter);

        TutorialScreen tutorial = new TutorialScreen(game, this.profile);
        game.setScreen(tutorial);
        dispose();
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float deltaTime) {

        // Gamepad checks run before the timers tick, so a button counts only on frames after its
        // timer has already reached zero.
        if (crossHoldTimer <= 0 && controller != null && ps5Gamepad.isCROSS()) {
            startGame();
            // Returning right after the screen change keeps the rest of render from acting on or
            // drawing the disposed stage.
            return;
        }

        if (roundHoldTimer <= 0 && controller != null && ps5Gamepad.isROUND()) {
            game.setScreen(new MenuScreen(this.game, this.profile));
            this.dispose();
            return;
        }

        if (squareHoldTimer <= 0 && controller != null && ps5Gamepad.isSQUARE()) {
            squareHoldTimer = 1f;
            toggleCharacter();
        }
        // DPAD_LEFT switches to the other character just as toggleCharacter does, so both D-pad
        // directions flip the choice.
        if (Gdx.input.isKeyJustPressed(Input.Keys.DPAD_LEFT)) {
            switch (this.selectedCharacter) {
                case GODDESSPRINCESSSASHA:
                    switchCharacter(SGCharacter.ALICE);
                    break;
                case ALICE:
                    switchCharacter(SGCharacter.GODDESSPRINCESSSASHA);
                    break;
                default:
                    break;
            }
        } else if (Gdx.input.isKeyJustPressed(Input.Keys.DPAD_RIGHT)) {
            toggleCharacter();
        }

        ScreenUtils.clear(0, 0, 0.2f, 1);

        // Each timer counts down by the frame time and is clamped to zero once it overshoots, e.g.
        // 0.01 minus a 0.016 frame gives -0.006, which becomes 0 on the next frame.
        if (crossHoldTimer > 0) {
            crossHoldTimer -= deltaTime;
        } else if (crossHoldTimer < 0) {
            crossHoldTimer = 0;
        }

        if (roundHoldTimer > 0) {
            roundHoldTimer -= deltaTime;
        } else if (roundHoldTimer < 0) {
            roundHoldTimer = 0;
        }

        if (squareHoldTimer > 0) {
            squareHoldTimer -= deltaTime;
        } else if (squareHoldTimer < 0) {
            squareHoldTimer = 0;
        }

        if (crossHoldTimer <= 0) {
            this.startButton.setText(Translator.translate("enter the game, or press X"));
        } else {
            // E.g. 3.7 seconds left shows 等3秒 because the cast truncates; under 1 second shows 0.
            this.startButton.setText(Translator.translate("enter the game, or press X") + "(等" + (int) this.crossHoldTimer + "秒)");
        }

        // Rebuilt every frame from characterStats, so it follows the latest switch.
        this.statsLabel.setText("当前选择 " + this.selectedCharacter + ": agi(" + AppUtil.toScientific(this.characterStats.hp) + ") str(" + AppUtil.toScientific(this.characterStats.speed) + ")");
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

    /**
     * Removes only the listener this screen added, then frees the skin, stage and preloaded asset
     * manager; none of them can be used after this.
     */
    @Override
    public void dispose() {
        if (controller != null) {
            controller.removeListener(controllerListener);
        }
        this.skin.dispose();
        stage.dispose();
        assets.dispose();
    }
}
