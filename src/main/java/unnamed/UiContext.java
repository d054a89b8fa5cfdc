/*
 * Screen for rebinding the action keys of a pad or the keyboard, and for editing and calibrating
 * its stick ranges. build fills the stage for the current gamepad: its bindings become the sorted
 * keyMap, with one label and one set button per action, and its ranges start at -1..1 before
 * Pre4Storage loads the saved ones. A key change comes back through updateKeyCode and is written
 * to pre3.opt at once. Range edits reach leftStick and rightStick through the field listeners and
 * are saved only by saveSetting or at the end of a calibration. render runs the calibration and
 * drives tab navigation with the pad.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;
import com.galvoza.sgGameHelper.gamepad.SGKeyboardGamepad;
import com.galvoza.sgGameHelper.gamepad.SGPS5Gamepad;
import com.galvoza.sgGameHelper.gamepad.SGPS5GamepadSetting;
import com.galvoza.sgGameHelper.tabUi.TabUi;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 按键设置：改手柄/键盘的动作按键(存pre3.opt)，校准摇杆范围(存pre4.opt)
 */
public final class UiContext implements Screen {
	/**
	 * 校准时间(秒)，这段时间里把摇杆转到底
	 */
	private static final float CALC_SECONDS = 5f;
	/**
	 * Seconds between navigation steps while a direction or CROSS is held; at 60 frames a second,
	 * a held UP moves about once every 24 frames.
	 */
	private final float navRepeatInterval = 0.4f;
	/**
	 * Starts at 1 second, so a press carried over from the main menu is not acted on.
	 */
	private float navCooldown = 1.0f;

	private final GameApp game;
	Skin skin;
	Stage stage;
	ISGPS5Gamepad gamepad;
	/**
	 * While this dialog is shown its getStage() is non-null, and render then leaves the pad's
	 * buttons to the dialog.
	 */
	KeyBindDialog bindDialog;
	/**
	 * 当前手柄的按键，名字 -> 键值
	 */
	private InputBindings bindings;
	/**
	 * A sorted map, so the rows and the tab order of their set buttons follow the untranslated
	 * action names alphabetically.
	 */
	private final TreeMap<String, Integer> keyMap = new TreeMap<>();
	/**
	 * Maps each action name to the label that shows its key, so updateKeyCode refreshes only that
	 * row.
	 */
	private final HashMap<String, Label> keyLabels = new HashMap<>();
	private TabUi tabUi;

	/**
	 * 摇杆范围
	 */
	private final SGPS5GamepadSetting setting = new SGPS5GamepadSetting();
	/**
	 * These are read from setting when the screen is created; the stick field listeners write into
	 * them, and updateCalculation reads them back to refill the fields.
	 */
	SGPS5GamepadSetting.AxisSpace leftStick = setting.getAxisLeftSpace();
	SGPS5GamepadSetting.AxisSpace rightStick = setting.getAxisRightSpace();
	private TextField[] leftStickFields;
	private TextField[] rightStickFields;
	/**
	 * While true, render does not navigate. calcTimer counts the seconds of the current run.
	 */
	boolean calculating = false;
	float calcTimer = 0;
	TextButton calculateButton;
	/**
	 * 校准时记录的最小、最大值：左x, 左y, 右x, 右y
	 */
	private final float[] calcMin = new float[4];
	private final float[] calcMax = new float[4];

	/**
	 * Falls back to a keyboard pad when createGamepad returns null, so build always has a gamepad
	 * to read.
	 */
	public UiContext(GameApp game) {
		this.game = game;
		skin = MainMenuScreen.createSkin();
		stage = new Stage(new StretchViewport(1800, 1000));
		bindDialog = new KeyBindDialog(this);
		gamepad = TextureUtils.createGamepad();
		if (null == gamepad) {
			gamepad = new SGKeyboardGamepad();
		}
		build();
		Gdx.input.setInputProcessor(stage);
	}

	/**
	 * 换一个手柄，重新读取它的设置
	 */
	final void selectGamepad(ISGPS5Gamepad pad) {
		// Range edits that were not saved are lost, because build resets setting and reloads it
		// for the new pad; key changes were already saved.
		gamepad = pad;
		build();
	}

