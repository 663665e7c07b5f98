package com.mivorio.dev750372.app866353;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded image on its view, unless the view was bound to another asset meanwhile.
 */
public class ImageLoadCallback {
	private final ImageView imageView;
	private final String assetPath;

	public ImageLoadCallback(ImageView imageView, String assetPath)
	{
		this.imageView = imageView;
		this.assetPath = assetPath;
	}

	public void onImageLoaded(BitmapDrawable drawable)
	{
		if (assetPath.equals(imageView.getTag()))
		{
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
