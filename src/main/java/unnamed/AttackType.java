package unnamed;

/** Tiered attack rank, compared by ordinal. */
public enum AttackType {
    /**
     * Declaration order is the rank; reordering changes which attacks can interrupt others.
     */
    NORMAL, SKILL, ULTIMATESKILL
}
