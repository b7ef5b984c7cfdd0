/*
 * Closes the dialog when the cancel button is pressed, for any button index passed; the question
 * listener is not called.
 */
package com.talnonix.weightlosstracker.utils;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
  final QuestionDialogFragment fragment;

  CancelClickListener(QuestionDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    dialogInterface.dismiss();
  }
}
