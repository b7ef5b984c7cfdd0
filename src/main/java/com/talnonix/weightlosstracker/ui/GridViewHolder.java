/*
 * Holds one grid cell's image view and progress bar, stored in the cell's tag.
 */
package com.talnonix.weightlosstracker.ui;

import android.widget.ImageView;
import android.widget.ProgressBar;

final class GridViewHolder {
    ImageView imageView;
    ProgressBar progressBar;
}
