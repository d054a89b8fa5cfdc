package unnamed;

/**
 * Values of AttackTiming.priority: a skill fires its projectile once while READY, then is FIRED.
 */
public final class SkillConstants {
    public static final int READY = 0;
    public static final int FIRED = 1;
}
