/*
 * Holds the game's shared state in static fields: sprite batch, shape renderer, font, textures and
 * their sliced regions, sounds, music, preferences and touch positions. init must run once before
 * any other method, since each of them reads what it creates. After that, update refreshes touch
 * input each frame, addSprite and drawSprite maintain the sprite list, and dispose frees
 * everything at shutdown. Image indices into arrayImage follow the order in which init slices the
 * three textures.
 */
package com.telbelor.ptr;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;

public class Resource {
	/**
	 * Last known touch position per pointer, sized to touchMax in init; y is flipped so that zero
	 * is the bottom edge.
	 */
	public static float mouseX[];
	public static float mouseY[];
	public static float dpi;
	public static int getWidth;
	public static int getHeight;
	public static Array<TextureRegion> arrayImage;
	public static Array<Sprite> arraySprite;
	public static Texture texture[] = new Texture[3];
	public static Sound sound[];
	public static Music music;
	public static SpriteBatch batch;
	public static ShapeRenderer shape;
	public static Preferences prefs;
	public static BitmapFont font;
	public static int size;
	public static int id = 0;
	public static int touchMax = 2;
	/**
	 * Start indices into arrayImage that line up with the slicing order in init: objects.png
	 * yields 0-31, fuelbar.png 32-33 and bg1.png 34-41.
	 */
	public static int IMAGE_CAR_TYPE1 = 0;
	public static int IMAGE_CAR_TYPE2 = 8;
	public static int IMAGE_PLAYER = 18;
	public static int IMAGE_BACKGROUND = 34;
	public static int IMAGE_GASOLINE = 24;
	public static int IMAGE_BUTTON = 26;
	public static int IMAGE_PEDAL = 16;
	public static int IMAGE_FUELBAR = 32;
	public static int IMAGE_BOOM = 25;
	
	public static int SOUND_ON = 0;
	public static Color COLOR_WHITE = Color.WHITE;
	public static Color COLOR_GRAY = Color.valueOf("dddddd");
	
	public static boolean init()
	{
		batch = new SpriteBatch();
		shape = new ShapeRenderer();
		
		
		texture[0] = new Texture( Gdx.files.internal("objects.png"), false );
		texture[1] = new Texture( Gdx.files.internal("fuelbar.png"), false );
		texture[2] = new Texture( Gdx.files.internal("bg1.png"), false );
		
		arrayImage = new Array<TextureRegion>();
		arraySprite = new Array<Sprite>();
		
		
		getWidth = Gdx.graphics.getWidth();
		getHeight = Gdx.graphics.getHeight();
		mouseX	 = new float[ touchMax ];	
		mouseY	 = new float[ touchMax ];	
			
		
		// Each call appends countW*countH regions, so the order of these calls fixes every IMAGE_
		// index; 32 + 2 + 8 gives size 42.
		loadTexture(texture[0], 0, 0, 8, 4, true);
		loadTexture(texture[1], 0, 0, 1, 2, true);
		loadTexture(texture[2], 0, 0, 4, 2, true);
		
		size = arrayImage.size;
		// Must run before the font is scaled below, because the scale depends on dpi.
		resize();
		
		font = new BitmapFont(Gdx.files.internal("font/text.fnt"), true);
		// Text grows with screen width; at dpi 128 both factors are 0.7 in magnitude, with y
		// negated.
		font.getData().setScale(dpi / 128f * 0.7f, -dpi / 128f * 0.7f );
		
		//SAVE DATA
		prefs = Gdx.app.getPreferences("ptr"); 
		// Defaults are written only when a key is missing, so getPref never reads an absent key.
		if (!prefs.contains("hightscore")){ prefs.putInteger("hightscore", 0); }
		if (!prefs.contains("sound"))    { prefs.putInteger("sound", 1);     }
		
	
		System.out.println("\u0420\u2019\u0421\u0403\u0420\u00b5\u0420\u0456\u0420\u0455 \u0421\u0402\u0420\u00b5\u0421\u0403\u0421\u0453\u0421\u0402\u0421\u0403\u0420\u0455\u0420\u0406: " + size);
		
		// SOUNDS
		sound = new Sound[4];
		music = Gdx.audio.newMusic(Gdx.files.internal("sound/back.mp3"));
		sound[0] = Gdx.audio.newSound(Gdx.files.internal("sound/signal.mp3"));
		sound[1] = Gdx.audio.newSound(Gdx.files.internal("sound/crash.mp3"));
		sound[2] = Gdx.audio.newSound(Gdx.files.internal("sound/click.mp3"));
		sound[3] = Gdx.audio.newSound(Gdx.files.internal("sound/fuel.wav"));
		
		
		SOUND_ON = getPref("sound");
		music.setLooping(true);
		if (SOUND_ON == 1)	music.play();

		Gdx.input.setCatchBackKey(true);
		
		return true;
	}

	
	
