/*
 * Holds a material and a mesh. dispose clears the material and disposes the mesh, nulling both so
 * a second call does nothing.
 */
package unnamed;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.utils.Disposable;

public class RenderData implements Disposable {
	public Material material = null;
	
	public Mesh mesh;

	public RenderData() {
		
	}

	@Override
	public void dispose() {
		if(material!=null) {
			material.clear();
			material = null;
		}
		if(mesh!=null) {
			mesh.dispose();
			mesh = null;
		}
	}

}
