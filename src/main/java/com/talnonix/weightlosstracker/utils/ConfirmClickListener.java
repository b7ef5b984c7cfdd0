/*
 * Handles confirmation of a QuestionDialogFragment: it reports the stored question id to the
 * fragment's listener, then closes the dialog.
 */
package com.talnonix.weightlosstracker.utils;

import android.content.DialogInterface;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
  final QuestionDialogFragment fragment;

  ConfirmClickListener(QuestionDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which) {
    // The id comes back as 0 if the arguments lack "question"; listener must already be set by
    // onAttach.
    fragment.listener.onQuestionConfirmed(fragment.getArguments().getInt("question", 0));
    dialogInterface.dismiss();
  }
}
