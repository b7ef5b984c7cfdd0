/*
 * Holds the PhotoEntry passed in by the caller; onClick has an empty body, so taps have no effect.
 */
package com.talnonix.weightlosstracker;

import android.view.View;

public class PlaceholderClickListener implements View.OnClickListener {

    PhotoEntry holder;

    public PlaceholderClickListener(PhotoEntry holder) {
        //on click listener should do nothing
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

    }
}
