package com.mivorio.dev750372.app866353;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayHelper {
	/**
	 * The display's shorter side in pixels: the width that the minimum column count is designed for.
	 */
	public static int getReferenceWidth(Context context)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * True when the display is now wider than its reference width (landscape, or a wide screen).
	 */
	public static boolean supportsAdaptiveColumns(Context context)
	{
		return context.getResources().getDisplayMetrics().widthPixels > getReferenceWidth(context);
	}
}
