/*
 * Shows one photo full size: onCreate turns the index extra into that photo's asset path and asks
 * ImageLoader for it, which either returns a cached drawable at once or later hands it to an
 * ImageLoadCallback bound to the view. Up leads to the first class named in activity_001_classes
 * that loads.
 */
package com.mivorio.dev750372.app866353;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the photo at the "index_position" extra full size.
 */
public class Gallery177128_Content extends MivorioActivity {

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Gallery177128_activity_title);

		// Without the extra the first photo is shown; an index past the array's end throws.
		int index = getIntent().getIntExtra("index_position", 0);
		String[] photoFiles = getResources().getStringArray(R.array.Gallery177128_photo_files);
		// The same asset folder as Gallery177128.getPhotoPath.
		String name = "Gallery177128" + "/" + "gallery_866353_750372_177128" + "/" + photoFiles[index];

		ImageView photo = (ImageView) findViewById(R.id.photo);
		// Set before loading: the callback shows the drawable only while the tag equals this path.
		photo.setTag(name);
		BitmapDrawable drawable = ImageLoader.getInstance(this).load(name, new ImageLoadCallback(photo, name));
		if (drawable != null)
		{
			photo.setImageDrawable(drawable);
			photo.setTag(null);
		}
	}

	@Override
	protected boolean isParentReachable()
	{
		return new MivorioActivity.AppSettings().isReachable(this, "material");
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery177128_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Content";
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_001_classes);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
		this.setContentView(R.layout.photo_content_main);
	}
}
