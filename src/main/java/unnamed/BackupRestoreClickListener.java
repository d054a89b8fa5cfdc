/*
 * Each click calls openBackupRestore on the owning CharacterSelectScreen3, which shows a
 * BackupRestoreScreen for the same profile and then disposes the owner's stage and skin.
 */
package unnamed;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Backup button: opens the backup/restore screen.
 */
final class BackupRestoreClickListener extends ClickListener {
    private CharacterSelectScreen3 owner;

    BackupRestoreClickListener(final CharacterSelectScreen3 owner1) {
        this.owner = owner1;
    }

    @Override
    public final void clicked(final InputEvent event, final float x, final float y) {
        this.owner.openBackupRestore();
    }
}
