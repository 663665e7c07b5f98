/*
 * Reads assets through the app's content provider as a receiving app would, with content URIs
 * whose path after BASE is the asset path. One test compares the query row, MIME type and both
 * opened streams with the asset read directly; the other checks how a missing asset is reported.
 */
package com.mivorio.dev750372.app866353;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
	private static final String BASE = "content://com.mivorio.dev750372.app866353.provider.FileAssetProvider/";
	private static final String PHOTO = "Gallery177128/gallery_866353_750372_177128/car_01.jpg";

	private static byte[] read(InputStream in) throws Exception {
		// The resource block closes the stream even if reading fails.
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}

	@Test
	public void receivingAppReadsTheSharedPhoto() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri uri = Uri.parse(BASE + PHOTO);
		byte[] photo = read(RuntimeEnvironment.getApplication().getAssets().open(PHOTO));

		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			// The display name is the last path segment; _data below holds the same bare name, not
			// a file path.
			assertEquals("car_01.jpg", cursor.getString(cursor.getColumnIndexOrThrow("_display_name")));
			assertEquals(photo.length, cursor.getLong(cursor.getColumnIndexOrThrow("_size")));
			assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
			assertEquals("car_01.jpg", cursor.getString(cursor.getColumnIndexOrThrow("_data")));
		}
		assertEquals("image/jpeg", resolver.getType(uri));
		assertArrayEquals(photo, read(resolver.openInputStream(uri)));
		AssetFileDescriptor typed = resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
		assertArrayEquals(photo, read(typed.createInputStream()));
	}

	@Test
	public void aMissingAssetHasNoSizeAndCannotBeOpened() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri uri = Uri.parse(BASE + "Gallery177128/missing.jpg");
		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			// With no asset the row simply has no _size column, rather than a zero, yet still one
			// row with the name.
			assertEquals(-1, cursor.getColumnIndex("_size"));
			assertTrue(cursor.moveToFirst());
			assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndexOrThrow("_display_name")));
		}
		try {
			resolver.openInputStream(uri);
			fail();
		} catch (FileNotFoundException e) {
			// Both open calls fail the same way, with FileNotFoundException naming the URI.
			assertEquals("Unable to open file " + uri, e.getMessage());
		}
		try {
			resolver.openTypedAssetFileDescriptor(uri, "image/*", null);
			fail();
		} catch (FileNotFoundException e) {
			assertEquals("Unable to open file " + uri, e.getMessage());
		}
	}
}
