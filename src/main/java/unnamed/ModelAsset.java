/*
 * Holds a Model with an id and the mass and dimensions used to set it up. dispose() releases
 * nothing, so the Model is not freed through this object.
 */
package unnamed;

import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Disposable;

public class ModelAsset implements Disposable
{
	// Fields.
	public final 	String 			id;
	public final 	Model 	model;
	
	/**
	 * Package-private, read by classes in this package without getters.
	 */
	final 	float 	width;
    final 	float 	height;
    final 	float 	mass;
    
    static
    {
    	new Vector3();
    }
	
	// Constructors.
	public ModelAsset(Model model, String modelId,
			float mass,
			float width, float height)
	{
		this.model = model;
		this.id = modelId;
		
		this.mass = mass;
		this.width = width;
        this.height = height;
	}
	
	// Methods.
	@Override
	public void dispose() {}
}
