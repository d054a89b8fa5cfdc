/*
 * Modal picker for one player slot: a team choice, a numbered list of available characters, and
 * cancel and confirm buttons. Click listeners write the picks straight into selection, the
 * PlayerSlot passed in, and use the teamButtons and characterButtons arrays to uncheck the other
 * buttons in their group; ConfirmClickListener then closes the dialog. Team, character and confirm
 * buttons are also registered in tabUi in on-screen order.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.mygdx.game.sasha.SGCharacter;
import com.galvoza.sgGameHelper.tabUi.TabUi;

public final class TeamSelectDialog extends Dialog {
   private final Skin skin;
   private final TextButton confirmButton;
   private final TextButton cancelButton;
   private final CharacterSelectScreen context;
   TextButton[] teamButtons;
   TextButton[] characterButtons;
   TabUi tabUi;
   PlayerSlot selection;
   private Texture qrTexture;
   private TextureRegion qrRegion;

   public TeamSelectDialog(CharacterSelectScreen screen, PlayerSlot slot, int slotIndex, Callback<Object> callback) {
      super("", screen.skin);
      this.teamButtons = null;
      this.characterButtons = null;
      this.context = screen;
      this.skin = screen.skin;
      this.selection = slot;
      this.cancelButton = new TextButton(Translator.translate("cancel"), screen.skin);
      // button() routes cancel through Dialog's own result handling, which hides the dialog on
      // click; confirm is added straight to the button table, so its listener must call hide
      // itself.
      this.button(this.cancelButton);
      this.confirmButton = new TextButton(Translator.translate("confirm"), screen.skin);
      this.confirmButton.addListener(new ConfirmClickListener(this, callback, screen, slotIndex));
      this.tabUi = new TabUi();
      this.getButtonTable().add(this.confirmButton);
      // A fresh AssetManager loads the image synchronously; finishLoading blocks until the texture
      // is ready.
      AssetManager manager = new AssetManager();
      manager.load("paycode.jpg", Texture.class);
      manager.update();
      manager.finishLoading();
      this.qrTexture = manager.get("paycode.jpg", Texture.class);
      this.qrRegion = new TextureRegion(this.qrTexture);
      Table contentTable = this.getContentTable();
      contentTable.pad(10.0F);
      Table selectTable = new Table();
      selectTable.defaults();
      selectTable.add(new Label("选择队伍", screen.skin));
      selectTable.row();
      if (this.teamButtons == null) {
         this.teamButtons = new TextButton[2];
      }

      // Index 0 is "team1" and maps to team 1; index 1 is "no" and sets team -1 through
      // TeamToggleListener.
      for(int i = 0; i <= 1; ++i) {
         int teamIndex = i;
         boolean isNoTeam = 1 == i;
         TextButton teamButton = new TextButton(isNoTeam ? "no" : "team1", this.skin);
         teamButton.addListener(new TeamToggleListener(this, isNoTeam, teamIndex));
         this.teamButtons[i] = teamButton;
         if (isNoTeam) {
            selectTable.add(teamButton).spaceBottom(10.0F);
         } else {
            selectTable.add(teamButton);
         }

         this.tabUi.addItem(teamButton);
         selectTable.row();
      }

      Label characterLabel = new Label("选择角色.", screen.skin);
      SGCharacter[] characters = TeamSelectDialog2.availableCharacters();
      int characterCount = characters.length;
      if (this.characterButtons == null) {
         this.characterButtons = new TextButton[characterCount];
      }

      selectTable.add(characterLabel);
      selectTable.row();
      int index = 0;
      SGCharacter[] characterList = characters;
      int length = characters.length;

      for(int j = 0; j < length; ++j) {
         SGCharacter character = characterList[j];
         int buttonIndex = index;
         // Labels are numbered from 1, e.g. the third character reads "3." plus its name, while
         // buttonIndex stays 0-based to match characterButtons.
         TextButton characterButton = new TextButton((index + 1) + "." + character.name(), this.skin);
         characterButton.addListener(new CharacterSelectListener(this, character, buttonIndex));
         this.characterButtons[index] = characterButton;
         selectTable.add(characterButton);
         selectTable.row();
         this.tabUi.addItem(characterButton);
         ++index;
      }

      contentTable.add(selectTable);
      // Confirm is the last tab stop, after the two team buttons and every character button;
      // cancel is not a tab stop.
      this.tabUi.addItem(this.confirmButton);
   }
}
