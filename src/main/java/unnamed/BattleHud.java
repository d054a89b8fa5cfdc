/*
 * Draws the battle heads-up display each frame: a fixed background, one row per player for each
 * team with a power bar and health dots, name labels along the bottom that follow each player's
 * on-screen position, a winner banner when set, and the two key lists serialized as JSON. Player
 * rows read live values from the PlayerControl actors in the two groups, matched to the player
 * lists by index, so each group's child order must follow its list's order. The three small
 * textures are made in the constructor and released in remove.
 */
package unnamed;

import com.aliyun.openservices.shade.com.alibaba.fastjson.JSON;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;
import java.util.List;

public final class BattleHud extends Actor {
    private final List<PlayerSlot> team1Players;
    private final List<PlayerSlot> team2Players;
    private final Group team1Group;
    private final Group team2Group;
    private final PlayerControl team1Bar;
    private final PlayerControl team2Bar;
    private final BitmapFont font;
    private final Stage stage;
    private ArrayList<Integer> p1Keys;
    private ArrayList<Integer> p2Keys;
    private AtlasRegion background;
    /**
     * Team number shown in the winner banner; the banner is drawn only when this is above zero, so
     * the default -1 (and 0) hides it.
     */
    int winner = -1;
    private final boolean showDebug = false;
    private final Texture redTexture;
    private final Texture whiteTexture;
    private final Texture yellowTexture;

    public BattleHud(List<PlayerSlot> team1Players, List<PlayerSlot> team2Players, Group team1Group, Group team2Group,
                       BitmapFont font, Stage stage, AtlasRegion background,
                     ArrayList<Integer> p1Keys, ArrayList<Integer> p2Keys) {
        this.team1Players = team1Players;
        this.team2Players = team2Players;
        this.team1Group = team1Group;
        this.team2Group = team2Group;
        this.font = font;
        this.stage = stage;
        this.background = background;
        this.p1Keys = p1Keys;
        this.p2Keys = p2Keys;
        // Child 0 of each group must be a PlayerControl, or the cast throws here at construction.
        this.team1Bar = (PlayerControl) team1Group.getChild(0);
        this.team2Bar = (PlayerControl) team2Group.getChild(0);
        redTexture = TextureUtils.createFilledTexture(1, 1, Color.RED);
        whiteTexture = TextureUtils.createFilledTexture(1, 1, Color.WHITE);
        yellowTexture = TextureUtils.createCircleTexture(5, Color.YELLOW);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha) {

        batch.draw(background, 0, 0, 1800, 1000);

        int y = 960;
        int i = 0;
        for(PlayerSlot player : team1Players ){
            float p =0;
            float health=0;
            // Eliminated players keep p and health at 0, so their bar is drawn all white with no
            // dots and no bottom label.
            if(player.eliminated){
            }else{

               try{
                   PlayerControl playerBar = (PlayerControl) team1Group.getChild(i);

                   health = playerBar.getHealth();
                   p = playerBar.getHeight2();

                   // Converts the bar's world x to a screen x: subtract the camera centre, add 900
                   // (half the 1800-wide drawing area), then add half the bar width to centre the
                   // label. E.g. bar x 1000, camera x 1200, width 40 gives 720.
                   font.draw(batch, player.label, playerBar.getX()-stage.getCamera().position.x+900f+playerBar.getWidth()/2f, 20);
               }catch (Exception e){
                   // A failure is only logged; the row below is still drawn with whatever p and
                   // health were read before it.
                   e.printStackTrace();
               }

            }

            // The bar is 400 px wide for p from 0 to 100: red covers p*4 and white the rest. E.g.
            // p 75 gives red 300 px from x 200 and white 100 px from x 500.
            batch.draw(redTexture, 200f, y, p*4f,20);
            batch.draw(whiteTexture,200f+p*4f, y, (100-p)*4f, 20);
            // One yellow dot per health point, 15 px apart from x 610; since j counts while below
            // health, a fractional value rounds up, e.g. 2.5 draws 3 dots.
            for(int j=0;j<health;j++){
                batch.draw(yellowTexture, 610+j*15, y+3);
            }
            font.draw(batch, player.label, 200-30f, y+16);

            // Rows step down 30 px from 960, one per player.
            y -= 30;
            i++;
        }

        int debugBottomY = y;
        y = 960;
        i = 0;
        for(PlayerSlot player : team2Players ){
            float p =0;
            float health=0;
            if(player.eliminated){
            }else{

                try {
                    PlayerControl playerBar = (PlayerControl) team2Group.getChild(i);
                    health=playerBar.getHealth();
                    p = playerBar.getHeight2();

                    font.draw(batch, player.label, playerBar.getX()-stage.getCamera().position.x+900f+playerBar.getWidth()/2f, 20);
                }catch (Exception error){
                    error.printStackTrace();
                }

            }



            // Team 2 rows mirror team 1 shifted 900 px to the right.
            batch.draw(redTexture, 1100f, y, p*4f,20);
            batch.draw(whiteTexture,1100f+p*4f, y, (100-p)*4f, 20);
            for(int j=0;j<health;j++){
                batch.draw(yellowTexture, 610+900+j*15, y+3);
            }
            font.draw(batch, player.label, 1100-30, y+16);

            y -= 30;
            i++;
        }

        // debugBottomY ends as the y below the longer list, e.g. 3 and 5 players give 870 and 810,
        // so the key lists are drawn at 810.
        if (y < debugBottomY) {
            debugBottomY = y;
        }

        if(winner>0) {
            font.draw(batch, "winner is team"+winner+" !!!", 800, 960);

        }

        font.draw(batch, "p1 keys: "+JSON.toJSONString(p1Keys), 10, debugBottomY);
        font.draw(batch, "p2 keys: "+JSON.toJSONString(p2Keys), 1200, debugBottomY);

    }

    @Override
    public final boolean remove() {
        // The textures belong to this actor and are freed here, so it must not be drawn after
        // removal; true is returned whatever super.remove reports.
        super.remove();
        redTexture.dispose();
        whiteTexture.dispose();
        yellowTexture.dispose();
        return true;
    }
}
