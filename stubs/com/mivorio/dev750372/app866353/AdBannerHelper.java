// Stand-in for the ad network, which is not rebuilt here: it shows no ad, and leaves the ad slot
// empty and hidden.
package com.mivorio.dev750372.app866353;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdBannerHelper {
	public static void loadInto(Activity activity, LinearLayout adLayout)
	{
		if (adLayout != null)
		{
			adLayout.removeAllViews();
			adLayout.setVisibility(View.GONE);
		}
	}
}
