/*
 * Lists each connected controller as a button and waits for a choice. Clicking a button, or
 * pressing triangle on any controller, can open GamepadTestScreen for that pad and dispose this
 * screen. The active pad moves focus with up and down, activates with cross, and returns to the
 * main menu with round. With no controllers only a "no gamepad" message is drawn and no input is
 * read.
 */
package unnamed;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;
import com.galvoza.sgGameHelper.gamepad.SGPS5Gamepad;
import com.galvoza.sgGameHelper.tabUi.TabUi;

import java.util.ArrayList;

/**
 * 选择启用的gamepad，然后可以测试检查该gamepad的输入
 */
public final class GamepadSelectScreen implements Screen {
	private Game game;
	private ArrayList<ISGPS5Gamepad> gamepads = new ArrayList<>();
	private ModelBatch modelBatch;
	private Model model;
	private Array<Object> models;
	private ArrayMap<String, Object> modelMap;
	private final float navRepeatInterval = 0.4f;
	/**
	 * Starts at a full second, longer than the 0.4 repeat interval, so no pad input is acted on
	 * during the first second on this screen.
	 */
	private float navCooldown = 1.0f;
	private TabUi tabUi;
	private boolean hasGamepad = false;
	private ISGPS5Gamepad activeGamepad = null;
	private Skin skin;
	private Stage stage;
	private TextButton selectedButton = null;
	private SpriteBatch batch;
	private ShapeRenderer shapeRenderer;
	private InputMultiplexer inputMultiplexer;
	private AStarInputProcessor listener;
	private BitmapFont font;
	private Bezier<Vector2> bezier = null;
	private TypedArray<Bezier<Vector2>> beziers = null;
	TypedArray<TileNode> nodes;
	private float angle = 90;
	private final Vector2 tmpVector = new Vector2();
	private Vector2 tmpVector2 = new Vector2();

	public GamepadSelectScreen(Game game) {
		this.game = game;
		batch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		inputMultiplexer = new InputMultiplexer();
		listener = new AStarInputProcessor(null, null);
		font = MainMenuScreen.createFont();

		skin = MainMenuScreen.createSkin();

		// 更新控制器skin
		skin.add("default", MainMenuScreen.createTextButtonStyle(skin));
		// 重置stage
		stage = new Stage(new StretchViewport(1800, 1000), batch);
		Table table = new Table();
		table.setFillParent(true);

		// Counts controllers; one or more sets hasGamepad.
		int i = 0;
		{
			for (Controller controller : Controllers.getControllers()) {
				SGPS5Gamepad gamepad = new SGPS5Gamepad(controller);
				gamepads.add(gamepad);
				TextButton p = new TextButton(gamepad.getPadName(), skin);
				p.addListener(new GamepadClickListener(this, gamepad));
				table.add(p).spaceBottom(20);
				table.row();
				i++;
			}
		}
		tabUi = new TabUi();
		// The table's children are the pad buttons in controller order, so focus follows that
		// order.
		tabUi.setItem(table.getChildren());
		// The pad from TextureUtils.createGamepad wins when not null; otherwise the first
		// controller.
		activeGamepad = TextureUtils.createGamepad();
		if (activeGamepad == null && !gamepads.isEmpty()) {
			activeGamepad = gamepads.get(0);
		}
		if (i > 0) {
			hasGamepad = true;
		}
		stage.addActor(table);

		inputMultiplexer.addProcessor(stage);
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	final void selectGamepad(ISGPS5Gamepad gamepad) {
		// dispose runs after the new screen is set.
		game.setScreen(new GamepadTestScreen(game, gamepad));
		dispose();
	}

	@Override
	public final void render(float delta) {
		ScreenUtils.clear(0, 0, 0.2f, 1);
		// 清空帧缓冲
		Gdx.gl.glClearColor(0.3f, 0.3f, 0.3f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		if (!hasGamepad) {
			// The stage never draws here, so the batch is set to its 1800x1000 world itself.
			batch.setProjectionMatrix(stage.getCamera().combined);
			batch.begin();
			font.draw(batch, "no gamepad", 100, 900);
			batch.end();
			return;
		}
		if (0 >= navCooldown) {
			if (activeGamepad != null && activeGamepad.isROUND()) {
				// 回到主菜单
				game.setScreen(new MainMenuScreen((GameApp) game));
				dispose();
				return;
			}
			// Triangle is read from every listed controller, not only the active one, so any pad
			// can pick itself.
			for (ISGPS5Gamepad p : gamepads) {
				if (p.isTRIANGLE()) {
					// 进入该gamepad的测试屏幕
					selectGamepad(p);
					return;
				}
			}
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

		// Navigation with repeat interval
		if (navCooldown > 0) {
			// Decrements only while positive and snaps a negative remainder to 0 on the next
			// frame; with no gamepad this line is never reached.
			navCooldown -= delta;
		} else if (navCooldown < 0) {
			navCooldown = 0;
		}

		stage.act();
		stage.draw();
	}

	@Override
	public final void dispose() {
		// The null check makes repeated calls harmless.
		if (skin != null) {
			skin.dispose();
			skin = null;
			// The stage was built on batch, which is disposed separately just after it.
			stage.dispose();
			batch.dispose();
			shapeRenderer.dispose();
			font.dispose();
		}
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
	}
}
