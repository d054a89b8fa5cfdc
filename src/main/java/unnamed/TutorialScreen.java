/*
 * A screen that shows the controls before play. The constructor builds the skin, the stage with
 * two buttons and a demo character. Render then runs a looping script of six moves for that
 * character and swaps the button labels as the intro countdown runs down. Gamepad presses or
 * button clicks lead to enterGame2d or enterGame3d. The 3D path may finish its asset load over
 * several frames: render polls loadingAssets, and LoadCallback switches screens when it is done.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader;
import com.badlogic.gdx.graphics.g3d.particles.batches.ParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.batches.PointSpriteParticleBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ProgressBar;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.mygdx.game.sasha.SGCharacter;
import com.galvoza.sgGameHelper.gamepad.SGPS5Gamepad;

/**
 * 选择游戏类型页面
 */
public class TutorialScreen implements Screen {
    /**
     * Prefix for this screen's log messages.
     */
    private static final String logTag = TutorialScreen.class.getName();

    private final Stage stage;
    /**
     * Package-private so LoadCallback can switch screens through it.
     */
    final GameApp game;
    @Deprecated
    private Controller controller;
    /**
     * Null when no controller was found, so render checks it before reading any button.
     */
    private SGPS5Gamepad gamepad;
    private Object pendingEvent = null;
    /**
     * Package-private; LoadCallback reads the character from it.
     */
    PlayerStats profile;
    private Skin skin;
    private String hintText = "";
    /**
     * Seconds until the gamepad CROSS and SQUARE presses are honoured. The button labels show the
     * whole seconds left until then.
     */
    private float introTimer = 8F;
    /**
     * A saved 2D game. When it is set, enterGame2d resumes it, enterGame3d disposes it, and ROUND
     * hands it to a MenuScreen.
     */
    GameScreen nextScreen = null;
    private Label statusLabel;

    // Demo character
    private PlayerControl player;
    /**
     * Seconds spent in the current demo step. A value of zero or less means the step has just
     * begun, so each one-time action fires on that frame only.
     */
    private float stepTimer = 0;
    /**
     * Seconds before the demo script starts moving the character.
     */
    private float startDelay = 2f;
    /**
     * Current demo step, from 1 to 6. Step 6 wraps back to 1.
     */
    private int comboStep = 1;
    /**
     * X position the demo character returns to between some steps.
     */
    private float startX;
    private TextButton button2d;
    private TextButton button3d;
    /**
     * Makes sure step 3 does its second jump only once.
     */
    private int jumpCount = 0;
    /**
     * Set once a 3D load starts. It switches render from menu input to polling the load.
     */
    private boolean loading = false;
    /**
     * Null until the 3D load needs more than one update call.
     */
    private ProgressBar loadingBar = null;
    private float elapsed = 0;
    /**
     * The assets for the 3D battle that are still loading. They go to BattleScreen through
     * LoadCallback, not to this screen's dispose.
     */
    private AssetManager loadingAssets;
    private LoadCallback loadCallback;
    /**
     * Assets for the demo character. They load fully in the constructor and are freed in dispose.
     */
    private AssetManager assets;

