/*
 * Builds a character-select menu that gives each connected controller, and the keyboard when
 * enabled, a player slot, then starts a match. The constructor fills gamepads, teamSlots and
 * slotLabels in matching index order and lays them out on a Stage. render polls one primary
 * gamepad each frame and ticks the shared timers. Triangle calls goToGame, which either switches
 * to BattleScreen at once or enters a loading mode that render drives until StartGameCallback
 * runs. Square loads everything synchronously and opens GameScreen2, and round returns to the main
 * menu.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.particles.ParticleEffectLoader.ParticleEffectLoadParameter;
import com.badlogic.gdx.graphics.g3d.particles.batches.ParticleBatch;
import com.badlogic.gdx.graphics.g3d.particles.batches.PointSpriteParticleBatch;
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
import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;
import com.galvoza.sgGameHelper.gamepad.SGKeyboardGamepad;
import com.galvoza.sgGameHelper.gamepad.SGPS5Gamepad;
import com.galvoza.sgGameHelper.tabUi.TabUi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class CharacterSelectScreen implements Screen {
	private final String screenName = "SelectCharacterScreenD3";
    Stage stage;
    private Table rootTable;
    final GameApp game;
    private SpriteBatch batch;
    private ISGPS5Gamepad gamepad;
    private GamepadState currentEntry = null;
    public Skin skin;
    private String message = "";
    /**
     * Seconds before triangle or square may start a game; the enter button shows the remaining
     * whole seconds until this reaches zero.
     */
    private float countdown = 4f;
    /**
     * Seconds before round may leave for the main menu; closing the popup resets it to 1 so one
     * press does not also leave the screen.
     */
    private float backCooldown = 1;
    private float fadeTimer = 1;
    private TextButton  countdownButton;
	private TextButton enterButton;
	ArrayList<ISGPS5Gamepad> gamepads = new ArrayList<ISGPS5Gamepad>();
	ArrayList<PlayerSlot> teamSlots = new ArrayList<PlayerSlot>();
    ArrayList<PlayerSlot> guestSlots = new ArrayList<PlayerSlot>();
    ArrayList<Label> slotLabels = new ArrayList<Label>();
    int focusIndex = 0;
    TeamSelectDialog popup = null;
    TabUi tabUi;
    /**
     * While true, render only advances assetManager and the progress bar and ignores all gamepad
     * input.
     */
    private boolean loading = false;
	private ProgressBar progressBar;
	private float loadingTime = 0;
	private AssetManager assetManager;
	private StartGameCallback finishLoadingAction;
	/**
	 * Minimum seconds between accepted navigation inputs, so a held direction steps once every 0.4
	 * s instead of once per frame.
	 */
	private float repeatDelay = 0.4f;
	private float repeatTimer = repeatDelay;

    public CharacterSelectScreen(final GameApp game, PlayerStats data) {
        this.game = game;
        // A positive defense in the passed stats shortens the start delay from 4 seconds to 1.
        if (data.defense > 0) {
        	countdown = 1;
        }
        batch = new SpriteBatch();
        
        skin = MainMenuScreen.createSkin();

        // 创建控件样式 (默认使用 skin 中的属性)
        skin.add("default", MainMenuScreen.createTextButtonStyle(skin));
        skin.add("default", MainMenuScreen.createLabelStyle(skin));
        skin.add("default", MainMenuScreen.createSelectBoxStyle(skin));
        skin.add("default", MainMenuScreen.createListStyle(skin));
        skin.add("default-horizontal", MainMenuScreen.createHorizontalSliderStyle(skin));
        
        teamSlots = new ArrayList<PlayerSlot>(gamepads.size()+1);
        int i = 0;
        // Each controller gets one SGPS5Gamepad and one slot at the same index, labelled p1, p2
        // and so on; the layout loop below relies on this to pair gamepads.get(i) with the slot at
        // index i.
        for (Controller c: Controllers.getControllers()) {
        	gamepads.add(new SGPS5Gamepad(c));
        	PlayerSlot ps = new PlayerSlot();
        	ps.label = "p" + (i + 1);
        	teamSlots.add(ps);
        	i++;
        }
        // The keyboard is appended last, so with two controllers it becomes p3.
        if (game.keyboardEnabled == true) {
        	gamepads.add(new SGKeyboardGamepad());
        	PlayerSlot ps = new PlayerSlot();
        	ps.label = "p" + (i + 1);
        	teamSlots.add(ps);
        }
        // The gamepad from TextureUtils wins; only if it is null does the first entry drive the
        // menu, and with no entries gamepad stays null and every input check in render is skipped.
        gamepad = TextureUtils.createGamepad();
        if (gamepad == null && !gamepads.isEmpty()) {
        	gamepad = gamepads.get(0);
        }
        // The first two slots start on team 1 with a character already chosen, so a game can start
        // without opening a picker.
        if (!teamSlots.isEmpty()) {
        	teamSlots.get(0).team = 1;
        	teamSlots.get(0).character = SGCharacter.GODDESSPRINCESSSASHA;
        }
        
        if (teamSlots.size() > 1) {
        	teamSlots.get(1).team = 1;
        	teamSlots.get(1).character = SGCharacter.GODDESSPRINCESSSASHA;
        }

        // Layout uses a fixed 1800 by 1000 space stretched to the window; a Y of 1000 puts the
        // root table's top-left corner on the top edge.
        stage = new Stage(new StretchViewport(1800, 1000));
        Gdx.input.setInputProcessor(stage);
        
        rootTable = new Table();
        rootTable.align(Align.topLeft);
        rootTable.pad(10f);
        rootTable.setX(0);
        rootTable.setY(1000);
        stage.addActor(rootTable);
        final Table configureTable = new Table();
        TextButton composButton = new TextButton("add PC", skin);
        composButton.addListener(new SlotAddListener(CharacterSelectScreen.this, configureTable));
        rootTable.add(composButton).spaceBottom(20f);
        rootTable.row(); 
        // Focus order follows the addItem calls: the add button first, then each slot's name
        // button, and up/down in render move through them in that order.
        tabUi = new TabUi();
        tabUi.addItem(composButton);
        rootTable.add(configureTable).spaceBottom(40f);
        rootTable.row();
        
        i = 0;
        for (PlayerSlot ps : teamSlots) {
        	String text = null == ps.character ? "选择角色" : 
        		"team" + ps.team + ", " + ps.character;
        	Label slotButton = new Label(text, skin);
        	slotLabels.add(slotButton);
        	TextButton nameButton = new TextButton(gamepads.get(i).getPadName() + ":", skin);
        	SlotSelectListener listener = 
        		new SlotSelectListener(CharacterSelectScreen.this, ps, i);
        	slotButton.addListener(listener);
        	nameButton.addListener(listener);
        	configureTable.add(nameButton).spaceBottom(20f).spaceRight(10f);
        	configureTable.add(slotButton).spaceBottom(20f);
        	configureTable.row(); 
        	tabUi.addItem(nameButton);
        	i++;
        }
        // Guest slots are captioned by their own label and use SlotPickListener bound to the label
        // widget rather than a gamepad index.
        for (PlayerSlot ps : guestSlots) {
        	String text = null == ps.character ? "选择角色" : 
        		"team" + ps.team + ", " + ps.character;
        	Label slotButton = new Label(text, skin);
        	slotLabels.add(slotButton);
        	TextButton nameButton = new TextButton(ps.label + ":", skin);
        	SlotPickListener listener = 
        		new SlotPickListener(CharacterSelectScreen.this, ps, slotButton);
        	slotButton.addListener(listener);
        	nameButton.addListener(listener);
        	configureTable.add(nameButton).spaceBottom(20f).spaceRight(10f);
        	configureTable.add(slotButton).spaceBottom(20f);
        	configureTable.row();
            tabUi.addItem(nameButton);
        }
        
        // colspan(2) lets the button span both the name column and the slot column.
        enterButton = new TextButton(Translator.translate("enter the 3d game, or press") + " △", skin);
        enterButton.addListener(new RunClickListener(this));
        rootTable.add(enterButton).colspan(2).spaceBottom(20f);
    }
    
	final void goToGame() {
		try {
			AssetManager ag = GameScreen.createAssets();
			BattleScreen.loadAssets(ag);
			// The map's key set holds each distinct character across team and guest slots, so a
			// character picked twice is queued only once.
			Map<SGCharacter, Boolean> ckey = new HashMap<SGCharacter, Boolean>();
			ArrayList<PlayerSlot> teamI = new ArrayList<PlayerSlot>(teamSlots);
			teamI.addAll(guestSlots);
			for (final PlayerSlot d: teamI) {
				ckey.put(d.character, true);
			}
			// This one point-sprite batch is given to the effect loader and later to the new
			// screen or callback, so loaded effects draw through the same batch.
			PointSpriteParticleBatch ps = new PointSpriteParticleBatch();
	    	Array<ParticleBatch<?>> bas = new Array<ParticleBatch<?>>();
	    	bas.add(ps);
			ParticleEffectLoadParameter pep = new ParticleEffectLoadParameter(bas);
			for (SGCharacter c: ckey.keySet()) {
				if (SGCharacter.GODDESSPRINCESSSASHA == c || SGCharacter.GODDESSPRINCESSSASHAN == c) {
					GoddessSprite.preload(ag);
					SashaKnight2.preload(ag);
					SashaKnight2.loadEffect(ag, pep);
				} else if (SGCharacter.ALICE == c) {
					AliceFighter.preloadAssets();
				} else if (SGCharacter.CHOMPER == c) {
					ChomperActor.preloadAssets(ag);
				} else if (SGCharacter.GIANT == c) {
					GiantFighter.loadAssets(ag);
				}
			}
			// AssetManager.update() returns true only when the whole queue is loaded after this
			// step; otherwise loading continues over later frames.
			boolean progress = ag.update();
			if (progress) {
				BattleScreen gameScreen = null; 
				gameScreen = new BattleScreen();
				gameScreen.setParticleBatch(ps);
				// One controller wrapper per gamepad in the same order, so slot i keeps gamepad i.
				ArrayList gdxGamepads = new ArrayList();
				for (ISGPS5Gamepad g: gamepads) {
					gdxGamepads.add(BattleScreen.createGamepadController(g));
				}
				gameScreen.initialize(this.game, ag, teamI, gdxGamepads);
				game.setScreen(gameScreen);
				dispose();
			} else {
				// Keeps the manager and callback so render can keep calling update each frame and
				// fill the bar until loading ends.
				assetManager = ag;
				loading  = true;
				progressBar = new ProgressBar(0, 100f, 1f, false, skin);
				progressBar.setX(900);
				progressBar.setY(500f);
				stage.addActor(progressBar);
				finishLoadingAction = new StartGameCallback(this, ps, ag, teamI);
			}
		} catch (Throwable ex) {
			// Any Throwable is logged and the screen stays in place.
			AppUtil.getLogger().logError(ex, screenName + ".goToGameD3Page 4");
		}				
	}

	@Override
    public final void show() {
    }

    @Override
    public final void render(float delta) {
    	if (!this.loading) {
    		// A popup counts as open while it has a parent; it then takes all navigation, and
    		// round closes it rather than leaving the screen.
    		if (null != popup && null != popup.getParent()) {
    			if (0 >= repeatTimer) {
    				if (null != gamepad && gamepad.isUP()) {
    					popup.tabUi.up();
    					repeatTimer = repeatDelay;
    				} else if (null != gamepad && gamepad.isDOWN()) {
    					popup.tabUi.down();
    					repeatTimer = repeatDelay;
    				} else if (null != gamepad && gamepad.isCROSS()) {
    					popup.tabUi.select();
    					repeatTimer = repeatDelay;
    				} else if (null != gamepad && gamepad.isROUND()) {
    					// Round does not reset repeatTimer; the backCooldown of 1 stops the same
    					// held press from triggering the main-menu exit once the popup is gone.
    					popup.hide();
    					backCooldown = 1;
    				}
    			}
    		} else {
		        // Each branch that changes screen returns at once, because dispose sets stage to
		        // null and the stage calls at the end would fail.
		        if (countdown <= 0 && null != gamepad && gamepad.isTRIANGLE()) {
		        	goToGame();
		        	return;
		        } else if (countdown <= 0 && null != gamepad && gamepad.isSQUARE()) {
		        	// Queues the same per-character assets, but only the first Sasha variant and
		        	// no particle effects, then finishLoading blocks until all are loaded before
		        	// GameScreen2 is built.
		        	AssetManager ag = GameScreen.createAssets();
					Map<SGCharacter, Boolean> ckey = new HashMap<SGCharacter, Boolean>();
					ArrayList<PlayerSlot> teamI = new ArrayList<PlayerSlot>(teamSlots);
					teamI.addAll(guestSlots);
					for (final PlayerSlot d: teamI) {
						ckey.put(d.character, true);
					}
					for (SGCharacter c: ckey.keySet()) {
						if (SGCharacter.GODDESSPRINCESSSASHA == c) {
							GoddessSprite.preload(ag);
						} else if (SGCharacter.ALICE == c) {
							AliceFighter.preloadAssets();
						} else if (SGCharacter.CHOMPER == c) {
							ChomperActor.preloadAssets(ag);
						} else if (SGCharacter.GIANT == c) {
							GiantFighter.loadAssets(ag);
						}
					}
					ag.update();
					ag.finishLoading();
		        	game.setScreen(new GameScreen2(game, ag, teamI, gamepads));
		        	dispose();
		        	return;
		        } else if (backCooldown <= 0 && null != gamepad && gamepad.isROUND()) {
		        	game.setScreen(new MainMenuScreen(game));
		        	dispose();
		            return;
		        }
		        if (0 >= repeatTimer) {
		        	if (null != gamepad && gamepad.isUP()) {
		        		tabUi.up();
		        		repeatTimer = repeatDelay;
		        	} else if (null != gamepad && gamepad.isDOWN()) {
		        		tabUi.down();
		        		repeatTimer = repeatDelay;
		        	} else if (null != gamepad && gamepad.isCROSS()) {
		        		tabUi.select();
		        		repeatTimer = repeatDelay;
		        	}
		        }
    		}
    	} else {
    		// On completion the callback starts the game and the frame returns without drawing;
    		// otherwise getProgress, a 0–1 fraction, is scaled to the bar's 0–100 range.
    		if (assetManager.update()) {
    			try {
					finishLoadingAction.call(null);
				} catch (Throwable ex) {
					AppUtil.getLogger().logError(ex, screenName);
				}
    			return;
    		} else {
    			progressBar.setValue(assetManager.getProgress() * 100f);
    		}
    	}
        ScreenUtils.clear(0f, 0f, 0.2f, 1f);
        // Each timer counts down by the frame time and is clamped to 0 on the frame after it goes
        // negative; e.g. repeatTimer 0.01 with delta 0.016 becomes -0.006, passes the next input
        // check, then resets to 0.
        if (repeatTimer > 0) {
        	repeatTimer -= delta;
        } else if (repeatTimer < 0) {
        	repeatTimer = 0;
        }
        if (countdown > 0) {
            countdown -= delta;
        } else if (countdown < 0) {
        	countdown = 0;
        }
        if (backCooldown > 0) {
            backCooldown -= delta;
        } else if (backCooldown < 0) {
        	backCooldown = 0;
        }
        if (fadeTimer > 0) {
        	fadeTimer -= delta;
        } else if (fadeTimer < 0) {
        	fadeTimer = 0;
        }
        // intValue truncates, so a countdown of 3.7 shows 3 and the last second shows 0.
        if (countdown <= 0) {
        	if (null != enterButton) {
        		enterButton.setText(Translator.translate("enter the 3d game, or press") + " △");
        	}
        } else {
        	if (null != enterButton) {
        		enterButton.setText(Translator.translate("enter the 3d game, or press") + " △" + "(等" + 
        			Float.valueOf(countdown).intValue() + "秒)");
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
        // Fields are nulled after release, so this must run only once per screen.
        stage.dispose();
        stage = null;
        skin.dispose();
        skin = null;
        batch.dispose();
        batch = null;
    }
}
