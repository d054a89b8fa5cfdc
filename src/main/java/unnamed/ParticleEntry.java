/*
 * Pairs a particle effect with its placement transform and scale; the effect is null until
 * assigned.
 */
package unnamed;

import com.badlogic.gdx.graphics.g3d.particles.ParticleEffect;
import com.badlogic.gdx.math.Matrix4;

public final class ParticleEntry {
	public Matrix4 transform = new Matrix4();
	public float scale = 0.0f;
	public ParticleEffect effect = null;
}
