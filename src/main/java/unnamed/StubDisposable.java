/*
 * Disposable whose dispose always throws a NullPointerException; loading the class creates one
 * throwaway Vector3.
 */
package unnamed;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;

public final class StubDisposable implements Disposable {
	static {
		new Vector3();
	}

	@Override
	public final void dispose() {
		throw null;
	}

}
