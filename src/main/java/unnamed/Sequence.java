/*
 * An ordered list of items with a cursor. Check isFinished before currentItem, because at index
 * equal to the size the get call throws IndexOutOfBoundsException.
 */
package unnamed;

import java.util.ArrayList;

public final class Sequence {

    public String name;
    public float duration;
    public ArrayList<SequenceItem> items = new ArrayList();
    public int index;

    public final SequenceItem currentItem() {
        return (SequenceItem)this.items.get(this.index);
    }

    public final boolean isFinished() {
        if (this.index >= this.items.size()) {
            return true;
        }
        return false;
    }

}
