/*
 * Tells the steering Jump behavior that gravity acts on a Vector3's y component, by reading and
 * writing only param.y.
 */
package unnamed;

import com.badlogic.gdx.ai.steer.behaviors.Jump;
import com.badlogic.gdx.math.Vector3;

final class GravityYComponentHandler implements Jump.GravityComponentHandler<Vector3>
{
	// Constructors.
	GravityYComponentHandler() {}
	
	// Methods.
	@Override
	public final 	void 	setComponent(Vector3 param, float val)
	{
		param.y = val;
	}
	
	@Override
	public final 	float 	getComponent(Vector3 param)
	{
		return param.y;
	}
}
