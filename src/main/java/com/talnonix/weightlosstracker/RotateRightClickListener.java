/*
 * On each tap, turns the viewer's image by 90 degrees and records that step in the fragment.
 */
package com.talnonix.weightlosstracker;

import android.view.View;

final class RotateRightClickListener implements View.OnClickListener {
    final PhotoViewerFragment fragment;

    RotateRightClickListener(PhotoViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.photoRotator.a(90.0F);
        // Four right taps sum to 360, which the fragment reduces to 0 and does not save.
        fragment.rotation += 90;
    }
}
