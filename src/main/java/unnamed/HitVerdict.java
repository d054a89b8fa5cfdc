package unnamed;

/**
 * Results of CombatHelper.approach.
 */
public final class HitVerdict {
    /** No step wanted: the target is reached. */
    public static final int NONE = 0;
    /** The step would leave the object stood on. */
    public static final int BLOCKED = 1;
    /** Stepped toward the target. */
    public static final int HIT = 2;
}
