package unnamed;

import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.utils.Disposable;

public interface UpdatableRenderable extends RenderableProvider, Disposable, Character {

	boolean tryUltimate();

	void applyJumpBoost(float jumpboost);

	void stopBoost();

	boolean trySkill2();

	boolean tryAttack(HistoryBuffer historybuffer, int attackseq, boolean onces);

}
