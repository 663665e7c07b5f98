/*
 * Read-only content provider that serves files from the app's assets, using the URI path without
 * its leading slash as the asset name. Both asset-open methods return the asset's file descriptor
 * or throw FileNotFoundException with a localized message. Query returns one row named after the
 * last path segment, with a size column when the length is known. Every entry is typed image/jpeg,
 * and insert, update and delete change nothing.
 */
package com.mivorio.dev750372.app866353;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider
  extends ContentProvider
{
  /**
   * Set in onCreate, which the platform calls before any other provider method, so the open
   * methods use it without a check.
   */
  private AssetManager assets;
  
  /**
   * Formats the shared error string with the URI, so both open paths report the same message.
   */
  private static String openErrorMessage(Uri uri)
  {
    return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
  }
  
  public int delete(Uri uri, String selection, String[] selectionArgs)
  {
    return 0;
  }
  
  public String getType(Uri uri)
  {
    // The type is fixed whatever the URI, matching the mime_type column that query reports.
    return "image/jpeg";
  }
  
  public Uri insert(Uri uri, ContentValues values)
  {
    return null;
  }
  
  public boolean onCreate()
  {
    this.assets = getContext().getAssets();
    return true;
  }
  
  public AssetFileDescriptor openAssetFile(Uri uri, String mode)
    throws FileNotFoundException
  {
    String path = uri.getPath().substring(1);
    if (path == null) {
      throw new FileNotFoundException(openErrorMessage(uri));
    }
    try
    {
      // openFd works only for assets stored uncompressed in the package; a compressed asset throws
      // IOException, which surfaces as FileNotFoundException.
      return this.assets.openFd(path);
    }
    catch (IOException e)
    {
      throw new FileNotFoundException(openErrorMessage(uri));
    }
  }
  
  public ParcelFileDescriptor openFile(Uri uri, String mode)
  {
    return null;
  }
  
  /**
   * Ignores the MIME filter and options and serves the same descriptor as openAssetFile.
   */
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
    throws FileNotFoundException
  {
    String path = uri.getPath().substring(1);
    if (path == null) {
      throw new FileNotFoundException(openErrorMessage(uri));
    }
    try
    {
      return this.assets.openFd(path);
    }
    catch (IOException e)
    {
      throw new FileNotFoundException(openErrorMessage(uri));
    }
  }
  
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
  {
    String path = uri.getPath().substring(1);
    long length = 0L;
    if (path != null)
    {
      try
      {
        AssetFileDescriptor descriptor = this.assets.openFd(path);
        if (descriptor != null)
        {
          length = descriptor.getLength();
          try
          {
            // The descriptor is opened only to read its length, so it is closed at once and a
            // failed close is ignored.
            descriptor.close();
          }
          catch (IOException e) {}
        }
      }
      catch (IOException e)
      {
        // A missing asset gives a length of 0, the same as an empty one, so both drop the size
        // column.
        length = 0L;
      }
    }
    // The size column is only reported when the asset length is known
    String[] columns = length == 0L ? new String[] { "_display_name", "mime_type", "_data" } : new String[] { "_display_name", "_size", "mime_type", "_data" };
    MatrixCursor cursor = new MatrixCursor(columns);
    if (length == 0L) {
      // The last path segment fills both the display name and the _data value; e.g. a path of
      // /img/cover.jpg gives cover.jpg for both.
      cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
    } else {
      cursor.addRow(new Object[] { uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment() });
    }
    return cursor;
  }
  
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
  {
    return 0;
  }
}
