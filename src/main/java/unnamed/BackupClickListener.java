/*
 * Handles a click on the backup button by stamping the screen's character, writing a backup with
 * MainMenuScreen.saveBackup, and then running a BackupCompleteCallback. The callback runs at once,
 * or is handed to a ConfirmDialog when the local hp is below the backup's hp. Failures appear on
 * the screen's hidden backupStatusButton, which is turned red and made visible.
 */
package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.function.Consumer;

final class BackupClickListener extends ClickListener {
    final BackupRestoreScreen screen;
    /**
     * Snapshot taken when the screen was built; null means no backup existed then.
     */
    private PlayerStats backupCharacter;

    BackupClickListener(BackupRestoreScreen screen, PlayerStats backupCharacter) {
        this.screen = screen;
        this.backupCharacter = backupCharacter;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y) {
        // Set before saveBackup so the written copy carries the new skill2Power value.
        screen.character.skill2Power = PlayerStats.daysSince2020(CalendarDate.now());
        String path = MainMenuScreen.saveBackup(screen.character);
        if (path == null) {
            screen.backupStatusButton.setColor(Color.RED);
            screen.backupStatusButton.setVisible(true);
            screen.backupStatusButton.setText("备份失败");
            return;
        }
        Consumer<Object> closure = new BackupCompleteCallback(this, path);
        // saveBackup has already run at this point, and this test only decides whether the
        // callback runs now or goes to the dialog. Example: local hp 50 against backup hp 80 asks
        // first, while 80 against 50 runs straight away.
        if (this.backupCharacter == null
            || screen.character.hp >= this.backupCharacter.hp
        ) {
            try {
                closure.accept(null);
            } catch (Exception e) {
                screen.backupStatusButton.setColor(Color.RED);
                screen.backupStatusButton.setVisible(true);
                screen.backupStatusButton.setText("备份失败");
            }
        } else {
            new ConfirmDialog(
                "本地数据的 agi(" + screen.character.hp +
                    ") 比备份的 agi(" + this.backupCharacter.hp +
                    ") 更小, 确定要用本地数据覆盖备份数据吗?",
                closure,
                screen.skin).show(screen.stage);
        }
    }
}
