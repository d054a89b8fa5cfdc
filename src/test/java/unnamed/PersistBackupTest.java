/*
 * Drives BackupRestoreScreen with mouse clicks and checks what it leaves on disk, in the saved
 * profile and in the mail sink's folder. Each test saves an ALICE profile with a chosen hp through
 * open, clicks a button, then reads state back with savedHp or MainMenuScreen.loadBackup. All
 * tests share one game, one mail folder and one backup file under PersistStandIns.HOME, so each
 * test that needs an empty start deletes that file first.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.mygdx.game.sasha.SGCharacter;
import jakarta.mail.internet.MimeMessage;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Backup and restore of the profile on BackupRestoreScreen, clicked with the mouse, with the
 * notice to the mail stand-in; then the restore's confirmation and its missing-backup notice.
 */
class PersistBackupTest {
    /**
     * Folder the mail sink records into, set once for every test of the class.
     */
    private static Path mail;
    private static GameApp game;

    @BeforeAll
    static void start() throws Exception {
        // The mail sink starts before the game, so Notifier.port already points at it when any
        // notice is sent.
        mail = PersistStandIns.mailSink();
        game = ShellUi.start();
    }

    /**
     * Runs on the GL thread: saves a fresh ALICE profile whose hp becomes the local value, then
     * shows a new BackupRestoreScreen for it and returns the same profile object.
     */
    private static PlayerStats open(double hp) {
        return GdxTestApp.run(() -> {
            PlayerStats profile = MainMenuScreen.createProfile(SGCharacter.ALICE);
            profile.hp = hp;
            MainMenuScreen.saveProgress(profile);
            game.setScreen(new BackupRestoreScreen(game, profile));
            return profile;
        });
    }

    /**
     * createProfile reads back what was last saved for ALICE, so this returns the stored hp and
     * not the hp of any object in memory.
     */
    private static double savedHp() {
        return GdxTestApp.run(() -> MainMenuScreen.createProfile(SGCharacter.ALICE).hp);
    }

    @Test
    void backupIsWrittenAndNotifiedThenRestoreSwapsItBackAfterConfirming() throws Exception {
        Path file = Paths.get(PersistStandIns.HOME.toString(), "backup", "ALICE.opt");
        // With no earlier backup, the first click writes at once and shows no dialog.
        Files.deleteIfExists(file);
        PlayerStats profile = open(150);
        ShellUi.click("备份数据");
        assertTrue(Files.exists(file));
        // loadBackup reads the file back, so 150 proves the hp saved by open(150) went into it.
        assertEquals(150, GdxTestApp.run(() -> MainMenuScreen.loadBackup(profile).hp));
        // awaitMail matches when the subject contains this text: "knightSasha", then the profile's
        // priceText, then the backup suffix.
        MimeMessage notice = PersistStandIns.awaitMail(mail, "knightSasha" + profile.priceText + "数据备份");
        assertTrue(notice.getContent().toString().trim().endsWith(file.toString()));
        assertEquals(Notifier.recipient, notice.getAllRecipients()[0].toString());

        // a smaller agi asks first; declined, the backup stays as it was
        open(100);
        // A backup of 100 over the stored 150 brings up a question, and "close" declines it.
        ShellUi.click("备份数据");
        ShellUi.click("close");
        assertEquals(150, GdxTestApp.run(() -> MainMenuScreen.loadBackup(profile).hp));

        open(300);
        // Restore first asks for confirmation, so the stored hp is still 300 until "confirm" is
        // clicked.
        ShellUi.click("还原数据");
        assertEquals(300, savedHp());
        ShellUi.click("confirm");
        assertEquals(150, savedHp());
        BackupRestoreScreen screen = GdxTestApp.run(() -> (BackupRestoreScreen) game.getScreen());
        assertEquals("还原成功", GdxTestApp.run(() -> screen.restoreStatusButton.getText().toString()));
        // The local info label now reflects the restored value: hp 150 appears as agi(150.0).
        assertTrue(GdxTestApp.run(() -> screen.localInfoLabel.getText().toString().contains("agi(150.0)")));
    }

    @Test
    void declinedRestoreKeepsTheLocalProfile() throws Exception {
        Files.deleteIfExists(Paths.get(PersistStandIns.HOME.toString(), "backup", "ALICE.opt"));
        open(100);
        ShellUi.click("备份数据");
        // Local 500 against a backup of 100; declining the restore must leave 500 stored.
        open(500);
        ShellUi.click("还原数据");
        ShellUi.click("close");
        assertEquals(500, savedHp());
    }

    @Test
    void restoreWithoutBackupOnlyShowsTheRedNotice() throws Exception {
        Files.deleteIfExists(Paths.get(PersistStandIns.HOME.toString(), "backup", "ALICE.opt"));
        open(70);
        ShellUi.click("还原数据");
        BackupRestoreScreen screen = GdxTestApp.run(() -> (BackupRestoreScreen) game.getScreen());
        // With no backup file, the status button shows the notice, and the stored hp of 70 is left
        // unchanged.
        assertEquals("没有备份过数据,不能还原", GdxTestApp.run(() -> screen.restoreStatusButton.getText().toString()));
        assertEquals(70, savedHp());
    }

    @Test
    void theScreenReleasesItsGlResourcesWhenDisposed() {
        GdxTestApp.run(() -> {
            // Counts are taken before the screen is built, so equal counts after dispose mean
            // every managed shader and texture it created was released.
            int shaders = ShaderProgram.getNumManagedShaderPrograms();
            int textures = Texture.getNumManagedTextures();
            new BackupRestoreScreen(game, MainMenuScreen.createProfile(SGCharacter.ALICE)).dispose();
            assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
            assertEquals(textures, Texture.getNumManagedTextures());
        });
    }
}
