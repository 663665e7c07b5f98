package com.mivorio.dev750372.app866353;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads asset images off the main thread and keeps them in a memory cache.
 */
public final class ImageLoader {
	private static ImageLoader instance;

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final LruCache<String, BitmapDrawable> cache;

	private ImageLoader(Context context)
	{
		this.context = context;
		// The cache holds at most an eighth of the heap, counted in kilobytes.
		cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				return value.getBitmap().getByteCount() / 1024;
			}
		};
	}

	public static synchronized ImageLoader getInstance(Context context)
	{
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext)
		{
			instance = new ImageLoader(appContext);
		}
		return instance;
	}

	/**
	 * Returns the cached drawable of the asset, or null after starting to decode it; the decoded
	 * drawable then reaches the callback on the main thread. An asset that can't be opened or
	 * decoded never reaches it.
	 */
	public BitmapDrawable load(final String assetPath, final ImageLoadCallback callback)
	{
		BitmapDrawable cached = cache.get(assetPath);
		if (cached != null)
		{
			return cached;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final BitmapDrawable drawable = decode(assetPath);
				if (drawable != null)
				{
					cache.put(assetPath, drawable);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onImageLoaded(drawable);
						}
					});
				}
			}
		});
		return null;
	}

	private BitmapDrawable decode(String assetPath)
	{
		try
		{
			InputStream in = context.getAssets().open(assetPath);
			try
			{
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
