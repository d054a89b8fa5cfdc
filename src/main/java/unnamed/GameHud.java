/*
 * Scene2d actor that draws the battle HUD: a health bar, pip row and names for each fighter, an
 * optional bar for the current target, a column of statistics for the first fighter, and an
 * optional FPS counter. act samples the frame rate about once per second, draw lays everything out
 * in a fixed 1800×1000 coordinate space, and remove frees the three small textures built in the
 * constructor. target, gameLevel, levelKills and showFps are package-visible so other code can
 * change them between frames.
 */
package unnamed;

import com.aliyun.openservices.shade.com.alibaba.fastjson.JSON;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;
import java.util.Iterator;

public final class GameHud extends Actor {
   private final BitmapFont font;
   private final Stage stage;
   /**
    * First entry of the fighter list; the statistics column describes this fighter only.
    */
   private final Character leader;
   private final IndexedIterable<Character> fighters;
   /**
    * Copied once from the leader's stats at construction, so the label does not follow later
    * changes.
    */
   private final boolean vip;
   private final PlayerStats stats;
   private final boolean pending = false;
   private final int unsetIndex = -1;
   private final float fullScale = 1.0F;
   Character target;
   int gameLevel;
   int levelKills;
   boolean showFps;
   private boolean gameX;
   private TextureAtlas.AtlasRegion background;
   private ArrayList<Integer> keys;
   private final Texture redBar;
   private final Texture whiteBar;
   private final Texture yellowPip;
   private int fps;
   /**
    * Seconds left until the next FPS sample; starting at 1 puts the first sample about one second
    * in.
    */
   private float comboTimer;

   public GameHud(TypedArray<Character> fighterList, Character player, BitmapFont font, Stage stage, TextureAtlas.AtlasRegion region, ArrayList keyList, boolean gameX) {
      this.gameLevel = 1;
      this.levelKills = 0;
      this.showFps = false;
      this.fps = 0;
      this.comboTimer = 1.0F;
      this.fighters = fighterList;
      this.target = null;
      this.font = font;
      this.stage = stage;
      this.background = region;
      this.keys = keyList;
      // The list must hold at least one fighter, since element 0 becomes the leader.
      this.leader = fighterList.get(0);
      this.stats = this.leader.getCharacter();
      this.vip = this.stats.flagged;
      this.gameX = gameX;
      this.redBar = TextureUtils.createFilledTexture(1, 1, Color.RED);
      this.whiteBar = TextureUtils.createFilledTexture(1, 1, Color.WHITE);
      this.yellowPip = TextureUtils.createCircleTexture(5, Color.YELLOW);
   }

   public final void act(float delta) {
      super.act(delta);
      if (0.0F >= this.comboTimer) {
         // Rate from a single frame, truncated: a delta of 0.016 gives 1/0.016 = 62.5, shown as
         // 62; a zero delta shows 0.
         this.fps = Float.valueOf(0.0F == delta ? 0.0F : 1.0F / delta).intValue();
         this.comboTimer = 1.0F;
      } else {
         this.comboTimer -= delta;
      }

   }

