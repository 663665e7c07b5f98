/*
 * Follows a tap on the second thumbnail: checks the started intent, builds Gallery177128_Content
 * from it, waits for the photo to decode, then checks its size, the action bar, and that Up
 * restarts the grid and finishes.
 */
package com.mivorio.dev750372.app866353;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class Gallery177128_ContentTest {
	@Test
	public void tappingAThumbnailShowsThatPhotoFullSize() throws Exception {
		Gallery177128 grid = Gallery177128Test.launchGrid();
		((android.support.v7.widget.RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(1).performClick();

		Intent intent = shadowOf(grid).getNextStartedActivity();
		assertEquals(Gallery177128_Content.class.getName(), intent.getComponent().getClassName());
		// Position 1 becomes index_position 1, the second entry of Gallery177128_photo_files.
		assertEquals(1, intent.getIntExtra("index_position", -1));

		Gallery177128_Content content = Robolectric.buildActivity(Gallery177128_Content.class, intent).setup().get();
		ImageView photo = content.findViewById(R.id.photo);
		Looping.idleUntil(() -> photo.getDrawable() != null);
		assertEquals(300, photo.getDrawable().getIntrinsicWidth());
		assertEquals(240, photo.getDrawable().getIntrinsicHeight());
		// Fitted to the screen's width, in the photo's ratio.
		assertEquals(content.getWindow().getDecorView().getWidth(), photo.getWidth());
		// For example a 1000 px wide view would be 1000 * 240 / 300 = 800 high.
		assertEquals(photo.getWidth() * 240 / 300, photo.getHeight());

		ActionBar actionBar = content.getSupportActionBar();
		assertEquals(content.getString(R.string.Gallery177128_activity_title), actionBar.getTitle());
		// The Up arrow is on because a class named in activity_001_classes loads.
		assertNotEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
		// True only because a parent class was found and started.
		assertTrue(content.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertEquals(Gallery177128.class.getName(),
				shadowOf(content).getNextStartedActivity().getComponent().getClassName());
		assertTrue(content.isFinishing());
	}
}
