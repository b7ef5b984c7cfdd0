/*
 * Dismisses the given photo viewer fragment each time a() is called.
 */
package com.talnonix.weightlosstracker;

import b.a.a.a.j;

final class DismissListener implements j {
    final PhotoViewerFragment fragment;

    DismissListener(PhotoViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void a() {
        fragment.dismiss();
    }
}
