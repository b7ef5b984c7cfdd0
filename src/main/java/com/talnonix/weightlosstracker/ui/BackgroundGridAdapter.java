/*
 * Backs a grid of background image files. The constructor reads the stored file name for one
 * screen type from AppPreferences and records the index of the matching path in selectedIndex. It
 * also builds one set of display options that every cell reuses. getView reuses cells through a
 * GridViewHolder and converts each path to a file URI. It then passes the URI to the image loader
 * together with a BackgroundLoadListener and a BackgroundProgressListener, which drive that cell's
 * progress bar. A bitmap already held under the URI-and-size key is shown or processed at once;
 * otherwise a placeholder is set and a load task is run or queued.
 */
package com.talnonix.weightlosstracker.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.utils.ImageFileUtils;
import com.b.a.b.d_2;
import com.b.a.b.e_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;

import java.io.File;
import java.util.ArrayList;

public class BackgroundGridAdapter extends BaseAdapter {
    /**
     * Index of the first path whose file name equals the stored background, or -1 when nothing
     * matches, including a null preference or a type outside 0 to 3.
     */
    int selectedIndex = -1;
    private LayoutInflater inflater;
    private d_2 displayOptions;
    /**
     * Raw list whose elements are cast to String in the constructor and in getView, so a
     * non-String element throws ClassCastException there.
     */
    private ArrayList imagePaths;
    /**
     * Read by BackgroundLoadListener to find the backgrounds storage directory when a load fails.
     */
    Context context;

    public BackgroundGridAdapter(Context context, int type, ArrayList imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
        inflater = LayoutInflater.from(context);
        String selectedBackgroundFileName = null;
        // The type picks the preference to match: 0 day, 1 month, 2 list, 3 lock, the same numbers
        // the four background click listeners pass to BackgroundDialogFragment.newInstance.
        switch (type) {
            case 0:
                selectedBackgroundFileName = AppPreferences.getInstance(context).getCustomDayBackground();
                break;
            case 1:
                selectedBackgroundFileName = AppPreferences.getInstance(context).getCustomMonthBackground();
                break;
            case 2:
                selectedBackgroundFileName = AppPreferences.getInstance(context).getCustomListBackground();
                break;
            case 3:
                selectedBackgroundFileName = AppPreferences.getInstance(context).getCustomLockBackground();
                break;
        }
        int i = 0;
        // Only the text after the last File.separator is compared, so "/x/backgrounds/sea.jpg" is
        // compared as "sea.jpg". A path with no separator gives lastIndexOf -1 and is compared
        // whole. The loop stops at the first match, so duplicate names select the lowest index.
        for (String p: (ArrayList<String>)this.imagePaths) {
            if (p.substring(p.lastIndexOf(File.separator) + 1).equals(selectedBackgroundFileName)) {
                selectedIndex = i;
                break;
            }
            i++;
        }

        // The broken-image and error drawable resources and three boolean flags are set before a()
        // builds the options that every cell shares.
        e_2 builder = new e_2();
        builder.b = R.drawable.ic_broken_image_24;
        builder.c = R.drawable.ic_error_24;
        builder.h = true;
        builder.i = true;
        builder.m = true;
        // RGB_565 decodes at 2 bytes per pixel with no alpha, half the memory of ARGB_8888, which
        // suits many thumbnails in a grid.
        Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
        if (bitmapConfig == null) {
            throw new IllegalArgumentException("bitmapConfig can't be null");
        }
        builder.k.inPreferredConfig = bitmapConfig;

        displayOptions = builder.a();
    }

    @Override
    public int getCount() {
        // One cell for each path; an empty list gives an empty grid.
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        GridViewHolder holder;

        // Views are inflated and looked up only for a new cell. A recycled convertView already
        // carries its GridViewHolder in its tag, so findViewById is not repeated on each bind.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.custom_background_grid_item, parent, false);
            holder = new GridViewHolder();
            assert rowView != null;
            holder.imageView = (ImageView) rowView.findViewById(R.id.custom_background_item_iv);
            holder.progressBar = (ProgressBar) rowView.findViewById(R.id.custom_background_item_pb);
            rowView.setTag(holder);
        } else {
            holder = (GridViewHolder) rowView.getTag();
        }

        // A null URI skips loading and leaves the cell's views as they were.
        String imageUri = ImageFileUtils.toFileUri(((String)imagePaths.get(position)));