    public TutorialScreen(GameApp game, PlayerStats playerStats) {
        this.game = game;
        // A profile with defense above zero cuts the gamepad wait from 8 seconds to 1.
        if (playerStats.defense > 0) {
            introTimer = 1F;
        }
        // Styles are registered under "default" so widgets built from this skin find them by
        // default. ProgressBar looks up "default-horizontal" for a horizontal bar.
        this.skin = MainMenuScreen.createSkin();
        this.skin.add("default", MainMenuScreen.createTextButtonStyle(skin));
        this.skin.add("default", MainMenuScreen.createLabelStyle(skin));
        this.skin.add("default", MainMenuScreen.createWindowStyle(skin));
        this.skin.add("default", MainMenuScreen.createSliderStyle(skin));
        this.skin.add("default-horizontal", MainMenuScreen.createHorizontalProgressBarStyle(skin));
        controller = TextureUtils.findController();
        // The gamepad wrapper and listener exist only when a controller was found.
        if (null != controller) {
            gamepad = new SGPS5Gamepad(controller);
            controller.addListener(new GameControllerListener(this));
        }

        this.profile = playerStats;
        // All layout uses a virtual 1800×1000 area, stretched to fit the window.
        this.stage = new Stage(new StretchViewport(1800F, 1000F));
        // The stage must receive input for the button clicks to reach their listeners.
        Gdx.input.setInputProcessor(this.stage);
        Table table = new Table();
        table.align(Align.topLeft);
        table.pad(10f);
        table.setX(0);
        // With top-left alignment at y = 1000, the table hangs from the top edge of the virtual
        // area.
        table.setY(1000F);
        this.stage.addActor(table);
        Label heading = new Label(this.profile.character.name() + " 游戏操作演示. ", this.skin);
        this.statusLabel = new Label("", this.skin);
        this.assets = GameScreen.createAssets();
        GoddessSprite.preload(this.assets);
        AliceFighter.preloadAssets();

        switch (this.profile.character) {
            case GODDESSPRINCESSSASHA:
                GoddessSprite.preload(this.assets);
                break;
            case ALICE:
                AliceFighter.preloadAssets();
                break;
        }
        // finishLoading blocks until every queued asset is loaded, so the demo character can be
        // built from these assets at once.
        this.assets.update();
        this.assets.finishLoading();
        // Start and reset position of the demo character.
        this.startX = 700F;
        // Any character other than GODDESSPRINCESSSASHA gets an AliceFighter. The render demo
        // casts the player to match.
        if (SGCharacter.GODDESSPRINCESSSASHA == this.profile.character) {
            this.player = new GoddessSprite(this.startX, 0, 10, this.assets, this.profile);
        } else {
            this.player = new AliceFighter(this.startX, 0, 100F, 500F, 0, this.assets, this.profile);
        }

        table.add(heading).spaceBottom(10);
        table.row();
        // Render writes each demo move's caption into this label.
        table.add(this.statusLabel).spaceBottom(10);
        table.row();
        table.row();

        // Each button's text names the gamepad key that render maps to the same action. Render
        // replaces this text every frame.
        this.button2d = new TextButton(Translator.translate("enter the 2d game, or press \u25A1"), this.skin);
        this.button2d.addListener(new Play2dClickListener(this));

        this.button3d = new TextButton(Translator.translate("enter the 3d game, or press X"), this.skin);
        this.button3d.addListener(new Play3dClickListener(this));
        // The 3D button spans both columns and sits above the 2D button.
        table.add(this.button3d).colspan(2).spaceBottom(20);
        table.row();
        table.add(this.button2d);
        // Added to the stage so stage.act and draw update and show the demo character.
        this.stage.addActor((Actor) this.player);
    }

    final void enterGame2d() {
        // With no saved game, a fresh 2D game is built on newly loaded assets. Otherwise the saved
        // one is reused as is.
        if (null == nextScreen) {
            AssetManager assets = GameScreen.createAssets();
            if (SGCharacter.GODDESSPRINCESSSASHA == this.profile.character) {
                GoddessSprite.preload(assets);
            } else {
                AliceFighter.preloadAssets();
            }
            assets.update();
            // A blocking load, unlike enterGame3d, which can spread its load over frames.
            assets.finishLoading();
            game.setScreen(new GameScreen(game, assets, profile));
            // This screen is disposed only after the new screen is set. Dispose leaves the newly
            // created assets alone.
            dispose();
            return;
        }
        game.setScreen(nextScreen);
        // The saved game is resumed, not rebuilt.
        nextScreen.resume();
        dispose();
    }

