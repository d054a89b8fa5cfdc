/*
 * A renderable model instance that also owns a Bullet rigid body and acts as a GameObject. The
 * body's motion state wraps the instance's own transform matrix, so the physics world and the
 * renderer see one position. Size comes from the constructor and position from that transform;
 * most GameObject and Sprite2 methods return fixed values, and only getPoints, getY, setTransform,
 * getVelocityY, getWidth, getHeight and getArea reflect real state.
 */
package unnamed;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.bullet.dynamics.btRigidBody;
import com.badlogic.gdx.utils.Disposable;

public final class PhysicsModelInstance 
			extends ModelInstance 
			implements Disposable, GameObject
{
	// Fields.
	public final 	btRigidBody body;
	private     	TransformMotionState motionState;
	// Size.
    private final 	float width, height, depth;
    /**
     * Reused by getPoints, so the returned array is overwritten on the next call; copy it to keep
     * a value.
     */
    private final 	float[] translationBuffer = new float[3];
    
    private final 	Vector3 		translationVector = new Vector3();
    
	@Override public final boolean remove() { return false; }
	
	// GameObject.
	@Override
	public final 	boolean 	collidesWith 	(Sprite2 other) { return false; }
	@Override
	public final 	boolean 	isAlive() { return false; }
	
	// Current translation as {x, y, z}.
	@Override
	public final	float[]		getPoints() 
	{
		// Reads the live transform, so after a physics step this reflects where the motion state
		// put the body.
		transform.getTranslation(translationVector);
		translationBuffer[0] = translationVector.x; // x
		translationBuffer[1] = translationVector.y; // y
		translationBuffer[2] = translationVector.z; // z
		
		return this.translationBuffer; 
	}
	
	@Override
	public final 	void		setTransform(float x, float y, float z) 
	{
		// Writes straight into the shared matrix that the motion state hands to Bullet through
		// getWorldTransform.
		transform.setTranslation(x, y, z);
	}
	
	// Bounding box variables.
	@Override
	public final	double 		getX2() { return 0.0; }
	@Override
	public final	double 		getY2() { return 0.0; }
	/**
	 * X reads as 0 while getY reads the real translation, so only the vertical position is
	 * available through these accessors.
	 */
	@Override
	public final float getX() { return 0.0F; }
	@Override
	public final void setX(float x) {}
	@Override
	public final void setY(float y) {}
	@Override
	public final	float 		getY() 
	{
		transform.getTranslation(translationVector);
		return translationVector.y;
	}
	
	@Override
	public final 	float 		getWidth() { return this.width; }
	@Override
	public final 	float 		getHeight() { return this.height; }
	
	/**
	 * getVelocityY returns the body's vertical velocity, and getArea returns depth.
	 */
	@Override
	public final 	float 		getVelocityY() { return body.getLinearVelocity().y; }
	@Override
	public final 	float 		getHeight2() { return 0.0F; }
	@Override
	public final 	float 		getArea() { return this.depth; }
	
	@Override
	public final	void		setHeight2(float h) {}
	
	// Actions.
	@Override
	public final 	boolean		hitTest(Sprite2 other, long timeMillis, Vector2 originOfAttack, float damage, float knockback, boolean doHitStun)
	{
		return false;
	}
	
	// Constructors.
	public PhysicsModelInstance(Model model, String rootNode,
			float width, float height, float depth,
			btRigidBody.btRigidBodyConstructionInfo constructionInfo) 
	{
		// Base.
		super(model, rootNode);
		
		// Set bounds.
		this.width = width;
        this.height = height;
        this.depth = depth;
        
        // Motion state shares the instance transform.
        motionState = new TransformMotionState();
        // Assigns the same Matrix4 object, not a copy, so Bullet's updates move the instance
        // without extra syncing; this must happen before setMotionState below.
        motionState.transform = transform;
        
        // Construct a RigidBody.
        this.body = new btRigidBody(constructionInfo);
        this.body.setMotionState(motionState);
	}
	
	@Override
	public final 	void 	dispose() 
	{
		// Only the body and the motion state are freed; the shape and construction info stay with
		// the factory.
		this.body.dispose();
		this.motionState.dispose();
	}
}
