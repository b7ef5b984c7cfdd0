/*
 * Keeps the dialog's label in step with the seek bar, showing the transparency text followed by
 * the current value as a percentage.
 */
package com.talnonix.weightlosstracker.settings;

import android.widget.SeekBar;
import android.widget.TextView;

import com.talnonix.weightlosstracker.R;

/* Updates the transparency label while the seek bar moves. */
final class TransparencyChangeListener implements SeekBar.OnSeekBarChangeListener {
   TransparencyChangeListener(SeekBarDialogFragment owner, TextView label) {
      this.owner = owner;
      this.label = label;
   }

   public final void onProgressChanged(SeekBar sb, int val, boolean user) {
      // This is rebuilt on every change, whether or not the user made it. For example, a value of
      // 42 gives the transparency text, then ": 42%".
      String text = this.owner.getString(R.string.transparency) + ": " +
            String.valueOf(val) + '%';
      this.label.setText(text);
   }

   /**
    * Touch start and stop need no work, because the label already updates on each change.
    */
   public final void onStartTrackingTouch(SeekBar sb) {
   }

   public final void onStopTrackingTouch(SeekBar sb) {
   }

   final SeekBarDialogFragment owner;
   final TextView label;
}
