/*
 * Pause menu shown over a suspended battle: the constructor builds its own stage and skin, lays
 * out continue, main-menu and exit buttons, and links them into a gamepad tab map. Mouse clicks
 * reach the buttons through listeners that call resumeGame, goToMenu or exitApp; gamepad face
 * buttons call the same three directly from render, while the D-pad and cross move and select in
 * the tab map. Each of the three actions disposes this screen, so the instance is not reused
 * afterwards.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;
import com.galvoza.sgGameHelper.tabUi.ISGTabNode;
import com.galvoza.sgGameHelper.tabUi.SGTabLRMap;
import com.galvoza.sgGameHelper.tabUi.SGTabUDLRHierarchicalMap2;
import com.galvoza.sgGameHelper.tabUi.SGTabUpDownMap;
import com.galvoza.sgGameHelper.tabUi.TabUi;

public final class PauseScreen implements Screen {
   /**
    * Seconds a navigation press blocks the next one, so a held direction steps once every 0.4 s
    * rather than every frame.
    */
   private final float repeatDelay = 0.4F;
   private ISGPS5Gamepad gamepad;
   private GameApp game;
   private Screen previous;
   private Stage stage;
   private Skin skin;
   private TabUi menuTabs;
   /**
    * Starting at a full second means navigation input is ignored for the first second after the
    * screen is built.
    */
   private float cooldown = 1.0F;

   /** @param previousScreen 上一个界面*/
   public PauseScreen(GameApp game, BattleScreen previousScreen, ISGPS5Gamepad gamepad) {
      this.game = game;
      this.previous = previousScreen;
      this.stage = new Stage(new StretchViewport(1800.0F, 1000.0F));
      Table table = new Table();
      table.setFillParent(true);
      this.skin = MainMenuScreen.createSkin();
      // All three styles share the name "default"; Skin keys resources by their class as well as
      // name, so they do not clash.
      this.skin.add("default", MainMenuScreen.createTextButtonStyle(this.skin));
      this.skin.add("default", MainMenuScreen.createLabelStyle(this.skin));
      this.skin.add("default", MainMenuScreen.createWindowStyle(this.skin));
      TextButton continueButton = new TextButton(Translator.translate("game continue □"), this.skin);
      TextButton guideButton = new TextButton(Translator.translate("game guide X"), this.skin);
      guideButton.setColor(Color.YELLOW);
      TextButton menuButton = new TextButton(Translator.translate("back to main menu ○"), this.skin);
      TextButton exitButton = new TextButton(Translator.translate("exit game △"), this.skin);
      continueButton.addListener(new ContinueClickListener(this));
      guideButton.addListener(new GuideClickListener(this));
      menuButton.addListener(new MainMenuClickListener(this));
      exitButton.addListener(new ExitClickListener(this));
      table.add(continueButton).spaceBottom(20.0F);
      table.row();
      table.add(menuButton).spaceBottom(20.0F).spaceRight(20.0F);
      table.add(exitButton).spaceBottom(20.0F);
      table.row();
      this.stage.addActor(table);
      this.menuTabs = new TabUi();
      // Two rows: continue alone on top, menu and exit side by side below; up and down from either
      // row land on the other, so vertical moves wrap.
      SGTabUDLRHierarchicalMap2 tabMap = new SGTabUDLRHierarchicalMap2();
      SGTabLRMap lrMap = new SGTabLRMap();
      lrMap.endToBegin = SGTabUpDownMap.EndToBeginType.EMPTY;
      ISGTabNode firstNode = tabMap.newNode(continueButton);
      SGTabUDLRHierarchicalMap2.SGTabUDLRNode buttonNode = new SGTabUDLRHierarchicalMap2.SGTabUDLRNode();
      lrMap.addItem(menuButton);
      lrMap.addItem(exitButton);
      buttonNode.tabMap = lrMap;
      firstNode.setDown(buttonNode);
      buttonNode.setUp(firstNode);
      buttonNode.setDown(firstNode);
      firstNode.setUp(buttonNode);
      tabMap.setFirstNode(firstNode);
      this.menuTabs.setTabMap(tabMap);
      // Mouse and touch input now go to this stage.
      Gdx.input.setInputProcessor(this.stage);
      this.gamepad = gamepad;
   }

   public final void show() {
   }

   final void resumeGame() {
      // The battle screen is shown again and resumed before this screen is torn down.
      this.game.setScreen(this.previous);
      this.previous.resume();
      this.dispose();
   }

   final void goToMenu() {
      this.game.setScreen(new MainMenuScreen(this.game));
      // Unlike resumeGame, the battle screen is disposed here and the reference dropped.
      this.previous.dispose();
      this.previous = null;
      this.dispose();
   }

   final void exitApp() {
      this.previous.dispose();
      this.dispose();
      Gdx.app.exit();
   }

   public final void render(float delta) {
      if (this.gamepad != null) {
         // Face buttons act at once, ignoring the cooldown, and return right away because the
         // chosen action has disposed this screen and set stage to null.
         if (this.gamepad.isSQUARE()) {
            this.resumeGame();
            return;
         }

         if (this.gamepad.isROUND()) {
            this.goToMenu();
            return;
         }

         if (this.gamepad.isTRIANGLE()) {
            this.exitApp();
            return;
         }

         // At most one navigation step per frame, tried in the order up, down, left, right, cross,
         // and only once the cooldown has run out.
         if (this.gamepad != null && this.gamepad.isUP() && 0.0F >= this.cooldown) {
            this.menuTabs.up();
            this.cooldown = this.repeatDelay;
         } else if (this.gamepad != null && this.gamepad.isDOWN() && 0.0F >= this.cooldown) {
            this.menuTabs.down();
            this.cooldown = this.repeatDelay;
         } else if (this.gamepad != null && this.gamepad.isLEFT() && 0.0F >= this.cooldown) {
            this.menuTabs.left();
            this.cooldown = this.repeatDelay;
         } else if (this.gamepad != null && this.gamepad.isRIGHT() && 0.0F >= this.cooldown) {
            this.menuTabs.right();
            this.cooldown = this.repeatDelay;
         } else if (this.gamepad != null && this.gamepad.isCROSS() && 0.0F >= this.cooldown) {
            this.menuTabs.select();
            this.cooldown = this.repeatDelay;
         }
      }

      if (this.stage != null) {
         // A frame can overshoot below zero, e.g. 0.01 − 0.016 = −0.006, which is reset to 0 on
         // the following frame; either value allows input.
         if (0.0F < this.cooldown) {
            this.cooldown -= delta;
         } else if (this.cooldown < 0.0F) {
            this.cooldown = 0.0F;
         }

         ScreenUtils.clear(0.0F, 0.0F, 0.2F, 1.0F);
         this.stage.act();
         this.stage.draw();
      }
   }

   public final void resize(int width, int height) {
      // Passing true recenters the camera so the 1800×1000 virtual area stays centered in the
      // window.
      this.stage.getViewport().update(width, height, true);
   }

   public final void pause() {
   }

   public final void resume() {
   }

   public final void hide() {
   }

   public final void dispose() {
      this.stage.dispose();
      this.stage = null;
      this.skin.dispose();
      this.skin = null;
   }
}
