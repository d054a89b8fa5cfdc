/*
 * Shows the live state of a gamepad for testing. Each stick moves a crosshair inside its own
 * circle with rounded axis values around it, and face buttons, shoulders, triggers, BACK and START
 * turn red while pressed. For an SGPS5Gamepad, the lowest pressed raw button index and any raw
 * axis beyond 0.5 are also listed. Holding ○ for more than three seconds returns to
 * GamepadSelectScreen while the exit button counts down, and CROSS starts vibration. With no
 * gamepad only a message is drawn.
 */
package unnamed;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;
import com.galvoza.sgGameHelper.gamepad.SGPS5Gamepad;

public final class GamepadTestScreen implements Screen {

    private ModelBatch modelBatch;
    private Model model;
    private Array<Object> objects;
    private ArrayMap<String, Object> objectMap;
    private Game game;
    private Label statusLabel;
    private boolean gamepadReady = false;
    /**
     * Stays null when the constructor gets null; gamepadReady then stays false and render stops
     * after the no-gamepad text.
     */
    private ISGPS5Gamepad gamepad = null;
    private Texture texture;
    private Color activeColor;
    private Color secondaryColor;
    private int circleRadius;
    private Skin skin;
    private Stage stage;
    private TextButton exitButton = null;
    /**
     * Filled with the remaining hold time in seconds to one decimal, reading 3.0 at rest.
     */
    private String countdownFormat = "backToMenu(or keep press ○ %.1f second)";
    private SpriteBatch batch;
    private ShapeRenderer shapeRenderer;
    private InputMultiplexer inputMultiplexer;
    private BitmapFont font;
    private Bezier<Vector2> bezier = null;
    private TypedArray<Bezier<Vector2>> beziers = null;
    private float angle = 90;
    private TypedArray<String> messages;
    /**
     * Seconds ○ has been held without release; render compares it against 3.
     */
    private float holdSeconds = 0;
    /**
     * True while the label shows a countdown, so a release restores the 3.0 text once instead of
     * on every frame.
     */
    private boolean countingDown = false;
    private final Vector2 leftStick = new Vector2();
    private Vector2 rightStick = new Vector2();
    /**
     * Static, so it is shared by every instance; it gates both the axis debug listener in the
     * constructor and vibration in render.
     */
    private static boolean vibrationEnabled = true;

    public GamepadTestScreen(Game game, ISGPS5Gamepad gamepad) {
        this.game = game;
        this.batch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();
        inputMultiplexer = new InputMultiplexer();
        font = MainMenuScreen.createFont();
        skin = MainMenuScreen.createSkin();
        skin.add("default", MainMenuScreen.createTextButtonStyle(skin));
        skin.add("default", MainMenuScreen.createLabelStyle(skin));
        // The stage shares this batch, which ties the batch's projection to the stage camera (see
        // render).
        stage = new Stage(new StretchViewport(1800, 1000), batch);
        Table table = new Table();
        // Anchored at y 1000, the top of the 1800x1000 viewport, so the exit button and status
        // label start in the top-left corner.
        table.align(Align.topLeft);
        table.pad(10);
        table.setX(0);
        table.setY(1000);
        stage.addActor(table);
        exitButton = new TextButton(
            String.format(countdownFormat, 3f), skin
        );
        exitButton.addListener(new ButtonClickListener(this));
        statusLabel = new Label("", skin);
        table.add(exitButton);
        table.row();
        table.add(statusLabel);
        // All input goes through the multiplexer, whose single processor is the stage.
        inputMultiplexer.addProcessor(stage);
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Full radius 333; drawing uses its integer half, 166, both for the circles and for stick
        // travel.
        this.circleRadius = 333;
        this.texture =
            TextureUtils.createFilledTexture(
                circleRadius, circleRadius, Color.GREEN
            );
        this.activeColor = Color.GREEN;
        this.secondaryColor = Color.YELLOW;
        if (gamepad != null) {
            this.gamepad = gamepad;
            // getClass equality admits exactly SGPS5Gamepad and not subclasses; other
            // ISGPS5Gamepad types get neither the debug listener nor the controller info text.
            if (vibrationEnabled &&
                SGPS5Gamepad.class == gamepad.getClass()
            ) {
                SGPS5Gamepad gamepad1 = (SGPS5Gamepad) gamepad;
                Controller actualCtrl = gamepad1.getController();
                actualCtrl.addListener(new AxisDebugListener());
                statusLabel.setText(
                    AppUtil.formatTemplate(
                        "minIdx:{0}  maxIdx:{1}  canVibrate:{2}  getAxisCount:{3}",
                        actualCtrl.getMinButtonIndex(),
                        actualCtrl.getMaxButtonIndex(),
                        actualCtrl.canVibrate(),
                        actualCtrl.getAxisCount()
                    )
                );
            }
            // Set for any non-null gamepad of any class, so render runs the full drawing for it.
            gamepadReady = true;
        }
        messages = new TypedArray<>();
    }