	private void build() {
		stage.clear();
		keyLabels.clear();
		// A fresh TabUi, so items from an earlier build are not kept in the navigation.
		tabUi = new TabUi();

		bindings = BattleScreen.createGamepadController(gamepad);
		keyMap.clear();
		// exportTo fills the given map with action name to key code, and that map is copied into
		// keyMap.
		keyMap.putAll(bindings.exportTo(new HashMap<>()));
		// Both sticks are reset to -1..1 before loading, so a previous pad's ranges are replaced
		// by these defaults or by what is saved for this pad.
		setting.setAxisLeftSpace(-1f, 1f, -1f, 1f);
		setting.setAxisRightSpace(-1f, 1f, -1f, 1f);
		new Pre4Storage().load(gamepad.getPadUniqueName(), setting);

		Table table = new Table();
		table.setFillParent(true);
		table.defaults().pad(6);
		stage.addActor(table);

		Label title = new Label(Translator.translate("按键设置") + ": " + gamepad.getPadName(), skin);
		title.setColor(Color.YELLOW);
		table.add(title).colspan(5);
		table.row();

		// 选择手柄
		Table pads = new Table();
		pads.defaults().pad(4);
		// These pad buttons are not added to tabUi, so pad navigation reaches only the set,
		// calculate, save and back buttons.
		for (Controller controller : Controllers.getControllers()) {
			TextButton p = new TextButton(controller.getName(), skin);
			p.addListener(new PadPickListener(this, new SGPS5Gamepad(controller)));
			pads.add(p);
		}
		TextButton k = new TextButton(Translator.translate("keyboard"), skin);
		k.addListener(new PadPickListener(this, new SGKeyboardGamepad()));
		pads.add(k);
		table.add(pads).colspan(5);
		table.row();

		// 按键
		for (Map.Entry<String, Integer> entry : keyMap.entrySet()) {
			table.add(new Label(Translator.translate(entry.getKey()), skin)).left();
			Label keyLabel = new Label(bindings.getKeyName(entry.getValue()), skin);
			keyLabels.put(entry.getKey(), keyLabel);
			table.add(keyLabel).colspan(3).left();
			TextButton set = new TextButton(Translator.translate("设置"), skin);
			set.addListener(new BindKeyClickListener(this, entry));
			tabUi.addItem(set);
			table.add(set);
			table.row();
		}

		// 摇杆
		table.add(new Label(Translator.translate("左摇杆") + " x1 x2 y1 y2", skin)).left();
		// The field order x1, x2, y1, y2 matches the indexes updateCalculation uses to write the
		// results back.
		leftStickFields = new TextField[]{field(leftStick.x1, new LeftStickX1Listener(this)), field(leftStick.x2, new LeftStickX2Listener(this)),
				field(leftStick.y1, new LeftStickY1Listener(this)), field(leftStick.y2, new LeftStickY2Listener(this))};
		for (TextField f : leftStickFields) {
			table.add(f).width(150);
		}
		table.row();
		// Only the right stick's x range gets fields; its y range changes only through loading or
		// calibration.
		table.add(new Label(Translator.translate("右摇杆") + " x1 x2", skin)).left();
		rightStickFields = new TextField[]{field(rightStick.x1, new RightStickX1Listener(this)), field(rightStick.x2, new RightStickX2Listener(this))};
		for (TextField f : rightStickFields) {
			table.add(f).width(150);
		}
		table.row();
		calculateButton = new TextButton(Translator.translate("calculate"), skin);
		calculateButton.addListener(new CalculateClickListener(this));
		tabUi.addItem(calculateButton);
		TextButton save = new TextButton(Translator.translate("save"), skin);
		save.addListener(new SaveSettingListener(this));
		tabUi.addItem(save);
		table.add(calculateButton).colspan(2);
		table.add(save).colspan(2);
		table.row();
		TextButton back = new TextButton(Translator.translate("back to main menu ○"), skin);
		back.addListener(new UiContextBackListener(this));
		tabUi.addItem(back);
		table.add(back).colspan(5);
	}

	private TextField field(float value, com.badlogic.gdx.scenes.scene2d.utils.ChangeListener listener) {
		// The field starts with the float's String.valueOf form, e.g. -1.0.
		TextField f = new TextField(String.valueOf(value), skin);
		f.addListener(listener);
		return f;
	}

	/**
	 * KeyBindDialog确认后调用：改按键并存到pre3.opt
	 */
	final void updateKeyCode(String key, Integer keyCode) {
		// 0是什么都没有按
		if (null == keyCode || 0 >= keyCode) {
			// A null or negative code is ignored too, leaving the binding, the file and the label
			// unchanged.
			return;
		}
		keyMap.put(key, keyCode);
		// importFrom receives a copy of the whole map, so every action is rewritten, not only the
		// changed one.
		bindings.importFrom(new HashMap<>(keyMap));
		new Pre3Storage().save(gamepad.getPadUniqueName(), bindings);
		// key must be an action name listed by build, since only those have a label.
		keyLabels.get(key).setText(bindings.getKeyName(keyCode));
	}

	/**
	 * 存摇杆范围到pre4.opt
	 */
	final void saveSetting() {
		new Pre4Storage().save(gamepad.getPadUniqueName(), setting);
	}

