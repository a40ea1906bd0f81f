package com.telbelor.ptr;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files.FileType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessNativesLoader;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Builds main with this as its ad handler, as the launcher does, on an 800x480 screen without a
 * display: libGDX's headless files and preferences, and proxies for the app, graphics, a GL20 that
 * accepts every call, the input (one pointer and the keys held) and the audio (calls recorded).
 * Runnables posted to the app run at the start of the next frame, on the thread that renders.
 */
class Harness implements IActivityRequestHandler, InvocationHandler
{
	static final File PREFS = new File("target/prefs/ptr");
	final List<Boolean> ads = new ArrayList<Boolean>();
	final List<String> sounds = new ArrayList<String>();
	final Set<Integer> keys = new HashSet<Integer>();
	final Map<Object, String> names = new IdentityHashMap<Object, String>();
	final Set<String> playing = new HashSet<String>();
	final ConcurrentLinkedQueue<Runnable> posted = new ConcurrentLinkedQueue<Runnable>();
	boolean touched, exited;
	int x, y, deltaX, deltaY;
	main game;

	Harness(boolean freshPrefs)
	{
		if (freshPrefs) PREFS.delete();
		// as in a new program, before the preferences are read
		Resource.SOUND_ON = 0;
		HeadlessNativesLoader.load();
		Gdx.files = new HeadlessFiles();
		Gdx.app = proxy(Application.class);
		Gdx.graphics = proxy(Graphics.class);
		Gdx.input = proxy(Input.class);
		Gdx.audio = proxy(Audio.class);
		Gdx.gl = Gdx.gl20 = proxy(GL20.class);
		game = new main(this);
		game.create();
	}

	<T> T proxy(Class<T> type)
	{
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, this));
	}

	@Override
	public void showAds(boolean show)
	{
		ads.add(show);
	}

	@Override
	public Object invoke(Object proxy, Method m, Object[] a)
	{
		String name = names.get(proxy);
		switch (m.getName())
		{
			case "getPreferences": return new HeadlessPreferences(new HeadlessFileHandle(PREFS, FileType.Absolute));
			case "exit": exited = true; return null;
			case "postRunnable": posted.add((Runnable) a[0]); return null;
			case "getWidth": return 800;
			case "getHeight": return 480;
			case "isTouched": return touched && (a == null || (Integer) a[0] == 0);
			case "getX": return x;
			case "getY": return y;
			case "getDeltaX": return deltaX;
			case "getDeltaY": return deltaY;
			case "isKeyPressed": return keys.contains(a[0]);
			case "glCreateShader": case "glCreateProgram": return 1;
			case "glGetShaderiv": case "glGetProgramiv":
				int status = (Integer) a[1];
				((IntBuffer) a[2]).put(0, status == GL20.GL_COMPILE_STATUS || status == GL20.GL_LINK_STATUS ? 1 : 0);
				return null;
			case "newSound": case "newMusic":
				Object sound = proxy(m.getReturnType());
				names.put(sound, ((FileHandle) a[0]).name());
				return sound;
			case "isPlaying": return playing.contains(name);
			case "play": case "pause":
				sounds.add(name + " " + m.getName());
				if (m.getName().equals("play")) playing.add(name); else playing.remove(name);
				break;
		}
		Class<?> r = m.getReturnType();
		if (r == boolean.class) return false;
		if (r == int.class) return 0;
		if (r == long.class) return 0L;
		if (r == float.class) return 0f;
		return null;
	}

	void frames(int n)
	{
		for (int i = 0; i < n; i++)
		{
			for (Runnable r; (r = posted.poll()) != null; ) r.run();
			game.render();
			deltaX = 0;
			deltaY = 0;
		}
	}

	/** The splash's frames, after which the menu is built. */
	Harness pastSplash()
	{
		frames(100);
		return this;
	}

	/** Presses and releases at (gx, gy) in game coordinates (y up), then lets the menu act. */
	void click(float gx, float gy)
	{
		x = (int) gx;
		y = 480 - (int) gy;
		touched = true;
		frames(1);
		touched = false;
		frames(3);
	}

	/** START from the menu; then, unless traffic is wanted, stops the timer and clears the road. */
	void play(boolean traffic) throws InterruptedException
	{
		click(400, 240);
		if (traffic) return;
		game.gameplay.timer.cancel();
		Thread.sleep(50);
		posted.clear();
		for (int i = GamePlay.ArrayObject.size - 1; i >= 0; i--)
			if (GamePlay.ArrayObject.get(i) != game.gameplay.player)
			{
				GamePlay.ArrayObject.removeIndex(i);
				Resource.arraySprite.removeIndex(i);
			}
	}

	/** Adds an object as the game's timers do, at (px, py). */
	ObjectCar spawn(int resId, int type, float px, float py)
	{
		ObjectCar o = new ObjectCar(resId);
		GamePlay.ArrayObject.add(o);
		o.create(type, px, py);
		return o;
	}
}
