package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.ScreenUtils;
import com.mygdx.game.sasha.SGCharacter;
import com.galvoza.sgGameHelper.gamepad.SGKeyboardGamepad;
import com.galvoza.sgGameHelper.gamepad.XBoxKey;

/**
 * Per-frame game loop for a GameScreen. Each call handles, in order: pause and exit checks, input,
 * combo history, collisions, clean-up, the camera, spawning and drawing.
 */
public final class FrameCallback implements Callback<Float> {

    private GameScreen game;

    FrameCallback(GameScreen gs) {
        this.game = gs;
    }

    @Override
    public final void call(Float userData) {
        // userData must not be null; it throws NullPointerException when it is unboxed below.
        final float delta = userData;
        GameScreen mGs = game;

        boolean startPressed = (mGs.gamepad != null && mGs.gamepad.isSTART()) || Gdx.input.isKeyPressed(Input.Keys.P) ||
                (mGs.toggleButton != null && mGs.toggleButton.isChecked());
        // The 1000 ms gap stops a held START or P from toggling pause every frame. lastPauseToggle
        // stores the time of the last toggle.
        if (startPressed && System.currentTimeMillis() - mGs.lastPauseToggle > 1000) {
            if (mGs.paused) {
                mGs.resume();
            } else {
                mGs.pause();
            }
            mGs.lastPauseToggle = System.currentTimeMillis();
        }
        // While paused the frame ends here, so no game state below is updated.
        if (mGs.paused) {
            mGs.game.setScreen(new MenuScreen2(mGs.game, mGs));
            return;
        }
        // L2 past 0.1, the A key or getHeight2 below 1 replaces this screen with one from
        // GameLauncher.createGameScreen. The return after dispose keeps the rest of the frame off the
        // disposed screen.
        boolean toGameX = mGs.gameXAvailable && SGCharacter.GODDESSPRINCESSSASHA.equals((mGs.player).character)
                && ((mGs.gamepad != null && mGs.gamepad.axisL2() > 0.1) || Gdx.input.isKeyPressed(Input.Keys.A) || mGs.character.getHeight2() < 1.0f);
        if (toGameX) {
            mGs.game.setScreen(GameLauncher.createGameScreen(mGs.game, mGs.player, null));
            mGs.dispose();
            return;
        }

        if (mGs.gameXAvailable && SGCharacter.GODDESSPRINCESSSASHA.equals((mGs.player).character) && mGs.character.getHeight2() < 1.0f) {
            mGs.game.setScreen(GameLauncher.createGameScreen(mGs.game, mGs.player, null));
            mGs.dispose();
            return;
        }

        // Clear the screen
        ScreenUtils.clear(0, 0, 0.2f, 1);

        // Check if the player wants to move left or right
        boolean stickRight = false, stickLeft = false;
        boolean up = false, down = false;
        // The horizontal speed is 10 for keys and d-pad, or scales with the stick; axis
        // 0.5 gives 5. The 0.2 dead zone ignores small stick drift.
        float speed = 10;
        if (mGs.gamepad != null) {
            if (mGs.gamepad.axisLeftX() >= 0.2) {
                speed = 10 * mGs.gamepad.axisLeftX();
                stickRight = true;
            } else if (mGs.gamepad.axisLeftX() <= -0.2) {
                speed = 10 * -mGs.gamepad.axisLeftX();
                stickLeft = true;
            }

            // A negative Y reading counts as up.
            if (mGs.gamepad.axisLeftY() <= -(0.2)) {
                up = true;
            } else if (mGs.gamepad.axisLeftY() >= 0.2) {
                down = true;
            }

        }

        if (!up && (Gdx.input.isKeyPressed(Input.Keys.UP) || (mGs.gamepad != null && mGs.gamepad.isUP()))) {
            up = true;
        }
        if (!down && (Gdx.input.isKeyPressed(Input.Keys.DOWN) || (mGs.gamepad != null && mGs.gamepad.isDOWN()))) {
            down = true;
        }

        boolean idle = false, left = false, right = false;
        mGs.gamepadInput.pollGamepad();
        // Left wins when left and right are both held.
        if (stickLeft || Gdx.input.isKeyPressed(Input.Keys.LEFT) || (mGs.gamepad != null && mGs.gamepad.isLEFT())) {
            mGs.character.setSpeed(-speed);
            left = true;
        } else if (stickRight || Gdx.input.isKeyPressed(Input.Keys.RIGHT) || (mGs.gamepad != null && mGs.gamepad.isRIGHT())) {
            mGs.character.setSpeed(speed);
            right = true;
        } else {
            idle = true;
        }

        boolean noJump = false;
        if (mGs.gamepadInput != null && mGs.gamepadInput.isJumpPressed()) {
            mGs.character.jump();
        } else {
            noJump = true;
        }
        if (mGs.gamepadInput != null && mGs.gamepadInput.isDodgePressed() && (right || left)) {
            mGs.character.dodge();
        } else if (mGs.gamepadInput != null && mGs.gamepadInput.isDodgePressed() && !right && !left) {

            mGs.character.defend();
        }
        // direction as a numpad digit (5 = neutral)
        int key;
        // Diagonals are tested before single directions, and down before up, so left+up+down
        // yields 1.
        if (left && down) {
            key = 1;
        } else if (right && down) {
            key = 3;
        } else if (left && up) {
            key = 7;
        } else if (right && up) {
            key = 9;
        } else if (down) {
            key = 2;
        } else if (left) {
            key = 4;
        } else if (right) {
            key = 6;
        } else if (up) {
            key = 8;
        } else {
            key = 5;
        }

        // inputHistory is run-length: a new direction adds an entry with time 0, and repeats add
        // their delta to the last entry. Three frames of 6 at 0.016 s give one entry (6, 0.032).
        if (mGs.inputHistory.entries.isEmpty()) {
            mGs.inputHistory.add(new Sample(key, 0));
        } else {
            Sample last_ = mGs.inputHistory.get(mGs.inputHistory
                    .entries.size() - 1);
            if (last_.value==key) {
                Sample c = mGs.inputHistory.get(mGs.inputHistory.entries
                        .size() - 1);
                c.time += delta;
            } else {
                mGs.inputHistory.add(new Sample(key, 0));
            }
        }

        boolean buttonPressed = (mGs.gamepad != null && mGs.gamepad.isSQUARE()) || Gdx.input.isKeyPressed(Input.Keys.Z);
        // The keyboard mapping supplies the level when there is no gamepad.
        if(mGs.character.isDone()) {
            if (mGs.gamepad != null) {
                mGs.character.setLevel(mGs.gamepad.getQuickBtnKey());
            } else {
                mGs.character.setLevel(SGKeyboardGamepad.getQuickBtnKey2());
            }
        }
        // key2 is a bit set of this frame's face buttons, read only by GoddessSprite.handleKeys.
        int key2 = 0;
        if(mGs.gamepadInput.isSkillPressed()) {
            key2 = XBoxKey.config(key2, XBoxKey.TRIANGLE, true);
        }
        if(mGs.gamepadInput.isAttackPressed()) {
            key2 = XBoxKey.config(key2, XBoxKey.SQUARE, true);
        }
        if(mGs.gamepadInput.isKickPressed()) {
            key2 = XBoxKey.config(key2, XBoxKey.ROUND, true);
        }
        if(mGs.gamepadInput.isJumpPressed()) {
            key2 = XBoxKey.config(key2, XBoxKey.CROSS, true);
        }
        // Exact class match, so subclasses of GoddessSprite take the other branch.
        boolean isGoddess = GoddessSprite.class.equals(mGs.character.getClass());
        // A handled combo or a plain attack clears the history so the next combo starts fresh. The
        // 6,5,6 match sets RUN but keeps the history.
        if ((!isGoddess && mGs.gamepadInput != null && mGs.gamepadInput.isAttackPressed() && mGs.character.handleKeys(mGs
                .inputHistory, mGs.uiStage)) || (isGoddess && ((GoddessSprite) mGs.character).handleKeys(mGs.inputHistory, key2))) {
            mGs.inputHistory.entries.clear();
        } else if (mGs.gamepadInput != null && mGs.gamepadInput.isAttackPressed()) {
            mGs.character.setIndex(PlayerState.SWORD1.ordinal());
            mGs.inputHistory.entries.clear();
        } else if (CombatHelper.matchesCombo(new int[]{6, 5, 6}, mGs.inputHistory, mGs.character.isFacingRight(), false)) {
            mGs.character.setIndex(PlayerState.RUN.ordinal());
        }
        // Code 10 marks the attack button and overrides the direction. activeIds gets a code only
        // when it differs from the last one, and holds at most 20.
        int code = key;
        if(buttonPressed) {
            code = 10;
        }
        if (mGs.activeIds.isEmpty()) {
            mGs.activeIds.add(Integer.valueOf(code));
        } else if (mGs.activeIds.get(mGs.activeIds.size() - 1).intValue() != code) {
            mGs.activeIds.add(Integer.valueOf(code));
        }
        if(mGs.activeIds.size() > 20) {
            mGs.activeIds.remove(0);
        }
        if (idle && noJump) {
            mGs.character.stopMoving();
        }
        for (Actor a : mGs.dropGroup.getChildren()) {
            if (a instanceof PlayerControl) {
                (( PlayerControl) a).detach(mGs.character);
            }
        }
        for (Actor btn : mGs.actorGroup.getChildren()) {
            BallActor b = (BallActor) btn;
            // Attaches only when getVelocityY is negative, airborne and higher than 50 below the
            // button's top. break keeps it to the first overlapping button.
            if(mGs.character.getVelocityY() < 0 && mGs.character.isAirborne() && mGs.character.getY() > (b.getY() + b.getHeight() - 50)) {
                Rectangle myRect = new Rectangle(mGs.character.getX(), mGs.character.getY(), mGs.character
                        .getWidth(), mGs.character.getHeight());
                if(myRect.overlaps(b.getBounds())) {
                    mGs.character.attach(b);
                    break;
                }
            }
        }
        // Every dropGroup child is cast to Sprite2; any other actor there throws
        // ClassCastException. The HUD opponent switches to a fighter being hit, or to one that
        // hits while there is no opponent or its getHeight2 is 0 or below.
        for (Actor a : mGs.dropGroup.getChildren()) {
            if(mGs.character.collidesWith((Sprite2) a)) {
                if (a instanceof PlayerControl) {
                    mGs.secondaryCharacter = (PlayerControl) a;
                    mGs.hud.opponent = mGs.secondaryCharacter;
                }
            } else if (((Sprite2) a).collidesWith(mGs.character) && (mGs.secondaryCharacter == null || 0 >= mGs.secondaryCharacter.getHeight2())) {
                if (a instanceof PlayerControl) {
                    mGs.secondaryCharacter = (PlayerControl) a;
                    mGs.hud.opponent = mGs.secondaryCharacter;
                }
            }
        }

        //delete invisible objects
        for (int i = mGs.dropGroup.getChildren().size - 1; i >= 0; i--) {
            Actor a = mGs.dropGroup.getChildren().get(i);
            if (a instanceof Sprite2) {
                Sprite2 gb = (Sprite2) a;
                // A GiantFighter goes back to giantPool before removal, because the giant
                // spawn below obtains from that pool.
                if (0 >= gb.getHeight2()) {
                    if (GiantFighter.class.equals(gb.getClass())) {
                        mGs.giantPool.free(( GiantFighter) gb);
                    }
                    gb.remove();
                }
            }
        }
        Camera c = mGs.uiStage.getCamera();

        // The camera leads the character by 300 and never moves back below 900. A character at 400
        // gives 700, clamped to 900.
        float xx = mGs.character
                .getX() + 300;
        if (xx > c.position.x) {
            c.position.x = xx;
            c.update();
        } else if (xx < c.position.x) {
            if (xx < 900) {
                xx = 900;
            }
            c.position.x = xx;
            c.update();
        }

        // spawn objects ahead of the camera once it has moved far enough
        if (c.position.x - mGs.nextPlatformX > 3600) {
            // Width is 250 to 449. The button lands 900 to 2699 past the camera.
            Double res = Math.random() * 200 + 250;
            int w = res.intValue();
            Double r = Math.random() * 1800;
            BallActor drop = new BallActor(r.intValue()
                    + c.position.x + 900, 0, 200, w, mGs.assets, mGs
                    .uiStage);
            mGs.actorGroup.addActor(drop);
            // Each next...X field stores the spawned X. Spawning at camera+900 or more with a 3600 gap
            // means the camera moves at least 4500 between buttons.
            mGs.nextPlatformX = drop.getX();
        }
        if (c.position.x - mGs.nextGhostX > 3600) {
            Ghost drop = new Ghost(900
                    + c.position.x, 200, 150,
                    150, -5, 0, mGs.assets, mGs
                    .uiStage);
            mGs.dropGroup.addActor(drop);
            mGs.nextGhostX = drop.getX();
        }
        if (!mGs.hasGravity) {

            // Without gravity, initialSpeed counts down by delta. Each time it drops below 0, one
            // projectile spawns and the count restarts from gravityAccel.
            mGs.initialSpeed -= delta;
            if (mGs.initialSpeed < 0) {
                Ghost drop = new Ghost(900
                        + c.position.x, 200,
                        150, 150, -5, 0, mGs.assets,
                        mGs.uiStage);
                mGs.dropGroup.addActor(
                        drop);
                mGs.initialSpeed = mGs.gravityAccel;
            }
        }

        if (c.position.x - mGs.nextGearX > 6300.0) {
            Gear drop = new Gear(900
                    + c.position.x, 400, 200,
                    200, -10, 0, mGs.assets, mGs
                    .uiStage);
            mGs.dropGroup.addActor(drop);
            mGs.nextGearX = drop.getX();
        }

        if (c.position.x - mGs.nextChomperX > 6840.0) {
            ChomperActor player = new ChomperActor(900 + c.position.x, 50, 50, mGs.assets);
            player.name = "chomper";
            player.setSpeed(-1);
            mGs.dropGroup.addActor(player);
            mGs.nextChomperX = player.getX();
        }
        if (c.position.x - mGs.nextGiantX > 10800) {
            // Pooled giants are reinitialised through respawn instead of constructed.
            GiantFighter player = mGs.giantPool.obtain();
            player.respawn(900 + c.position.x, 50, 50, mGs.assets);
            player.label = "giant";
            player.setSpeed(-1);
            mGs.dropGroup.addActor(player);
            mGs.nextGiantX = player.getX();
        }
        // Stages draw in this order, so pauseStage ends up on top.
        mGs.overlayStage.act(delta);
        mGs.overlayStage.draw();
        mGs.uiStage.act(delta);
        mGs.uiStage.draw();
        mGs.pauseStage.act(delta);
        mGs.pauseStage.draw();
    }
}
