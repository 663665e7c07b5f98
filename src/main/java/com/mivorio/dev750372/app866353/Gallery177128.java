/*
 * Shows the bundled asset photos as a grid of square thumbnails in a RecyclerView. A tap opens a
 * detail activity with the photo's index, and a long press offers a context menu for setting the
 * wallpaper or sharing, depending on two static flags. The wallpaper action first checks the
 * write-storage permission and keeps the chosen index in selectedPosition so that
 * onRequestPermissionsResult can resume it. setAsWallpaper then either streams the asset straight
 * into WallpaperManager or copies it to the public Pictures folder, resolves a MediaStore Uri and
 * opens a "set as" chooser. A receiver registered in onCreate shows a success toast only while
 * wallpaperPending is set.
 */
package com.mivorio.dev750372.app866353;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery177128 extends MivorioActivity implements PhotoClickListener {
	private int savedPosition = -1;
	/**
	 * Set to true just before a direct setStream call and cleared by the receiver or on an
	 * IOException, so the chooser path never shows the success toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Static so the static PhotoViewHolder can read it when deciding whether to attach a context
	 * menu and which entries to add.
	 */
	private static boolean shareEnabled = true;
	/**
	 * Computed once, when the class loads, as the negation of FeatureChecker.isDisabled(), and
	 * shared by every instance.
	 */
	private static boolean wallpaperEnabled = (!FeatureChecker.isDisabled());
	private static MivorioActivity.AppSettings parentNavigator = new MivorioActivity.AppSettings();
	/**
	 * A themeId of -1 means no theme has been resolved yet. pendingRequestCode is set to 2 before
	 * a permission request and must match the case in onRequestPermissionsResult.
	 */
	int themeId = -1, pendingRequestCode;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter photoAdapter;
	/**
	 * Both values stay 0 until onCreate derives them from the display size.
	 */
	private int thumbnailSize = 0, columnCount = 0;
	/**
	 * 1 selects the grid layout and its spacing decoration; 0 or any other value gives a vertical
	 * list.
	 */
	private int layoutStyle = 1;

	/**
	 * Holds the photo index while the asynchronous permission request is pending, because the menu
	 * item is gone by the time the result arrives.
	 */
	private int selectedPosition;

	/**
	 * Kept in a field so the same instance registered in onCreate can be unregistered in
	 * onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

	/**
	 * Listens for ACTION_WALLPAPER_CHANGED, but stays silent unless this activity set the flag, so
	 * wallpaper changes made elsewhere raise no toast.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	/**
	 * Copies the photo at the given index position into the public pictures
	 * folder and returns the file Uri of the copy.
	 */
	private Uri copyPhotoToStorage(int index, boolean wallpaperRequired)
	{
		// An empty path means the photo_files array has a blank entry at this index, and the
		// method returns null.
		String photoPath = getPhotoPath(index);
		if (photoPath != "")
		{
			Uri srcUri = Uri.parse(photoPath);
			if (srcUri != null)
			{
				String fileName = srcUri.getLastPathSegment();
				// The extension keeps its dot, so "car.png" gives ".png".
				String extension = fileName.substring(fileName.lastIndexOf("."));
				// A wallpaper copy is renamed "wallpaper" but keeps the source extension, so
				// repeated copies become wallpaper.png, wallpaper1.png and so on through
				// buildUniqueFileUri.
				if (wallpaperRequired)
				{
					if (fileName != null && !"".equals(fileName))
					{
						extension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
					else
					{
						fileName = "wallpaper";
						extension = ".jpg";
					}
				}
				else
				{
					// A non-empty source name is kept unchanged, together with the extension found
					// above.
					if (fileName != null && !"".equals(fileName))
					{
					}
					else
					{
						fileName = "image";
						extension = ".jpg";
					}
				}
				File imagesDir;
				// The public Pictures directory API exists from Froyo; older devices get the
				// same folder built by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					// The copies go into a fixed subfolder of the public Pictures directory.
					imagesDir = new File(
							Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES),
							File.separator + "3D Car Wallpapers & Images");
				}
				else
				{
					imagesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
						+ File.separator + "3D Car Wallpapers & Images");
				}
				if (!imagesDir.exists())
				{
					// mkdirs also creates any missing parent folders.
					imagesDir.mkdirs();
				}
				String outputFileName = imagesDir.getAbsolutePath();
				if (outputFileName != null)
				{
					outputFileName = buildUniqueFileUri(outputFileName, fileName, extension);
				}
				Uri dstUri = null;
				File dstFile = null;
				if (outputFileName != null)
				{
					dstUri = Uri.parse(outputFileName);
					if (dstUri != null)
					{
						// getPath drops the file scheme and leaves the plain filesystem path
						// needed to open the output file.
						dstFile = new File(dstUri.getPath());
					}
				}

				// On a failed copy the IOException is logged and the partial file deleted; dstUri is
				// still returned, and callers check that the file exists.
				if (dstFile != null)
				{
					try
					{
						// Copy file by copying the asset.
						copyAsset(getResources().getAssets().openFd(photoPath), dstFile);

						// Notify MediaProvider that a new picture is available.
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri);
						// The scan lets MediaStore index the copy; setAsWallpaper later queries
						// MediaStore by this same absolute path.
						sendBroadcast(scanIntent);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						dstFile.delete();
					}
				}
				// The Uri is returned even when the copy failed, which is why setAsWallpaper
				// checks that the file exists before inserting it into MediaStore.
				return dstUri;
			}
		}
		return null;
	}

	/**
	 * Constructs a unique filename based on the specified arguments, avoiding
	 * any possible conflict. The Uri of the path of this file is returned.
	 */
	private static String buildUniqueFileUri(String baseFileName, String prefix, String extension)
	{
		// Tries prefix+extension first, then appends 1, 2, and so on. For example, if
		// wallpaper.jpg and wallpaper1.jpg already exist, the loop stops at wallpaper2.jpg.
		// Existence is checked only at the moment of the call.
		String fileName = prefix + extension;
		File f = new File(baseFileName, fileName);
		int index = 0;
		while (f.exists())
		{
			index++;
			fileName = prefix + index + extension;
			f = new File(baseFileName, fileName);
		}
		return "file://" + baseFileName + File.separator + fileName;
	}

	/**
	 * Copies the content of the asset file behind the specified descriptor to a
	 * local file.
	 */
	private static void copyAsset(AssetFileDescriptor assetFile, File targetFile) throws IOException
	{
		OutputStream outStream = null;
		InputStream inStream = null;
	
		try
		{
			// Copies in 8 KB chunks instead of loading the whole asset into memory.
			byte[] buffer = new byte[8192];
	
			inStream = new BufferedInputStream(assetFile.createInputStream());
			outStream = new BufferedOutputStream(new FileOutputStream(targetFile));
	
			while (true)
			{
				// read returns -1 at end of stream. Only "read" bytes are written because the last
				// chunk is usually partial.
				int read = inStream.read(buffer);
				if (read == -1)
				{
					break;
				}
				outStream.write(buffer, 0, read);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			// Rethrown so copyPhotoToStorage can delete the partly written target file.
			throw e;
		}
		finally
		{
			try
			{
				if (inStream != null)
				{
					inStream.close();
				}
				if (outStream != null)
				{
					// Closing the buffered output also flushes its last bytes to disk, so a
					// failure here is rethrown like a copy failure.
					outStream.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	private String getPhotoPath(int index)
	{
		// Indexed by the adapter position, so index must lie within this array. The array is
		// separate from photo_index_files, which the thumbnails use.
		final String[] photoFiles = getResources().getStringArray(R.array.Gallery177128_photo_files);
		if (!"".equals(photoFiles[index]))
		{
			return "Gallery177128" + "/" + "gallery_866353_750372_177128" + "/" + photoFiles[index];
		}
		else
		{
			return "";
		}
	}

	/**
	 * Does nothing unless wallpaperEnabled is set. Either streams the asset straight in, or copies
	 * it out and hands a MediaStore Uri to a chooser, falling back step by step when no activity
	 * handles it.
	 */
	private void setAsWallpaper(int photoIndex)
	{
		if (wallpaperEnabled)
		{
			// Below Gingerbread, when WallpaperHelper.isStreamWallpaperSupported() is false, the
			// asset is streamed straight into WallpaperManager with no copy to storage.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isStreamWallpaperSupported())
			{
				String path = getPhotoPath(photoIndex);
				if (path != "")
				{
					try
					{
						// Set before setStream so the WALLPAPER_CHANGED broadcast that follows
						// finds it set and shows the toast.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(path);
						WallpaperManager.getInstance(this).setStream(is);
						is.close();
		
						getActivityTitleForAnalytics();
					}
					catch (IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else if (wallpaperEnabled)
			{
				if (getPhotoPath(photoIndex) != "")
				{
					Uri imageUri = null;
					File file = null;
					String fileName = null;
					int imageId = 0;
					Cursor imageCursor;
					Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					// wallpaperEnabled is always true on this branch, so the copy is named
					// "wallpaper".
					imageUri = copyPhotoToStorage(photoIndex, wallpaperEnabled);
		
					file = new File(imageUri.getPath());
					fileName = file.getAbsolutePath();
	
					String[] projection = { BaseColumns._ID };
					String selection = MediaStore.Images.Media.DATA + "=? ";
					String[] selectionArgs = new String[] { fileName };
					// Looks for an existing MediaStore row whose DATA column equals the copy's
					// absolute path; the scan broadcast may not have finished yet.
					imageCursor = getContentResolver().query(images, projection, selection, selectionArgs, null); 
					if (imageCursor != null && imageCursor.moveToFirst())
					{
						imageId = imageCursor.getInt(imageCursor.getColumnIndex(BaseColumns._ID));
						// Builds a content Uri from the row id; for example, id 42 gives
						// EXTERNAL_CONTENT_URI/42.
						imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
					}
					else
					{
						// With no indexed row, a row is inserted by hand, but only when the copy
						// exists. A failed copy leaves imageUri null, and nothing is launched.
						if (file.exists())
						{
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.DATA, fileName);
					
							ContentResolver cr = getContentResolver();
							imageUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
						else
						{
							imageUri = null;
						}
					}
					if (imageCursor != null)
					{
						imageCursor.close();
					}
					if (imageUri != null)
					{
						Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						setAsIntent.setDataAndType(imageUri, "image/*");
						setAsIntent.putExtra("mimeType", "image/*");
						// Both grants let the chosen handler read the MediaStore Uri through this
						// intent.
						setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	
						Intent chooserIntent = Intent.createChooser(setAsIntent,
								getString(R.string.set_as_chooser_title));
						// NEW_TASK lets the chooser start as its own task.
						chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
						getActivityTitleForAnalytics();
						try
						{
							// A successful launch ends the method; the wallpaper itself is set by
							// whichever app the user picks.
							startActivity(chooserIntent);
							return;
						}
						catch (ActivityNotFoundException e)
						{
							// No activity handles the "set as" chooser; fall back to the
							// wallpaper chooser or to setting the wallpaper directly.
							if (WallpaperHelper.isChooserAvailable())
							{
								// Used only when no activity handles ACTION_ATTACH_DATA.
								WallpaperHelper.openChooser(this);
								return;
							}
							else
							{
								// Neither SET_AS nor wallpaper chooser are available!
								try
								{
									String path = getPhotoPath(photoIndex);
									if (path != "")
									{
										try
										{
											// This is the same direct-stream path as the
											// pre-Gingerbread branch, so the flag again enables
											// the success toast.
											wallpaperPending = true;
											InputStream is = getResources().getAssets().open(path);
											WallpaperManager.getInstance(this).setStream(is);
											is.close();
						
											getActivityTitleForAnalytics();
										}
										catch (IOException we)
										{
											wallpaperPending = false;
											Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								}
								catch (NullPointerException ne)
								{
								}
							}
						}
	
					}
				}
			}
		}
	}

	@Override
	public final void onItemClick(int index) {
		Class<?> detailClass = null;
		Intent intent = null;
		try {
			// The detail class is looked up by name at runtime; if it cannot be found, the
			// exception is swallowed and the tap does nothing.
			detailClass = Class.forName("com.mivorio.dev750372.app866353.Gallery177128_Content");
			intent = new Intent(this, detailClass );
			// CLEAR_TOP reuses an existing detail activity in the task instead of stacking another
			// one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			// The detail activity receives the tapped position under the "index_position" key.
			intent.putExtra("index_position", index);
			ActivityNavigator.start(this, intent);
		}
		catch (ClassNotFoundException cnf) { }
	}

	/**
	 * Static, so it keeps no reference to the activity except through the click listener it is
	 * given. It shows one item per entry of photo_index_files.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		int fileArrayId = R.array.Gallery177128_photo_index_files;
		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;
		private int thumbSize;
		private PhotoClickListener clickListener;

		Resources resources;
		String[] fileNames;

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private PhotoClickListener clickListener;

			public PhotoViewHolder(View v, int thumbSize, PhotoClickListener clickListener) {
				super(v);
				this.clickListener = clickListener;
				v.setOnClickListener(this);
				// A context menu is attached only when at least one of the two actions is enabled.
				if (wallpaperEnabled || shareEnabled)
				{
					v.setOnCreateContextMenuListener(this);
				}
				thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Each thumbnail is a square with sides of thumbSize pixels, computed in
					// onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			@Override
			public final void onClick(View v) {
				if (clickListener != null)
				{
					// The position is read at click time, not bind time, so it follows any shifts
					// in the adapter since the view was bound.
					int itemPos = getAdapterPosition();
					clickListener.onItemClick(itemPos);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				int photoIndex = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
				{
					// The item id carries the photo index and the group id the action (1 for
					// wallpaper, 3 for share); onContextItemSelected decodes both.
					menu.add(1, photoIndex, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled)
				{
					menu.add(3, photoIndex, 0, R.string.photo_context_menu_share);
				}
			}
		}

		public PhotoAdapter(Context context, int thumbSize, PhotoClickListener clickListener)
		{
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			// The file names are read once here, and getItemCount returns their count.
			fileNames = resources.getStringArray(fileArrayId);
			this.thumbSize = thumbSize;
			this.clickListener = clickListener;
		}

		@Override
		public final int getItemCount() { return fileNames.length; }

		@Override
	    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	    {
			PhotoAdapter.PhotoViewHolder photoHolder = (PhotoAdapter.PhotoViewHolder) holder;
			if (photoHolder != null && photoHolder.thumbnail != null)
			{
				String name = "Gallery177128" + "/" + "gallery_866353_750372_177128" + "/" + fileNames[position];

				ImageLoadCallback imageLoadCallback =
						new ImageLoadCallback(photoHolder.thumbnail, name);

				// Associate ImageView with data.
				photoHolder.thumbnail.setTag(name);

				// Synch-call to load image.
				BitmapDrawable thumb = imageLoader.load(name, imageLoadCallback);
				// A non-null result is shown at once; a null result leaves the view to
				// imageLoadCallback.
				if (thumb != null)
				{
					photoHolder.thumbnail.setImageDrawable(thumb);
					photoHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Inflating against the parent gives the correct layout params, and attachToRoot is
			// false because RecyclerView attaches the view itself.
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(v, thumbSize, clickListener);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id was set to the photo index in onCreateContextMenu.
		int photoIndex = item.getItemId();
		// NO_POSITION from getAdapterPosition leaves no photo to act on.
		if (photoIndex != RecyclerView.NO_POSITION)
		{
			switch(item.getGroupId()) {
			case 1:
				if (wallpaperEnabled)
				{
					// Code 2 routes the permission result to the case in
					// onRequestPermissionsResult that resumes setAsWallpaper.
					pendingRequestCode = 2;
					selectedPosition = photoIndex;
					// With the permission already granted, execution skips to setAsWallpaper.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						// We don't have permission yet.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// Explain why the permission is needed before requesting it.
							String feedback = getString(R.string.file_save_permission_request);
							final DialogInterface.OnClickListener onListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										// Only the positive button requests the permission; cancel
										// closes the dialog, and no wallpaper is set.
										ActivityCompat.requestPermissions(Gallery177128.this,
												new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
									} else {
										// Cancel
									}
								}
							};
							new AlertDialog.Builder(this)
									.setMessage(feedback)
									.setPositiveButton(android.R.string.ok, onListener)
									.setNegativeButton(android.R.string.cancel, onListener)
									.create().show();
						} else {
							// Request the storage permission for the first time.
							ActivityCompat.requestPermissions(this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}
						// The wallpaper work resumes, if it does, from onRequestPermissionsResult
						// using selectedPosition.
						return true;
					}

					setAsWallpaper(selectedPosition);
				}
				return true;

			case 2:

				return true;

			case 3:
				if (shareEnabled)
				{
					Intent shareIntent = null;
					if (shareEnabled)
					{
						shareIntent = new Intent(
								Intent.ACTION_SEND);
						String mimeType = "image/jpeg";
						shareIntent.setType(mimeType);
						String path = getPhotoPath(photoIndex);
						if (path != "")
						{
							Uri uri = Uri
									.parse("content:/"
											+ "/com.mivorio.dev750372.app866353.provider.FileAssetProvider"
											+ "/" + path);
							shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
							// The chooser replaces the plain SEND intent, so the user picks a
							// target app every time.
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						}
						else
						{
							shareIntent = null;
						}
					}
					if (shareIntent != null)
					{
						startActivity(shareIntent);
						return true;
					}
				}
				return true;
			}
		}
		// Menu items at NO_POSITION or outside these groups fall through to the superclass.
		return super.onContextItemSelected(item);
	}

	@Override
	protected boolean isParentReachable()
	{
		// Delegates to the shared static AppSettings with the "material" key.
		return parentNavigator.isReachable(this, "material");
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();

		// Load the ad into the content ad layout.
		AdBannerHelper.loadInto(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Register broadcast receiver. We use this to notify the user
		// when a wallpaper has been set successfully.
		IntentFilter intentFilter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives for exactly the
		// activity's lifetime.
		this.registerReceiver(wallpaperReceiver, intentFilter);

		// The theme is resolved only while themeId still holds -1.
		if (themeId == -1)
		{
			themeId = ThemeResolver.resolve(this);
		}

		// Set up action bar / toolbar
		setToolbarTitle(R.string.Gallery177128_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			android.view.Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Starts from a third of the shorter side and rounds the column count up. For example,
			// 1000x1800 gives 333 px and 1000/333 = 3, but 3 < 3.003, so 4 columns and a final
			// size of 1000/4 = 250. For 1080 wide, 360 divides exactly: 3 columns of 360.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			if (columnCount < (double)display.getWidth() / thumbnailSize) {
				++columnCount;
			}
			thumbnailSize = display.getWidth() / columnCount;

			// Item changes never resize the RecyclerView itself, so it can skip a relayout of its
			// own size.
			recyclerView.setHasFixedSize(true);
			switch (layoutStyle) {
				case 0: {
					layoutManager = new LinearLayoutManager(this);
					break;
				}
				case 1: {
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				}
				default: {
					layoutManager = new LinearLayoutManager(this);
					break;
				}
			}
			recyclerView.setLayoutManager(layoutManager);

			photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
			if ( layoutStyle == 1 )		// Grid-layout
			{
				// The 4.0F spacing decoration is added only in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(photoAdapter);
		}

		// Load the ad into the content ad layout.
		AdBannerHelper.loadInto(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Unregister broadcast receiver; no longer needed.
		this.unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();

	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery177128_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		// The parent activity classes come from the activity_000_classes resource array.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
		// The layout must contain the recycler and contentAdLayout views that onCreate looks up.
		this.setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// Resumes with the index saved in onContextItemSelected before the request.
					setAsWallpaper(selectedPosition);
				}
				return;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}
}
