/*
 * A dialog button listener whose click does no work, so clicking the button only closes the
 * dialog.
 */
package com.talnonix.weightlosstracker.settings;

import android.content.DialogInterface;

/**
 * Click listener that does nothing when clicked.
 */
final class EmptyClickListener implements DialogInterface.OnClickListener {
   EmptyClickListener(SeekBarDialogFragment owner) {
      this.owner = owner;
   }

   /**
    * No action is taken here; the dialog dismisses itself after the click.
    */
   public final void onClick(DialogInterface dlg, int id) {}

   final SeekBarDialogFragment owner;
}
