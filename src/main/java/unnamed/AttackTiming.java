/*
 * Models one attack as timed phases (start delay, windup, active, then recovery or cancel)
 * measured against an elapsed clock. init stores the phase lengths, clears progress and caches the
 * total through computeTotal. advance adds frame time and latches finished once that total is
 * passed. Each query compares elapsed with cumulative phase boundaries and, once finished, returns
 * its end value at once.
 */
package unnamed;

public final class AttackTiming {
    public float startDelay, windupTime, activeTime, recoveryTime, cancelTime;
    public float elapsed = 0;
    public boolean finished = false;

    public String attackName = "";
    /**
     * Cached by computeTotal and read only by advance, so it goes stale if phase fields are edited
     * without calling computeTotal again.
     */
    private float totalDuration;

    public int priority;
    public AttackType maxType;
    public boolean heavy = false;
    public boolean chained = false;

    public AttackTiming() {
        
    }

    public final void init(float startDelay, float windupTime, float activeTime, float recoveryTime, float cancelTime, AttackType maxType) {
        this.startDelay = startDelay;
        this.windupTime = windupTime;
        this.activeTime = activeTime;
        this.recoveryTime = recoveryTime;
        this.cancelTime = cancelTime;
        this.maxType = maxType;
        this.elapsed = 0;
        this.finished = false;
        // Unlike the field initializer this sets the name to null, so toString prints "null" until
        // a name is assigned; chained keeps its old value.
        attackName = null;
        heavy = false;
        computeTotal();
        this.priority = SkillConstants.READY;
    }

    public final void computeTotal() {
        // Example: delay 0.1, windup 0.2, active 0.3, recovery 0.4 and cancel 0.5 give max(1.0,
        // 1.1) = 1.1.
        totalDuration = Math.max(startDelay + windupTime + activeTime + recoveryTime,
                        startDelay + windupTime + activeTime + cancelTime);
    }

    public final void reset() { elapsed = 0; finished = false; }

    public final void advance(float dt) {
        if (finished) return;
        elapsed += dt;
        // Strict comparison: finished latches on the first step past the total, and only reset or
        // init clears it.
        if (elapsed > totalDuration) finished = true;
    }

    public final boolean isActive() {
        if (finished) return false;
        // Inclusive bounds; with the example above this is true from 0.3 through 0.6.
        return elapsed >= startDelay + windupTime && elapsed <= startDelay + windupTime + activeTime;
    }

    @Deprecated
    public final boolean isExpired() {
        if (finished) return true;
        return elapsed > startDelay + windupTime + activeTime + recoveryTime;
    }

    public final boolean isInterruptibleBy(AttackType incoming) {
        if (finished) return true;
        // A null maxType makes every incoming type wait for recovery; incoming must be non-null
        // whenever maxType is set.
        if (maxType != null && incoming.ordinal() > maxType.ordinal()) {
            // Incoming outranks max: hitbox active window over
            return elapsed > startDelay + windupTime + activeTime;
        }
        // Same or lower rank: interruptible after recovery
        return elapsed > startDelay + windupTime + activeTime + recoveryTime;
    }

    public final boolean isTimedOut() {
        if (finished) return true;
        // Uses the same recovery-end threshold as isExpired and the next two methods; cancelTime
        // is ignored, so when cancel is longer than recovery these turn true before finished does.
        return elapsed > startDelay + windupTime + activeTime + recoveryTime;
    }

    public final boolean hasFinishedAll() {
        if (finished) return true;
        return elapsed > startDelay + windupTime + activeTime + recoveryTime;
    }

    public final boolean hasFinishedCooldown() {
        if (finished) return true;
        return elapsed > startDelay + windupTime + activeTime + recoveryTime;
    }

    public final boolean isPastStart() {
        if (finished) return true;
        return elapsed > startDelay;
    }

    public final boolean isPastActive() {
        if (finished) return true;
        return elapsed > startDelay + windupTime + activeTime;
    }

    public final boolean isPastWindup() {
        if (finished) return true;
        return elapsed > startDelay + windupTime;
    }

    public final void clampToWindup() {
        // Jumps just past the windup end so isPastWindup turns true; an elapsed value already
        // beyond that point is left as is.
        if (elapsed < startDelay + windupTime)
            elapsed = startDelay + windupTime + 0.001f;
    }

    public final float remainingCooldown() {
        // Time left until the cancel window ends, never less than cancelTime
        if (finished) return cancelTime;
        // Example: elapsed 0.2 gives 0.1 + 0.2 + 0.3 + 0.5 - 0.2 = 0.9.
        return Math.max(startDelay + windupTime + activeTime + cancelTime - elapsed, cancelTime);
    }

    public final boolean isInActiveWindow() {
        if (finished) return false;
        // Exclusive bounds that start after the start delay, so unlike isActive this also covers
        // windup.
        return elapsed > startDelay && elapsed < startDelay + windupTime + activeTime;
    }

    /**
     * Heavy attacks scale damage to 80%.
     */
    public final float getDamageScale() { return heavy ? 0.8f : 1.0f; }

    @Override
    public final String toString() {
        return "attackName:" + attackName
         + "_wait1:" + startDelay
         + "_wait2:" + windupTime
         + "_wait3:" + activeTime
         + "_wait4:" + recoveryTime
         + "_wait5:" + cancelTime;
    }
}
