/*
 * Turns (current, total) progress callbacks into a percentage on the cell's progress bar.
 */
package com.talnonix.weightlosstracker.ui;

final class BackgroundProgressListener implements com.b.a.b.f.b_2 {
    final BackgroundGridAdapter gridAdapter;
    final GridViewHolder holder;

    BackgroundProgressListener(BackgroundGridAdapter gridAdapter, GridViewHolder holder) {
        this.gridAdapter = gridAdapter;
        this.holder = holder;
    }

    @Override
    public final void a(int current, int total) {
        // The calculation uses floats before rounding, so 512 of 2048 gives 25. A total of 0 gives
        // NaN or infinity, which Math.round turns into 0 or Integer.MAX_VALUE.
        holder.progressBar.setProgress(Math.round(100.0f * current / total));
    }
}
