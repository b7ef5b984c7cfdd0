// Stand-in for the image loader's LoadAndDisplayImageTask, under the name the app's code uses.
package com.b.a.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Loads one image and shows it: from the memory cache if there, otherwise by reading the file
 * (through a copy in the disk cache when the options keep one, telling the progress listener),
 * decoding it to the target size and keeping it in memory. The view and listeners are told on the
 * handler's thread, and only while the view still waits for this image.
 */
public class o implements Runnable {
    private static final int BUFFER_SIZE = 32 * 1024;

    private final l engine;
    private final n info;
    private final Handler handler;

    public o(l engine, n info, Handler handler) {
        this.engine = engine;
        this.info = info;
        this.handler = handler;
    }

    String uri() {
        return info.uri;
    }

    @Override
    public void run() {
        // Unlike the library's task, this stub neither waits while the engine is paused nor sleeps
        // for a delay from the options before it starts.
        if (!wanted(engine, info)) {
            return;
        }
        ReentrantLock lock = info.uriLock;
        lock.lock();
        Bitmap bitmap;
        try {
            if (!wanted(engine, info)) {
                return;
            }
            g_2 configuration = engine.configuration;
            bitmap = configuration.n.a(info.memoryCacheKey);
            if (bitmap == null || bitmap.isRecycled()) {
                try {
                    // This stub catches only IOException; the library also catches an
                    // OutOfMemoryError while decoding and reports it under a fail type of its own,
                    // which this stub's two-value enum does not have.
                    bitmap = load(configuration);
                } catch (IOException e) {
                    fail(com.b.a.b.a.c.a, e);
                    return;
                }
                if (bitmap == null) {
                    fail(com.b.a.b.a.c.b, null);
                    return;
                }
                if (info.options.h) {
                    configuration.n.a(info.memoryCacheKey, bitmap);
                }
            }
            if (info.options.a()) {
                bitmap = info.options.p.a(bitmap);
            }
        } finally {
            lock.unlock();
        }
        display(engine, bitmap, info, handler);
    }

    private Bitmap load(g_2 configuration) throws IOException {
        if (!info.uri.startsWith("file://")) {
            throw new IOException("Not a file URI: " + info.uri);
        }
        File source = new File(info.uri.substring("file://".length()));
        if (info.options.i) {
            File cached = configuration.o.a(info.uri);
            if (!cached.exists()) {
                copy(source, cached);
            }
            source = cached;
        }
        Bitmap bitmap = decode(source.getPath());
        if (bitmap == null && info.options.i) {
            // A copy of something that is no image is not kept.
            source.delete();
        }
        return bitmap;
    }

    private void copy(File source, File target) throws IOException {
        File folder = target.getParentFile();
        folder.mkdirs();
        File part = new File(folder, target.getName() + ".part");
        final int total = (int) source.length();
        InputStream in = new FileInputStream(source);
        try {
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[BUFFER_SIZE];
                int done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (info.progressListener != null) {
                        final int current = done;
                        post(handler, new Runnable() {
                            @Override
                            public void run() {
                                info.progressListener.a(current, total);
                            }
                        });
                    }
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        if (!part.renameTo(target)) {
            part.delete();
            throw new IOException("Cannot write " + target);
        }
    }

    /**
     * Decodes the file at the largest power-of-two reduction that still covers the target size,
     * turned as its EXIF data says when the options ask for it; null if it is no image.
     */
    private Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decodeStream(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int rotation = info.options.m ? exifRotation(path) : 0;
        int width = rotation % 180 == 0 ? bounds.outWidth : bounds.outHeight;
        int height = rotation % 180 == 0 ? bounds.outHeight : bounds.outWidth;
        int sampleSize = 1;
        while (width / (sampleSize * 2) >= info.targetSize.a && height / (sampleSize * 2) >= info.targetSize.b) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = info.options.k.inPreferredConfig;
        Bitmap bitmap = decodeStream(path, options);
        if (bitmap != null && rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (turned != bitmap) {
                bitmap.recycle();
            }
            bitmap = turned;
        }
        return bitmap;
    }

    private static Bitmap decodeStream(String path, BitmapFactory.Options options) {
        try {
            InputStream in = new BufferedInputStream(new FileInputStream(path), BUFFER_SIZE);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    private static int exifRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private void fail(com.b.a.b.a.c type, Throwable cause) {
        final com.b.a.b.a.b_2 reason = new com.b.a.b.a.b_2(type, cause);
        post(handler, new Runnable() {
            @Override
            public void run() {
                if (!wanted(engine, info)) {
                    return;
                }
                if (info.options.c != 0) {
                    info.imageAware.a(engine.configuration.a.getDrawable(info.options.c));
                }
                info.listener.a(info.uri, reason);
            }
        });
    }

    /**
     * Whether the view is still there and still waits for this image.
     */
    static boolean wanted(l engine, n info) {
        return !info.imageAware.e() && info.memoryCacheKey.equals(engine.loadingKeyFor(info.imageAware));
    }

    /**
     * Shows bitmap in the view through the displayer and tells the listener, on the handler's
     * thread.
     */
    static void display(final l engine, final Bitmap bitmap, final n info, Handler handler) {
        post(handler, new Runnable() {
            @Override
            public void run() {
                if (!wanted(engine, info)) {
                    return;
                }
                info.options.q.a(bitmap, info.imageAware);
                engine.b(info.imageAware);
                info.listener.b();
            }
        });
    }

    private static void post(Handler handler, Runnable runnable) {
        if (handler == null) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
