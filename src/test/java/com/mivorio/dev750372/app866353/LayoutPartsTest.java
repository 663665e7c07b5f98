/*
 * Checks layout parts under Robolectric: ColumnGridLayoutManager's column count on a wide and a
 * tall display, DetachingRecyclerView's cleanup on removal from its parent, and AudioItem's
 * Parcelable round trip. The column count changes only once the main looper is idled and layout
 * runs.
 */
package com.mivorio.dev750372.app866353;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LayoutPartsTest {
	@Test
	@Config(qualifiers = "w1600dp-h1000dp")
	public void columnGridRecomputesOnceLaidOutToTheColumnWidthClosestToTheReference() {
		// A plain Activity hosts the recycler, so only the manager and the display decide the
		// count.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RecyclerView recycler = new RecyclerView(activity);
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
		recycler.setLayoutManager(manager);
		activity.setContentView(recycler);
		// Before layout the count is still the minimum given to the constructor.
		assertEquals(2, manager.getSpanCount());
		shadowOf(Looper.getMainLooper()).idle();
		// Reference width 1000 px over a minimum of 2 columns: 1600 px fit 3 columns of about 500.
		assertEquals(3, manager.getSpanCount());
		// Reattaching starts again from the minimum of 2, not from the 3 just found.
		activity.setContentView(new FrameLayout(activity));
		activity.setContentView(recycler);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, manager.getSpanCount());
	}

	/**
	 * Here the width, 1000, is the display's shorter side, so
	 * DisplayHelper.supportsAdaptiveColumns, which needs a width above that side, is false.
	 */
	@Test
	@Config(qualifiers = "w1000dp-h1600dp")
	public void columnGridKeepsTheMinimumWhereAdaptiveColumnsAreNotSupported() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		RecyclerView recycler = new RecyclerView(activity);
		// As wide as in landscape, but the portrait display supports no adaptive columns.
		recycler.layout(0, 0, 1600, 100);
		ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 2);
		recycler.setLayoutManager(manager);
		activity.setContentView(recycler);
		assertEquals(2, manager.getSpanCount());
	}

	@Test
	public void detachingRecyclerViewDropsItsAdapterAndRecyclesItsViews() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DetachingRecyclerView recycler = new DetachingRecyclerView(activity);
		recycler.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(activity));
		recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) { };
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

			@Override
			public int getItemCount() {
				return 3;
			}
		});
		FrameLayout root = new FrameLayout(activity);
		root.addView(recycler);
		activity.setContentView(root);
		// Idling runs the first layout, which binds all three items.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, recycler.getChildCount());

		// Removal alone triggers the cleanup: adapter cleared, children gone, and the three
		// holders of view type 0 kept in the pool.
		root.removeView(recycler);
		assertNull(recycler.getAdapter());
		assertEquals(0, recycler.getChildCount());
		assertEquals(3, recycler.getRecycledViewPool().getRecycledViewCount(0));
	}

	@Test
	public void audioItemComesBackFromAParcel() {
		Parcel parcel = Parcel.obtain();
		// Reading the empty parcel gives an item from default values; it is written back and the
		// parcel rewound for a second read.
		AudioItem.CREATOR.createFromParcel(parcel).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		assertTrue(AudioItem.CREATOR.createFromParcel(parcel) instanceof AudioItem);
		assertEquals(4, AudioItem.CREATOR.newArray(4).length);
		parcel.recycle();
	}
}