    /**
     * Switches to the 3D battle. If loading doesn't finish in one update call, it shows a progress
     * bar and render keeps polling until LoadCallback switches screens. The loading flag stops
     * repeated clicks or presses from starting a second load. A saved 2D game is released first.
     */
    final void enterGame3d() {
        if (loading) {
            return;
        }
        loading = true;
        try {
            if (null != nextScreen) {
                nextScreen.dispose();
                nextScreen = null;
            }
            // The battle gets its own AssetManager, so this screen's dispose does not free what
            // the battle uses.
            AssetManager assets = GameScreen.createAssets();
            BattleScreen.loadAssets(assets);
            PointSpriteParticleBatch particleBatch = new PointSpriteParticleBatch();
            Array<ParticleBatch<?>> particleBatches = new Array<ParticleBatch<?>>();
            particleBatches.add(particleBatch);
            // Particle effects loaded with this parameter bind to particleBatch, and the same
            // batch goes to BattleScreen.
            ParticleEffectLoader.ParticleEffectLoadParameter particleEffectLoadParameter = new ParticleEffectLoader.ParticleEffectLoadParameter(particleBatches);

            if (SGCharacter.GODDESSPRINCESSSASHA == this.profile.character) {
                GoddessSprite.preload(assets);
                SashaKnight2.preload(assets);
                SashaKnight2.loadEffect(assets, particleEffectLoadParameter);
            } else {
                AliceFighter.preloadAssets();
            }
            // update runs one step of loading and returns true only when nothing is left in the
            // queue.
            boolean done = assets.update();
            if (done) {
                game.setScreen(new BattleScreen(game, profile.character, 1, assets, particleBatch));
                dispose();
                return;
            } else {
                this.loadingAssets = assets;
                // The bar runs from 0 to 100 in steps of 1. Render feeds it the load progress
                // scaled by 100.
                this.loadingBar = new ProgressBar(0, 100, 1, false, skin);
                loadingBar.setX(900F);
                loadingBar.setY(500F);
                stage.addActor(loadingBar);
                // Render calls this callback once loadingAssets.update reports completion.
                loadCallback = new LoadCallback(this, assets, particleBatch);
            }
        } catch (Throwable t) {
            // Failures are logged with their stack trace lines instead of being thrown out of the
            // click handler or render.
            AppUtil.getLogger().log(logTag + ".goToKofGameD3Page " + t);
            AppUtil.getLogger().log(AppUtil.stackTraceLines(t));
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        if (!loading) {
            // CROSS and SQUARE act only after the intro countdown reaches zero.
            if (introTimer <= 0 && null != gamepad && gamepad.isCROSS()) {
                enterGame3d();
                return;
            } else if (introTimer <= 0 && null != gamepad && gamepad.isSQUARE()) {
                enterGame2d();
                return;
            }
            // ROUND works at any time. It goes back to character select, or to a menu that keeps
            // the saved game.
            if (null != gamepad && gamepad.isROUND()) {
                if (null == nextScreen) {
                    game.setScreen(new CharacterSelectScreen2(game, profile));
                    dispose();
                } else {
                    MenuScreen menuScreen = new MenuScreen(game, profile);
                    menuScreen.savedGame = nextScreen;
                    game.setScreen(menuScreen);
                    dispose();
                }
                return;
            }
        } else {
            // Polls the load once each frame. When it is done, the callback switches screens and
            // disposes this one, so the return skips drawing.
            if (this.loadingAssets.update()) {
                try {
                    loadCallback.call(null);
                } catch (Throwable t) {
                    AppUtil.getLogger().logError(t, logTag);
                }
                return;
            }
            // Progress runs from 0 to 1, so 0.42 sets the bar to 42.
            this.loadingBar.setValue(this.loadingAssets.getProgress() * 100);
        }
        ScreenUtils.clear(0, 0, 0.2f, 1);
        // The countdown is clamped to 0 once it goes below zero. From 8 seconds at 60 frames a
        // second, it ends after about 480 frames.
        if (introTimer > 0) {
            introTimer -= delta;
        } else if (introTimer < 0) {
            introTimer = 0;
        }
        if (introTimer <= 0) {
            this.button2d.setText(Translator.translate("enter the 2d game, or press \u25A1"));
            this.button3d.setText(Translator.translate("enter the 3d game, or press X"));
        } else {
            // intValue drops the fraction, so 3.7 seconds left shows as 3.
            this.button2d.setText(Translator.translate("enter the 2d game, or press \u25A1") + "(\u7b49" + Float.valueOf(introTimer).intValue() + "\u79d2)");
            this.button3d.setText(Translator.translate("enter the 3d game, or press X") + "(\u7b49" + Float.valueOf(introTimer).intValue() + "\u79d2)");
        }
        // Same countdown and clamping as introTimer, delaying the demo by 2 seconds.
        if (startDelay > 0) {
            startDelay -= delta;
        } else if (startDelay < 0) {
            startDelay = 0;
        }
        // Every step lasts until stepTimer passes 2 seconds. A step's one-time action runs on the
        // frame where stepTimer is still at or below zero.
        if (0 >= startDelay && SGCharacter.GODDESSPRINCESSSASHA == this.profile.character) {
            // This branch only runs for GODDESSPRINCESSSASHA, whose player is built as a
            // GoddessSprite.
            GoddessSprite sasha = (GoddessSprite) this.player;
            if (1 == this.comboStep) {
                // Step 1 dodges at speed 5 and keeps that speed while the dodge lasts. At the end
                // of the step, the character stops and is put back at startX.
                if (stepTimer <= 0) {
                    this.player.setSpeed(5);
                    this.player.dodge();
                    statusLabel.setText("\u2192\u25CB \u8EB2\u95EA");
                } else if (this.player.isDodging()) {
                    this.player.setSpeed(5);
                }
                stepTimer += delta;
                if (stepTimer > 2) {
                    stepTimer = 0;
                    comboStep++;
                    this.player.stopMoving();
                    this.player.setX(startX);
                }
            } else if (2 == this.comboStep) {
                // Defend is called on every frame of step 2, not only once.
                this.player.defend();
                statusLabel.setText("\u25CB \u9632\u5FA1");
                stepTimer += delta;
                if (stepTimer > 2) {
                    stepTimer = 0;
                    comboStep++;
                }
            } else if (3 == comboStep) {
                // Jumps at the start of step 3 and once more after 0.5 seconds. jumpCount is
                // cleared when the step ends.
                if (stepTimer <= 0) {
                    this.player.jump();
                    statusLabel.setText("X \u8DF3");
                } else if (stepTimer > 0.5 && jumpCount == 0) {
                    this.player.jump();
                    jumpCount++;
                }
                stepTimer += delta;
                if (stepTimer > 2) {
                    stepTimer = 0;
                    comboStep++;
                    jumpCount = 0;
                }
            } else if (4 == comboStep) {
                if (stepTimer <= 0) {
                    // The skill starts on the first frame of step 4.
                    sasha.trySkill1();
                    statusLabel.setText("\u2193\u2198\u2192\u25A1 \u6C14\u529F (\u7B80\u5316R1)");
                }
                stepTimer += delta;
                if (stepTimer > 2) {
                    stepTimer = 0;
                    comboStep++;
                }
            } else if (5 == comboStep) {
                if (stepTimer <= 0) {
                    sasha.trySkill2();
                    statusLabel.setText("\u2192\u2198\u2193\u2198\u2192\u25A1 \u5929\u7FD4\u9F99\u95EA (\u7B80\u5316\u2192R1)");
                }
                stepTimer += delta;
                if (stepTimer > 2) {
                    stepTimer = 0;
                    comboStep++;
                    // Step 5 puts the character back at startX because the skill can move it.
                    this.player.setX(startX);
                }
            } else if (6 == comboStep) {
                if (stepTimer <= 0) {
                    sasha.tryUltimate();
                    statusLabel.setText("\u2193\u2198\u2192\u2193\u2198\u2192\u25A1 \u5FC5\u6740\u5251 (\u7B80\u5316R1+\u25B3)");
                }
                // After 0.7 seconds the rest of the windup is skipped, so the attack goes off.
                if (stepTimer > 0.7) {
                    sasha.currentAttack.clampToWindup();
                }
                stepTimer += delta;
                // The last step also waits for the attack to finish, so it can last longer than 2
                // seconds before the loop returns to step 1.
                if (stepTimer > 2&& sasha.currentAttack.hasFinishedAll()) {
                    stepTimer = 0;
                    comboStep = 1;
                    this.player.setX(startX);
                }
            }
        }
        else if (0 >= startDelay && SGCharacter.ALICE == this.profile.character) {
            // Alice's script has the same six timed steps and uses the fighter's own attacks.
            if (1 == this.comboStep) {
                if (stepTimer <= 0) {
                    // Unlike Sasha's step 1, the speed is not set here, and the character is put
                    // back at startX when the step ends.
                    this.player.dodge();
                    statusLabel.setText("\u25CB \u8EB2\u95EA");
                }
                stepTimer += delta;
                if (stepTimer > 2) {
                    stepTimer = 0;
                    comboStep++;
                    this.player.setX(startX);
                }
            } else if (2 == this.comboStep) {
                this.player.defend();
                statusLabel.setText("L1 \u9632\u5FA1");
                stepTimer += delta;
                if (stepTimer > 2) {
                    stepTimer = 0;
                    comboStep++;
                }
            } else if (3 == comboStep) {
                if (stepTimer <= 0) {
                    this.player.jump();
                    statusLabel.setText("X \u8DF3");
                } else if (stepTimer > 0.5 && jumpCount == 0) {
                    this.player.jump();
                    jumpCount++;
                }
                stepTimer += delta;
                if (stepTimer > 2) {
                    stepTimer = 0;
                    comboStep++;
                    jumpCount = 0;
                }
            } else if (4 == comboStep) {
                if (stepTimer <= 0) {
                    ((AliceFighter) this.player).shootFireball(stage);
                    statusLabel.setText("\u2193\u2198\u2192\u25A1 \u6C14\u529F");
                }
                stepTimer += delta;
                if (stepTimer > 2) {
                    stepTimer = 0;
                    comboStep++;
                }
            } else if (5 == comboStep) {
                if (stepTimer <= 0) {
                    ((AliceFighter) this.player).spinAttack();
                    statusLabel.setText("\u2192\u2198\u2193\u2198\u2192 \u25A1 \u5929\u7FD4\u9F99\u95EA");
                }
                stepTimer += delta;
                if (stepTimer > 2) {
                    stepTimer = 0;
                    comboStep++;
                    this.player.setX(startX);
                }
            } else if (6 == comboStep) {
                if (stepTimer <= 0) {
                    ((AliceFighter) this.player).shootBigFireball(stage);
                    statusLabel.setText("\u2193\u2193\u2192\u2192 \u25A1 \u5927\u6C14\u529F");
                }
                stepTimer += delta;
                if (stepTimer > 2) {
                    stepTimer = 0;
                    comboStep = 1;
                    this.player.setX(startX);
                }
            }
        }

        // Stage.act with no argument uses the frame time reported by libgdx, capped at 1/30 of a
        // second.
        this.stage.act();
        this.stage.draw();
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
        // Frees the stage, the skin and the demo assets. Assets already handed to the next screen
        // are separate managers and are not touched.
        this.stage.dispose();
        this.skin.dispose();
        this.assets.dispose();

    }
}
