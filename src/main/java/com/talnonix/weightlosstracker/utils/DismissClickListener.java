/*
 * Closes the message dialog when its button is pressed, whichever button index arrives; the
 * fragment reference is only stored.
 */
package com.talnonix.weightlosstracker.utils;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
  final MessageDialogFragment dialog;

  DismissClickListener(MessageDialogFragment dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    dialogInterface.dismiss();
  }
}
