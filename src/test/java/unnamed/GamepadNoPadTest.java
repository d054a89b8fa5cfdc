package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * J15 on a machine with no pad (the desktop controller manager finds none).
 */
class GamepadNoPadTest {
    @Test
    void selectScreenListsNoPad() {
        GameApp game = ShellUi.start();
        ShellUi.click("手柄测试");
        ShellUi.await("select screen", 10, () -> game.getScreen() instanceof GamepadSelectScreen);
        assertEquals(Boolean.FALSE, GdxTestApp.run(() -> ShellUi.field(game.getScreen(), "hasGamepad")));
    }
}
