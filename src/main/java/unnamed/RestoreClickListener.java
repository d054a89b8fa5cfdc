package unnamed;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.function.Consumer;

final class RestoreClickListener extends ClickListener {
   final PlayerStats backupData;
   final BackupRestoreScreen screen;

   RestoreClickListener(BackupRestoreScreen screen, PlayerStats backupData) {
      this.screen = screen;
      this.backupData = backupData;
   }

   public final void clicked(InputEvent event, float x, float y) {
      // A null backupData means there is no backup, so only the red notice is shown and nothing is
      // written.
      if (this.backupData == null) {
         this.screen.restoreStatusButton.setColor(Color.RED);
         this.screen.restoreStatusButton.setVisible(true);
         this.screen.restoreStatusButton.setText("没有备份过数据,不能还原");
      } else {
         Consumer<Object> onConfirm = new RestoreConfirmCallback(this);
         // Confirmation is asked only when the backup's hp is lower than the local one. Equal or
         // higher restores at once.
         if (this.screen.character.hp > this.backupData.hp) {
            new ConfirmDialog("备份数据的 agi(" + this.backupData.hp + ") 比本地的 agi(" + this.screen.character.hp + ") 更小, 确定要用备份数据覆盖本地数据吗?", onConfirm, this.screen.skin).show(this.screen.stage);
         } else {
            onConfirm.accept(null);
         }
      }
   }
}
