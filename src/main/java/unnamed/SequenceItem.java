package unnamed;

/**
 * A named step with an optional Float value and a score that starts at -1 until it is set.
 */
public final class SequenceItem {
    public String name;
    public Float value;
    public float score;

    public SequenceItem(Sequence parent_, String label, Float value_) {
        this.parent = parent_;
        this.score = -1f;
        this.name = label;
        this.value = value_;
    }

    private Sequence parent;
}
