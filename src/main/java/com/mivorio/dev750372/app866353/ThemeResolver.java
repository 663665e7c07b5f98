package com.mivorio.dev750372.app866353;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public final class ThemeResolver {
	/**
	 * The theme of the given activity's manifest entry, else the application's theme.
	 */
	public static int resolve(Context context)
	{
		try
		{
			return context.getPackageManager()
					.getActivityInfo(new ComponentName(context, context.getClass()), 0).getThemeResource();
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return context.getApplicationInfo().theme;
		}
	}
}
