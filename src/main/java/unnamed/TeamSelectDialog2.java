/*
 * Modal dialog where one player slot picks a team and a character. Team buttons and one button per
 * available character write straight into the shared PlayerSlot through their listeners, which
 * also uncheck the other buttons of the same group; confirm then either runs a callback or updates
 * the owner's label for this slot. The selectable buttons and confirm are also added, in display
 * order, to a TabUi so a gamepad can step through them.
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

public final class TeamSelectDialog2 extends Dialog {
    private final CharacterSelectScreen4 owner;
    private final Skin skin;
    private final TextButton confirmButton;
    private final TextButton cancelButton;
    private TextureRegion paycodeRegion;
    private Texture paycodeTexture;
    /**
     * The slot being edited; listeners change its fields directly as buttons are clicked.
     */
    PlayerSlot player;
    /**
     * Fixed order the team listeners rely on: 0 is team1, 1 is team2, 2 is no team.
     */
    TextButton[] teamButtons = new TextButton[3];
    TextButton[] characterButtons = null;
    TabUi tabs;

    public TeamSelectDialog2(CharacterSelectScreen4 owner, PlayerSlot player, int index, Callback<Object> callback) {
        super("", owner.skin);
        this.owner = owner;
        skin = owner.skin;
        this.player = player;
        cancelButton = new TextButton(Translator.translate("cancel"), owner.skin);
        // Added through button(), so the base Dialog hides itself on click; choices already
        // clicked stay on the slot because the listeners wrote them immediately.
        button(cancelButton);
        confirmButton = new TextButton(Translator.translate("confirm"), owner.skin);
        confirmButton.addListener(new ConfirmListener(this, callback, owner, index));

        // 使用TabUi将所有的button放进去，手柄可以方便control
        tabs = new TabUi();

        // Confirm goes into the button table directly instead of through button(), so the dialog
        // does not hide on its own; ConfirmListener hides it after its work.
        getButtonTable().add(confirmButton);

        AssetManager assetManager = new AssetManager();
        assetManager.load("paycode.jpg", Texture.class);
        assetManager.update();
        // finishLoading blocks until paycode.jpg is loaded, so the get on the next line finds the
        // texture.
        assetManager.finishLoading();
        paycodeTexture = assetManager.get("paycode.jpg", Texture.class);
        paycodeRegion = new TextureRegion(paycodeTexture);

        Table content = getContentTable();
        content.pad(10f);

        Table body = new Table();
        body.defaults();

        Label team = new Label("选择队伍", owner.skin);
        TextButton team1 = new TextButton("team1", skin);
        TextButton team2 = new TextButton("team2", skin);
        TextButton team0 = new TextButton("no", skin);

        teamButtons[0] = team1;
        teamButtons[1] = team2;
        teamButtons[2] = team0;

        team1.addListener(new Team1Listener(this));
        team2.addListener(new Team2Listener(this));
        team0.addListener(new NoTeamListener(this));

        body.add(team);
        body.row();
        body.add(team1);
        body.row();
        body.add(team2);
        body.row();
        body.add(team0).spaceBottom(10);
        body.row();
        tabs.addItem(team1);
        tabs.addItem(team2);
        tabs.addItem(team0);

        Label character = new Label("选择角色.", owner.skin);
        SGCharacter[] characters = availableCharacters();
        int i = 0;

        // The field starts as null, so the array is created here sized to the available
        // characters, keeping index i in step with the loop below.
        if (characterButtons == null) {
            characterButtons = new TextButton[characters.length];
        }

        body.add(character);
        body.row();
        for (SGCharacter c : characters) {
            // Button text is the 1-based position followed by the enum name, e.g. "1." plus the
            // first available character's name.
            TextButton characterButton = new TextButton((i + 1) + "." + c.name(), skin);
            characterButtons[i] = characterButton;
            // characterIndex keeps the value before the increment, matching the slot just filled
            // in characterButtons.
            int characterIndex = i++;
            characterButton.addListener(new CharacterListener(this, c, characterIndex));
            body.add(characterButton);
            body.row();
            tabs.addItem(characterButton);
        }

        content.add(body);

        // Confirm comes last in tab order; cancel is not added to the tabs.
        tabs.addItem(confirmButton);
    }

    /**
     * Returns every SGCharacter value except those in disabled, in declaration order. The array is
     * sized as total minus disabled count, which fits because each disabled entry is a distinct
     * enum constant; e.g. 6 values with 1 disabled yields 5 entries.
     */
    public static SGCharacter[] availableCharacters() {
        boolean sashan = GameLauncher.isGameAvailable();
        SGCharacter[] disabled = new SGCharacter[]{SGCharacter.GODDESSPRINCESSSASHAN};
        SGCharacter[] characters = new SGCharacter[SGCharacter.values().length - disabled.length];
        int i = 0;
        for (SGCharacter c : SGCharacter.values()) {
            boolean disable = false;
            for (SGCharacter c2 : disabled) {
                if (c2 == c) {
                    disable = true;
                    break;
                }
            }
            if (!disable) {
                characters[i] = c;
                i++;
            }
        }
        return characters;
    }
}
