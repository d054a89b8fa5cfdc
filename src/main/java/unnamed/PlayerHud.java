/*
 * Scene2d actor that draws a full-screen match HUD. It draws the 1800x1000 background, a column of
 * the player's stat text, and health bars with life pips for the player and, when set, for an
 * opponent. The bar and pip textures are generated in the constructor and released only in remove.
 */
package unnamed;

import com.aliyun.openservices.shade.com.alibaba.fastjson.JSON;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;

public final class PlayerHud extends Actor {
    private final PlayerControl player;
    /**
     * Package-visible and may be null; the opponent bar, pips and name are drawn only while it is
     * set.
     */
    PlayerControl opponent;
    private final BitmapFont font;
    private final Stage stage;
    private ArrayList<Integer> keys;
    private AtlasRegion background;
    private final int emptyIndex = -1;
    private final boolean defaultFlag = false;
    private final PlayerStats user;
    private final boolean vip;
    private boolean gameX = false;

    private final Texture redTexture;
    private final Texture whiteTexture;
    private final Texture yellowTexture;

    public PlayerHud(PlayerControl player, PlayerControl opponent, BitmapFont font, Stage stage, AtlasRegion background, ArrayList<Integer> keys, PlayerStats user, boolean gameX) {
        this.player = player;
        this.opponent = opponent;
        this.font = font;
        this.stage = stage;
        this.background = background;
        this.keys = keys;
        this.user = user;
        // Copied once at construction, so later changes to user.flagged do not change the VIP
        // label.
        this.vip = this.user.flagged;
        this.gameX = gameX;
        this.redTexture = TextureUtils.createFilledTexture(1, 1, Color.RED);
        this.whiteTexture = TextureUtils.createFilledTexture(1, 1, Color.WHITE);
        // Small yellow circle of radius 5, drawn once per remaining life.
        this.yellowTexture = TextureUtils.createCircleTexture(5, Color.YELLOW);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {
        batch.draw(this.background, 0, 0, 1800, 1000);
        font.draw(batch, vip ? "vip ∞" : "no vip △", 1700, 980);
        font.draw(batch, "character: " + this.user.character, 10, 950);
        font.draw(batch, "life: " + this.player.getHeight2() + "", 10, 930);
        font.draw(batch, "kill: " + AppUtil.toScientific(this.user.defense) + "", 10, 910);
        font.draw(batch, "agi: " + AppUtil.toScientific(this.user.hp) + "", 10, 890);
        font.draw(batch, "def: " + AppUtil.toScientific(this.user.critRate) + "", 10, 870);
        font.draw(batch, "str: " + AppUtil.toScientific(this.user.speed) + "", 10, 850);
        font.draw(batch, "keys: " + JSON.toJSONString(this.keys), 10, 830);
        font.draw(batch, "isGameX: " + gameX, 10, 810);
        // The value from getIndex must be a valid index into the array that copyValues returns, or
        // drawing throws.
        font.draw(batch, "state: " + PlayerState.copyValues()[this.player.getIndex()], 10, 790);

        // getHeight2 is drawn as a 0-100 percentage at 4 pixels per point, so the bar spans 400
        // pixels from x 200 to 600. For example, 75 draws 300 px of red from x 200 and 100 px of
        // white from x 500.
        final float healthPercent = this.player.getHeight2();
        batch.draw(this.redTexture, 200, 960, healthPercent * 4, 20);
        batch.draw(this.whiteTexture, 200 + healthPercent * 4, 960, (100 - healthPercent) * 4, 20);
        // Pips start at x 610, just past the bar's end, and are spaced 15 px apart, one per point
        // of getHealth.
        for (int j = 0; j < this.player.getHealth(); j++) {
            batch.draw(this.yellowTexture, 610 + j * 15, 963);
        }

        // The opponent uses the same layout shifted right: the bar spans x 1100 to 1500, pips
        // start at 1510, and the name is drawn at 1020.
        if (this.opponent != null) {
            float npcPercent = this.opponent.getHeight2();
            batch.draw(this.redTexture, 1100, 960, npcPercent * 4, 20);
            batch.draw(this.whiteTexture, 1100 + npcPercent * 4, 960, (100 - npcPercent) * 4, 20);
            for (int j = 0; j < this.opponent.getHealth(); j++) {
                batch.draw(this.yellowTexture, 1510 + j * 15, 963);
            }
            font.draw(batch, this.opponent.getName(), 1020, 976);
        }
    }

    @Override
    public final boolean remove() {
        // Detaches from the parent first, then frees the three generated textures; it returns true
        // whether or not a parent was found.
        super.remove();
        this.redTexture.dispose();
        this.whiteTexture.dispose();
        this.yellowTexture.dispose();

        return true;
    }
}
