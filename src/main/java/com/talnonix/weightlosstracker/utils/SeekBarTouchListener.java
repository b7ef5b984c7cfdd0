/*
 * Touch listener for a TargetSeekBar that returns true for every event, so all touches on the
 * attached view count as handled.
 */
package com.talnonix.weightlosstracker.utils;

import android.view.MotionEvent;
import android.view.View;

final class SeekBarTouchListener implements View.OnTouchListener {

    final TargetSeekBar seekBar;

    SeekBarTouchListener(TargetSeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Consume touch events
        return true;
    }
}
