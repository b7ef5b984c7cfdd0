/*
 * On each tap, turns the viewer's image by -90 degrees and records that step in the fragment.
 */
package com.talnonix.weightlosstracker;

import android.view.View;

final class RotateLeftClickListener implements View.OnClickListener {
    final PhotoViewerFragment fragment;

    RotateLeftClickListener(PhotoViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.photoRotator.a(-90.0F);
        // The fragment applies rotation % 360 to the file on detach.
        fragment.rotation -= 90;
    }
}
