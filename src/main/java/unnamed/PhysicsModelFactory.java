/*
 * Stamps out PhysicsModelInstance objects that share one Model, one collision shape and one
 * rigid-body construction info. The info is built once in the constructor with mass 0, no motion
 * state and zero local inertia, which in Bullet makes each body built from it static. dispose()
 * frees the shape and the info that all created instances depend on.
 */
package unnamed;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.collision.btCollisionShape;
import com.badlogic.gdx.physics.bullet.collision.btConvexInternalShape;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.utils.Disposable;

public class PhysicsModelFactory implements Disposable
{
	// Fields.
	private 	Model 	model;
    private 	String 	id;
    private 	btCollisionShape shape;
    private 	btRigidBody.btRigidBodyConstructionInfo constructionInfo;
    
    private 	final 	float width;
    private 	final 	float height;
    private 	final 	float depth;
    /**
     * Static and shared by all factories; it is set to zero before being passed as the inertia
     * argument.
     */
    private static 	final 	Vector3 zeroVector = new Vector3();
    
	public PhysicsModelFactory(Model model, String id,
			float width, float height, float depth,
			btConvexInternalShape shape, float radiusY) 
	{
		this.model = model;
		this.id = id;
		this.shape = shape;
		
		// Size.
		this.width = width;
		this.height = height;
		this.depth = depth;
		
		// Reset.
		PhysicsModelFactory.zeroVector.set(0.0F, 0.0F, 0.0F);
		this.constructionInfo = new 
		btRigidBody.btRigidBodyConstructionInfo(0.0F,
				null, 
				shape, 
				PhysicsModelFactory.zeroVector);
	}
	
	// Builder.
	public final PhysicsModelInstance create()
	{
		// Each call yields its own btRigidBody but the same shape and construction info; the id is
		// passed as the instance's root node name.
		return new PhysicsModelInstance(
				this.model, 
				this.id, 
				this.width, 
				this.height, 
				this.depth, 
				this.constructionInfo);
	}
	
	@Override
	public void dispose() 
	{
		// Physics.
		this.shape.dispose();
		// Frees shared physics data, so call it only when no body built by create() is still in
		// use; the Model is not disposed here.
		this.constructionInfo.dispose();
	}
}
