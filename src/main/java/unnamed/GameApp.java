/*
 * Owns the shared batch and font and sets up app-wide state in create before showing
 * MainMenuScreen; dispose releases the batch and font after the base Game cleanup.
 */
package unnamed;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.pay.PurchaseManager;
import com.galvoza.sgGameHelper.gamepad.SGPS5Gamepad;

public class GameApp extends Game {
    public SpriteBatch batch;
    public BitmapFont font;
    public PurchaseManager purchaseManager;
    public boolean keyboardEnabled = false;
    public boolean useLegacyMode = false;
    public boolean simulation = false;
    public boolean debugEnabled = false;
    public boolean aiEnabled = false;
    public boolean portraitMode = false;
    public boolean verbose = false;
    public boolean singleTeamMode = false;

    @Override
    public void create() {
        AppUtil.logger = new GdxLogger();
        this.batch = new SpriteBatch();
        this.font = MainMenuScreen.createFont();
        // The HUDs write their lines 20 units apart.
        this.font.getData().setScale(0.6f);
        this.purchaseManager = new WindowsPurchaseManager((byte) 0);
        // Registered before any screen exists, since SGPS5Gamepad keeps default stick ranges if
        // its first stick read finds no config.
        SGPS5Gamepad.setGameConfig(new GameConfig());
        TranslationSource txt = GameLauncher.loadTxt();
        if (txt != null) {
            // Translations are set before the first screen is built, since screens such as
            // CharacterSelectScreen3 translate their labels in their constructors.
            Translator.setTranslations(txt.getCN());
        }
        this.setScreen(new MainMenuScreen(this));
    }

    @Override
    public void dispose() {
        super.dispose();
        this.batch.dispose();
        this.font.dispose();
    }
}
