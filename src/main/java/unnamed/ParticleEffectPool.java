package unnamed;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.utils.Pool;

/**
 * A {@link Pool} of {@link ParticleEffect} copies.
 */
public final class ParticleEffectPool extends Pool<ParticleEffect> {

	private final ParticleEffect effect;

	public ParticleEffectPool(ParticleEffect effect) {
		super();

		this.effect = effect;
	}

	/** Frees effect to pool (direct call) */
	public final void recycle(ParticleEffect effect) {
		// Reset before pooling so an effect handed out again starts from a fresh state.
		effect.reset();
		super.free(effect);
	}

	/** Frees effect to pool */
	@Override
	public final void free(ParticleEffect effect) {
		// Routing free through recycle means this free path always resets the effect too.
		recycle(effect);
	}

	/** Builds and returns a {@link ParticleEffect} object */
	@Override
	public final ParticleEffect newObject() {
		// Pooled objects are copies, so this method never hands out the template effect itself.
		return effect.copy();
	}
}
