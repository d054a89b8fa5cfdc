/*
 * Each test starts a new app, replaces its screen with a new main menu, clicks buttons with the
 * real mouse through ShellUi and waits for the expected screen type. The tests check what start
 * wires up (logger, purchase manager, font glyphs), the four main-menu buttons, and the hub's
 * round trips to payment, backup, the main menu and the controls help.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The start, the main menu and the hub, driven with the mouse in a real window.
 */
class ShellMenusTest {
    private GameApp game;

    @BeforeEach
    void mainMenu() {
        game = ShellUi.start();
        ShellUi.mainMenu(game);
    }

    @Test
    void startWiresTheAppAndShowsTheMainMenu() {
        assertTrue(GdxTestApp.run(() -> game.getScreen() instanceof MainMenuScreen));
        assertTrue(AppUtil.logger instanceof GdxLogger);
        assertTrue(game.purchaseManager instanceof WindowsPurchaseManager);
        BitmapFont.BitmapFontData data = game.font.getData();
        // The font must hold a glyph for every character the menus use, Chinese text and pad
        // symbols alike; the message names the first one missing.
        for (char c : "开始游戏 X□○△↓↘→agi".toCharArray()) {
            assertTrue(data.hasGlyph(c), "no glyph for " + c);
        }
    }

    @Test
    void mainMenuButtonsOpenTheScreensNothingElseOpens() {
        // buttons and screens are parallel arrays: the button at index i must open the screen
        // class at index i, so a new entry goes into both.
        String[] buttons = { "多人合作", "多人对战", "手柄测试", "按键设置" };
        Class<?>[] screens = { CharacterSelectScreen.class, CharacterSelectScreen4.class, GamepadSelectScreen.class, UiContext.class };
        for (int i = 0; i < buttons.length; i++) {
            ShellUi.click(buttons[i]);
            // Copied into a local so the lambda captures a fixed value rather than the changing i.
            Class<?> expected = screens[i];
            ShellUi.await(buttons[i], 10, () -> expected.isInstance(game.getScreen()));
            // Calls the setup method directly, which starts another app and a fresh main menu
            // before the next button.
            mainMenu();
        }
    }

    @Test
    void startGoesToTheHubWhichReachesPaymentBackupAndPlay() {
        ShellUi.click("开始游戏");
        ShellUi.await("hub", 5, () -> game.getScreen() instanceof CharacterSelectScreen3);
        ShellUi.click("开通VIP");
        ShellUi.await("payment", 5, () -> game.getScreen() instanceof PaymentScreen);
        // The same "return" label is used by both the payment and the backup screens to reach the
        // hub.
        ShellUi.click("return");
        ShellUi.await("hub from payment", 5, () -> game.getScreen() instanceof CharacterSelectScreen3);
        ShellUi.click("备份/还原数据");
        ShellUi.await("backup", 5, () -> game.getScreen() instanceof BackupRestoreScreen);
        ShellUi.click("return");
        ShellUi.await("hub from backup", 5, () -> game.getScreen() instanceof CharacterSelectScreen3);
        ShellUi.click("back to main menu");
        ShellUi.await("main menu", 5, () -> game.getScreen() instanceof MainMenuScreen);
        ShellUi.click("开始游戏");
        ShellUi.await("hub", 5, () -> game.getScreen() instanceof CharacterSelectScreen3);
        ShellUi.click("enter the game");
        ShellUi.await("controls help", 5, () -> game.getScreen() instanceof MenuScreen);
    }
}
