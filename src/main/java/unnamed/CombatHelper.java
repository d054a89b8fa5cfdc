/*
 * Static helpers that resolve combat and movement for characters whose positions come from
 * getPoints() as x, y, z centres and whose sizes come from width, height and area. Axis-aligned
 * overlap tests feed the standing checks: rectangleOverlaps decides in updateFalling and
 * isStandingOn whether the platform set by landOn still holds the character. Hits and grabs check
 * a per-defender map of source timestamps, then blocking, dodging and the down state, and only
 * then apply the hurt state and knockback. Walk, jump and dodge read the state through an ordinal
 * index and refuse to act in blocking states. The class holds no fields, so all state lives on the
 * objects passed in.
 */
package unnamed;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.bullet.dynamics.btDynamicsWorld;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.galvoza.sgGameHelper.gamepad.XBoxKey;

import java.util.HashMap;

/**
 * Static helpers for overlap tests, hits, grabs, movement and input.
 */
public final class CombatHelper {

    // ------------------------------------------------------------------
    //  Tight AABB tests
    // ------------------------------------------------------------------

    public static boolean boxesOverlap(Spatial a, GameObject b) {
        float[] pa = a.getPoints();
        float[] pb = b.getPoints();
        // All six comparisons are strict, so boxes whose faces only touch do not overlap. For
        // example, a centred at x 0 with width 2 and b centred at x 2 with width 2 meet at x 1 and
        // fail the x test.
        if (pa[0] - a.getWidth() / 2 < pb[0] + b.getWidth() / 2
                && pa[0] + a.getWidth() / 2 > pb[0] - b.getWidth() / 2
                && pa[1] - a.getHeight() / 2 < pb[1] + b.getHeight() / 2
                && pa[1] + a.getHeight() / 2 > pb[1] - b.getHeight() / 2
                && pa[2] - a.getArea() / 2 < pb[2] + b.getArea() / 2
                && pa[2] + a.getArea() / 2 > pb[2] - b.getArea() / 2) {
            return true;
        }
        return false;
    }

    /**
     * AABB test that pads the top of {@code b} by about one unit, so a
     * character resting on top of it still counts as overlapping.
     */
    public static boolean rectangleOverlaps(Character a, GameObject b) {
        float[] pa = a.getPoints();
        float[] pb = b.getPoints();
        // Only a's bottom against b's top gets the slack, and it uses <=, so a character whose
        // bottom is up to about one unit above b's top still passes. For example, with b's top at
        // 5, a bottom at 5.8 passes.
        if (pa[0] - a.getWidth() / 2 < pb[0] + b.getWidth() / 2
                && pa[0] + a.getWidth() / 2 > pb[0] - b.getWidth() / 2
                && pa[1] - a.getHeight() / 2 <= pb[1] + b.getHeight() / 2 + 1.0000002
                && pa[1] + a.getHeight() / 2 > pb[1] - b.getHeight() / 2
                && pa[2] - a.getArea() / 2 < pb[2] + b.getArea() / 2
                && pa[2] + a.getArea() / 2 > pb[2] - b.getArea() / 2) {
            return true;
        }
        return false;
    }

