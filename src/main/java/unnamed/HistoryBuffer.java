package unnamed;

import java.util.ArrayList;

/**
 * entries is public, so adding to it directly skips the 20-sample cap. Index 0 holds the oldest
 * sample.
 */
public final class HistoryBuffer {

    public final ArrayList<Sample> entries = new ArrayList<>();

    public final void add(Sample sample) {
        entries.add(sample);
        // keep at most the 20 newest samples
        if (20 < entries.size()) {
            entries.remove(0);
        }
    }

    public final Sample get(int index) {
        return entries.get(index);
    }

}
