/*
 * Runs a two-team side-scrolling fight. The constructor loads sounds and atlas regions and builds
 * three stages: play field, HUD and on-screen gamepad. It turns each player slot into a fighter in
 * the team-1 or team-2 group, adding a computer fighter to any team left empty. Each render call
 * handles the pause toggle, then for every slot either aims a computer fighter at a target from
 * findTarget or feeds its gamepad through applyInput. It then settles the winner, lands fighters
 * on platforms, checks collisions, scrolls the camera, spawns platforms, ghosts and gears ahead,
 * and draws the stages. Slot lists, gamepad lists, history buffers and group children are read by
 * the same index.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.mygdx.game.sasha.SGCharacter;
import com.galvoza.sgGameHelper.gamepad.ISGPS5Gamepad;
import com.galvoza.sgGameHelper.gamepad.SGKeyboardGamepad;
import com.galvoza.sgGameHelper.gamepad.SGTouchGamepad;

import java.util.ArrayList;

public final class GameScreen2 implements Screen {
	
	private GameApp game;
	
    private final boolean showDebug=false;
    private  Sound dropSound;
    private  Music rainMusic;
    private  AssetManager assets;
	private  AtlasRegion backgroundRegion;
	private  AtlasRegion grassRegion;
	private final Stage gameStage;
	private  Stage uiStage;
	private final Stage gamepadStage;

    private final BattleHud hud;
	
	private final Screen nextScreen = null;
	
	private Skin skin;
	private final PlayerControl player1;
	private final PlayerControl player2;

	
	private TextButton pauseButton;
	 /**
	  * One direction history per team-1 slot made in the constructor, indexed like slotsP1; render
	  * reads it only for slots whose ready flag is false.
	  */
	 private final ArrayList<HistoryBuffer> inputHistories1 = new ArrayList<>();
	 private final ArrayList<HistoryBuffer> inputHistories2 = new ArrayList<>();

	
	/**
	 * Team-1 slots in the order their fighters were added to playerGroup, so one index also picks
	 * the fighter and its entry in gamepadsP1, which is null for computer slots.
	 */
	private ArrayList slotsP1;
	private ArrayList slotsP2;
	private ArrayList gamepadsP1;
	private ArrayList gamepadsP2;
	private final boolean onlyDisplay=false;
	private final boolean touchEnabled=false;
	/**
	 * Stays -1 until a team has no living fighter, then holds the winning team number, 1 or 2; it
	 * is set once and copied to the HUD.
	 */
	private int endState=-1;
	private static  TextureRegion pauseRegion ;
	private final float overlapMargin = 50f;
    private final ArrayList<BallActor> platforms;
	/**
	 * X of the last spawned platform; render adds another once the camera centre is more than 3600
	 * units past it.
	 */
	private float nextPlatformX=0;
    private final Group playerGroup;
    private final Group enemyGroup;
    private final Group platformGroup;

	/**
	 * How far below a platform's top edge a falling fighter's y may be and still land on it.
	 */
	private final int overlapTolerance=50;
	private ISGPS5Gamepad activeGamepad;

	private String pendingText="";
	private String lastText="";
	/**
	 * Recent distinct input codes of each team's slot 0, capped at 20 entries and passed to the
	 * HUD.
	 */
	private final ArrayList<Integer> comboList1 = new ArrayList<>();
	private final ArrayList<Integer> comboList2 = new ArrayList<>();
	/**
	 * X of the last ghost and gear; new ones spawn once the camera is 3600 and 6300 units past
	 * them.
	 */
	private float nextGhostX;
	private float nextGearX;

	/**
	 * Expects the assets to be loaded already. slots holds PlayerSlot objects, and gamepads must
	 * have an entry at the same index for every slot whose ready flag is false; ready slots become
	 * computer-controlled.
	 */
	public GameScreen2(final GameApp game, AssetManager assets, ArrayList slots,
					   ArrayList gamepads){
		this.game = game;
		this.assets = assets;
		this.dropSound=assets.get("drop.wav", Sound.class);
		this.rainMusic=assets.get("rain.mp3", Music.class);
		this.rainMusic.setLooping(true);
		TextureAtlas atlas=assets.get("alice/atlas.txt", TextureAtlas.class);
		backgroundRegion=atlas.findRegion("background");
		grassRegion=atlas.findRegion("grass");
		Texture itemsTexture=assets.get("superjumper/items.png", Texture.class);
		// Cuts the 64x64 cell at (64, 64) of the items texture as the pause icon; the field is
		// static, so each new screen replaces it.
		pauseRegion=new TextureRegion(itemsTexture, 64, 64, 64, 64);
		// All three stages share a 1800x1000 virtual size stretched to the window.
		this.gameStage=new Stage(new StretchViewport(1800, 1000));
		this.uiStage=new Stage(new StretchViewport(1800, 1000));
		this.gamepadStage=new Stage(new StretchViewport(1800, 1000));

		platforms=new ArrayList<>();
		platforms.add(new BallActor(1350, 0, 200, 150, assets, gameStage));
		platformGroup = new Group();
		platformGroup.addActor(platforms.get(0));
		gameStage.addActor(platformGroup);
		Grass grass=new Grass(0,0, assets, gameStage);
		gameStage.addActor(grass);

		float startX1 =100;
		// Team 2 starts near the right edge and each further fighter is placed 100 units left,
		// while team 1 starts at 100 and moves right by 100.
		float startX2 = 1700-1*TimingConfig.tickInterval;
		playerGroup = new Group();
		gameStage.addActor(playerGroup);
		enemyGroup = new Group();
		gameStage.addActor(enemyGroup);
		boolean team1Filled=false;
		boolean team2Filled=false;
		int pcCount=0;
		this.slotsP1 = new ArrayList();
		this.slotsP2 = new ArrayList();
		this.gamepadsP1 = new ArrayList();
		this.gamepadsP2 = new ArrayList();
		// Stats are built at most once per character and shared by every fighter of that
		// character, filler computer fighters included.
		PlayerStats sashaGoodess=null;
		PlayerStats sashaAlice=null;
		int slotIndex=0;
		//创建队伍
		for(PlayerSlot sl: (ArrayList<PlayerSlot>)slots) {
			float startX;
			if (1 == sl.team) {
				startX=startX1;

			} else {
				startX=startX2;
			}
			PlayerControl  player = null;
			// Any character other than the three checked gets a ChomperActor.
			if (SGCharacter.GODDESSPRINCESSSASHA == sl.character) {
				if (null == sashaGoodess) {
					sashaGoodess = PlayerStats.forCharacter(SGCharacter.GODDESSPRINCESSSASHA);
				}
				player = new GoddessSprite(startX, 50,50, assets,sashaGoodess);
			} else if (SGCharacter.ALICE ==sl.character) {
				if (null == sashaAlice) {
					sashaAlice = PlayerStats.forCharacter(SGCharacter.ALICE);
				}
				player = new AliceFighter(startX,50,100,500, 50, assets, sashaAlice);
			}else if(SGCharacter.GIANT ==sl.character){
				player = new GiantFighter(startX,50, 50, assets);
			}else{
				player = new ChomperActor(startX,50,50, assets);
			}
			// Only human slots get an input type: keyboard gamepads map to KEYBOARD and every
			// other kind to PS5. Touch gamepads are also actors, so they go on the gamepad stage
			// to be drawn and touched.
			if(!sl.ready){
				if(SGKeyboardGamepad.class==gamepads.get(slotIndex).getClass()){
					player.setInputType(InputDevice.KEYBOARD);
				}else{
					player.setInputType(InputDevice.PS5);
				}
				if(SGTouchGamepad.class==gamepads.get(slotIndex).getClass()){
					this.gamepadStage.addActor((SGTouchGamepad) gamepads.get(slotIndex));
				}
			}
			if (1 == sl.team) {
				// team1Filled turns true once team 1 has a slot; while it stays false, a computer
				// fighter is added below.
				if(!team1Filled){
					team1Filled=true;
				}
				player.setName(sl.label);
				playerGroup.addActor((Actor) player);
				slotsP1.add(sl);
				if(!sl.ready){
					gamepadsP1.add(gamepads.get(slotIndex));
				}else{
					gamepadsP1.add(null);
					pcCount++;
				}
				this.inputHistories1.add(new HistoryBuffer());

				startX1+=100;
			} else if (2 == sl.team) {
				if(!team2Filled){
					team2Filled=true;
				}
				player.setName(sl.label);
				// Team-2 fighters start with speed -1, facing left toward team 1.
				player.setSpeed(-1);
				enemyGroup.addActor((Actor) player);
				slotsP2.add(sl);
				if(!sl.ready){
					gamepadsP2.add(gamepads.get(slotIndex));
				}else{
					gamepadsP2.add(null);
					pcCount++;
				}
				this.inputHistories2.add(new HistoryBuffer());

				startX2-=100;
			}
			slotIndex++;
		}

//不足补位pc
		if (null == sashaGoodess && null == sashaAlice) {
			sashaAlice = PlayerStats.forCharacter(SGCharacter.ALICE);
		}
		// A team with no slot gets one computer fighter and a ready slot labelled with the next pc
		// count. For example, with one computer slot already counted, the filler is pc2. It gets
		// no gamepad or history entry.
		if(!team1Filled){
			PlayerControl playerComp=null;
			if(null != sashaGoodess && SGCharacter.GODDESSPRINCESSSASHA ==sashaGoodess.character) {
				playerComp = new GoddessSprite(startX1, 50, 50, assets, sashaGoodess);
			}else{
				playerComp = new AliceFighter(startX1,0,100,500, 50, assets, sashaAlice);
			}
			playerGroup.addActor((Actor) playerComp);
			PlayerSlot sl = new PlayerSlot();
			sl.label="pc"+(++pcCount);
			sl.team=1;
			sl.ready=true;

			slotsP1.add(sl);

		}
		if(!team2Filled){
			PlayerControl playerComp =null;
			if(null != sashaGoodess && SGCharacter.GODDESSPRINCESSSASHA ==sashaGoodess.character) {
				playerComp = new GoddessSprite(startX2, 50, 50, assets, sashaGoodess);
			}else{
				playerComp = new AliceFighter(startX2,0,100,500, 50, assets, sashaAlice);
			}
			playerComp.setSpeed(-1);
			enemyGroup.addActor((Actor) playerComp);
			PlayerSlot sl = new PlayerSlot();
			sl.label="pc"+(++pcCount);
			sl.team=2;
			sl.ready=true;
			slotsP2.add(sl);
		}


		// Both groups are non-empty here because of the fillers; these first children are the only
		// fighters checked for platform landing, and player1 also drives the camera.
		player1=(PlayerControl)playerGroup.getChild(0);
		player2=(PlayerControl)enemyGroup.getChild(0);
		// A gamepad from TextureUtils is preferred for the pause check; if it returns null, the
		// first gamepad passed in is used.
		this.activeGamepad= TextureUtils.createGamepad();
		if(null== this.activeGamepad) {
			this.activeGamepad=(ISGPS5Gamepad)gamepads.get(0);
		}
		this.hud = new BattleHud(slotsP1, slotsP2, playerGroup, enemyGroup, game.font, gameStage
				, backgroundRegion, comboList1, comboList2);

		this.uiStage.addActor(hud);


		// gamepadStage, drawn on top, gets input first, then gameStage.
		Gdx.input.setInputProcessor(new InputMultiplexer(gamepadStage, gameStage));

		gameStage.addListener(new OwnerInputListener(this));

	}


	/**
	 * Reads one gamepad for one human fighter per frame and sets movement, jump, dodge and defend
	 * from it. Stick and d-pad become a numpad direction code, which extends or is appended to the
	 * history buffer. Square presses and the buffered pattern then trigger attacks or a run.
	 */
	private void applyInput(PlayerControl player1, ISGPS5Gamepad gp, HistoryBuffer buff, ArrayList<Integer> comboList) {
		boolean leftPressed = false;
		boolean rightPressed = false;
		boolean upPressed = false;
		boolean downPressed = false;
		// Speed scales with stick deflection past the 0.2 dead zone: vx 0.5 gives 5, and vx -0.5
		// gives -10 * -0.5 = 5, later negated to -5. A d-pad press without the stick keeps the
		// full 10.
		float running = 10;
		if(null!=gp){
			float vx = gp.axisLeftX();
			float vy = gp.axisLeftY();
			if(vx >= 0.2){
				rightPressed = true;
				running = running * vx;
			}else if(vx <= -0.2){
				leftPressed = true;
				running = -running * vx;
			}
			if (gp.isRIGHT()){
				rightPressed = true;
			}else if(gp.isLEFT()){
				leftPressed = true;
			}
			// Stick y is negative for up; up wins when up and down are both held.
			if (vy <= -0.2 || gp.isUP()){
				upPressed = true;
			}else if(vy >= 0.2 || gp.isDOWN()){
				downPressed = true;
			}
		}

		// stopMoving runs only when there is neither horizontal input nor a jump this frame.
		boolean idle = false;
		boolean noCross = false;
		if (leftPressed) {
			player1.setSpeed(-running);
		} else if (rightPressed ) {
			player1.setSpeed(running);
		} else {
			idle = true;
		}

		if(gp.isCROSS()){
			player1.jump();
		}else{
			noCross = true;
		}
		if(null!=gp&&gp.isROUND()){
			player1.dodge();
		}
		if(null!=gp&&gp.isL1()){
			player1.defend();
		}


		// direction in numpad layout, 5 is neutral
		int code;

		if(leftPressed && downPressed){
			code = 1;
		}else if(rightPressed && downPressed){
			code = 3;
		}else if(leftPressed && upPressed){
			code = 7;
		}else if(rightPressed && upPressed) {
			code = 9;
		}else if(downPressed){
			code = 2;
		}else if(leftPressed){
			code = 4;
		}else if(rightPressed){
			code = 6;
		}else if(upPressed){
			code = 8;
		}else{
			code = 5;
		}

		// Holding one direction adds the frame time to the last sample rather than adding a new
		// one, so the buffer stores runs of a direction with their durations. For example, holding
		// 6 for three 0.016 s frames gives one sample of time 0.032, since the first frame starts
		// at 0.
		if(!buff.entries.isEmpty()){
			Sample lastSample = buff.get(buff.entries.size()-1);
			if(lastSample.value == code){
				Sample s = buff.get(buff.entries.size()-1);
				s.time+=Gdx.graphics.getDeltaTime();
			}else{
				buff.add(new Sample(code,0));
			}
		}else {
			buff.add(new Sample(code,0));
		}
		if(player1.isDone() && null!=gp){
			player1.setLevel(gp.getQuickBtnKey());
		}

		// Square first offers the history to handleKeys and clears it if that returns true;
		// otherwise it sets SWORD1 and also clears the history. Without square, the 6,5,6 pattern,
		// checked against the fighter's facing, sets RUN.
		if(null!=gp&&gp.isSQUARE() && player1.handleKeys(buff,gameStage)){
			buff.entries.clear();
		}else if(null!=gp&&gp.isSQUARE()){
			player1.setIndex(PlayerState.SWORD1.ordinal());
			buff.entries.clear();
		}else if(CombatHelper.matchesCombo(new int[]{6,5,6},buff,player1.isFacingRight(),false)){
			player1.setIndex(PlayerState.RUN.ordinal());
		}

		if(idle && noCross) {
			player1.stopMoving();
		}

		// Only changes are recorded, so a held direction adds one entry; past 20 entries the
		// oldest is dropped.
		if(null!=comboList){
			// 10 marks the square button
			if(null!=gp&&gp.isSQUARE()){
				code=10;
			}
			if(comboList.isEmpty()){
				comboList.add(code);
			}else if(comboList.get(comboList.size()-1)!=code){
				comboList.add(code);
			}

			if(comboList.size()>20){
				comboList.remove(0);
			}
		}

	}
	
	@Override
	public final void render(float delta) {
		if((null!= activeGamepad && activeGamepad.isSTART()) || Gdx.input.isKeyPressed(Keys.P) || (null!=pauseButton && pauseButton.isChecked())){
			// The one-second gap keeps a held START, P key or checked button from flipping pause
			// on every frame.
			if(System.currentTimeMillis()-lastToggleTime>1000) {
				if(paused){
					this.resume();
				}else {
					this.pause();
				}
				lastToggleTime=System.currentTimeMillis();
			}
		}

		// While paused, control passes to PauseScreen2 with this screen, and the rest of the frame
		// is skipped.
		if(paused){
			game.setScreen(new PauseScreen2(game, this));
			return;
		}

		// clear the screen with a dark blue color. The
        // arguments to clear are the red, green
        // blue and alpha component in the range [0,1]
        // of the color to be used to clear the screen.
        ScreenUtils.clear(0, 0, 0.2f, 1);

		// A team counts as dead until one of its non-eliminated fighters has getHeight2 above 0.
		int ind=0;
		boolean died1=true;
		boolean dead2=true;
		// ind must also advance for eliminated slots so it keeps matching the child, gamepad and
		// history at that index.
		for(PlayerSlot sl: (ArrayList<PlayerSlot>)slotsP1) {
			if(sl.eliminated){
				ind++;
				continue;
			}
			try {
				PlayerControl fighter = (PlayerControl) playerGroup.getChild(ind);
				Sprite2 enemy = null;
				if (!fighter.isSelected()) {
					// Computer slots pass a target from the other group to detach, while human
					// slots read their own gamepad and history; only slot 0 gets the combo list.
					if (sl.ready) {
						enemy =  this.findTarget(enemyGroup);
						if (null != enemy) {
							fighter.detach(enemy);
						}
					} else {
						this.applyInput(fighter, (ISGPS5Gamepad) gamepadsP1.get(ind), inputHistories1.get(ind), ind==0?comboList1:null);
					}
				}
				if (died1) {
					if (fighter.getHeight2() > 0) {
						died1 = false;
					}
				}
			}catch (Exception e){
				e.printStackTrace();
				sl.eliminated=true;
			}

			ind++;
		}

		ind=0;
		for(PlayerSlot sl: (ArrayList<PlayerSlot>)slotsP2) {
			if(sl.eliminated){
				ind++;
				continue;
			}
			try {
				PlayerControl fighter = (PlayerControl) enemyGroup.getChild(ind);
				Sprite2 enemy = null;
				if (!fighter.isSelected()) {
					if (sl.ready) {
						enemy = this.findTarget(playerGroup);
						if (null != enemy) {
							fighter.detach(enemy);
						}
					} else {
						this.applyInput(fighter, (ISGPS5Gamepad) this.gamepadsP2.get(ind), inputHistories2.get(ind), ind==0?comboList2:null);
					}
				}
				if (dead2) {
					if (fighter.getHeight2() > 0) {
						dead2 = false;
					}
				}
			}catch (Exception e){
				e.printStackTrace();
				System.out.println("一般不进来2 "+sl.label);
				sl.eliminated=true;
			}
			ind++;
		}

		// Team 1 is checked first, so if both teams are down in the same frame, team 2 wins.
		if(endState<0) {
			if (died1) {
				this.endState=2;
				hud.winner=endState;
			} else if (dead2) {
				this.endState=1;
				hud.winner=endState;
			}
		}
		// A fighter lands when it is falling and airborne, its y is above the platform top minus
		// 50, and its bounds overlap the platform. A landing by either fighter ends the scan for
		// this frame.
		int s=this.platforms.size();
		for(int i=0;i<s;i++){
			BallActor platform = this.platforms.get(i);
			//检测是否落在platform
			if(player1.getVelocityY()<0&&player1.isAirborne()&&player1.getY()>platform.getY()+platform.getHeight()-overlapTolerance){
				Rectangle charBounds = new Rectangle(player1.getX(), player1.getY(), player1.getWidth(), player1.getHeight());
				if(charBounds.overlaps(platform.getBounds())){
					player1.attach(platform);
					break;
				}
			}
			if(player2.getVelocityY()<0&&player2.isAirborne()&&player2.getY()>platform.getY()+platform.getHeight()-overlapTolerance){
				Rectangle charBounds = new Rectangle(player2.getX(), player2.getY(), player2.getWidth(), player2.getHeight());
				if(charBounds.overlaps(platform.getBounds())){
					player2.attach(platform);
					break;
				}
			}
		}

		// Every team-1 child is checked against every team-2 child, spawned ghosts and gears
		// included; the reverse check runs only when the first call returns false.
		for(Actor act:playerGroup.getChildren()){
			for(Actor act2:enemyGroup.getChildren()){
				if(!((Sprite2)act).collidesWith((Sprite2)act2)){
					((Sprite2)act2).collidesWith((Sprite2)act);
				}
			}
		}

		Camera cam=gameStage.getCamera();

		// The camera centre follows 300 units ahead of player1 but never goes left of 900, half
		// the view width, keeping the left edge at 0. For example, a fighter at 400 gives 700,
		// which is clamped to 900.
		float t=player1.getX()+300;
		if(t>cam.position.x){
			cam.position.x = t;
			cam.update();
		}else if(t<cam.position.x){
			cam.position.x =Math.max(t,900);
			cam.update();
		}
		// A new platform goes 900 past the camera centre, at the view's right edge, plus a random
		// 0 to 1799, with a size argument of 250 to 449.
		if(cam.position.x-nextPlatformX>3600){
			int width = Double.valueOf(250 + 200 * Math.random()).intValue();
			int x = Double.valueOf(Math.random() * 1800).intValue();
			BallActor platform = new BallActor(cam.position.x + 900+x, 0, 200, width, assets, gameStage);
			this.platforms.add(platform);
			platformGroup.addActor(platform);
			nextPlatformX = platform.getX();
		}

		// Ghosts and gears join enemyGroup, so collisions and findTarget see them, and they take
		// indices after the team-2 slots.
		if(cam.position.x-nextGhostX>3600){
			Ghost gr = new Ghost(cam.position.x + 900,200,150,150,-5,0, assets, gameStage);
			enemyGroup.addActor(gr);
			nextGhostX = gr.getX();
		}
		if(cam.position.x-nextGearX>6300){
			Gear gear = new Gear(cam.position.x + 900, 400, 200, 200, -10, 0, assets, gameStage);
			enemyGroup.addActor(gear);
			nextGearX = gear.getX();
		}


		// The UI stage is drawn first, the play field over it, and the touch gamepad on top.
		this.uiStage.act(delta);
		this.uiStage.draw();
		gameStage.act(); // by default, act on the GameStage

        gameStage.draw(); // draw the game
		gamepadStage.act();
		gamepadStage.draw();


	}
	
	private long lastToggleTime=0;

	/**
	 * Prefers the first Sprite2 that is alive (getHeight2 above 0) and not done, else the first
	 * not done, else the first alive, else the first Sprite2; it returns null if there are none.
	 * Only PlayerControl actors can be done.
	 */
	private static Sprite2 findTarget(Group enemyGroup) {
		Sprite2 firstAlive=null;
		Sprite2 first = null;
		Sprite2 firstNotDone = null;

		for(Actor ac:enemyGroup.getChildren()){
			if(ac instanceof Sprite2){
				Sprite2 enemy1=((Sprite2)ac);
				boolean done=false;
				if(ac instanceof PlayerControl && ((PlayerControl) ac).isDone()){
					done=true;
				}
				if(enemy1.getHeight2()>0 && !done){
					return enemy1;
				}
				if(null==first){
					first = enemy1;
				}
				if(null==firstNotDone && !done){
					firstNotDone = enemy1;
				}
				if(null==firstAlive && enemy1.getHeight2()>0){
					firstAlive = enemy1;
				}
			}
		}
		if(null!=firstNotDone){
			return firstNotDone;
		}
		if(null!=firstAlive){
			return firstAlive;
		}
		return first;
	}

	@Override
	public final void resize(int width, int height) {
	}

	@Override
	public final void show() {
		rainMusic.play();
	}

	@Override
	public final void hide() {
	}

	private boolean paused=false;
	@Override
	public final void pause() {
		if(!paused) {
			paused=true;
			game.batch.begin();
			game.batch.draw(pauseRegion, 900, 500);
			game.batch.end();
		}
	}

	@Override
	public final void resume() {

		if(paused){
			paused=false;
			if(null!=pauseButton && pauseButton.isChecked()){
				pauseButton.setChecked(false);
			}
			Gdx.input.setInputProcessor(new InputMultiplexer(gamepadStage, gameStage));
		}
	}

	@Override
	public final void dispose(){
		//release resource here
		dropSound.dispose();
		rainMusic.dispose();
		
		if(null!=this.uiStage){
			this.uiStage.dispose();
			this.uiStage=null;
		}
		
		gameStage.dispose();
		gamepadStage.dispose();

		if(null!=this.skin){
			this.skin.dispose();
			this.skin=null;
		}
		
		this.assets.dispose();
	}
}
