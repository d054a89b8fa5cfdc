/*
 * A graph connection that reports whether it can be traversed now.
 */
package unnamed;

import com.badlogic.gdx.ai.pfa.Connection;

public interface ToggleableConnection<N> extends Connection<N> {
    public boolean isEnabled();
}
