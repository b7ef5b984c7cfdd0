/*
 * Drives a grid cell's progress bar through one image load: reset to 0 and shown at start, hidden
 * on success or failure. For one failure reason it also deletes the matching file from the app's
 * backgrounds directory.
 */
package com.talnonix.weightlosstracker.ui;

import android.view.View;

import java.io.File;

import com.talnonix.weightlosstracker.utils.ImageFileUtils;

final class BackgroundLoadListener extends com.b.a.b.f.c {
    final BackgroundGridAdapter gridAdapter;
    final GridViewHolder holder;

    BackgroundLoadListener(BackgroundGridAdapter gridAdapter, GridViewHolder holder) {
        this.gridAdapter = gridAdapter;
        this.holder = holder;
    }

    @Override
    public final void a() {
        holder.progressBar.setProgress(0);
        holder.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void a(String imageUri, com.b.a.b.a.b_2 reason) {
        // The file is removed only for reason c.b. The name after the last separator in the URI is
        // resolved inside the backgrounds storage directory, and a null directory skips deletion.
        // File.delete returns false, without throwing, if the file is absent.
        if (reason.a == com.b.a.b.a.c.b) {
            String filename = imageUri.substring(imageUri.lastIndexOf(File.separator) + 1);
            File backgroundDir = ImageFileUtils.getStorageDir(gridAdapter.context, "backgrounds");
            if (backgroundDir != null) {
                File imageFile = new File(backgroundDir, filename);
                imageFile.delete();
            }
        }
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void b() {
        holder.progressBar.setVisibility(View.GONE);
    }
}
