/*
 * Runs a two-team fighting round on top of BattleScreen. initialize starts Bullet, builds the
 * physics world, level, camera, a kinematic wall and a castle backdrop, adds a default fighter to
 * any team with no slot, spawns characters and puts the HUD and a debug label on an 1800 by 1000
 * stage. updateGame handles pause, feeds input to both sides, records the result once, runs hit
 * and contact checks between every living enemy and player, then draws the scene, debug paths and
 * stage only when the fixed-step timer accepts the frame. updateCharacters advances fighters,
 * scenery, physics and the stage, and is the method ScreenDataListener calls with a frame delta.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ai.steer.utils.paths.LinePath;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.particles.ParticleSystem;
import com.badlogic.gdx.graphics.g3d.utils.CameraInputController;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.Bullet;
import com.badlogic.gdx.physics.bullet.collision.btCollisionDispatcher;
import com.badlogic.gdx.physics.bullet.collision.btCollisionObject;
import com.badlogic.gdx.physics.bullet.collision.btDbvtBroadphase;
import com.badlogic.gdx.physics.bullet.collision.btDefaultCollisionConfiguration;
import com.badlogic.gdx.physics.bullet.dynamics.btDiscreteDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.physics.bullet.dynamics.btSequentialImpulseConstraintSolver;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.mygdx.game.sasha.SGCharacter;

import java.util.ArrayList;
import java.util.Iterator;

public final class KofGameScreen extends BattleScreen {

    private final String screenName = "KofGameScreenD3";
    private BattleHudActor battleHud;
    /**
     * -1 while the round is open, -2 for a draw, otherwise the winning team number; set once and
     * copied to the HUD.
     */
    private int winnerState = -1;
    private TextureRegion cachedRegion = null;

    public static void preloadAssets(AssetManager assetManager){
        BattleScreen.loadAssets(assetManager);
    }


    public KofGameScreen() {
    }


    /**
     * The settings flag picks an orbit rig with an orthographic camera or a controller rig with a
     * perspective camera.
     */
    @Override
    public final void initCamera() {
        if(GameSettings.INSTANCE.kofOrthographic) {
            cameraRig = new OrbitCamera();
            initOrthographicCamera();
        }else{
            cameraRig = new CameraController();
            initPerspectiveCamera();
        }
    }

    @Override
    public final void initialize(GameApp app, AssetManager assetManager, ArrayList<PlayerSlot> playerSlots,
                                 ArrayList<InputBindings> gamepadControllers) {


        // Any failure while setting up is logged and not rethrown, leaving the screen with what
        // was built up to that point.
        try {

            // Bullet's native library has to be loaded before any of the bt objects below are
            // created.
            Bullet.init();

            game = app;
            assets = assetManager;

            Texture items = assets.get("superjumper/items.png", Texture.class);
            TextureRegion pause = new TextureRegion(items, 64, 64, 64, 64);

            modelBatch = new ModelBatch();
            depthBatch = new ModelBatch(new DepthShaderProvider());


            renderables = new Array<>();
            hillInstances  = new Array<>();
            staticInstances = new Array<>();
            bodyInstances = new Array<>();

            // The dispatcher is built from the configuration, and the world needs the dispatcher,
            // broadphase, solver and configuration together.
            collisionConfig = new btDefaultCollisionConfiguration();
            collisionDispatcher = new btCollisionDispatcher(collisionConfig);
            broadphase = new btDbvtBroadphase();
            constraintSolver = new btSequentialImpulseConstraintSolver();
            dynamicsWorld = new btDiscreteDynamicsWorld(collisionDispatcher, broadphase,
                    constraintSolver, collisionConfig);
            // Gravity of 10 units per second squared pulling down along y.
            dynamicsWorld.setGravity(new Vector3(0, -10, 0));
            contactListener = new BallContactListener(this);

            initEnvironment();
            // Settings are loaded before initCamera, which reads the orthographic flag from them.
            GameSettings.INSTANCE.load();
            createLevelGeometry();
            initCamera();
            initDebugRenderer();
            cameraCamera.update();

            followingTarget = false;
            // In free mode the mouse and keyboard camera controller joins the input multiplexer.
            if (cameraFreeMode) {
                cameraController = new CameraInputController(cameraCamera);
                inputMultiplexer.addProcessor(cameraController);
            }

            // The particle system is made only when a particle batch already exists, and it shares
            // the scene camera.
            if (null != particleBatch) {
                particleSystem = new ParticleSystem();
                particleBatch.setCamera(cameraCamera);
                particleSystem.add(particleBatch);
            }

            buildModels();
            createPhysicsBodies();

            PhysicsModelInstance physicsModelInstance;
            physicsModelInstance =  wallBodies.get("wall").create();
            btRigidBody co =  physicsModelInstance.body;
            // Made kinematic so it moves only by its transform; added in group 256 with mask -1,
            // colliding with every group.
            co.setCollisionFlags(co.getCollisionFlags() | btCollisionObject.CollisionFlags.CF_KINEMATIC_OBJECT);
            dynamicsWorld.addRigidBody(co, 256, -1);
            co.setContactCallbackFlag(256);
            co.setContactCallbackFilter(0);
            // The instance is moved 2 units back on z and that transform is pushed to the body, so
            // the drawn wall and the physics wall stay in the same place.
            physicsModelInstance.transform.trn(0, 0, -2.0f);
            co.proceedToTransform(physicsModelInstance.transform);


            TextureRegion bgRegion = new TextureRegion(assets.get("sasha/sashaKnight_castle.png", CustomTexture.class));

            // Backdrop size is the image's pixel size divided by tickInterval; the quad is raised
            // 2.5 on y and set 2.5 back on z.
            castleBackdrop = new MeshRenderableFactory(bgRegion.getRegionWidth() / TimingConfig.tickInterval,
                    bgRegion.getRegionHeight() / TimingConfig.tickInterval, bgRegion);
            MeshRenderable background;
            background = castleBackdrop.createRenderable();
            background.worldTransform.trn(0,2.5f,-2.5f);
            renderables.add(background);

            players = new TypedArray<>();

            // Same 1800 by 1000 space the HUD's fixed positions are laid out in.
            stage = new Stage(new StretchViewport(1800, 1000));

            // The team values act as flags, while the proxy count numbers the default fighters:
            // two ready team 1 slots and no team 2 slot give the new team 2 fighter the label
            // "pc3".
            int cntFirstTeam = 0, cntSecondTeam = 0;
            int cntProxyPlayercharacters = 0;

            for (PlayerSlot slot : playerSlots) {
                // Slots with a team below 1 are not counted.
                if(1 <= slot.team) {
                    if (1 == slot.team) {
                        cntFirstTeam = 1;
                    } else if (2 == slot.team) {
                        cntSecondTeam = 1;
                    }

                    if(slot.ready)
                        cntProxyPlayercharacters++;
                }
            }

            // make sure team 1 has a fighter
            if(0 == cntFirstTeam){
                // A ready default fighter for team 1, added to the caller's list before spawning.
                PlayerSlot slot = new PlayerSlot();
                slot.label = "pc" + (++cntProxyPlayercharacters);
                slot.team = 1;
                slot.ready = true;
                slot.character = SGCharacter.GODDESSPRINCESSSASHA;
                playerSlots.add(slot);
            }

            // make sure team 2 has a fighter
            if(0 == cntSecondTeam){
                PlayerSlot slot = new PlayerSlot();
                slot.label = "pc" + (++cntProxyPlayercharacters);
                slot.team = 2;
                slot.ready = true;
                slot.character = SGCharacter.GIANT;
                playerSlots.add(slot);
            }

            spawnCharacters(playerSlots, gamepadControllers);

            // The HUD gets the screen's own slot, character and move history lists and reads them
            // on every draw.
            battleHud = new BattleHudActor(this.playerSlots, this.enemySlots, players, enemies,
                    app.font, stage, null, playerMoveHistory, enemyMoveHistory);
            battleHud.showFps = GameSettings.INSTANCE.showFpsCounter;
            stage.addActor(battleHud);

            // The debug label uses its own default font, not the game font the HUD uses.
            font = new BitmapFont();
            infoLabel = new Label(" ", new Label.LabelStyle(font, Color.WHITE));
            stage.addActor(infoLabel);
            debugText = new StringBuilder();

            gameTimer = new FixedStepRenderer(new FloatCallbackAdapter(this));
            // The stage only receives input when a touch gamepad was added.
            if(touchGamepadAdded)
                inputMultiplexer.addProcessor(stage);
            Gdx.input.setInputProcessor(inputMultiplexer);

            // Music begins once setup is finished.
            SoundPlayer.instance.playMusic(assets.get( "music/keith303_-_brand_new_highscore.mp3",
                    Music.class));
        }
        catch (Exception e) {
            AppUtil.getLogger().logError(e, "KofGameScreenD3.goToKofGameD3Page ");
        }


    }


    @Override
    public final void updateCharacters(float delta){

        Character character;

        // Each player is checked against every physics body, may be reset if it fell, then acts.
        for(Iterator<Character> iterator = players.iterator(); iterator.hasNext(); ) {

            character = iterator.next();

            // attach the fighter to a body it lands on
            if(character.getClass() == SashaActor.class) {

                for (Iterator<PhysicsModelInstance> it = bodyInstances.iterator(); it.hasNext(); ) {

                    GameObject brick = it.next();

                    // Attached only when the character is falling onto the body and their
                    // rectangles overlap.
                    if(CombatHelper.isFallingOnto(character, brick)) {
                        if(CombatHelper.rectangleOverlaps(character, brick))
                           character.attach(brick);
                    }
                }
            }

            // fell off the level: lose bar value and get put back
            if(- 10 > character.getY()) {
                // Falling below y -10 costs 10 bar points, 80 becoming 70, and moves the fighter
                // back to (0, 5, 0).
                character.setHeight2(character.getHeight2() - 10.0f);
                character.setTransform(0,5.0f, 0);
            }


            character.act(delta);
        }

        // Enemies go through the same steps as players, visited by index from last to first.
        for(int i = enemies.size-1; 0 <= i; i-- ) {

            character = enemies.get(i);

            if(character.getClass() == SashaActor.class) {

                for (Iterator<PhysicsModelInstance> it = bodyInstances.iterator(); it.hasNext(); ) {
                    GameObject brick = it.next();
                    if(CombatHelper.isFallingOnto(character, brick)) {
                        if(CombatHelper.rectangleOverlaps(character, brick))
                            character.attach(brick);
                    }
                }
            }

            if(- 10 > character.getY()) {
                character.setHeight2(character.getHeight2() - 10.0f);
                character.setTransform(0,5.0f, 0);
            }


            character.act(delta);
        }

        for (Iterator<Scenery> iterator = clouds.iterator(); iterator.hasNext(); ) {
            Scenery scenery = iterator.next();
            scenery.update(delta);
        }

        // Physics steps after every character has acted this frame.
        dynamicsWorld.stepSimulation(delta);
        // Acting the stage advances the HUD's FPS timer.
        stage.act(delta);
        // timers/cooldowns for actions
        if(0 < backCooldown) backCooldown -= delta;

    }


    @Override
    public final void updateGame(float delta) {

        // Start, P or the pause button toggle pause at most once per 1000 ms, so a held key does
        // not flip it every frame.
        if ( (null != primaryGamepad && primaryGamepad.isSTART() || Gdx.input.isKeyPressed(Input.Keys.P)
                ||  null != pauseButton && pauseButton.isChecked() )
                && System.currentTimeMillis() - lastPauseToggleMillis > 1000) {
            if (paused)
                resume();
            else
                pause();
            lastPauseToggleMillis = System.currentTimeMillis();
        }

        if(paused) {

            // While paused each call hands control to a new PauseScreen and returns before any
            // game work.
            game.setScreen(new PauseScreen(game, this, primaryGamepad));
            return;

        }else {

            navigation.nodes.linkEnemies(players);
            navigation.nodes.linkEnemies(enemies);

            // One call per side; when only the first returns true team 2 is recorded, when only
            // the second does team 1, and both true record a draw.
            boolean p1Won = processInputSlots(playerSlots, players, enemies, playerGamepads, playerInputHistories, playerMoveHistory, delta);
            boolean p2Won = processInputSlots(enemySlots, enemies, players, enemyGamepads, enemyInputHistories, enemyMoveHistory, delta);

            // The result is set only while still undecided, so later frames cannot change it.
            if (-1 == winnerState) {
                if (p1Won && p2Won) {
                    winnerState = -2;
                    battleHud.winnerTeam = winnerState;
                } else if (p1Won) {
                    winnerState = 2;
                    battleHud.winnerTeam = winnerState;
                } else if (p2Won) {
                    winnerState = 1;
                    battleHud.winnerTeam = winnerState;
                }
            }

            // Three separate passes over every living enemy and player pair, each in both
            // directions; every pair is run through detectHit before any pair reaches onHitBy, and
            // onHitBy before collidesWith.
            for (Iterator<Character> iterator = enemies.iterator(); iterator.hasNext(); ) {
                Character character = iterator.next();
                if (character.isDead())
                    continue;
                for (Iterator<Character> it = players.iterator(); it.hasNext(); ) {
                    Character target = it.next();
                    if (target.isDead())
                        continue;
                    target.detectHit(character);
                    character.detectHit(target);
                }
            }

            for (Iterator<Character> iterator = enemies.iterator(); iterator.hasNext(); ) {
                Character character = iterator.next();
                if (character.isDead())
                    continue;
                for (Iterator<Character> it = players.iterator(); it.hasNext(); ) {
                    Character player = it.next();
                    if (player.isDead())
                        continue;
                    player.onHitBy(character);
                    character.onHitBy(player);
                }
            }

            for (Iterator<Character> iterator = enemies.iterator(); iterator.hasNext(); ) {
                Character character = iterator.next();
                if (character.isDead())
                    continue;
                for (Iterator<Character> it = players.iterator(); it.hasNext(); ) {
                    Character target = it.next();
                    if (target.isDead())
                        continue;
                    target.collidesWith(character);
                    character.collidesWith(target);
                }
            }

            handlePlayerInput(delta);

            // The frame is drawn only when the fixed-step timer accepts this delta; otherwise the
            // method returns after the updates.
            if(!gameTimer.accepts(delta))
                return;

            // The rig is applied to the camera only on frames where it moved.
            if(movedThisFrame) cameraRig.applyTo(cameraCamera);
            // The shadow pass runs before the screen is cleared and the main scene drawn.
            renderShadows();
            Gdx.gl.glClearColor(0.3f, 0.3f, 0.3f, 1.f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
            modelBatch.begin(cameraCamera);
            renderScene();
            modelBatch.end();

            // render statistics with scene2d stage elements

            renderDebugLines();

            // Rebuilt on each drawn frame from the first player, so players must not be empty.
            debugText.setLength(0);
            debugText.append(" isJumping: ").append(this.players.first().isAirborne());
            float[] points = this.players.first().getPoints();

            Character firstCharacter = this.players.first();

            // x and z are truncated by integer division while y keeps one decimal: x 3.76 shows 3
            // and y 3.76 shows 3.7.
            debugText.append(" pos: ").append("x:" + (int) (points[0] * 10) / 10 + " y:" +
                    (int) (points[1] * 10) / 10f + " z:" + (int) (points[2] * 10) / 10);
            debugText.append(" ySpeed: ").append(AppUtil.roundTo(
                    this.players.first().getVelocityY(), 1));
            debugText.append(" state: ").append(this.players.first().getState());

            // The combo index is shown only when the first player is exactly a SashaKnight2.
            if(firstCharacter.getClass() == SashaKnight2.class) {
                SashaKnight2 player = ((SashaKnight2) firstCharacter);
                debugText.append(" atk cnt: ").append(player.comboIndex);
            }

            debugText.append(" standOnSome: ").append(firstCharacter.getPlatform() != null);
            infoLabel.setText(debugText);

            // Draws the HUD and debug label over the 3D scene.
            stage.draw();
        }
    }



    @Override
    public final void renderDebugLines() {

        // Paths are drawn only when debug drawing is on.
        if(debugDraw) {

            Character character;
            shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
            shapeRenderer.setColor(Color.RED);
            shapeRenderer.setProjectionMatrix(cameraCamera.combined);
            float areaHalf = debugLineWidth / 2.0f;
            float tagBase = debugLineWidth;
            int index = 0;

            // index follows enemy slot order, so it must match the order of the enemies list.
            for (Iterator<PlayerSlot> it = enemySlots.iterator(); it.hasNext(); ) {

                PlayerSlot pc = it.next();

                // Eliminated slots still advance the index to keep slot and enemy aligned.
                if(pc.eliminated) {
                    index++;
                    continue;
                }

                if (pc.ready) {

                    character = this.enemies.get(index);

                    if(null != character.getPath()) {

                        // Other character types keep the previous colour, red for the first path
                        // drawn.
                        switch (pc.character) {

                            case GODDESSPRINCESSSASHA:
                                shapeRenderer.setColor(Color.PINK);
                                break;

                            case GIANT:
                                shapeRenderer.setColor(Color.YELLOW);
                                break;

                            case CHOMPER:
                                shapeRenderer.setColor(Color.GREEN);
                                break;
                        }

                        // The path is expected to be a LinePath of Vector3 points.
                        LinePath auxiliaryPath = (LinePath) character.getPath().getPath();

                        for (Iterator<LinePath.Segment> iterator = auxiliaryPath.getSegments().iterator(); iterator.hasNext(); ) {
                            LinePath.Segment segment = iterator.next();
                            Vector3 src = (Vector3) segment.getBegin();
                            Vector3 dst = (Vector3) segment.getEnd();

                            // One line per segment, drawn from its end back to its begin.
                            shapeRenderer.line(dst.x, dst.y, dst.z, src.x, src.y, src.z);
                        }
                    }

                }

                index++;
            }


            shapeRenderer.end();
        }
    }

    @Override
    public final void dispose() {
        // Cleanup is left entirely to BattleScreen.
        super.dispose();
    }
}
