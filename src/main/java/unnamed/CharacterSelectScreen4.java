/*
 * Builds the pre-match lobby. It creates one player slot per connected controller, plus one for
 * the keyboard when enabled, and adds a ready PC opponent when fewer than two slots exist. Each
 * slot is shown as a clickable row whose listeners open a character picker. Each frame, render
 * polls the active pad: inside an open team dialog it drives the dialog's tabs, otherwise it moves
 * focus through tabUi. Once the start countdown ends, square or triangle loads the chosen
 * characters and switches to the 2D or 3D game. The loading flag, teamDialog and the countdowns
 * are the state render reads to pick its branch.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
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

public class CharacterSelectScreen4 implements Screen {
	/**
	 * Tag attached to errors logged when the deferred 3D screen switch fails.
	 */
	private static final String TAG = CharacterSelectScreen4.class.getName();
	Stage stage;
	private Table rootTable;
	final GameApp game;
	private com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
	private ISGPS5Gamepad activeGamepad;
	private GamepadState selectedCharacter = null;
	public Skin skin;
	private String statusText = "";
	/**
	 * Seconds left before square or triangle may start a game; it gates both modes, and the button
	 * texts show its whole part.
	 */
	private float countdown2d = 4f;
	/**
	 * Seconds left before round may leave for the main menu; closing the team dialog with round
	 * resets it to 1, so the same press does not also exit this screen.
	 */
	private float countdown3d = 1f;
	private float blinkTimer = 1f;
	private float navRepeatInterval = 0.4f;
	/**
	 * After each up, down or cross action navCooldown is reset to navRepeatInterval, so a held
	 * direction moves focus once per 0.4 seconds.
	 */
	private float navCooldown = 0.4f;
	private TextButton button2d;
	private TextButton button3d;
	private ArrayList<ISGPS5Gamepad> gamepads = new ArrayList<>();
	/**
	 * Slots for human inputs, index-aligned with gamepads because the constructor appends to both
	 * lists together; extraTeams holds PC slots, which have no pad.
	 */
	ArrayList<PlayerSlot> teams = new ArrayList<>();
	ArrayList<PlayerSlot> extraTeams = new ArrayList<>();
	/**
	 * One label per row in the order the rows are built: human slots first, then PC slots.
	 */
	ArrayList<Label> teamLabels = new ArrayList<>();
	TeamSelectDialog2 teamDialog = null;
	TabUi tabUi;
	/**
	 * Number of PC slots created so far, used to number their labels pc1, pc2 and so on.
	 */
	int extraCount = 0;
	/**
	 * loading, progressBar, assetManager and loadTask are set together by startGame3d when the
	 * first asset update does not finish.
	 */
	private boolean loading = false;
	private ProgressBar progressBar = null;
	private float loadTimer = 0f;
	private AssetManager assetManager;
	private ScreenSwitchCallback loadTask;

	// players step1: 获取控制器
	public CharacterSelectScreen4(GameApp game, final PlayerStats data) {
		super();
		this.game = game;
		// A positive defense cuts the start wait from 4 seconds to 1.
		if (data.defense > 0) {
			countdown2d = 1;
		}
		batch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();
		this.skin = MainMenuScreen.createSkin();
		skin.add("default", MainMenuScreen.createTextButtonStyle(skin));
		skin.add("default", MainMenuScreen.createLabelStyle(skin));
		skin.add("default", MainMenuScreen.createCheckBoxStyle(skin));
		skin.add("default", MainMenuScreen.createWindowStyle(skin));
		skin.add("default-horizontal", MainMenuScreen.createProgressBarStyle(skin));

		teams = new ArrayList<>(gamepads.size() + 1);
		// Counts controllers so the keyboard slot is labelled one past them, e.g. two controllers
		// give p1, p2 and keyboard p3.
		int i = 0;
		for (Controller controller : Controllers.getControllers()) {
			gamepads.add(new SGPS5Gamepad(controller));
			PlayerSlot player = new PlayerSlot();
			player.label = "p" + (i + 1);
			teams.add(player);
			i++;
		}
		if (game.keyboardEnabled) {
			gamepads.add(new SGKeyboardGamepad());
			PlayerSlot player = new PlayerSlot();
			player.label = "p" + (i + 1);
			teams.add(player);
		}
		// 2. 尝试寻找配对的设备
		activeGamepad = TextureUtils.createGamepad();
		if (activeGamepad == null && !gamepads.isEmpty()) {
			// With no controller and no keyboard, activeGamepad stays null (every pad check in
			// render is guarded for that) and there is no player entry, only the PC below.
			activeGamepad = gamepads.get(0);
		}
		// The first two human slots start on opposite teams with the default character; later
		// slots keep PlayerSlot's own defaults.
		if (!teams.isEmpty()) {
			teams.get(0).team = 1;
			teams.get(0).character = SGCharacter.GODDESSPRINCESSSASHA;
		}
		if (teams.size() > 1) {
			teams.get(1).team = 2;
			teams.get(1).character = SGCharacter.GODDESSPRINCESSSASHA;
		}
		// extraTeams is still empty here, so a PC is added only when fewer than two human slots
		// exist, e.g. one controller gives p1 on team 1 against pc1 on team 2.
		if (teams.size() + extraTeams.size() < 2) {
			PlayerSlot pc = new PlayerSlot();
			pc.label = "pc" + (1 + extraCount);
			pc.ready = true;
			pc.team = 2;
			pc.character = SGCharacter.GODDESSPRINCESSSASHA;
			extraCount++;
			extraTeams.add(pc);
		}

		// The stretched 1800x1000 world is also the space for the progress bar's absolute
		// position.
		stage = new Stage(new StretchViewport(1800, 1000));
		Gdx.input.setInputProcessor(stage);

		// Table for controls
		rootTable = new Table();
		rootTable.align(Align.topLeft);
		rootTable.pad(10);
		rootTable.setX(0f);
		rootTable.setY(1000f);
		stage.addActor(rootTable);

		Table playerTable = new Table();
		{
			TextButton addpc = new TextButton("add PC", skin);
			addpc.addListener(new AddPlayerClickListener(this, playerTable));
			rootTable.add(addpc).spaceBottom(20f);
			rootTable.row();
			{
				// Focus order is the add-PC button, then each human row's name button, then each
				// PC row's; the start buttons are not in tabUi and are reached from the pad only
				// by square and triangle.
				tabUi = new TabUi();
				tabUi.addItem(addpc);
			}
		}
		rootTable.add(playerTable).spaceBottom(40f);
		rootTable.row();
		{
			// padIndex advances in step with teams, so each row is bound to the gamepad at the
			// same index.
			int padIndex = 0;
			for (final PlayerSlot player : teams) {
				// 显示选择的角色名称
				final Label cname = new Label(null == player.character ? "选择角色" : "team" + player.team + ", " + player.character, skin);
				teamLabels.add(cname);
				TextButton pname = new TextButton(gamepads.get(padIndex).getPadName() + ":", skin);
				// 弹出角色选择dialog
				final OpenPickerClickListener listener = new OpenPickerClickListener(this, player, padIndex);
				cname.addListener(listener);
				pname.addListener(listener);
				playerTable.add(pname).spaceBottom(20f).spaceRight(10f);
				playerTable.add(cname).spaceBottom(20f);
				playerTable.row();
				tabUi.addItem(pname);
				padIndex++;
			}
			for (final PlayerSlot player : extraTeams) {
				final Label cname = new Label(null == player.character ? "选择角色" : "team" + player.team + ", " + player.character, skin);
				teamLabels.add(cname);
				TextButton pname = new TextButton(player.label + ":", skin);
				// PC rows pass the label itself instead of a pad index, since they have no
				// gamepad.
				final OpenPickerWithLabelClickListener listener = new OpenPickerWithLabelClickListener(this, player, cname);
				cname.addListener(listener);
				pname.addListener(listener);
				playerTable.add(pname).spaceBottom(20f).spaceRight(10f);
				playerTable.add(cname).spaceBottom(20f);
				playerTable.row();
				tabUi.addItem(pname);
			}
		}
		{
			button2d = new TextButton(Translator.translate("enter the 2d game, or press □"), skin);
			button2d.addListener(new ConfirmClickListener2(this));
			button3d = new TextButton(Translator.translate("enter the 3d game, or press") + " △", skin);
			button3d.addListener(new Start3dClickListener(this));
			rootTable.add(button3d).colspan(2).spaceBottom(20f);
			rootTable.row();
			rootTable.add(button2d).colspan(2);
			rootTable.row();
		}
	}

	// 加载所选角色的资源，进入2d游戏
	final void startGame2d() {
		final AssetManager assets = GameScreen.createAssets();
		// Keying by character queues each distinct pick once, so two players on the same character
		// load it once; a slot with no character adds a null key that matches no branch below.
		HashMap<SGCharacter, Boolean> characters = new HashMap<>();
		// Human slots come first and PC slots after, which is the order the game screen receives.
		final ArrayList<PlayerSlot> slots = new ArrayList<>(teams);
		slots.addAll(extraTeams);
		for (final PlayerSlot player : slots) {
			characters.put(player.character, Boolean.TRUE);
		}
		for (final SGCharacter character : characters.keySet()) {
			if (SGCharacter.GODDESSPRINCESSSASHA == character) {
				GoddessSprite.preload(assets);
			} else if (SGCharacter.ALICE == character) {
				AliceFighter.preloadAssets();
			} else if (SGCharacter.CHOMPER == character) {
				ChomperActor.preloadAssets(assets);
			} else if (SGCharacter.GIANT == character) {
				GiantFighter.loadAssets(assets);
			}
		}
		assets.update();
		// finishLoading blocks until every queued asset is loaded, so the 2D screen starts with
		// all of them in memory.
		assets.finishLoading();
		game.setScreen(new GameScreen2(game, assets, slots, gamepads));
		dispose();
	}

	// 加载所选角色的资源，进入3d游戏；未加载完时显示进度条
	final void startGame3d() {
		final AssetManager assets = GameScreen.createAssets();
		// These assets are queued for every 3D match, whatever characters were picked.
		KofGameScreen.preloadAssets(assets);
		HashMap<SGCharacter, Boolean> characters = new HashMap<>();
		final ArrayList<PlayerSlot> slots = new ArrayList<>(teams);
		slots.addAll(extraTeams);
		final ArrayList<InputBindings> controllers = new ArrayList<>();
		for (final PlayerSlot team : slots) {
			characters.put(team.character, Boolean.TRUE);
		}
		// One input binding per gamepad, in gamepads order; PC slots get none.
		for (final ISGPS5Gamepad pad : gamepads) {
			controllers.add(BattleScreen.createGamepadController(pad));
		}
		PointSpriteParticleBatch particleBatch = new PointSpriteParticleBatch();
		Array<ParticleBatch<?>> batches = new Array<>();
		batches.add(particleBatch);
		// Effects load against this one point-sprite batch, and the same batch is handed to the
		// battle screen.
		ParticleEffectLoadParameter pp = new ParticleEffectLoadParameter(batches);
		for (final SGCharacter character : characters.keySet()) {
			if (SGCharacter.GODDESSPRINCESSSASHA == character || SGCharacter.GODDESSPRINCESSSASHAN == character) {
				GoddessSprite.preload(assets);
				SashaKnight2.preload(assets);
				SashaKnight2.loadEffect(assets, pp);
			} else if (SGCharacter.ALICE == character) {
				AliceFighter.preloadAssets();
			} else if (SGCharacter.CHOMPER == character) {
				ChomperActor.preloadAssets(assets);
			} else if (SGCharacter.GIANT == character) {
				GiantFighter.loadAssets(assets);
			}
		}
		// update returns true only when nothing is left queued, and then the switch happens at
		// once.
		boolean updated = assets.update();
		if (updated) {
			final BattleScreen gameScreen = new KofGameScreen();
			gameScreen.setParticleBatch(particleBatch);
			gameScreen.initialize(game, assets, slots, controllers);
			game.setScreen(gameScreen);
			dispose();
		} else {
			// Otherwise render takes over: it pumps this manager each frame and runs loadTask once
			// loading completes.
			loading = true;
			assetManager = assets;
			progressBar = new ProgressBar(0, 100, 1, false, skin);
			progressBar.setX(900f);
			progressBar.setY(500f);
			stage.addActor(progressBar);
			loadTask = new ScreenSwitchCallback(this, particleBatch, assetManager, slots, controllers);
		}
	}

	@Override
	public void show() {
	}

	@Override
	public void render(float delta) {
		// While loading, pad input is ignored entirely.
		if (loading) {
			if (assetManager.update()) {
				try {
					// Any throwable from the callback is logged, not propagated, and the return
					// skips clearing and drawing for this frame.
					this.loadTask.call(null);
				} catch (Throwable e) {
					AppUtil.getLogger().logError(e, TAG);
				}
				return;
			}
			// Progress 0.42, for example, sets the 0 to 100 bar to 42.
			progressBar.setValue(assetManager.getProgress() * 100);
		} else if (this.teamDialog != null && null != this.teamDialog.getParent()) {
			if (0 >= navCooldown) {
				if (activeGamepad != null && activeGamepad.isUP()) {
					teamDialog.tabs.up();
					navCooldown = navRepeatInterval;
				} else if (activeGamepad != null && activeGamepad.isDOWN()) {
					teamDialog.tabs.down();
					navCooldown = navRepeatInterval;
				} else if (activeGamepad != null && activeGamepad.isCROSS()) {
					teamDialog.tabs.select();
					navCooldown = navRepeatInterval;
				} else if (activeGamepad != null && activeGamepad.isROUND()) {
					teamDialog.hide();
					countdown3d = 1;
				}
			}
		} else {
			// These checks run before the timers below are decremented, so a timer that reaches
			// zero this frame takes effect on the next one.
			if (countdown2d <= 0) {
				if (activeGamepad != null && activeGamepad.isTRIANGLE()) {
					// 开始双人3d游戏
					startGame3d();
					return;
				} else if (activeGamepad != null && activeGamepad.isSQUARE()) {
					// 开始双人2d游戏
					startGame2d();
					return;
				}
			}
			if (countdown3d <= 0) {
				if (activeGamepad != null && activeGamepad.isROUND()) {
					// 回到主菜单
					game.setScreen(new MainMenuScreen(game));
					dispose();
					return;
				}
			}
			if (0 >= navCooldown) {
				if (activeGamepad != null && activeGamepad.isUP()) {
					tabUi.up();
					navCooldown = navRepeatInterval;
				} else if (activeGamepad != null && activeGamepad.isDOWN()) {
					tabUi.down();
					navCooldown = navRepeatInterval;
				} else if (activeGamepad != null && activeGamepad.isCROSS()) {
					tabUi.select();
					navCooldown = navRepeatInterval;
				}
			}
		}
		// Clear screen
		ScreenUtils.clear(0, 0, 0.2f, 1);

		// Navigation with repeat interval
		if (navCooldown > 0) {
			// Each timer counts down by the frame time while positive and is snapped to 0 the
			// frame after it dips below zero, e.g. 0.01 with delta 0.016 becomes -0.006, then 0;
			// the checks treat both as expired.
			navCooldown -= delta;
		} else if (navCooldown < 0) {
			navCooldown = 0;
		}
		if (countdown2d > 0) {
			countdown2d -= delta;
		} else if (countdown2d < 0) {
			countdown2d = 0;
		}
		if (countdown3d > 0) {
			countdown3d -= delta;
		} else if (countdown3d < 0) {
			countdown3d = 0;
		}
		if (blinkTimer > 0) {
			blinkTimer -= delta;
		} else if (blinkTimer < 0) {
			blinkTimer = 0;
		}
		if (countdown2d <= 0) {
			button2d.setText(Translator.translate("enter the 2d game, or press □"));
			button3d.setText(Translator.translate("enter the 3d game, or press") + " △");
		} else {
			// The cast truncates, so 3.7 seconds left shows as 3.
			button2d.setText(Translator.translate("enter the 2d game, or press □") + "(等" + (int) countdown2d + "秒)");
			button3d.setText(Translator.translate("enter the 3d game, or press") + " △" + "(等" + (int) countdown2d + "秒)");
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
		// Called after the new screen is set; it releases and nulls the stage, skin and batch.
		stage.dispose();
		stage = null;
		skin.dispose();
		skin = null;
		batch.dispose();
		batch = null;
	}
}
