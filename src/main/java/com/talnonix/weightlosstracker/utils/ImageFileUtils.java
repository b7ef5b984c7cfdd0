package com.talnonix.weightlosstracker.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.talnonix.weightlosstracker.MainActivity;
import com.talnonix.weightlosstracker.PhotoEntry;
import com.talnonix.weightlosstracker.PhotoViewerFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.acra.ACRA;

/**
 * Static helpers for photo files under the app's external files directory. Status codes used
 * throughout: 20 success, 10 storage unavailable, 11 file cannot be opened, 12 not enough space,
 * 13 no image uri, 14 https path, 21 other failure.
 */
public final class ImageFileUtils {

  /**
   * Checks if external storage is available for write
   * @return true if available for writing
   */
  public static boolean isExternalStorageMounted() {
    String state = Environment.getExternalStorageState();
    return Environment.MEDIA_MOUNTED.equals(state);
  }

  /**
   * Returns the per-type folder under the app's external files dir, creating it and a ".nomedia"
   * marker at the files root. Returns null when getExternalFilesDir yields null and a
   * NullPointerException results.
   */
  public static File getStorageDir(Context context, String photoType) {
    File storageDir = null;

    try {
      // If getExternalFilesDir returns null, getPath raises the NullPointerException caught below.
      storageDir = new File(context.getExternalFilesDir(null).getPath() + File.separator + photoType);
      storageDir.mkdirs();

      // The marker sits in the files root, not in the type folder, so it covers every photo type.
      File nomediaFile = new File(context.getExternalFilesDir(null), ".nomedia");
      try {
        if (!nomediaFile.exists()) {
          if (nomediaFile.getParentFile() != null) {
            nomediaFile.getParentFile().mkdirs();
          }
          nomediaFile.createNewFile();
        }
      } catch (IOException e) {

      }

    } catch (NullPointerException e) {
      ACRA.getErrorReporter().handleException(e);
      storageDir = null;
    }

    return storageDir;
  }

  /**
   * Shows photo preview dialog
   *
   * @param viewerType type of the viewer, 1 for photos and 2 for backgrounds
   * @param context   activity
   * @param photoType "photos" or "backgrounds"
   * @param photo     PhotoEntry object
   * @param imageSize size passed to the viewer
   * @return 10 if external storage or the storage directory is not available
   * 21 if the dialog could not be shown
   * 20 if operation is successful
   */
  public static int showPhotoDialog(int viewerType, Context context, String photoType, PhotoEntry photo, int imageSize) {

    int status;

    if (ImageFileUtils.isExternalStorageMounted()) { // check that external storage is available
      File storageDir = ImageFileUtils.getStorageDir(context, photoType);
      if (storageDir != null) {
        File image = new File(storageDir, photo.name);
        try {
          FragmentTransaction fTran = ((MainActivity) context).getSupportFragmentManager().beginTransaction();

          // Any viewer already shown under the same tag is removed in the same transaction before
          // the new one is shown, so only one viewer is open.
          Fragment prev = ((MainActivity) context).getSupportFragmentManager().findFragmentByTag(PhotoViewerFragment.class.getCanonicalName());
          if (prev != null) {
            fTran.a(prev);
          }

          PhotoViewerFragment newFragment = PhotoViewerFragment.newInstance(viewerType, photo.rateDate, photo.name, image.getPath(), imageSize);
          newFragment.show(fTran, PhotoViewerFragment.class.getCanonicalName());
          status = 20;

        } catch (NullPointerException e) { // something with ((MainActivity) context) went wrong
          ACRA.getErrorReporter().handleException(e);
          status = 21;
        }
      } else {
        status = 10; // directory for writing is not available
      }
    } else {
      status = 10;
    }

    return status;
  }

  /**
   * Removes file from file storage
   *
   * @param context   activity
   * @param photoType "photos" or "backgrounds"
   * @param fileName  file name
   * @return 21 if file not removed
   * 10 if sd card cannot be found
   * 20 if operation is successful
   */
  public static int deleteStorageFile(Context context, String photoType, String fileName) {
    // Starts as 21 so that a null storage dir or a failed delete both report "not removed".
    int status = 21;

    if (ImageFileUtils.isExternalStorageMounted()) { // check that external storage is available
      File storageDir = ImageFileUtils.getStorageDir(context, photoType);
      if (storageDir != null) {
        File image = new File(storageDir, fileName);
        boolean imageDeleted = image.delete();

        if (imageDeleted) {
          status = 20;
        }
      }
    } else {
      status = 10;
    }

    return status;
  }

