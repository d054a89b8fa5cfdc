package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

import java.util.function.Consumer;

/**
 * Run once a backup request completes. The argument is never read. Every outcome ends in a message
 * on backupStatusButton.
 */
final class BackupCompleteCallback implements Consumer<Object> {
   private String path;
   private BackupClickListener owner;

   BackupCompleteCallback(BackupClickListener owner, String path) {
      this.owner = owner;
      this.path = path;
   }

   public final void accept(Object result) {
        try {
            // If sending or encrypting throws, the save below is skipped and the red failure text
            // replaces the green one.
            Gdx.files.absolute(path + ".new").moveTo(Gdx.files.absolute(path));
            Notifier.send(new String[]{Notifier.recipient}, "knightSasha" + owner.screen.character.priceText + "数据备份", owner.screen.character.character + "------------" + AesCipher.encrypt(owner.screen.character.priceText, AppUtil.decodeBase64("a2FoaW5lYXNpbjEyMzQ1Ng==")) + "------------" + path);
            MainMenuScreen.saveProgress(owner.screen.character);
            owner.screen.backupStatusButton.setColor(Color.GREEN);
            owner.screen.backupStatusButton.setVisible(true);
            owner.screen.backupStatusButton.setText("已提交备份,将在2天内备份成功");
         } catch (Exception e) {
            owner.screen.backupStatusButton.setColor(Color.RED);
            owner.screen.backupStatusButton.setVisible(true);
            owner.screen.backupStatusButton.setText("备份失败");
         }
   }
}
