/*
 * Mutable per-player record: team (-1 for none), chosen character, ready and eliminated flags, and
 * the label drawn in the battle HUD.
 */
package unnamed;

import com.mygdx.game.sasha.SGCharacter;

public final class PlayerSlot {
    public int team = -1;
    public SGCharacter character = null;
    public boolean ready = false;
    public boolean eliminated = false;
    public String label;
}
