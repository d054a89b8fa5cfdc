/*
 * Drives the gamepad screens from the main menu through the shared GameApp, with real clicks and
 * xdotool key events reaching the virtual pad that VirtualPadManager supplies. start() has to set
 * the preferred controller manager before anything touches Controllers, so the first controller is
 * the VirtualPad the tests cast to. mainMenu() returns to the main menu before each test. forget()
 * writes null under the pad's unique name to both storages once all tests are done. Objects owned
 * by the GL thread are built and read only inside GdxTestApp.run.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.galvoza.sgGameHelper.gamepad.SGKeyboardGamepad;
import com.galvoza.sgGameHelper.gamepad.SGPS5Gamepad;
import com.galvoza.sgGameHelper.gamepad.SGPS5GamepadSetting;
import com.galvoza.sgGameHelper.gamepad.XBoxKey;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import virtualpad.VirtualPad;
import virtualpad.VirtualPadManager;

/**
 * Gamepad select and test, key rebinding and stick calibration, with the virtual pad (keys of the
 * window are its buttons), driven as a user does.
 */
class GamepadJobsTest {
    private static GameApp game;
    private static Controller pad;

    @BeforeAll
    static void start() {
        // Set before ShellUi.start(), which brings up the application whose Controllers lookup
        // below must yield the VirtualPad that later tests cast pad to.
        Controllers.preferredManager = VirtualPadManager.class.getName();
        game = ShellUi.start();
        // The controller list is read on the GL thread, where the application's input lives.
        pad = GdxTestApp.run(() -> Controllers.getControllers().first());
    }

    @AfterAll
    static void forget() {
        GdxTestApp.run(() -> {
            // The wrapper gives the pad's unique name, and save(name, null) is called with it on
            // both storages.
            String name = new SGPS5Gamepad(pad).getPadUniqueName();
            new Pre3Storage().save(name, null);
            new Pre4Storage().save(name, null);
        });
    }

    @BeforeEach
    void mainMenu() {
        ShellUi.mainMenu(game);
    }

    @Test
    void selectListsThePadTestScreenReadsItAndHoldingCircleReturns() {
        // The label is clicked in the main menu, and await polls for up to 10 s because the screen
        // switch happens on the GL thread.
        ShellUi.click("手柄测试");
        ShellUi.await("select screen", 10, () -> game.getScreen() instanceof GamepadSelectScreen);
        GamepadSelectScreen select = (GamepadSelectScreen) GdxTestApp.run(game::getScreen);
        // The button's centre is turned into screen pixels on the GL thread, where the stage
        // layout is read; the stage is private, so it is fetched through ShellUi.field.
        int[] xy = GdxTestApp.run(() -> {
            Button b = ShellUi.find(((Stage) ShellUi.field(select, "stage")).getRoot(), "Virtual Pad");
            Vector2 v = b.localToScreenCoordinates(new Vector2(b.getWidth() / 2, b.getHeight() / 2));
            return new int[] { (int) v.x, (int) v.y };
        });
        GdxTestApp.click(xy[0], xy[1]);
        ShellUi.await("test screen", 10, () -> game.getScreen() instanceof GamepadTestScreen);
        // Holding "k" for 5 frames is the cross press, which the assertion checks by the pad
        // vibrating.
        GdxTestApp.press("k", 5);
        assertTrue(GdxTestApp.run(((VirtualPad) pad)::isVibrating), "holding cross vibrates the pad");
        // Circle is held with a bare keydown because the screen only goes back after about 3 s of
        // holding. The keyup afterwards stops the key from staying down for later tests.
        ShellUi.xdotool("keydown", "l");
        ShellUi.await("back after 3 s of circle", 10, () -> game.getScreen() instanceof GamepadSelectScreen);
        ShellUi.xdotool("keyup", "l");
    }

    @Test
    void attackRebindAndCalibrationAreSavedAndReadBack() {
        ShellUi.click("按键设置");
        ShellUi.await("rebinding screen", 10, () -> game.getScreen() instanceof UiContext);
        UiContext ui = (UiContext) GdxTestApp.run(game::getScreen);
        ShellUi.click("设置"); // the first row: attack
        // The dialog counts as open only once it is on a stage and bound to "attack".
        ShellUi.await("dialog", 5, () -> ui.bindDialog.getStage() != null && "attack".equals(ui.bindDialog.bindName));
        GdxTestApp.press("i", 5);
        ShellUi.click("confirm");
        // A fresh gamepad controller is built from a new SGPS5Gamepad, so the assertion checks the
        // binding that was read back, not the state of the screen.
        InputBindings battle = GdxTestApp.run(() -> BattleScreen.createGamepadController(new SGPS5Gamepad(pad)));
        assertEquals(XBoxKey.TRIANGLE.getBinary(), battle.getAttackKey());

        ShellUi.await("dialog closed", 5, () -> ui.bindDialog.getStage() == null);
        ShellUi.click("calculate");
        // calculating must already be true right after the click, before "6" is held.
        assertTrue(GdxTestApp.run(() -> ui.calculating));
        ShellUi.xdotool("keydown", "6");
        // "6" stays down until the screen clears calculating, for up to 15 s.
        ShellUi.await("calibration", 15, () -> !ui.calculating);
        ShellUi.xdotool("keyup", "6");
        SGPS5GamepadSetting s = GdxTestApp.run(() -> new GameConfig().getGamepadSetting(new SGPS5Gamepad(pad)));
        // Holding "6" through calibration must leave the left axis range at x1 = 0 and x2 = 1.
        assertEquals(0f, s.getAxisLeftSpace().x1);
        assertEquals(1f, s.getAxisLeftSpace().x2);
    }

    @Test
    void testScreenTakesTheKeyboardPadsCross() {
        // The test screen is built directly on a keyboard gamepad, skipping the select screen, and
        // the old screen is disposed before it replaces it.
        GamepadTestScreen test = GdxTestApp.run(() -> new GamepadTestScreen(game, new SGKeyboardGamepad()));
        GdxTestApp.run(() -> {
            game.getScreen().dispose();
            game.setScreen(test);
        });
        GdxTestApp.press("x", 5);
        // Holding "x" for 5 frames must leave the test screen in place.
        assertSame(test, GdxTestApp.run(game::getScreen));
    }

    @Test
    void selectAndTestScreensReleaseTheirGlResourcesWhenDisposed() {
        GdxTestApp.run(() -> {
            // Managed shader and texture counts are taken first and compared after both screens
            // are disposed.
            int shaders = ShaderProgram.getNumManagedShaderPrograms();
            int textures = Texture.getNumManagedTextures();
            new GamepadSelectScreen(game).dispose();
            GamepadTestScreen test = new GamepadTestScreen(game, new SGKeyboardGamepad());
            Texture circle = (Texture) ShellUi.field(test, "texture");
            test.dispose();
            assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
            assertEquals(textures, Texture.getNumManagedTextures());
            // A disposed libGDX Texture reports handle 0, so this shows the texture's GL object
            // was released.
            assertEquals(0, circle.getTextureObjectHandle());
        });
    }
}
