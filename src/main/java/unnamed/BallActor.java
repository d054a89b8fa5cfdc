/*
 * A scene2d actor that draws a fixed-width column spanning the full world height: a 30-unit strip
 * from an atlas region along its top, and a texture built in orange filling the body below, inset
 * 10 units per side. Its Sprite2 methods all return constants, so it reports no collisions and not
 * alive, yet every hit test on it returns true. The constructor creates the orange texture and
 * remove() releases it.
 */
package unnamed;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.util.ArrayList;

public final class BallActor extends Actor implements Sprite2
{
	private final	String 			name = "Ball";
	
	private     	Color           color = Color.YELLOW;
	
	private 		Stage			stage;
	
	private			Texture 		shadowTexture;
	private 		TextureRegion 	region;

	private			ArrayList<Double>	values = new ArrayList<Double>();
	
	@Override
	public final 	boolean 	collidesWith(Sprite2 other) { return false; }
	@Override
	public final 	boolean 	isAlive() { return false; }
	
	@Override
	public final	double 		getX2() { return 0.0; }
	@Override
	public final	double 		getY2() { return 0.0; }
	@Override
	public final	void		setHeight2(float h) {}
	@Override
	public final	float 		getVelocityY() { return 0.0F; }
	@Override
	public final	float 		getHeight2() { return 0.0F; }
	@Override
	public final 	boolean		hitTest(Sprite2 source, long attackTime, Vector2 direction, float damage, float hitStun, boolean blockable)
	{
		return true;
	}
	
	public BallActor(float x, float y, float worldWidth, float worldHeight,
			AssetManager pack,
			Stage owner) {
		super.setX(x);
		// The y argument is ignored; the actor starts at the bottom edge and, with the size set
		// below, covers the whole world height.
		super.setY(0.0F);

		super.setSize(200.0F, worldHeight);
		
		this.stage = owner;
		
		Texture 		texture 		= pack.get("superjumper/items.png", Texture.class);
		// Takes a 64 by 8 pixel area at (64, 160) of the atlas; draw() stretches it over the top
		// strip.
		this.region =    new TextureRegion(texture, 64, 160, 64, 8);
		
		// Sized once to the actor's width and height truncated to ints, e.g. 200 by 720.5 gives
		// 200 by 720; later size changes do not rebuild it.
		shadowTexture = TextureUtils.createFilledTexture(Float.valueOf(this.getWidth()).intValue(), Float.valueOf(this.getHeight()).intValue(), Color.ORANGE);
	}
	
	@Override
	public final void 	act(float delta)
	{
		super.act(delta);
	}
	
	@Override
	public final void	draw(Batch batch, float parentAlpha)
	{
		super.draw(batch, parentAlpha);
		
		// Strip along the top edge, filled body below it.
		float draggableHeight = 30.0F;
		// With height 720 and y 0 the strip covers y 690 to 720; the body then gets 720 - 30 = 690
		// of height and 200 - 20 = 180 of width, starting at x + 10.
		batch.draw(this.region, 
				getX(), getY() + getHeight() - draggableHeight,
				getWidth(), draggableHeight);

		float shadowWidth = getWidth() - 20.0F;
		float shadowHeight = getHeight() - draggableHeight;
		float shadowStartX = getX() + 10;
		batch.draw(shadowTexture, 
				shadowStartX, getY(), // Bottom left.
				shadowWidth, shadowHeight);
	}
	
	@Override
	public final 	boolean remove() 
	{
		super.remove();
		
		// The texture is freed here, so draw() must not run on this actor after remove().
		this.shadowTexture.dispose();
		
		return true; 
	}
	
	/**
	 * Builds a new Rectangle on each call from the current position and size.
	 */
	public final	Rectangle 	getBounds() { return new Rectangle(getX(), getY(), getWidth(), getHeight()); }
}
