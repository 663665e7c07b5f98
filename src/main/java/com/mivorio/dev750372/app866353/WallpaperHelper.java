/*
 * Static helpers for setting a wallpaper: an SDK-level check, whether any activity handles
 * ACTION_SET_WALLPAPER, and starting a titled chooser for that action.
 */
package com.mivorio.dev750372.app866353;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public final class WallpaperHelper {
	/**
	 * WallpaperManager.setStream exists from API level 5.
	 */
	public static boolean isStreamWallpaperSupported()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	public static boolean isChooserAvailable()
	{
		// Uses MivorioApplication's context, so it needs the application's onCreate to have run.
		return !MivorioApplication.getAppContext().getPackageManager()
				.queryIntentActivities(new Intent(Intent.ACTION_SET_WALLPAPER), 0).isEmpty();
	}

	public static void openChooser(Activity activity)
	{
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				activity.getString(R.string.set_as_chooser_title)));
	}
}
