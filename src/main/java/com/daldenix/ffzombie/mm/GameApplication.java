/*
 * Loads the native library megjb when the app process starts.
 */
package com.daldenix.ffzombie.mm;

import android.app.Application;

public class GameApplication extends Application
{
	@Override
	public void onCreate()
	{
		super.onCreate();
		System.loadLibrary("megjb");
	}
}
