/*
 * Shows a dialog with one message. newInstance stores the text in the arguments bundle under
 * "message". onCreateDialog reads it back and passes R.string.ok and a DismissClickListener to the
 * builder.
 */
package com.talnonix.weightlosstracker.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.a.r;

import com.talnonix.weightlosstracker.R;

/**
 * Message dialog with an OK button
 */
public class MessageDialogFragment extends DialogFragment {
  /**
   * Returns a new instance
   * @param message information message
   * @return new instance
   */
  public static MessageDialogFragment newInstance(String message) {
    MessageDialogFragment frag = new MessageDialogFragment();
    Bundle args = new Bundle();
    args.putString("message", message);
    frag.setArguments(args);
    return frag;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    r builder = new r(getActivity());
    // Reading from the arguments rather than a field lets the text survive the fragment being
    // recreated; "N/A" appears if the key is absent.
    final String message = getArguments().getString("message", "N/A");
    builder.b(message);
    builder.a(R.string.ok, new DismissClickListener(this));
    return builder.a();
  }

}