   public final void draw(Batch batch, float parentAlpha) {
      this.font.draw(batch, this.vip ? "vip ∞" : "no vip △", 1700.0F, 980.0F);
      if (this.background != null) {
         batch.draw(this.background, 0.0F, 0.0F, 1800.0F, 1000.0F);
      }

      int rowY = 960;

      // Each fighter takes a 30-pixel row starting at y 960 and moving down, so rowY ends one step
      // below the last row.
      for(Iterator iterator = this.fighters.iterator(); iterator.hasNext(); rowY -= 30) {
         Character fighter = (Character)iterator.next();
         int pips = 0;
         Exception error = null;
         float percent = 0.0F;

         try {
            // If either getter throws, the trace is printed and the row falls back to no pips and
            // a 0 percent bar.
            pips = Float.valueOf(fighter.getHealth()).intValue();
            percent = fighter.getHeight2();
         } catch (Exception e) {
            error = e;
            e.printStackTrace();
         }

         // The bar is 400 pixels wide at 4 pixels per percent: at 75 the red part spans 300 pixels
         // and white fills the remaining 100.
         batch.draw(this.redBar, 200.0F, rowY, percent * 4.0F, 20.0F);
         batch.draw(this.whiteBar, 200.0F + percent * 4.0F, rowY, (100.0F - percent) * 4.0F, 20.0F);

         int pip;
         // One pip per whole unit of health, 15 pixels apart from x 610; a health of 3.9 draws 3.
         for(pip = 0; pip < pips; ++pip) {
            batch.draw(this.yellowPip, 610 + pip * 15, rowY + 3);
         }

         if (fighter != null && null != fighter.getName2()) {
            // This name sits 10 pixels past the pip row using unrounded health, so 3.9 places it
            // at 610 + 58.5 + 10.
            this.font.draw(batch, fighter.getName2(), 610.0F + 15.0F * fighter.getHealth() + 10.0F, rowY + 20);
         }

         this.font.draw(batch, fighter.getName(), 170.0F, rowY + 16);
      }

      // The target uses the same bar and pip layout on the fixed row at y 960, shifted right to x
      // 1100.
      if (this.target != null) {
         batch.draw(this.redBar, 1100.0F, 960.0F, this.target.getHeight2() * 4.0F, 20.0F);
         batch.draw(this.whiteBar, 1100.0F + this.target.getHeight2() * 4.0F, 960.0F, (100.0F - this.target.getHeight2()) * 4.0F, 20.0F);

         int pip;
         for(pip = 0; pip < this.target.getHealth(); ++pip) {
            batch.draw(this.yellowPip, 1510 + pip * 15, 960 + 3);
         }

         this.font.draw(batch, this.target.getName(), 1020.0F, 960 + 16);
      }

      // Statistics start 20 pixels under the last fighter row and step 20 pixels down; with two
      // fighters rowY is 900 and the first line lands at 880.
      float lineY = rowY;
      // Progress shows kills out of 10 per level, e.g. level 3 with 12 kills prints "game level:
      // 3(12/30)".
      this.font.draw(batch, (new StringBuilder()).append("game level: ").append(this.gameLevel).append("(").append(this.levelKills).append("/").append(10 * this.gameLevel).append(")").toString(), 10.0F, lineY -= 20.0F);
      float nextY = lineY - 20.0F;
      this.font.draw(batch, (new StringBuilder()).append("character: ").append(this.stats.character).toString(), 10.0F, nextY);
      lineY = nextY - 20.0F;
      this.font.draw(batch, (new StringBuilder()).append("comboHit: ").append(this.leader.getFrameCounter()).toString(), 10.0F, lineY);
      nextY = lineY - 20.0F;
      this.font.draw(batch, (new StringBuilder()).append("life: ").append(this.leader.getHeight2()).toString(), 10.0F, nextY);
      lineY = nextY - 20.0F;
      this.font.draw(batch, (new StringBuilder()).append("kill: ").append(AppUtil.toScientific(this.stats.defense)).toString(), 10.0F, lineY);
      nextY = lineY - 20.0F;
      this.font.draw(batch, (new StringBuilder()).append("agi: ").append(AppUtil.toScientific(this.stats.hp)).toString(), 10.0F, nextY);
      lineY = nextY - 20.0F;
      this.font.draw(batch, (new StringBuilder()).append("def: ").append(AppUtil.toScientific(this.stats.critRate)).toString(), 10.0F, lineY);
      nextY = lineY - 20.0F;
      this.font.draw(batch, (new StringBuilder()).append("str: ").append(AppUtil.toScientific(this.stats.speed)).toString(), 10.0F, nextY);
      lineY = nextY - 20.0F;
      this.font.draw(batch, (new StringBuilder()).append("keys: ").append(JSON.toJSONString(this.keys)).toString(), 10.0F, lineY);
      nextY = lineY - 20.0F;
      this.font.draw(batch, (new StringBuilder()).append("isGameX: ").append(this.gameX).toString(), 10.0F, nextY);
      lineY = nextY - 20.0F;
      // getIndex must be a valid index into PlayerState.copyValues().
      this.font.draw(batch, (new StringBuilder()).append("state: ").append(PlayerState.copyValues()[this.leader.getIndex()]).toString(), 10.0F, lineY);
      if (this.showFps) {
         this.font.draw(batch, (new StringBuilder()).append("FPS: ").append(this.fps).toString(), 1700.0F, 20.0F);
      }

   }

   public final boolean remove() {
      super.remove();
      // Textures are disposed whatever super.remove returned, and true is reported in every case.
      this.redBar.dispose();
      this.whiteBar.dispose();
      this.yellowPip.dispose();
      return true;
   }
}
