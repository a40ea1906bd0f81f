/*
 * Draws one ObjectCar's image or looping animation at the car's position and keeps a collision
 * polygon around it. update must be called before draw each frame so that position, depth and
 * bounds follow the object.
 */
package com.telbelor.ptr;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;

public class Sprite {
	float x,y,depth,size;
	float delay = -1;
	float timer;
	Polygon bound = new Polygon();  
	ObjectCar  object;
	
	TextureRegion[] animation;
	TextureRegion image;
	
	Sprite(ObjectCar object, TextureRegion image)
	{
		this.image = image;	
		this.object = object;
		
	}
	
	public void setAnimation(TextureRegion[] frames, float frameDelay)
	{
		animation = frames;
		delay = frameDelay;
	}
	
	public void update()
	{
		x = object.x; y = object.y;
		// Depth is the y coordinate, which Resource.drawSprite uses to order sprites.
		depth = object.y;			
		
		
		// Four corners scaled by dpi; at dpi 128 they sit at (x-48, y-40), (x-16, y-54), (x+48,
		// y-24) and (x+16, y-8).
		float poly[] = { x - Resource.dpi / 2.66f , y - Resource.dpi / 3.2f,
			         x - Resource.dpi / 8f    , y - Resource.dpi / 2.37f,
					 x + Resource.dpi / 2.66f , y - Resource.dpi / 5.33f,
					 x + Resource.dpi / 8f    , y - Resource.dpi / 16f
			       };
		bound.setVertices(poly);
	}
	
	public void draw(SpriteBatch batch, float size)
	{
		// A delay of -1 means no animation has been set.
		if (delay != -1) drawAnimation(batch, size);
		else batch.draw(image, x - size / 2, y - size / 2, size, size);
	}
	
	public void drawAnimation(SpriteBatch batch, float size)
	{
		// timer grows by delay on each call, and its integer part picks the frame; it resets to 0
		// once it passes the last index.
		timer += delay;
		if (timer > animation.length - 1) timer = 0;
		batch.draw(animation[(int)timer], x - size / 2, y - size / 2, size, size);
	}
}
