/*
 * Mutable single-value box usable as an out parameter; toString returns null, not the text "null",
 * when it is empty.
 */
package unnamed;

public final class Holder<T> {
    T instance;

    public Holder(T instance) {
        this.instance = instance;
    }

    public Holder() {
    }

    public final T getValue() {
        return instance;
    }

    public final void setValue(T value) {
        this.instance = value;
    }

    public final String toString() {
        if (instance == null) {
            return null;
        }
        return instance.toString();
    }
}