  /**
   * Rotates a photo in file storage
   *
   * @param file        photo file
   * @param orientation rotation angle in degrees
   * @param repeat      false on the first attempt, true on the retry after an OutOfMemoryError
   * @return 21 if the photo could not be decoded or rotated,
   * otherwise the result of saveBitmap
   */
  public static int rotatePhoto(File file, int orientation, boolean repeat) {

    int status;

    BitmapFactory.Options options = new BitmapFactory.Options();
    Bitmap bitmap;
    // A full decode is needed here; outWidth and outHeight are -1 when the file could not be
    // decoded.
    options.inJustDecodeBounds = false;

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      options.inInputShareable = true;
      options.inPurgeable = true;
    }

    try {
      bitmap = BitmapFactory.decodeFile(file.getPath(), options);

      if (options.outWidth == -1 || options.outHeight == -1) {
        ACRA.getErrorReporter().putCustomData("rotatePhoto", "size problem");
        ACRA.getErrorReporter().handleException(null);
        status = 21;
      } else {

        if (bitmap == null) {
          ACRA.getErrorReporter().putCustomData("rotatePhoto", "bitmap is null");
          ACRA.getErrorReporter().handleException(null);
          status = 21;
        } else {
          Matrix mat = new Matrix();
          mat.postRotate(orientation);

          // The rotated copy replaces the decoded bitmap. The longer side is then passed as max,
          // so saveBitmap re-encodes without downscaling.
          bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, false);
          int max = bitmap.getWidth() > bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
          status = saveBitmap(bitmap, file, max, Bitmap.CompressFormat.JPEG);
        }
      }
    } catch (OutOfMemoryError e) {
      System.gc();
      if (!repeat) {
        // repeat=true ensures there is at most one retry, so the recursion depth is bounded.
        status = rotatePhoto(file, orientation, true);
      } else {
        ACRA.getErrorReporter().putCustomData("rotatePhoto", "OutOfMemoryError");
        ACRA.getErrorReporter().handleException(e);
        status = 21;
      }
    }

    return status;
  }

  /**
   * Selects bitmap from an intent received from outside app,
   * scales it and saves to storage
   *
   * @param context           Activity
   * @param imageReturnedIntent intent
   * @param max               max image size allowed in pixels
   * @param destinationFile   destination file object
   * @return 13 if the intent carries no usable image uri
   * 14 if the image path is a https address
   * 10 if no destination file is given
   * 21 if the image could not be loaded
   * otherwise the result of saveBitmap
   */
  public static int saveSelectedImage(Context context, Intent imageReturnedIntent, int max, File
          destinationFile) {
    int status = 21;

    Uri selectedImageUri = imageReturnedIntent.getData();
    if (selectedImageUri != null && selectedImageUri.getPath() != null && selectedImageUri.getPath().length() > 0) {

      Bitmap bitmap;

      // Paths containing "https:" are rejected before any path resolution is tried.
      if (selectedImageUri.getPath().contains("https:")) { // https not supported
        status = 14;
      } else {

        String filePath = FilePathResolver.resolvePath(context, selectedImageUri);
        if (filePath != null && filePath.length() > 0) {

          // A null bitmap, or an unresolved path, leaves status at its initial 21.
          bitmap = ImageFileUtils.decodeScaledBitmap(filePath, max);

          if (bitmap != null) {
            if (destinationFile != null) {
              status = ImageFileUtils.saveBitmap(bitmap, destinationFile, max, Bitmap.CompressFormat.JPEG);
            } else {
              status = 10;
            }
          }
        }
      }
    } else {
      ACRA.getErrorReporter().putCustomData("selectPicture", "selectedImageUri is null");
      ACRA.getErrorReporter().handleException(null);
      status = 13;
    }

    return status;
  }

  /**
   * Shrinks proportionally so that the longer side is at most max; smaller images keep their size.
   * Example: 4000x3000 with max 1000 gives 1000x750 (integer division). Recycles the source once a
   * new bitmap is made; returns null after two out-of-memory failures.
   */
  public static Bitmap scaleBitmap(Bitmap oldBitmap, int max) {
    Bitmap newBitmap = null;
    int width = oldBitmap.getWidth();
    int height = oldBitmap.getHeight();

    if (width > height) { // image is horizontal
      if (width > max) {
        height = height * max / width;
        width = max;
      }
    } else { // image is vertical or a square
      if (height > max) {
        width = width * max / height;
        height = max;
      }
    }

    try {
      newBitmap = Bitmap.createScaledBitmap(oldBitmap, width, height, false);
    } catch (OutOfMemoryError e) { // if there is no available memory for an operation
      System.gc();
      try {
        newBitmap = Bitmap.createScaledBitmap(oldBitmap, width, height, false);
      } catch (OutOfMemoryError ex) {
        ACRA.getErrorReporter().putCustomData("resizeBitmap", "OutOfMemoryError");
        ACRA.getErrorReporter().handleException(ex);
        return null;
      }
    }

    // createScaledBitmap may return the same instance when the size is unchanged, so recycling
    // then would destroy the result.
    if (oldBitmap != newBitmap && !oldBitmap.isRecycled()) {
      oldBitmap.recycle();
    }

    return newBitmap;
  }

  /**
   * Saves bitmap to file storage
   *
   * @param bitmap      bitmap to save
   * @param destFile    destination file
   * @param max         max size allowed in pixels
   * @param compressFormat usually Bitmap.CompressFormat.JPEG
   * @return 21 if file is not saved
   * 11 if the destination file cannot be opened
   * 12 if there is not enough free space
   * 10 if sd card cannot be found
   * 20 if operation is successful
   */
  public static int saveBitmap(Bitmap bitmap, File destFile, int max, Bitmap.CompressFormat compressFormat) {
    int status = 21;

    if (!ImageFileUtils.isExternalStorageMounted()) { // check that external storage is available
      status = 10;
    } else {

      if (!destFile.exists()) {
        try {
          if (destFile.getParentFile() != null) {
            destFile.getParentFile().mkdirs();
          }
          destFile.createNewFile();
        } catch (IOException e) {
          ACRA.getErrorReporter().handleException(e);
          return status;
        }
      }

      // The uncompressed byte count plus 20% is the margin; for example, a 1000x750 ARGB_8888
      // bitmap is 3,000,000 bytes and needs 3,600,000 free.
      double requiredSpace = bitmap.getByteCount() * 1.2;
      if (destFile.getFreeSpace() < requiredSpace) { // check file size and free space
        status = 12;
      } else {

        try {
          Bitmap resized = ImageFileUtils.scaleBitmap(bitmap, max);
          if (resized != null) {
            // The image is compressed fully in memory before the file is opened, so a compress
            // failure leaves the existing file untouched.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            //noinspection MagicNumber
            if (resized.compress(compressFormat, 80, baos)) {
              FileOutputStream fos = new FileOutputStream(destFile);
              fos.write(baos.toByteArray());
              fos.close();

              status = 20;
            }
          }
        } catch (FileNotFoundException e) {
          ACRA.getErrorReporter().handleException(e);
          status = 11;
        } catch (IOException e) {
          ACRA.getErrorReporter().handleException(e);
        }
      }
    }

    return status;
  }

  /**
   * Decodes with a power-of-two-style subsample so the result is roughly no larger than max. The
   * file must exist; returns null on decode failure or repeated out-of-memory errors.
   */
  public static Bitmap decodeScaledBitmap(String filePath, int max) {

    Bitmap bitmap = null;

    File f = new File(filePath);
    if (!f.exists()) {
      return null;
    }

    BitmapFactory.Options options = new BitmapFactory.Options(); // load the bounds
    // The first pass reads only the dimensions and allocates no pixels.
    options.inJustDecodeBounds = true;

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      options.inInputShareable = true;
      options.inPurgeable = true;
    }

    try {
      BitmapFactory.decodeFile(filePath, options);

      if (options.outWidth == -1 || options.outHeight == -1) {
        ACRA.getErrorReporter().putCustomData("getScaledBitmap", "size problem");
        ACRA.getErrorReporter().handleException(null);
      } else {
        int size = options.outHeight > options.outWidth ? options.outHeight : options.outWidth;
        options.inJustDecodeBounds = false;
        // Integer division: a 4000 px side with max 1000 gives sample size 4. An image smaller
        // than max gives 0, which the decoder treats as 1. max must not be 0.
        options.inSampleSize = size / max;
        bitmap = BitmapFactory.decodeFile(filePath, options);

        if (bitmap == null) {
          ACRA.getErrorReporter().putCustomData("getScaledBitmap", "decodeFile problem");
          ACRA.getErrorReporter().handleException(null);
        }
      }
    } catch (OutOfMemoryError e) {
      // Retries follow in order: the same options first, then RGB_565, which halves the bytes per
      // pixel.
      System.gc();

      try {
        bitmap = BitmapFactory.decodeFile(filePath, options);
      } catch (OutOfMemoryError ex) {
        System.gc();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        try {
          bitmap = BitmapFactory.decodeFile(filePath, options);
        } catch (OutOfMemoryError exc) {
          ACRA.getErrorReporter().putCustomData("getScaledBitmap", "OutOfMemoryError");
          ACRA.getErrorReporter().handleException(exc);
          bitmap = null;
        }
      }
    }

    return bitmap;
  }

  /**
   * Creates an empty image file on external storage, if the external storage available
   *
   * @param context   Activity
   * @param rateDate date of the measurement
   * @return file object or null if creation failed
   */
  public static File createEmptyPhotoFile(Context context, String rateDate) {
    File imageFile = null;
    if (ImageFileUtils.isExternalStorageMounted()) {
      String imageFileName;
      String photoType;

      if (rateDate != null) {
        imageFileName = "IMG_" + rateDate + "_";
        photoType = "photos";
      } else {
        imageFileName = "IMG__";
        photoType = "backgrounds";
      }

      File storageDir = null;
      try {
        storageDir = ImageFileUtils.getStorageDir(context, photoType);
        if (storageDir != null) {
          imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        }
      } catch (IOException e) {
        if (!storageDir.isDirectory()) {
          ACRA.getErrorReporter().putCustomData("createEmptyPhotoFileDIR", "not directory");
        }
        ACRA.getErrorReporter().putCustomData("createEmptyPhotoFileNAME", imageFileName);
        ACRA.getErrorReporter().handleException(e);
      }
    }

    return imageFile;
  }

  public static String toFileUri(String path) {
    File file = new File(path);
    return file.exists() ? "file:///" + (path.startsWith("/") ? path.substring(1) : path) : null;
  }

  /**
   * Only mode 1 requires mounted external storage. Returns 20 on success, 10 when storage is
   * unavailable, 12 when there is not enough space, 11 when a file cannot be opened, and 21 on
   * other I/O errors.
   */
  public static int copyFile(File sourceFile, File destFile, int mode) {
    int status;

    if (mode == 1 && !isExternalStorageMounted()) { // mode 1 requires external storage
      status = 10;
    } else {

      if (!destFile.exists()) {
        try {
          if (destFile.getParentFile() != null) {
            destFile.getParentFile().mkdirs();
          }
          destFile.createNewFile();
        } catch (IOException e) {
          ACRA.getErrorReporter().handleException(e);
          return 21;
        }
      }

      long length = sourceFile.length();
      // This applies the same 20% free-space margin over the source length as saveBitmap.
      if (destFile.getFreeSpace() < length * 1.2) { // check file size and free space
        status = 12;
      } else {

        status = 11;
        try {
          FileInputStream fileInputStream = new FileInputStream(sourceFile);
          FileChannel src = fileInputStream.getChannel();
          FileOutputStream fileOutputStream = new FileOutputStream(destFile);
          FileChannel dst = fileOutputStream.getChannel();
          dst.transferFrom(src, 0, length);
          src.close();
          dst.close();
          fileInputStream.close();
          fileOutputStream.close();
          status = 20;
        } catch (FileNotFoundException e) {
          // status stays 11
        } catch (IOException e) {
          ACRA.getErrorReporter().handleException(e);
          status = 21;
        }

      }
    }

    return status;
  }

  /**
   * Recursively list files in a folder.
   *  @param rootFolder root directory
   * @param filenameFilter a pattern to filter by
   * @return a collection of the relevant files
   */
  public static Collection listFilesRecursive(File rootFolder, FilenameFilter filenameFilter) {

    Set fileSet = new HashSet<>();
    // listFiles returns null for a non-directory or an unreadable one, which adds nothing.
    File[] files = rootFolder.listFiles(filenameFilter);
    if (files == null) {
      return fileSet;
    }
    for (File file : files) {
      if (file.isFile()) {
        fileSet.add(file);
      } else {
        fileSet.addAll(listFilesRecursive(file, filenameFilter));
      }
    }

    return fileSet;
  }


  public static void ensureParentDirExists(File file) {

    File parentDir = file.getParentFile();

    if (!parentDir.exists()) {
      if (! parentDir.mkdirs()) {
        throw new IllegalStateException("Couldn't create dir: " + parentDir);
      }
    }

  }


  /**
   * Reads the whole raw resource using available() as its size, decoding with the platform default
   * charset. Returns null on any exception.
   */
  public static String readRawResource(Context context, int id) {
    String contents = null;
    try {
      InputStream inputStream = context.getResources().openRawResource(id);
      int size = inputStream.available();
      byte[] buffer = new byte[size];
      inputStream.read(buffer);
      inputStream.close();
      contents = new String(buffer);
    } catch (Exception e) {
      e.getMessage();
      contents = null;
    }
    return contents;
  }

}