	final void returnToMenu() {
		game.setScreen(new MainMenuScreen(game));
		// The new menu is set before this screen frees its skin and stage, so neither may be used
		// after this call; render returns at once.
		dispose();
	}

	/**
	 * 摇杆的原始值(不按设置换算)：左x, 左y, 右x, 右y
	 */
	private float rawAxis(int i) {
		// Only an object of exactly SGPS5Gamepad is read through the controller's mapping, which
		// skips the pad's own range conversion. Any other pad, such as the keyboard, uses its axis
		// methods; index 3 or any higher index gives the right y.
		if (SGPS5Gamepad.class == gamepad.getClass()) {
			Controller c = ((SGPS5Gamepad) gamepad).getController();
			int[] codes = {c.getMapping().axisLeftX, c.getMapping().axisLeftY, c.getMapping().axisRightX, c.getMapping().axisRightY};
			return c.getAxis(codes[i]);
		}
		switch (i) {
			case 0: return gamepad.axisLeftX();
			case 1: return gamepad.axisLeftY();
			case 2: return gamepad.axisRightX();
			default: return gamepad.axisRightY();
		}
	}

	private void updateCalculation(float delta) {
		if (!calculating) {
			return;
		}
		// 新的一次从0开始
		if (0 == calcTimer) {
			// The extremes are cleared only while calcTimer is exactly 0, so a run must start with
			// calcTimer at 0. Because both start at 0, every calibrated range contains 0.
			for (int i = 0; i < 4; i++) {
				calcMin[i] = 0;
				calcMax[i] = 0;
			}
		}
		calcTimer += delta;
		for (int i = 0; i < 4; i++) {
			float v = rawAxis(i);
			calcMin[i] = Math.min(calcMin[i], v);
			calcMax[i] = Math.max(calcMax[i], v);
		}
		// Shows the whole seconds left, e.g. after 1.2 s ceil(5 - 1.2) = 4, then 1 during the last
		// second.
		calculateButton.setText(Translator.translate("caculating") + "... " + (int) Math.ceil(CALC_SECONDS - calcTimer));
		// After 5 s the extremes become the ranges, e.g. left x swept from -0.97 to 0.99 gives x1
		// -0.97 and x2 0.99. The fields are refilled, the result is saved at once and the button
		// is enabled again.
		if (CALC_SECONDS <= calcTimer) {
			setting.setAxisLeftSpace(calcMin[0], calcMax[0], calcMin[1], calcMax[1]);
			setting.setAxisRightSpace(calcMin[2], calcMax[2], calcMin[3], calcMax[3]);
			leftStickFields[0].setText(String.valueOf(leftStick.x1));
			leftStickFields[1].setText(String.valueOf(leftStick.x2));
			leftStickFields[2].setText(String.valueOf(leftStick.y1));
			leftStickFields[3].setText(String.valueOf(leftStick.y2));
			rightStickFields[0].setText(String.valueOf(rightStick.x1));
			rightStickFields[1].setText(String.valueOf(rightStick.x2));
			saveSetting();
			calculating = false;
			calculateButton.setText(Translator.translate("calculate"));
			calculateButton.setDisabled(false);
		}
	}

	@Override
	public final void render(float delta) {
		ScreenUtils.clear(0, 0, 0.2f, 1);
		Gdx.gl.glClearColor(0.3f, 0.3f, 0.3f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		updateCalculation(delta);
		// 按键对话框打开时手柄的键都是在设置按键
		if (0 >= navCooldown && null == bindDialog.getStage() && !calculating) {
			// ROUND is checked first and leaves the screen; the return keeps the disposed stage
			// from being drawn.
			if (gamepad.isROUND()) {
				returnToMenu();
				return;
			}
			// At most one step per frame, with priority UP, then DOWN, then CROSS; each step
			// restarts the cooldown.
			if (gamepad.isUP()) {
				tabUi.up();
				navCooldown = navRepeatInterval;
			} else if (gamepad.isDOWN()) {
				tabUi.down();
				navCooldown = navRepeatInterval;
			} else if (gamepad.isCROSS()) {
				tabUi.select();
				navCooldown = navRepeatInterval;
			}
		}
		// The cooldown runs down every frame, even while the dialog is open or a calibration runs,
		// so navigation can resume as soon as those end.
		if (navCooldown > 0) {
			navCooldown -= delta;
		}
		stage.act(delta);
		stage.draw();
	}

	@Override
	public final void dispose() {
		// Skin.dispose also frees the font that createSkin added to it.
		skin.dispose();
		stage.dispose();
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
	public final void show() {
	}

	@Override
	public final void resize(int width, int height) {
		// Passing true centres the camera on the 1800x1000 world when the window size changes.
		stage.getViewport().update(width, height, true);
	}
}
