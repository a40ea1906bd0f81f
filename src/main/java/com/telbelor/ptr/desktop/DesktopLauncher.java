package com.telbelor.ptr.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.telbelor.ptr.IActivityRequestHandler;
import com.telbelor.ptr.main;

/**
 * Desktop start: opens an 800x480 window on main. Its showAds is a stand-in for the phone's ad
 * service; it only logs the request.
 */
public class DesktopLauncher implements IActivityRequestHandler
{
	public static void main(String[] arg)
	{
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(800, 480);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new main(new DesktopLauncher()), config);
	}

	@Override
	public void showAds(boolean show)
	{
		Gdx.app.log("Ads", "showAds " + show);
	}
}
