package unnamed;

import com.badlogic.gdx.graphics.Color;

import java.util.function.Consumer;

final class RestoreConfirmCallback implements Consumer<Object> {
   private RestoreClickListener listener;

   RestoreConfirmCallback(RestoreClickListener listener) {
      this.listener = listener;
   }

   public final void accept(Object result) {
      // Saves the backup first, then makes it the screen's character. The label is built
      // afterwards, so it shows the restored values.
      MainMenuScreen.saveProgress(this.listener.backupData);
      this.listener.screen.character = this.listener.backupData;
      this.listener.screen.restoreStatusButton.setColor(Color.GREEN);
      this.listener.screen.restoreStatusButton.setVisible(true);
      this.listener.screen.restoreStatusButton.setText("还原成功");
      this.listener.screen.localInfoLabel.setText("本地的角色数据: agi(" + this.listener.screen.character.hp + ") str(" + this.listener.screen.character.speed + ") def(" + this.listener.screen.character.critRate + ")");
   }
}
