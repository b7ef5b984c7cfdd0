package com.talnonix.weightlosstracker.settings;

import android.content.DialogInterface;

/**
 * Simple click listener used to confirm a selected action.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
   ConfirmClickListener(InfoDialog owner) {
      this.owner = owner;
   }

   /**
    * The dialog arguments are ignored; the confirm action is delegated to the owning dialog.
    */
   public final void onClick(DialogInterface dialog, int id) {
      InfoDialog.performConfirm(this.owner);
   }

   final InfoDialog owner;
}