	public static void update()
	{
		// Only the second pointer is cleared each frame, so the first keeps its last position
		// after release.
		mouseX[1] = 0; mouseY[1] = 0;
		for(int i = 0; i < touchMax; i++)
		{
			if (Gdx.input.isTouched(i))
			{
				mouseX[i] = Gdx.input.getX(i);
				mouseY[i] = getHeight - Gdx.input.getY(i);	
			}
		}
			
	}
	public static void resize()
	{
		// Screen width divided into 6.25 units; an 800-pixel-wide screen gives dpi 128, the base
		// for sprite bounds and font size.
		dpi = getWidth / 6.25f;
	}
		
	public static void loadTexture(Texture texture, int xs, int ys, int countW, int countH, boolean lin)
	{
		// Cells are sliced row by row, left to right, and each is trimmed by one pixel on every
		// side; a 512-pixel-wide sheet split 8 ways gives cells at x = 64*i + 1 that are 62 pixels
		// wide.
		int w = texture.getWidth()  / countW;
		int h = texture.getHeight() / countH;
		if (lin) texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		for (int j = 0; j < countH; j++)
			for (int i = 0; i < countW; i++)
				arrayImage.add( new TextureRegion(texture, w * i + xs + 1, h * j + ys + 1, w - 2, h - 2) );
	}
	
	public static TextureRegion get(int id) { return arrayImage.get(id); }
	
	public static TextureRegion[] setAnimation(int Start, int Length)
	{
		// Copies Length consecutive regions starting at Start; (0, 8) gives regions 0 to 7.
		TextureRegion[] tmp = new TextureRegion[Length];
		for (int i = 0; i < Length; i++)
		{
			tmp[i] = arrayImage.get(Start + i);
		}
		return tmp;
	}
	
	public static Sprite addSprite(ObjectCar object, int resId)
	{
		arraySprite.add(new Sprite(object, arrayImage.get(resId)));
		// The sprite just added is last in arraySprite, which peek returns.
		return arraySprite.peek();
	}
	
	public static void drawSprite()
	{
		// Each call makes one pass of adjacent swaps, moving sprites with greater depth (larger y)
		// toward the start of the list, so the order settles over repeated calls.
		// GamePlay.ArrayObject is swapped at the same indices so that both lists stay in step.
		if (arraySprite.size > 1)
		{
			for(int i = 1; i < arraySprite.size; i++)
				if (arraySprite.get(i).depth > arraySprite.get(i-1).depth)
				{
					arraySprite.swap(i, i - 1);
					GamePlay.ArrayObject.swap(i, i - 1);
				}
		}				
	}
	
	public static void setPref(String pref, int val)
	{
		prefs.putInteger(pref, val);
		prefs.flush();
	}
	
	public static int getPref(String pref)
	{
		return prefs.getInteger(pref);
	}

	public static int toggleSound() 
	{
		  int val = 0;
		  // Flips the stored flag, saves it, and pauses or resumes the music to match; returns the
		  // new state, 1 for on and 0 for off.
		  if (getPref("sound") == 1) { setPref("sound", 0); music.pause(); SOUND_ON = 0; val = 0; }      // sound = false
		  else    			   { setPref("sound", 1); music.play(); SOUND_ON = 1; val = 1; }     // sound = true
		  return val;
	}
	
	public static void dispose()
	{
		// Flushes preferences before releasing graphics and audio; every field here is
		// dereferenced, so init must have run first.
		prefs.flush();
		music.dispose();
		batch.dispose();
		shape.dispose();
		font.getCache().clear();
		font.dispose();
		for(int i = 0; i < texture.length; i++) texture[i].dispose();
		for(int i = 0; i < sound.length; i++) sound[i].dispose();
	}
	
	public static void drawText(String text, float x, float y, float w, int halign, Color color)
	{
		 // Draws a 70 percent black shadow offset by (+4, -4) before drawing the text itself in
		 // the given color.
		 font.setColor(0, 0, 0, 0.7f);
		 font.draw(batch, text, x + 4, y - 4, w, halign, false); 
		 font.setColor(color);
		 font.draw(batch, text, x, y, w, halign, false); 
	}
}
