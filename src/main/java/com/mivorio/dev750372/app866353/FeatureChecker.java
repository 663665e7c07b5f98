package com.mivorio.dev750372.app866353;

import android.app.WallpaperManager;
import android.os.Build;

public final class FeatureChecker {
	/**
	 * True when this device or user may not set a wallpaper.
	 */
	public static boolean isDisabled()
	{
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported())
		{
			return true;
		}
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed();
	}
}
