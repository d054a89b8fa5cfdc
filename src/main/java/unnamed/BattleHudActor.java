/*
 * Draws the battle overlay on a scene2d stage: for each slot of both teams a red and white bar,
 * one dot per whole health point, labels and an extra name, plus winner or draw text, both
 * players' key histories as JSON, their frame counters and an optional FPS reading. Slot lists and
 * fighter lists are read by position on every draw, so entry i of a team's slots is shown with
 * fighter i of the same team. The owning screen sets winnerTeam and showFps from outside, act
 * refreshes the FPS value about once a second, and remove releases the three textures made in the
 * constructor.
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

public final class BattleHudActor extends Actor {

    /**
     * Slot lists and fighter lists are paired by index, so the two lists of a team must stay in
     * the same order.
     */
    private final IndexedIterable<PlayerSlot> teamOneEntries;
    private final IndexedIterable<PlayerSlot> teamTwoEntries;
    private final IndexedIterable<Character> teamOneFighters;
    private final IndexedIterable<Character> teamTwoFighters;
    /**
     * First fighter and first slot of each team, used only for the key history and frame counter
     * lines.
     */
    private final Character fighterOne, fighterTwo;
    private final PlayerSlot playerOne;
    private final PlayerSlot playerTwo;
    private final BitmapFont font;
    private final Stage stage;
    private ArrayList<Integer> playerOneInputHistory;
    private  ArrayList<Integer> playerTwoInputHistory;
    private AtlasRegion backgroundRegion;
    /**
     * -1 draws nothing, any positive value draws "winner is team N", and -2 draws the draw text.
     */
    int winnerTeam = -1;
    private final boolean isLocked = false;
    private final Texture redTexture;
    private final Texture whiteTexture;
    private final Texture yellowTexture;
    boolean showFps = false;
    private int fps = 0;
    private final float barScale = 1.0f;
    /**
     * Counts down in seconds; when it reaches zero or below, act takes a new FPS reading and
     * resets it to 1.
     */
    private float fpsTimer = 1.0f;


    public BattleHudActor(TypedArray<PlayerSlot> firstTeam,
                          TypedArray<PlayerSlot> secondTeam,
                          TypedArray<Character> playerTeam,
                          TypedArray<Character> enemyTeam,
                          BitmapFont font, Stage stage,
                          AtlasRegion background,
                          ArrayList<Integer> inputHistoryPlayerOne,
                          ArrayList<Integer> inputHistoryPlayerTwo
                      ){

        this.teamOneEntries = firstTeam;
        this.teamTwoEntries = secondTeam;
        this.teamOneFighters = playerTeam;
        this.teamTwoFighters = enemyTeam;
        this.font = font;
        this.stage = stage;
        this.backgroundRegion = background;
        this.playerOneInputHistory = inputHistoryPlayerOne;
        this.playerTwoInputHistory = inputHistoryPlayerTwo;

        // get(0) on all four arrays means each team needs at least one slot and one fighter when
        // the HUD is built.
        fighterOne = playerTeam.get(0);
        fighterTwo = enemyTeam.get(0);
        playerOne = firstTeam.get(0);
        playerTwo = secondTeam.get(0);

        // One-pixel textures that batch.draw stretches to the requested bar width and height.
        redTexture = TextureUtils.createFilledTexture(1, 1, Color.RED);
        whiteTexture = TextureUtils.createFilledTexture(1, 1, Color.WHITE);
        // Drawn at its own size, once per whole health point.
        yellowTexture = TextureUtils.createCircleTexture(5,Color.YELLOW);

    }


    @Override
    public final void act (float delta){
        super.act(delta);
        if(0.0f >= fpsTimer ){
            // The reading comes from the single frame that ends the second: a delta of 0.016 gives
            // 1/0.016 = 62.5, truncated to 62; a zero delta gives 0 instead of an infinite rate.
            fps = Float.valueOf(0.0f == delta ? 0 : (1.0f / delta) ).intValue();
            fpsTimer = 1.0f;
        }else fpsTimer -= delta;
    }


    @Override
    public final void draw(Batch batch, float parentAlpha) {

        // Null when no background was given.
        if(null != backgroundRegion)
            batch.draw(backgroundRegion, 0, 0, 1800, 1000);

        // Fixed positions in the 1800 by 1000 stage space; the background is stretched over that
        // whole area.
        int barHeight = 20;
        int playerOneHealthBarX = 200;
        int playerTwoHealthBarX = 1100;
        // Team rows start at y 960 and step down 30 per slot.
        int posY = 960;
        // Advanced for eliminated slots too, so it keeps matching the slot's position in the
        // fighter list.
        int index = 0;

        for (PlayerSlot slot : teamOneEntries) {

            // An eliminated slot keeps these defaults: no dots and a bar that is all white.
            float barSize = 0.0f;
            int amount = 0;
            Character proxy = null;

            if (!slot.eliminated) {

                // A failed lookup or draw is printed, and the row still draws with whatever values
                // were set before the failure.
                try {

                    proxy = teamOneFighters.get(index);
                    // Health is truncated for the dot count, so 3.7 draws three dots.
                    amount = Float.valueOf(proxy.getHealth()).intValue();
                    // The bar reads this value on a 0 to 100 scale times 4: 75 gives 300 units of
                    // red followed by 100 of white, 400 in total.
                    barSize = proxy.getHeight2();

                    // name of fighter
                    font.draw(batch, slot.label, proxy.getX() - stage.getCamera().position.x +
                            900 + (proxy.getWidth() / 2), 20);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            batch.draw(redTexture, playerOneHealthBarX, posY, barSize * 4, barHeight);
            batch.draw(whiteTexture, playerOneHealthBarX + barSize * 4, posY, (100.0f - barSize) * 4, barHeight);

            // Dots start at x 610 and sit 15 apart, 3 above the bar's bottom.
            for (int cntBarItems = 0; cntBarItems < amount; ++cntBarItems)
                batch.draw(yellowTexture, 610 + cntBarItems * 15, posY + 3);

            // Placed 10 past the last dot using the untruncated health: health 3 puts it at 610 +
            // 45 + 10 = 665.
            if(null != proxy && null != proxy.getName2())
                font.draw(batch, proxy.getName2(), 610 + 15 * proxy.getHealth() + 10,
                        posY + 20);

            font.draw(batch, slot.label, playerOneHealthBarX - 30, posY + 16);

            posY -= 30;
            index++;
        }

        // lowest row of both teams, used for the lines below
        float yBase = posY;
        // Resets the row position and index so team two's column starts at the top again.
        posY = 960;
        index = 0;

        // Same layout as team one, with bars at x 1100 and dots from x 1510.
        for (PlayerSlot pc : teamTwoEntries) {

            Character fighter = null;
            float barSize = 0.0f;
            int amount = 0;

            if (!pc.eliminated) {
                try {

                    fighter = teamTwoFighters.get(index);
                    amount = Float.valueOf(fighter.getHealth()).intValue();
                    barSize = fighter.getHeight2();

                    // name of fighter
                    font.draw(batch, pc.label, fighter.getX() - stage.getCamera().position.x +
                            900 + (fighter.getWidth() / 2), 20);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            batch.draw(redTexture, playerTwoHealthBarX, posY, barSize * 4, barHeight);
            batch.draw(whiteTexture, playerTwoHealthBarX + barSize * 4, posY, (100.0f - barSize) * 4, barHeight);

            for (int cntBarItems = 0; cntBarItems < amount; ++cntBarItems)
                batch.draw(yellowTexture, 1510 + cntBarItems * 15, posY + 3);

            if(null != fighter && null != fighter.getName2())
                font.draw(batch, fighter.getName2(), 1510 + 15 * fighter.getHealth() + 10,
                        posY + 20);

            font.draw(batch, pc.label, playerTwoHealthBarX - 30, posY + 16);

            posY -= 30;
            index++;
        }

        // Keeps the lower of the two columns' next free rows, so the text below clears the team
        // with more slots.
        if (posY < yBase)
            yBase = posY;

        // render results of battle

        if(0 < winnerTeam) {
            // For example winnerTeam 2 gives "winner is team2 !!!".
            String teamNameXY = new StringBuilder("winner is team").append(winnerTeam).append(" !!!").toString();
            font.draw(batch, teamNameXY, 800, 960);
        }else if(-2 == winnerTeam) font.draw(batch, "draw fight!", 800, 960);

        // draw inputs history
        float prefix = 10;
        // The history list is written as a JSON array such as [1,2,3]; player one's text starts at
        // x 10.
        font.draw(batch, playerOne.label + " keys: " + JSON.toJSONString(playerOneInputHistory),
                prefix, yBase);
        prefix = 1200;
        font.draw(batch, playerTwo.label + " keys: " + JSON.toJSONString(playerTwoInputHistory),
                prefix, yBase);

        // The frame counter line sits 20 below the key history line.
        yBase -= 20;

        // prefix is 1200 here, so prefix - 1190 puts player one's text back at x 10.
        font.draw(batch, playerOne.label + " comboHit: " + fighterOne.getFrameCounter(),
                prefix - 1190, yBase);
        font.draw(batch, playerTwo.label + " comboHit: " + fighterTwo.getFrameCounter(),
                prefix, yBase);

        if(showFps) {
            font.draw(batch, new StringBuilder("FPS: ").append(fps).toString(),
                    1700, 20);
        }

    }


    @Override
    public final boolean remove() {
        super.remove();
        redTexture.dispose();
        whiteTexture.dispose();
        yellowTexture.dispose();
        // Releases the HUD's own textures after leaving the stage and reports true whatever the
        // parent call returned.
        return true;
    }

}
