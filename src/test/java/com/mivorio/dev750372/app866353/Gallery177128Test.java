/*
 * Launches the grid activity and waits until each visible thumbnail has a drawable; launchGrid is
 * shared by the other gallery tests, and the check expects four 120x120 thumbnails.
 */
package com.mivorio.dev750372.app866353;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Gallery177128Test {
	static Gallery177128 launchGrid() throws InterruptedException {
		Gallery177128 activity = Robolectric.buildActivity(Gallery177128.class).setup().get();
		RecyclerView grid = activity.findViewById(R.id.recycler);
		// Decoding runs on a background thread, so the looper is idled until the condition holds;
		// after Looping's limit it returns anyway and the assertions report the failure.
		Looping.idleUntil(() -> {
			for (int i = 0; i < grid.getChildCount(); i++) {
				if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
					return false;
				}
			}
			return true;
		});
		return activity;
	}

	@Test
	public void gridShowsTheFourThumbnailsFromTheAssets() throws Exception {
		RecyclerView grid = launchGrid().findViewById(R.id.recycler);
		assertEquals(4, grid.getChildCount());
		for (int i = 0; i < 4; i++) {
			ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
			Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
			assertEquals(120, bitmap.getWidth());
			assertEquals(120, bitmap.getHeight());
			// A cleared tag means no load is still pending for that view.
			assertNull(thumbnail.getTag());
		}
	}
}
