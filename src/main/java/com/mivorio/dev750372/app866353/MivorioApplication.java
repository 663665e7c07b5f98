/*
 * Stores the application context in a static field during onCreate for code without a context;
 * getAppContext returns null before then.
 */
package com.mivorio.dev750372.app866353;

import android.app.Application;
import android.content.Context;

public class MivorioApplication extends Application {
	private static Context appContext;

	@Override
	public void onCreate()
	{
		super.onCreate();
		appContext = getApplicationContext();
	}

	public static Context getAppContext()
	{
		return appContext;
	}
}
