/*
 * Runs the application lifecycle: a splash image for the first 99 frames, then each frame rebuilds
 * the game if requested, updates input, gameplay and menu, and draws them with the shared batch.
 * The static state field acts as a request: any value of 0 or more triggers restart, which passes
 * it to the new GamePlay and the menu and then sets it to -1.
 */
package com.telbelor.ptr;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class main implements ApplicationListener 
{
	Texture Splash;
	SpriteBatch sb;
	GameMenu gameMenu;
	GamePlay gameplay;
	public static IActivityRequestHandler myRequestHandler;
	public static int state = 0;
	boolean debug = false;
	int loaded = 0;
	
	public main(IActivityRequestHandler handler) 
	{ 
		myRequestHandler = handler; 
	}
	
	@Override
	public void create() 
	{
		Splash = new Texture(Gdx.files.internal("ESTUDIO.png"), false);
		sb = new SpriteBatch();
		// 0 makes the first frame after the splash build the game.
		state = 0;
		Resource.init();
		gameMenu = new GameMenu();
		gameplay = new GamePlay();
	}

	public void restart()
	{
		// Shared lists are cleared and the old timer is cancelled before the new GamePlay is made,
		// so no stale objects or scheduled tasks carry over.
		GamePlay.ArrayObject.clear();
		Resource.arraySprite.clear();
		gameplay.timer.cancel();
		gameplay = null;
		gameplay = new GamePlay();
		gameplay.init(state);
		gameMenu.setMenu(state);
		state = -1;
	}
	
	@Override
	public void render() 
	{		
		Gdx.gl.glClearColor(1, 1, 1, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		// Counts frames; counts up to 99 show the splash centred on screen.
		loaded++;
		if (loaded < 100)
		{
			sb.begin();
				sb.draw(Splash, Gdx.graphics.getWidth() / 2 - Splash.getWidth() / 2, Gdx.graphics.getHeight() / 2 - Splash.getHeight() / 2);
			sb.end();
		}		
		else
		{
			Gdx.gl.glClearColor(0.80f, 0.90f, 0.29f, 1f);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);	
			
			// REBUILD FROM MENU
			if (state >= 0) restart(); 
			// UPDATE
			Resource.update();		
			gameplay.update();		
			gameMenu.update();
			
			// RENDER			
			Resource.batch.begin();
				// Gameplay is drawn before the menu, so the menu appears on top.
				gameplay.draw(Resource.batch);		
				gameMenu.draw(Resource.batch);		
					
			Resource.batch.end();
			
			// DEBUG
			if (debug)
			{
				// Shape outlines are drawn only when debug is set, and only after the batch has
				// ended.
				Resource.shape.begin(ShapeRenderer.ShapeType.Line);
				gameplay.drawShape(Resource.shape);	
				gameMenu.drawShape();
				Resource.shape.end();
			}				
		}
			
	}

@Override
public void dispose() 
{
	// The gameplay timer is cancelled before shared resources are freed.
	gameplay.timer.cancel();
	Splash.dispose();
	sb.dispose();
	Resource.dispose();
}

@Override
public void resize(int width, int height) {}
@Override
public void pause() {}
@Override
public void resume() {}
}