    /**
     * True when the character's vertical velocity is less than or equal to
     * b's and the character's {@code isAirborne} flag is set.
     */
    public static boolean isFallingOnto(Character a, GameObject b) {
        // Equal vertical velocities also count as falling onto b.
        if (a.getVelocityY() <= b.getVelocityY() && a.isAirborne()) {
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------
    //  History / combo matching
    // ------------------------------------------------------------------

    private static boolean matchesComboInternal(int[] command, HistoryBuffer historyBuffer, boolean facingRight, boolean strict) {
        // Not enough recorded inputs to match the whole command.
        if (historyBuffer.entries.size() < command.length) {
            return false;
        }
        // The command is cloned so that mirroring for a left-facing character never changes the
        // caller's array.
        int[] clscommand = command.clone();
        if (!facingRight) {
            // Mirror the left/right directions when facing left.
            for (int i = 0; i < clscommand.length; i++) {
                if (clscommand[i] == 1) {
                    clscommand[i] = 3;
                } else if (clscommand[i] == 3) {
                    clscommand[i] = 1;
                } else if (clscommand[i] == 4) {
                    clscommand[i] = 6;
                } else if (clscommand[i] == 6) {
                    clscommand[i] = 4;
                } else if (clscommand[i] == 7) {
                    clscommand[i] = 9;
                } else if (clscommand[i] == 9) {
                    clscommand[i] = 7;
                }
            }
        }
        // Matching starts at the newest history entry and walks back one entry per command
        // element, so only the last command.length entries are consulted.
        int i = historyBuffer.entries.size() - 1;
        // Worked case: command {2,3,6} facing left becomes {2,1,4}. The newest three entries must
        // read 2,1,4 from oldest to newest, and each needs time below 0.5, except the oldest one
        // when strict is set.
        for (int k = clscommand.length - 1; k >= 0; k--) {
            // In strict mode the first input of the command may be of any age.
            if (!(historyBuffer.get(i).value == clscommand[k]
                    && (strict && k == 0
                    || historyBuffer.get(i).time < 0.5))) {
                return false;
            }
            i--;
        }
        return true;
    }

    @Deprecated
    public static boolean matchesCombo(int[] command, HistoryBuffer historyBuffer, boolean facingRight, boolean strict) {
        // Delegates unchanged to the private matcher.
        return matchesComboInternal(command, historyBuffer, facingRight, strict);
    }

    // ------------------------------------------------------------------
    //  Falloff math
    // ------------------------------------------------------------------

    @Deprecated
    public static float computeHitStun(float baseStun, PlayerStats stats) {
        // The result depends only on critRate: 50 minus critRate, clamped, which stays 20 until
        // critRate exceeds 30.
        return clampedDelta(50.0, stats.critRate);
    }

    /** Clamps {@code a - b} to the range [3, 20]. */
    public static float clampedDelta(double a, double b) {
        // Examples: a 50 and b 0.1 give 49.9, clamped to 20; a 5 and b 4 give 1, raised to 3.
        return Double.valueOf(Math.min(Math.max(a - b, 3.0), 20.0)).floatValue();
    }

    /** Clamps {@code a - b * 10} to the range [1, 10]. */
    private static float scaledBlockDelta(double a, double b) {
        // Examples: a 8 and b 0.2 give 8 - 2 = 6; a 3 and b 0.5 give -2, raised to 1.
        return Double.valueOf(Math.min(Math.max(a - b * 10.0, 1.0), 10.0)).floatValue();
    }

    // ------------------------------------------------------------------
    //  Hit application
    // ------------------------------------------------------------------

    /** Applies a hit, at most once per source and timestamp. */
    public static boolean applyHit(
            PlayerControl defender, PlayerStats defStats,
            Sprite2 source, long historyTime,
            Vector2 direction, float strength, float recoveryTime, boolean blockable) {
        // A historyTime of zero or less skips the duplicate check entirely, so such hits can land
        // repeatedly.
        if (historyTime > 0) {
            int sourceHash = source.hashCode();
            // The map returned by getStats is keyed by the source's hashCode and holds the last
            // timestamp that source hit with.
            HashMap<Integer, Long> hitTimes = defender.getStats();
            if (hitTimes.containsKey(sourceHash) && hitTimes.get(sourceHash) == historyTime) {
                return false;
            }
            // The timestamp is recorded before the block and dodge checks, so a blocked or dodged
            // hit also uses up that source and timestamp.
            hitTimes.put(sourceHash, historyTime);
        }
        if (blockable && defender.isDefending()) {
            // The block cost falls as critRate grows. With source y2 8 and critRate 0.2 the cost
            // is 6, and every block adds 0.01 to critRate, down to the floor of 1.
            defender.setHeight2((defender.getHeight2() - scaledBlockDelta(source.getY2(), defStats.critRate)));
            defStats.critRate += 0.01f;
            return false;
        }
        // A dodge avoids the hit and adds 0.04 to hp instead.
        if (defender.isDodging()) {
            defStats.hp += 0.04f;
            return false;
        }
        defender.setIndex(PlayerState.BEHURT.ordinal());
        defender.setHitStun(recoveryTime);
        defender.setHeight2((defender.getHeight2() - strength));
        // Falloff rises with strength from 0.5 at strength 0 through 1.0 at strength 1 toward 1.5.
        float falloff = (-(1f / (strength + 1f)) + 1.5f);
        // 0.016666668 * fps is about 1 at 60 fps, so kbX is roughly falloff * 45 / speed *
        // direction.x. Faster defenders are pushed less.
        float kbX = falloff * (0.016666668f * GameConfig.fps * 45f / defender.getSpeed()) * direction.x;
        float kbY = falloff * (1575f / defender.getSpeed()) * direction.y;

        // Knockback smaller than 0.01 in magnitude is dropped, so near-zero directions leave
        // velocity untouched.
        boolean movedX = -0.01f > kbX || 0.01f < kbX;
        if (movedX) {
            defender.setVelocityX(kbX);
        }
        // Only upward knockback is applied vertically; it goes through setPosition and marks the
        // defender airborne.
        if (0.01f < kbY) {
            defender.setPosition(kbY);
            defender.setAirborne(true);
        }
        return true;
    }

    /** Character variant; knockback sets the velocity and the jumping flag. */
    public static boolean applyHit(
            Character defender, PlayerStats defStats,
            GameObject source, long historyTime,
            Vector2 direction, float strength, float recoveryTime, boolean blockable) {
        if (historyTime > 0) {
            int sourceHash = source.hashCode();
            HashMap<Integer, Long> hitTimes = defender.getStats();
            if (hitTimes.containsKey(sourceHash) && hitTimes.get(sourceHash) == historyTime) {
                return false;
            }
            hitTimes.put(sourceHash, historyTime);
        }
        if (blockable && defender.isDefending()) {
            defender.setHeight2((defender.getHeight2() - scaledBlockDelta(source.getY2(), defStats.critRate)));
            defStats.critRate += 0.01f;
            return false;
        }
        if (defender.isDodging()) {
            defStats.hp += 0.04f;
            return false;
        }
        // Unlike the PlayerControl variant, a defender reporting isDone ignores the hit. The
        // timestamp was still recorded.
        if (defender.isDone()) {
            return false;
        }
        defender.setIndex(PlayerState.BEHURT.ordinal());
        defender.setHitStun(recoveryTime);
        defender.setHeight2((defender.getHeight2() - strength));
        // The extra 0.2 factor softens this variant. Strength 4 gives (1.5 - 0.2) * 0.2 = 0.26,
        // and with speed 5, fps 60 and direction (1,0) that yields kbX of about 2.34 and kbY 0.
        float falloff = (-(1f / (strength + 1f)) + 1.5f) * 0.2f;
        float kbX = falloff * (0.016666668f * GameConfig.fps * 45f / defender.getSpeed()) * direction.x;
        float kbY = falloff * (1575f / defender.getSpeed()) * direction.y;

        boolean impulsed = -0.01f > kbX || 0.01f < kbX;
        if (0.01f < kbY) {
            defender.setAirborne(true);
            impulsed |= true;
        }
        // When only kbY passes its threshold, setVelocity still writes kbX, however small, into
        // the x component, and z velocity is always reset to 0.
        if (impulsed) {
            defender.setVelocity(kbX, kbY, 0);
        }
        return true;
    }

    /**
     * Puts {@code defender} into the caught state held by {@code attacker},
     * sets up its escape hint and removes its rigid body from the world.
     * Returns {@code true} if the grab registered.
     */
    public static boolean tryGrab(Character defender, Character attacker) {
        // A dodged grab is refused and, as with dodged hits, adds 0.04 to hp.
        if (defender.isDodging()) {
            defender.getCharacter().hp = defender.getCharacter().hp + 0.04f;
            return false;
        }
        if (defender.isDone()) {
            return false;
        }
        defender.isDone();
        // The caught state is set before the hint and owner, and any defender passing the two
        // guards is grabbed.
        defender.setIndex(PlayerState.BECAUGHT.ordinal());
        // An existing hint is kept, so only the first grab of a character decides whether gamepad
        // or keyboard labels are shown.
        if (null == defender.getHint()) {
            // A null controller gets the keyboard hint, as does KEYBOARD; any other device gets
            // the gamepad keys.
            if (null != defender.getController()
                    && InputDevice.KEYBOARD != defender.getController()) {
                defender.setHint(new ComboHint(
                        new int[]{XBoxKey.SQUARE.ordinal(), XBoxKey.TRIANGLE.ordinal(),
                                XBoxKey.CROSS.ordinal(), XBoxKey.ROUND.ordinal(),
                                XBoxKey.L1.ordinal(), XBoxKey.R1.ordinal()},
                        new String[]{"\u25a1", "\u25b3", "X", "\u25cb", "L1", "R1"}));
            } else {
                // Keyboard key codes for A, S, Z, X, C, V.
                defender.setHint(new ComboHint(
                        new int[]{29, 47, 54, 52, 31, 50},
                        new String[]{"A", "S", "Z", "X", "C", "V"}));
            }
        }
        defender.setOwner(attacker);
        // The casts require getWorld to be a Bullet btDynamicsWorld and getUserData a btRigidBody;
        // any other types throw ClassCastException. With no user data the world is left unchanged.
        if (null != defender.getUserData()) {
            ((btDynamicsWorld) defender.getWorld()).removeRigidBody((btRigidBody) defender.getUserData());
        }
        return true;
    }

    /**
     * Knocks the attacker back when the defender blocks an attack in its
     * active window whose type does not exceed the defender's.
     */
    public static void triggerWeaponHit(Character attacker, Character defender) {
        if (defender.isBlockedBy(attacker)) {
            // Requires an attacker timing inside its active window and a defender timing to
            // compare with; otherwise nothing happens.
            if (null != attacker.getInput() && attacker.getInput().isInActiveWindow()
                    && null != defender.getInput()) {
                AttackTiming attackerTiming = attacker.getInput();
                AttackTiming defenderTiming = defender.getInput();
                // Enum order decides the clash: the attacker is knocked back only when its maxType
                // ordinal is not greater than the defender's.
                if (attackerTiming.maxType.ordinal() <= defenderTiming.maxType.ordinal()) {
                    attacker.setInvulnerable(true);
                    // The direction points away from the defender along x. Strength comes from
                    // clampedDelta, so it lies between 3 and 20, and the attacker's remaining
                    // cooldown is passed as the recovery time.
                    attacker.hitTest(defender, defender.getStartTime(),
                            defender.getX() > attacker.getX()
                                    ? new Vector2(-1, 0) : new Vector2(1, 0),
                            clampedDelta(defender.getY2(), attacker.getX2()),
                            attacker.getInput().remainingCooldown(), true);
                }
            }
        }
    }

    // ------------------------------------------------------------------
    //  Spatial nudging
    // ------------------------------------------------------------------

    public static boolean pushAwayFromAttacker(PlayerControl victim, Sprite2 attacker, float baseKnockback) {
        // Example: victim at x 0, attacker at 15 and baseKnockback 2 give 13, capped at 10, so
        // setSpeed(10). With the attacker at 2.5 the delta is 0.5 and nothing moves.
        float delta = Math.abs(victim.getX() - attacker.getX()) - baseKnockback;
        if (1.0f < delta) {
            delta = 10.0f < delta ? 10.0f : delta;
            // The sign is positive when the attacker lies to the right of the victim.
            victim.setSpeed(delta * (attacker.getX() > victim.getX() ? 1.0f : -1.0f));
            return true;
        }
        return false;
    }

    @Deprecated
    public static boolean pushFromBox(Character a, GameObject b, float gap) {
        float[] pa = a.getPoints();
        float[] pb = b.getPoints();
        float delta = Math.abs(pa[0] - pb[0]) - gap;
        if (1.0f < delta) {
            delta = 10.0f < delta ? 10.0f : delta;
            // The z difference is clamped to [-10, 10] before it is passed with the signed x step.
            float tilt = pb[2] - pa[2];
            tilt = 10.0f < tilt ? 10.0f : tilt < -10.0f ? -10.0f : tilt;
            a.setPosition(delta * (pb[0] > pa[0] ? 1.0f : -1.0f), tilt);
            return true;
        }
        return false;
    }

    // ------------------------------------------------------------------
    //  Movement toward a target
    // ------------------------------------------------------------------

    /** Whether moving by dx/dz keeps the character within the object it stands on. */
    public static boolean staysOnPlatform(Character c, float dx, float dz) {
        float[] pa = c.getPoints();
        if (null != c.getPlatform()) {
            // Each direction is checked only when its delta is non-zero. A move fails when the
            // character's edge on that side already lies past the platform's matching edge, so
            // moving back toward the platform centre is always allowed.
            if (0.0f < dx && pa[0] + c.getWidth() / 2 > c.getPlatform().getPoints()[0] + c.getPlatform().getWidth() / 2) {
                return false;
            }
            if (0.0f > dx && pa[0] - c.getWidth() / 2 < c.getPlatform().getPoints()[0] - c.getPlatform().getWidth() / 2) {
                return false;
            }
            if (0.0f < dz && pa[2] + c.getArea() / 2 > c.getPlatform().getPoints()[2] + c.getPlatform().getArea() / 2) {
                return false;
            }
            if (0.0f > dz && pa[2] - c.getArea() / 2 < c.getPlatform().getPoints()[2] - c.getPlatform().getArea() / 2) {
                return false;
            }
            return true;
        }
        // Without a platform every move is allowed.
        return true;
    }

    /**
     * Steps the character from {@code from} toward {@code to}. Returns
     * {@link HitVerdict#NONE} when no step is wanted, {@link HitVerdict#BLOCKED}
     * when the step would leave the object it stands on, and
     * {@link HitVerdict#HIT} after stepping.
     */
    public static int approach(Character c, float[] from, float[] to, float speed, float distance, float range) {
        // A step is skipped only when speed is at most 1 and distance is at most 0. Either a speed
        // above 1 or a positive distance lets it proceed.
        if (!(1.0f < speed) && !(0.0f < distance)) {
            return HitVerdict.NONE;
        }
        // The platform check uses the full from-to difference as the move direction, not the step
        // size.
        if (!staysOnPlatform(c, to[0] - from[0], to[2] - from[2])) {
            return HitVerdict.BLOCKED;
        }
        moveToward(c, from, to, speed);
        return HitVerdict.HIT;
    }

    /**
     * The x entry is plus or minus speed by the sign of to minus from, with zero counted as
     * positive, while z is the raw difference; that vector is normalized and only its x and z are
     * used.
     */
    public static void moveToward(Character c, float[] from, float[] to, float speed) {
        float[] step = Vector3Math.normalize(new float[]{0.0f > to[0] - from[0] ? -speed : speed, 0.0f, to[2] - from[2]});
        c.setPosition(step[0], step[2]);
    }

    // ------------------------------------------------------------------
    //  Generic character movement
    // ------------------------------------------------------------------

    /** Guard-clauses the move, flips facing, and sets velocity on {@code c}. */
    public static void walk(Character c, float dx, float dz) {
        // Guard order: hurt or down, then a grounded SWORD1 state, then an input whose timing has
        // not timed out. Any of these drops the move.
        if (PlayerState.BEHURT == c.getState()
                || c.isDone()) {
            return;
        } else if (PlayerState.SWORD1 == c.getState()
                && !c.isAirborne()) {
            return;
        } else if (null != c.getInput()
                && !c.getInput().isTimedOut()) {
            return;
        }
        // Only STAND and DEFEND switch to WALK; other states such as RUN are kept.
        if (PlayerState.STAND == c.getState()
                || PlayerState.DEFEND == c.getState()) {
            c.setState(PlayerState.WALK);
        }
        // A zero dx leaves facing unchanged.
        if (dx > 0 && !c.isFacingRight()) {
            c.setFacingRight(true);
        } else if (dx < 0 && c.isFacingRight()) {
            c.setFacingRight(false);
        }
        // Running doubles base speed, and the current vertical velocity is preserved.
        float[] result = Vector3Math.scale(new float[]{dx, 0, dz},
                c.getBaseSpeed() * (c.isRunning() ? 2 : 1));
        c.setVelocity(result[0], c.getVelocityY(), result[2]);
    }

    /**
     * Jump if the current state permits it. Returns {@code false} and does
     * nothing on blocked state.
     */
    public static boolean jump(Character c) {
        // The stored index must be a valid PlayerState ordinal, or the array lookup throws.
        PlayerState current = PlayerState.copyValues()[c.getIndex()];
        if (PlayerState.BEHURT == current
                || c.isDone()) {
            return false;
        } else if (null != c.getInput()
                && !c.getInput().hasFinishedAll()) {
            return false;
        } else if (current == PlayerState.JUMP) {
            // In the air, a further jump needs getJumpCount() below 2 and getJumpCooldown() at
            // most 0.
            if (c.getJumpCount() >= 2) {
                return false;
            }
            if (!(c.getJumpCooldown() <= 0)) {
                return false;
            }
        } else if (c.isAirborne()) {
            return false;
        }
        c.setIndex(PlayerState.JUMP.ordinal());
        c.setAirborne(true);
        // Worked case: from a grounded STAND the count resets to 0 and becomes 1. A second jump in
        // JUMP after the 0.3 cooldown expires makes it 2, and a third is refused.
        c.setJumpCooldown(0.3f);
        // A first jump restarts the jump count; a jump while jumping adds to it.
        if (!(current == PlayerState.JUMP)) {
            c.setJumpCount(0);
        }
        c.setJumpCount(c.getJumpCount() + 1);
        // The upward impulse is added to the existing velocity and scales with getSpeed, at 7
        // times its value.
        c.addVelocity(0, 7 * c.getSpeed(), 0);
        return true;
    }

    /**
     * Switches to the dodge state unless down or flagged {@code isAirborne};
     * dodging out of BEHURT needs and costs one point of health.
     */
    public static void dodge(Character c) {
        PlayerState current = PlayerState.copyValues()[c.getIndex()];
        // A hurt character may dodge only with at least 1 health. A down character never dodges.
        if ((PlayerState.BEHURT == current && 1 > c.getHealth())
                || c.isDone()) {
            return;
        } else if (c.isAirborne()) {
            return;
        } else if (null != c.getInput()
                && !c.getInput().hasFinishedCooldown()) {
            return;
        }
        // Example: health 3 while hurt becomes 2 on dodging; dodges from other states cost
        // nothing.
        if (PlayerState.BEHURT == current && 1 <= c.getHealth()) {
            c.setHealth(c.getHealth() - 1);
        }
        c.setIndex(PlayerState.DODGE.ordinal());
    }

    /**
     * The state is read before the platform is set; only a character in JUMP returns to STAND, and
     * other states are left as they are.
     */
    public static void landOn(Character c, GameObject m) {
        PlayerState current = PlayerState.copyValues()[c.getIndex()];
        c.setPlatform(m);
        // Jumping is cleared only if isAirborne holds after the movement is set.
        if (c.isAirborne()) {
            c.setAirborne(false);
        }
        if (PlayerState.JUMP == current) {
            c.setIndex(PlayerState.STAND.ordinal());
        }
    }

    // ------------------------------------------------------------------
    //  Standing and falling
    // ------------------------------------------------------------------

    /** Release the character when they step off whatever they were standing on. */
    public static void updateFalling(Character c) {
        PlayerState current = PlayerState.copyValues()[c.getIndex()];
        // The platform is cleared first so that the checks below treat the character as
        // unsupported.
        if (null != c.getPlatform()) {
            boolean standing = rectangleOverlaps(c, c.getPlatform());
            if (!standing) {
                c.setPlatform(null);
            }
        }
        if (null != c.getPlatform()) {
            return;
        } else if (c.getY() <= c.getGroundY()) {
            return;
        } else if (c.getVelocityY() > 0) {
            return;
        }
        // Only ground states STAND, WALK and RUN switch to JUMP; attack or hurt states keep their
        // index while becoming airborne.
        if (PlayerState.STAND == current
                || PlayerState.WALK == current
                || PlayerState.RUN == current) {
            c.setIndex(PlayerState.JUMP.ordinal());
        }
        if (!c.isAirborne()) {
            c.setAirborne(true);
        }
    }

    /** Lifts the character out of the top of the object it stands on. */
    public static void stopBelowCeiling(Character c) {
        if (null == c.getPlatform()) {
            return;
        }
        // The lift applies only when the character's centre is above the platform's centre and its
        // lower edge, found with half of getKnockbackScale, sits below the platform top.
        boolean inside = c.getY() > c.getPlatform().getY();
        float extension = c.getPlatform().getY()
                + c.getPlatform().getHeight() / 2
                - (c.getY() - c.getKnockbackScale() / 2);
        boolean offscreen = extension > 0;
        if (inside && offscreen) {
            // Example: platform y 0 and height 2 put its top at 1; a character at y 1.5 with
            // knockback scale 2 has its edge at 0.5, so extension is 0.5 and 0.499 is passed as
            // the y argument.
            c.moveTo(0, extension - 0.001f, 0);
        }
    }

    /**
     * Requires both a platform and the padded overlap from rectangleOverlaps, so a character just
     * above its platform still counts.
     */
    public static boolean isStandingOn(Character c) {
        if (null != c.getPlatform()
                && rectangleOverlaps(c, c.getPlatform())) {
            return true;
        }
        return false;
    }

    /**
     * Writes the per-axis gaps into the caller's array and returns it, so clearance needs at least
     * three entries.
     */
    public static float[] computeGap(UpdatableRenderable m1, Character c2, float[] clearance) {
        float[] pm1 = m1.getPoints();
        float[] pm2 = c2.getPoints();
        // Overlapping axes give 0.
        float clearanceZ = Math.abs(pm2[2] - pm1[2]) - (c2.getArea() / 2 + m1.getArea() / 2);
        if (0 > clearanceZ) {
            clearanceZ = 0;
        }
        // Example: x centres 0 and 5 with widths 4 and 2 give 5 - 3 = 2; overlapping boxes would
        // give 0.
        float clearanceX = Math.abs(pm2[0] - pm1[0]) - (c2.getWidth() / 2 + m1.getWidth() / 2);
        if (0 > clearanceX) {
            clearanceX = 0;
        }
        float clearanceY = Math.abs(pm2[1] - pm1[1]) - (c2.getHeight() / 2 + m1.getHeight() / 2);
        if (0 > clearanceY) {
            clearanceY = 0;
        }
        clearance[0] = clearanceX;
        clearance[1] = clearanceY;
        clearance[2] = clearanceZ;
        return clearance;
    }

    // ------------------------------------------------------------------
    //  Shared rendering + input helpers
    // ------------------------------------------------------------------

    /**
     * Builds one vertex array from coordinate pairs of two arrays, with
     * 0, 0, 0 and 1 (upper) or -1 (lower) between them.
     */
    public static float[] buildQuadVertices(float[] upper, float[] lower) {
        // Each input needs at least 20 entries; indices 2, 7, 12 and 17 of both arrays are
        // skipped, and the result holds 64 floats.
        return new float[]{
                upper[5], upper[6], 0, 0, 0, 1f,
                upper[8], upper[9], upper[0], upper[1], 0, 0, 0, 1f,
                upper[3], upper[4], upper[15], upper[16], 0, 0, 0, 1f,
                upper[18], upper[19], upper[10], upper[11], 0, 0, 0, 1f,
                upper[13], upper[14], lower[0], lower[1], 0, 0, 0, -1f,
                lower[3], lower[4], lower[5], lower[6], 0, 0, 0, -1f,
                lower[8], lower[9], lower[10], lower[11], 0, 0, 0, -1f,
                lower[13], lower[14], lower[15], lower[16], 0, 0, 0, -1f,
                lower[18], lower[19]
        };
    }

    /** Magnitude deadzone — returns {@code 0} inside the deadzone, otherwise shifts toward zero. */
    public static float applyDeadzone(float value, float deadzone) {
        float magnitude = Math.abs(value);
        // Values exactly at the deadzone also return 0.
        if (magnitude <= deadzone) {
            return 0;
        }
        // The sign opposes the value, so the result moves toward zero. A value of 5 with deadzone
        // 1 gives 4, and -5 gives -4.
        float sign = 0f > value ? 1f : -1f;
        return value + sign * deadzone;
    }
}