    @Override
    public final void render(float delta) {
        ScreenUtils.clear(0, 0, 0.2f, 1);
        // This second clear runs after ScreenUtils.clear, so each frame starts gray, with the
        // depth buffer cleared as well.
        Gdx.gl.glClearColor(0.3f, 0.3f, 0.3f, 1f);
        Gdx.gl.glClear(
            GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT
        );
        if (!gamepadReady) {
            batch.begin();
            font.draw(batch, "no gamepad", 100, 900);
            batch.end();
            return;
        }
        // Hold-to-exit: while ○ is down, holdSeconds grows by delta each frame. Once it passes 3
        // with ○ still down, the screen leaves, and render returns at once because dispose has
        // freed the batch and stage.
        if (3f < holdSeconds) {
            if (gamepad.isROUND()) {
                returnToMenu();
                return;
            }
        } else if (gamepad.isROUND()) {
            holdSeconds += delta;
            // Example: at 60 frames a second delta is about 0.0167, so after 1.2 s held the label
            // shows roundTo(1.8, 1), 1.8.
            exitButton.setText(String.format(countdownFormat, AppUtil.roundTo(3f - holdSeconds, 1)));
            countingDown = true;
        } else {
            // Releasing ○ before the limit restarts the count from zero.
            holdSeconds = 0f;
            if (countingDown) {
                exitButton.setText(String.format(countdownFormat, 3f));
                countingDown = false;
            }
        }
        // CROSS vibrates only an exact SGPS5Gamepad whose controller reports it can; the call
        // repeats on every frame the button stays down, each time asking for 1000 ms at strength
        // 0.5.
        if (gamepad.isCROSS() && SGPS5Gamepad.class == gamepad.getClass()) {
            SGPS5Gamepad gamepad1 = (SGPS5Gamepad) gamepad;
            if (vibrationEnabled &&
                gamepad1.getController().canVibrate()
            ) {
                gamepad1.getController().startVibration(1000, 0.5f);
            }
        }
        // Stage.draw sets the shared batch's projection to the stage camera, so from the second
        // frame on the shapes and text here use the same 1800x1000 coordinates as the UI.
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        // Shapes end before batch.begin below, since ShapeRenderer and SpriteBatch cannot draw at
        // the same time.
        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

        shapeRenderer.setColor(Color.GREEN);
        // circleRadius / 2 is integer division: 333 / 2 gives 166.
        shapeRenderer.circle(450, 500, circleRadius / 2);
        shapeRenderer.setColor(secondaryColor);
        shapeRenderer.circle(1350, 500, circleRadius / 2);
        // Each axis value is scaled by the 166 radius: an axis at 0.5 moves the crosshair 83
        // units, and an axis at 1 reaches the rim.
        final float leftXOffset = gamepad.axisLeftX() * (circleRadius / 2);
        final float leftYOffset = gamepad.axisLeftY() * (circleRadius / 2);
        final float rightXOffset = gamepad.axisRightX() * (circleRadius / 2);
        final float rightYOffset = gamepad.axisRightY() * (circleRadius / 2);

        float cursorX = 450 + leftXOffset;
        // Y is negated, so a positive axis value draws the crosshair below the centre.
        float cursorY = 500 + -leftYOffset;

        float rightStickX = 1350 + rightXOffset;
        float rightStickY = 500 + -rightYOffset;

        shapeRenderer.setColor(Color.GREEN);
        // Each crosshair is two 20-unit lines crossing at the stick position.
        shapeRenderer.line(cursorX - 10, cursorY, cursorX + 10, cursorY);
        shapeRenderer.line(cursorX, cursorY - 10, cursorX, cursorY + 10);

        shapeRenderer.setColor(secondaryColor);
        shapeRenderer.line(rightStickX - 10, rightStickY, rightStickX + 10, rightStickY);
        shapeRenderer.line(rightStickX, rightStickY - 10, rightStickX, rightStickY + 10);

        Color normalColor = Color.GREEN;
        Color dangerColor = Color.RED;

        // Face buttons are a circle for ROUND, a triangle, a square and an X of two lines for
        // CROSS; each is red while held and green otherwise.
        shapeRenderer.setColor(gamepad.isROUND() ? dangerColor : normalColor);
        shapeRenderer.circle(50, 50, 15);
        shapeRenderer.setColor(gamepad.isTRIANGLE() ? dangerColor : normalColor);
        shapeRenderer.triangle(135, 35, 150, 65, 165, 35);

        shapeRenderer.setColor(gamepad.isSQUARE() ? dangerColor : normalColor);
        shapeRenderer.box(235.0f, 35.0f, 0, 30, 30, 0);
        shapeRenderer.setColor(gamepad.isCROSS() ? dangerColor : normalColor);
        shapeRenderer.line(335.0f, 35.0f, 365.0f, 65.0f);
        shapeRenderer.line(335.0f, 65.0f, 365.0f, 35.0f);
        shapeRenderer.end();
        batch.begin();
        // Value labels sit 196 units (166 + 30) out from each circle centre, just beyond the rim.
        float offset = (circleRadius / 2) + 30;
        float leftXText = AppUtil.roundTo(gamepad.axisLeftX(), 2);
        float leftYText = AppUtil.roundTo(gamepad.axisLeftY(), 2);
        float rightYText = AppUtil.roundTo(gamepad.axisRightY(), 2);
        float rightXText = AppUtil.roundTo(gamepad.axisRightX(), 2);
        font.setColor(activeColor);

        // Left stick Y is printed above and below its circle and X to its left and right; the
        // right stick follows the same pattern.
        font.draw(batch,
            String.valueOf(leftYText), 450, 500 + offset
        );
        font.draw(batch,
            String.valueOf(leftYText), 450, 500 - offset
        );
        font.draw(batch,
            String.valueOf(leftXText), 450 - offset, 500
        );
        font.draw(batch,
            String.valueOf(leftXText), 450 + offset, 500
        );

        font.draw(batch,
            String.valueOf(rightYText), 1350, 500 + offset
        );
        font.draw(batch,
            String.valueOf(rightYText), 1350, 500 - offset
        );
        font.draw(batch,
            String.valueOf(rightXText), 1350 + offset, 500
        );
        font.draw(batch,
            String.valueOf(rightXText), 1350 - offset, 500
        );

        font.setColor(gamepad.isL1() ? dangerColor : normalColor);
        font.draw(batch, "L1", 450, 50);
        // Triggers are analog, so they count as pressed above 0.1.
        font.setColor(gamepad.axisL2() > 0.1 ? dangerColor : normalColor);
        font.draw(batch, "L2", 550, 50);

        font.setColor(gamepad.isR1() ? dangerColor : normalColor);
        font.draw(batch, "R1", 650, 50);
        font.setColor(gamepad.axisR2() > 0.1 ? dangerColor : normalColor);
        font.draw(batch, "R2", 750, 50);
        font.setColor(gamepad.isBACK() ? dangerColor : normalColor);
        font.draw(batch, "BACK", 850, 50);
        font.setColor(gamepad.isSTART() ? dangerColor : normalColor);
        font.draw(batch, "START", 950, 50);
        if (SGPS5Gamepad.class == gamepad.getClass()) {
            SGPS5Gamepad gamepad1 = (SGPS5Gamepad) gamepad;
            final Controller controller = gamepad1.getController();
            boolean buttonFound = false;
            boolean atLeastOneAxisFound = false;
            // Cleared each frame so the list holds only this frame's active axes.
            messages.clear();
            // Scans the raw indices and, because of the break, shows only the lowest pressed one
            // at (1050, 50).
            for (
                int i = controller.getMinButtonIndex();
                i <= controller.getMaxButtonIndex();
                i++
            ) {
                if (controller.getButton(i)) {
                    font.setColor(normalColor);
                    font.draw(batch,
                        "current key:" + i, 1050, 50
                    );
                    buttonFound = true;
                    break;
                }
            }

            for (
                int i = 0;
                i <= controller.getAxisCount();
                i++
            ) {
                if (4 == i) {
                    controller.getAxis(i);
                }
                float axis = controller.getAxis(i);
                // Adds one entry per axis beyond 0.5 in either direction, giving its index and its
                // value rounded to 2 places.
                if (0.5f < Math.abs(axis)) {
                    messages.add(
                        AppUtil.formatTemplate(
                            "axis:{0},{1}",
                            i, AppUtil.roundTo(axis, 2)
                        )
                    );
                    atLeastOneAxisFound = true;
                }
            }

            if (buttonFound || atLeastOneAxisFound) {
                font.setColor(normalColor);
                // join the axis messages with two spaces
                StringBuilder builder = new StringBuilder();
                boolean first = true;
                for (String message : messages) {
                    if (first) {
                        first = false;
                    } else {
                        builder.append("  ");
                    }
                    builder.append(message);
                }
                // The joined line is drawn at (50, 110), above the row of button indicators.
                font.draw(batch,
                    builder.toString(), 50, 110
                );
            }
        }
        // The stage draws last, so the exit button and status label sit above the shapes and text.
        batch.end();
        stage.act();
        stage.draw();
    }

    /**
     * render calls this after the long ○ hold; the screen disposes itself right after switching.
     */
    final void returnToMenu() {
        game.setScreen(new GamepadSelectScreen(game));
        dispose();
    }

    @Override
    public final void dispose() {
        // skin doubles as a disposed marker: it is nulled on the first call, so a second dispose
        // frees nothing twice.
        if (skin != null) {
            skin.dispose();
            skin = null;
            stage.dispose();
            batch.dispose();
            shapeRenderer.dispose();
            font.dispose();
            texture.dispose();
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
