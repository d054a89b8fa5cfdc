/*
 * Turns each Float callback into a BattleScreen.updateCharacters call with the unboxed value.
 */
package unnamed;

import java.io.Serializable;

final class FloatCallbackAdapter implements Callback<Float>
{
    private BattleScreen 		target;

    // Constructors.
    FloatCallbackAdapter(BattleScreen source) { this.target = source; }

    @Override
    public final 	void 	call(Float obj)
    {
    	
		// A null argument throws NullPointerException on unboxing.
		this.target.updateCharacters(obj.floatValue());
    }
}
