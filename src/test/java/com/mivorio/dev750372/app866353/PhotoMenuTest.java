/*
 * Drives the grid's long-press menu and checks where each choice leads: the two menu items, the
 * wallpaper flow with its storage permission, rationale and denial, the copy to public Pictures
 * under a free name with a media scan and a set-as chooser, sharing through the provider's URI,
 * and the fallbacks when no set-as target exists. Helpers long-press a child of the recycler, pick
 * a dialog row by position and idle the main looper so posted work runs before any assertion.
 */
package com.mivorio.dev750372.app866353;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ListView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhotoMenuTest {
	/**
	 * Gates the copy to shared storage; each test grants it, withholds it, or has no need for it.
	 */
	private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
	/**
	 * The asset folder of the grid's photos, the same one Gallery177128_Content reads.
	 */
	private static final String FOLDER = "Gallery177128/gallery_866353_750372_177128/";

	/** A device on which no activity takes the "set as" chooser. */
	public static class NoSetAsChooserGallery extends Gallery177128 {
		@Override
		public void startActivity(Intent intent) {
			// The started intent is a chooser, and the intent it wraps decides whether to fail.
			Intent target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			if (target != null && Intent.ACTION_ATTACH_DATA.equals(target.getAction())) {
				// Only the set-as target is missing; the wallpaper chooser and others still start,
				// which lets the last test reach both fallbacks.
				throw new ActivityNotFoundException();
			}
			super.startActivity(intent);
		}
	}

	/** Long-presses the thumbnail at the position and returns the context menu's dialog. */
	private static AlertDialog longPress(Gallery177128 grid, int position) {
		((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position).performLongClick();
		// Idling lets the menu dialog be shown before it is fetched as the latest dialog.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void choose(Gallery177128 grid, int position, int item) {
		ListView items = longPress(grid, position).getListView();
		items.performItemClick(null, item, items.getItemIdAtPosition(item));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static byte[] asset(String name) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(FOLDER + name)) {
			return in.readAllBytes();
		}
	}

	private static File savedCopy(String name) {
		// Copies land in a fixed subfolder of the public Pictures directory.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"3D Car Wallpapers & Images/" + name);
	}

	/** Checks that a "set as" chooser for the MediaStore row of the copy was started. */
	private static void assertSetAsChooser(Gallery177128 grid, File copy) {
		Intent chooser = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(grid.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		// Other flags may be set too, so only these two bits are compared, and both must be there.
		int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
		assertEquals(grants, setAs.getFlags() & grants);
		List<InsertStatement> inserts = shadowOf(grid.getContentResolver()).getInsertStatements();
		// The last insert is taken as the copy's MediaStore row; its _data must be the copy's
		// absolute path.
		InsertStatement row = inserts.get(inserts.size() - 1);
		assertEquals(copy.getAbsolutePath(), row.getContentValues().getAsString("_data"));
		assertTrue(setAs.getData().toString().startsWith(row.getUri().toString()));
	}

	@Test
	public void longPressOffersWallpaperAndShareForThatPhoto() throws Exception {
		AlertDialog menu = longPress(Gallery177128Test.launchGrid(), 2);
		assertEquals("Photo", shadowOf(menu).getTitle().toString());
		ListView items = menu.getListView();
		assertEquals(2, items.getCount());
		MenuItem wallpaper = (MenuItem) items.getItemAtPosition(0);
		MenuItem share = (MenuItem) items.getItemAtPosition(1);
		assertEquals("Set as wallpaper", wallpaper.getTitle().toString());
		// Both items carry id 2 and differ only by group, 1 for wallpaper and 3 for share.
		assertEquals(1, wallpaper.getGroupId());
		assertEquals(2, wallpaper.getItemId());
		assertEquals("Share", share.getTitle().toString());
		assertEquals(3, share.getGroupId());
		assertEquals(2, share.getItemId());
	}

	@Test
	public void setAsWallpaperCopiesThePhotoUnderAFreeName() throws Exception {
		Gallery177128 grid = Gallery177128Test.launchGrid();
		// Granting up front skips both the request and any rationale.
		shadowOf(grid.getApplication()).grantPermissions(PERMISSION);
		// Position 1, item 0: set the second photo, car_02.jpg, as wallpaper.
		choose(grid, 1, 0);

		File copy = savedCopy("wallpaper.jpg");
		assertArrayEquals(asset("car_02.jpg"), Files.readAllBytes(copy.toPath()));
		// The last broadcast asks the media scanner to index the copy's file path.
		List<Intent> broadcasts = shadowOf(grid.getApplication()).getBroadcastIntents();
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(copy.getAbsolutePath(), scan.getData().getPath());
		assertSetAsChooser(grid, copy);

		// wallpaper.jpg is taken now, so the fourth photo, car_04.jpg, goes to wallpaper1.jpg and
		// the first copy is left as it is.
		choose(grid, 3, 0);
		File next = savedCopy("wallpaper1.jpg");
		assertArrayEquals(asset("car_04.jpg"), Files.readAllBytes(next.toPath()));
		assertSetAsChooser(grid, next);
	}

	@Test
	public void withoutThePermissionItIsAskedForAndAGrantCarriesOn() throws Exception {
		Gallery177128 grid = Gallery177128Test.launchGrid();
		// Without a grant, choosing the wallpaper item asks for the permission with request code 2
		// and copies nothing yet.
		choose(grid, 2, 0);
		assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
		assertArrayEquals(new String[] { PERMISSION }, shadowOf(grid).getLastRequestedPermission().requestedPermissions);
		assertTrue(!savedCopy("wallpaper.jpg").exists());
		// Cleared so the chooser check below sees only what follows the grant.
		shadowOf(grid).clearNextStartedActivities();

		shadowOf(grid.getApplication()).grantPermissions(PERMISSION);
		// Delivered by hand as the system would; the grid then carries on with the photo chosen
		// before, car_03.jpg at position 2.
		grid.onRequestPermissionsResult(2, new String[] { PERMISSION }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertArrayEquals(asset("car_03.jpg"), Files.readAllBytes(savedCopy("wallpaper.jpg").toPath()));
		assertSetAsChooser(grid, savedCopy("wallpaper.jpg"));
	}

	@Test
	public void rationaleComesFirstWhereAskedAndADenialDoesNothing() throws Exception {
		Gallery177128 grid = Gallery177128Test.launchGrid();
		// With a rationale due, choosing first shows an explanation dialog and requests nothing.
		shadowOf(grid.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
		choose(grid, 0, 0);
		android.support.v7.app.AlertDialog rationale =
				(android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertNull(shadowOf(grid).getLastRequestedPermission());
		rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
		// Cleared so any activity started after the denial would show up below.
		shadowOf(grid).clearNextStartedActivities();

		grid.onRequestPermissionsResult(2, new String[] { PERMISSION }, new int[] { PackageManager.PERMISSION_DENIED });
		assertNull(shadowOf(grid).getNextStartedActivity());
		assertTrue(!savedCopy("wallpaper.jpg").exists());
	}

	@Test
	public void shareSendsTheProvidersUriOfThePhoto() throws Exception {
		Gallery177128 grid = Gallery177128Test.launchGrid();
		// Position 1, item 1: share the second photo; no permission is granted, and none is
		// needed.
		choose(grid, 1, 1);
		Intent chooser = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(grid.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// Sharing copies nothing: the URI points at the asset itself through the provider
		// FileAssetProviderTest reads from.
		assertEquals(Uri.parse("content://com.mivorio.dev750372.app866353.provider.FileAssetProvider/" + FOLDER + "car_02.jpg"),
				send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/**
	 * Sends the system's wallpaper-changed action and idles so any receiver in the grid runs.
	 */
	private static void wallpaperChanged(Gallery177128 grid) {
		grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void withoutTheSetAsChooserTheWallpaperChooserOrWallpaperManagerTakesOver() throws Exception {
		Gallery177128 grid = Robolectric.buildActivity(NoSetAsChooserGallery.class).setup().get();
		shadowOf(grid.getApplication()).grantPermissions(PERMISSION);
		ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new ActivityInfo();
		picker.activityInfo.packageName = "picker";
		picker.activityInfo.name = "picker.Pick";
		// Gives ACTION_SET_WALLPAPER one handler, which is what WallpaperHelper.isChooserAvailable
		// checks for.
		shadowOf(grid.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
		choose(grid, 0, 0);
		Intent chooser = shadowOf(grid).getNextStartedActivity();
		// The fallback wraps ACTION_SET_WALLPAPER under the set-as title, as
		// WallpaperHelper.openChooser builds it.
		assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		assertEquals(grid.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
		// No wallpaper is pending for a change made in the wallpaper chooser, or elsewhere.
		wallpaperChanged(grid);
		assertEquals(0, ShadowToast.shownToastCount());

		shadowOf(grid.getPackageManager()).removeResolveInfosForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), "picker");
		// With no handler left, nothing is started and the photo is set directly through
		// WallpaperManager.
		choose(grid, 0, 0);
		assertNull(shadowOf(grid).getNextStartedActivity());
		assertNotNull(shadowOf(WallpaperManager.getInstance(grid)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		wallpaperChanged(grid);
		// The app's own wallpaper is pending, so the first change after it brings the success
		// toast.
		assertEquals(grid.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		wallpaperChanged(grid);
		// A second change adds no toast, so the first one used up the pending state.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