        if (imageUri != null) {
            // Show the image from the memory cache if present, otherwise queue a load task
            f_2 imageLoader = f_2.a();

            ImageView imageView = holder.imageView;
            d_2 options = this.displayOptions;
            // Fresh listeners are created on every bind and tied to this cell's holder. The load
            // listener shows the bar at start and hides it when the load completes or fails.
            com.b.a.b.f.a_2 listener = new BackgroundLoadListener(this, holder);
            BackgroundProgressListener progressListener = new BackgroundProgressListener(this, holder);
            com.b.a.b.e.a_2 imageAware = new com.b.a.b.e.b_2(imageView);

            imageLoader.b();
            // A null options value falls back to the default held in the loader's config.
            if (options == null) {
                options = imageLoader.b.r;
            }
            // An empty URI loads nothing. It shows the options drawable, with a nonzero resource
            // id taking precedence over the Drawable field, or clears the image when neither is
            // set. The listener still receives its start and finish calls.
            if (TextUtils.isEmpty(imageUri)) {
                imageLoader.c.b(imageAware);
                imageAware.d();
                listener.a();
                if (options.e != null || options.b != 0) {
                    Resources res = imageLoader.b.a;
                    Drawable drawable = options.b != 0 ? res.getDrawable(options.b) : options.e;
                    imageAware.a(drawable);
                } else {
                    imageAware.a((Drawable) null);
                }
                imageAware.d();
                listener.b();
            } else {
                g_2 config = imageLoader.b;
                DisplayMetrics metrics = config.a.getDisplayMetrics();
                int widthConfig = config.b;
                // A configured size of 0 or less means the screen size is used instead. For
                // example, width 0 on a screen 1080 pixels wide gives a target width of 1080.
                int targetWidth = widthConfig <= 0 ? metrics.widthPixels : widthConfig;
                int heightConfig = config.c;
                int targetHeight = heightConfig <= 0 ? metrics.heightPixels : heightConfig;
                com.b.a.b.a.f targetSize = com.b.a.c.a_2.a(imageAware, new com.b.a.b.a.f(targetWidth, targetHeight));

                // The key joins the URI and the target size, for example "uri_540x960", so the
                // same file at another size is stored as a separate entry.
                String memoryCacheKey = new StringBuilder(imageUri).append("_").append(targetSize.a).append("x").append(targetSize.b).toString();
                imageLoader.c.e.put(imageAware.f(), memoryCacheKey);
                imageAware.d();
                listener.a();

                Bitmap bmp = imageLoader.b.n.a(memoryCacheKey);
                // A recycled bitmap cannot be drawn, so it is handled like a missing entry and
                // loaded again.
                if (bmp == null || bmp.isRecycled()) {
                    // The placeholder uses the resource id if it is nonzero, else the Drawable
                    // field. If neither is set, flag g clears the image instead.
                    if (options.d != null || options.a != 0) {
                        Resources res = imageLoader.b.a;
                        Drawable drawable = options.a != 0 ? res.getDrawable(options.a) : options.d;
                        imageAware.a(drawable);
                    } else if (options.g) {
                        imageAware.a((Drawable) null);
                    }
                    com.b.a.b.n displayTask = new com.b.a.b.n(imageUri, imageAware, targetSize, memoryCacheKey, options, listener, progressListener, imageLoader.c.a(imageUri));
                    com.b.a.b.o loadTask = new com.b.a.b.o(imageLoader.c, displayTask, f_2.a(options));
                    // Flag s runs the task on the calling thread, which for getView is the UI
                    // thread. Otherwise the task is submitted to the engine's executor d.
                    if (options.s) {
                        loadTask.run();
                    } else {
                        com.b.a.b.l engine = imageLoader.c;
                        engine.d.execute(new com.b.a.b.m(engine, loadTask));
                    }
                } else {
                    com.b.a.c.e.a("Load image from memory cache [%s]", memoryCacheKey);
                    // When options.a() is true, the found bitmap goes through a processing task
                    // before display. Otherwise the displayer shows it directly and the listener
                    // is told the load has finished.
                    if (options.a()) {
                        com.b.a.b.n displayTask = new com.b.a.b.n(imageUri, imageAware, targetSize, memoryCacheKey, options, listener, progressListener, imageLoader.c.a(imageUri));
                        com.b.a.b.t processTask = new com.b.a.b.t(imageLoader.c, bmp, displayTask, f_2.a(options));
                        if (options.s) {
                            processTask.run();
                        } else {
                            com.b.a.b.l engine = imageLoader.c;
                            engine.a();
                            engine.c.execute(processTask);
                        }
                    } else {
                        com.b.a.b.c.a_2 displayer = options.q;
                        com.b.a.b.a.g loadedFrom = com.b.a.b.a.g.MEMORY_CACHE;
                        displayer.a(bmp, imageAware);
                        imageAware.d();
                        listener.b();
                    }
                }
            }
        }

        return rowView;
    }
}
