/*
 * When the dialog is confirmed, this reads the seek bar's current position and writes it to the
 * app preferences under the background alpha key.
 */
package com.talnonix.weightlosstracker.settings;

import android.content.DialogInterface;
import android.widget.SeekBar;

import com.talnonix.weightlosstracker.AppPreferences;

/* Saves the selected background transparency when the dialog is confirmed. */
final class SaveAlphaClickListener implements DialogInterface.OnClickListener {
   SaveAlphaClickListener(SeekBarDialogFragment owner, SeekBar seekBar) {
      this.owner = owner;
      this.seekBar = seekBar;
   }

   public final void onClick(DialogInterface dialog, int id) {
      AppPreferences preferences =
            AppPreferences.getInstance(this.owner.getActivity());
      // The position is read at click time, so dragging the bar and closing the dialog another way
      // saves nothing.
      int alpha = this.seekBar.getProgress();

      /* Store the background transparency value. */
      preferences.editor.putInt("settings_key_background_alpha", alpha);
      // commit writes the value to storage before it returns.
      preferences.editor.commit();
   }

   final SeekBarDialogFragment owner;
   final SeekBar seekBar;
}
