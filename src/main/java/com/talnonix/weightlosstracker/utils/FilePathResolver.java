package com.talnonix.weightlosstracker.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Turns the URI of a picked image into a file path: file URIs directly, documents of the external
 * storage, downloads and media providers by their ids, other content URIs by their data column.
 * Returns null when no path can be found.
 */
final class FilePathResolver {

  /**
   * Returns null, not an exception, for unknown providers, non-numeric download ids and failed
   * queries.
   */
  static String resolvePath(Context context, Uri uri) {
    if ("file".equalsIgnoreCase(uri.getScheme())) {
      return uri.getPath();
    }
    // DocumentsContract exists only from KitKat on; older versions go on to the content branch.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
      // Document ids look like "primary:DCIM/a.jpg", "image:42" or a plain download id.
      String[] split = DocumentsContract.getDocumentId(uri).split(":");
      switch (uri.getAuthority()) {
        case "com.android.externalstorage.documents":
          // Other volumes give null, as do ids with nothing after the colon.
          return "primary".equalsIgnoreCase(split[0]) && split.length > 1
                  ? Environment.getExternalStorageDirectory() + "/" + split[1] : null;
        case "com.android.providers.downloads.documents":
          try {
            // The last colon part is the id, so "123" and "a:123" both give 123.
            Uri downloadUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                    Long.parseLong(split[split.length - 1]));
            return queryDataColumn(context, downloadUri, null, null);
          } catch (NumberFormatException e) {
            return null;
          }
        case "com.android.providers.media.documents":
          // Always queries the images table whatever the type before the colon; "image:42" looks
          // up _id 42.
          return split.length > 1 ? queryDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                  "_id=?", new String[]{split[1]}) : null;
        default:
          return null;
      }
    }
    // Plain content URIs, and document URIs before KitKat, read the _data column directly.
    if ("content".equalsIgnoreCase(uri.getScheme())) {
      return queryDataColumn(context, uri, null, null);
    }
    return null;
  }

  /**
   * Reads the first row only, and the cursor is closed on every path.
   */
  private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
    Cursor cursor = null;
    try {
      cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, selectionArgs, null);
      // An empty result gives null.
      if (cursor != null && cursor.moveToFirst()) {
        return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
      }
    } catch (Exception e) {
      // A provider without a data column has no file path to give.
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return null;
  }
}
