/*
 * A tree node that links an attack to the key combo that reaches it. addChild creates the child
 * list on first use and returns the new node, so chains grow by calling addChild on its result.
 */
package unnamed;

public final class ComboNode {
	public KeyCombo condition = null;
    public AttackTiming attack = null;
    public TypedArray<ComboNode> children = null;  // sub-attacks reachable from this

    public final ComboNode addChild(AttackTiming a, KeyCombo cond) {
        ComboNode child = new ComboNode();
        child.attack = a;
        child.condition = cond;
        if (children == null) children = new TypedArray<>();
        children.add(child);
        return child;
    }
}
