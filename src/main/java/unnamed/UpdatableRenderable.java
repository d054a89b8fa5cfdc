/*
 * Combines libGDX's RenderableProvider and Disposable with Character, adding attempts at attacks,
 * skills and ultimates plus jump-boost control.
 */
package unnamed;

import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.utils.Disposable;

public interface UpdatableRenderable extends RenderableProvider, Disposable, Character {

	boolean tryUltimate();

	void applyJumpBoost(float boost);

	void stopBoost();

	boolean trySkill2();

	boolean tryAttack(HistoryBuffer history, int timestamp, boolean force);

}
