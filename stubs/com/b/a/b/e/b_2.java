// Stand-in for the image loader's ImageViewAware, under the name the app's code uses.
package com.b.a.b.e;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * An ImageView as the target of a load, held weakly so that a load does not keep it alive.
 */
public class b_2 implements a_2 {
    private final WeakReference<ImageView> viewRef;

    public b_2(ImageView imageView) {
        viewRef = new WeakReference<ImageView>(imageView);
    }

    @Override
    public int a() {
        ImageView view = viewRef.get();
        if (view == null) {
            return 0;
        }
        int width = view.getWidth();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width <= 0 && params != null && params.width > 0) {
            width = params.width;
        }
        if (width <= 0 && view.getMaxWidth() < Integer.MAX_VALUE) {
            width = view.getMaxWidth();
        }
        return width;
    }

    @Override
    public int b() {
        ImageView view = viewRef.get();
        if (view == null) {
            return 0;
        }
        int height = view.getHeight();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (height <= 0 && params != null && params.height > 0) {
            height = params.height;
        }
        if (height <= 0 && view.getMaxHeight() < Integer.MAX_VALUE) {
            height = view.getMaxHeight();
        }
        return height;
    }

    @Override
    public View d() {
        return viewRef.get();
    }

    @Override
    public boolean e() {
        return viewRef.get() == null;
    }

    @Override
    public int f() {
        ImageView view = viewRef.get();
        return view == null ? super.hashCode() : view.hashCode();
    }

    /**
     * Unlike the library's ImageViewAware, which returns false and leaves the view alone when
     * called off the main thread, this stub sets the drawable here, and the bitmap below, from any
     * thread.
     */
    @Override
    public boolean a(Drawable drawable) {
        ImageView view = viewRef.get();
        if (view == null) {
            return false;
        }
        view.setImageDrawable(drawable);
        return true;
    }

    @Override
    public boolean a(Bitmap bitmap) {
        ImageView view = viewRef.get();
        if (view == null) {
            return false;
        }
        view.setImageBitmap(bitmap);
        return true;
    }
}
