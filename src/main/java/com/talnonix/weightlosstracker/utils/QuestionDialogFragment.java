/*
 * Shows a dialog with a title and message whose confirmation reports an integer question id to the
 * hosting activity. newInstance packs the title, message and id into the arguments. onAttach
 * stores the activity as a QuestionListener, and ConfirmClickListener later calls it. An activity
 * that does not implement QuestionListener makes attachment fail.
 */
package com.talnonix.weightlosstracker.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.a.r;

import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.listeners.QuestionListener;

/**
 * Question dialog. Confirming reports the question id to the hosting activity.
 */
public class QuestionDialogFragment extends DialogFragment {
  /**
   * Set in onAttach; the hosting activity must implement QuestionListener.
   */
  QuestionListener listener;

  public static QuestionDialogFragment newInstance(String title, String message, int questionId) {
    QuestionDialogFragment frag = new QuestionDialogFragment();
    Bundle args = new Bundle();
    args.putString("title", title);
    args.putString("message", message);
    // This id is what onQuestionConfirmed receives, so one activity can tell several questions
    // apart.
    args.putInt("question", questionId);
    frag.setArguments(args);
    return frag;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    r builder = new r(getActivity());
    // A missing title or message falls back to "N/A".
    builder.a(getArguments().getString("title", "N/A"));
    builder.b(getArguments().getString("message", "N/A"));
    // Both click listeners hold this fragment, but only the confirm one calls listener.
    builder.a(R.string.ok, new ConfirmClickListener(this));
    builder.a(new CancelClickListener(this));
    return builder.a();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // The cast fails with ClassCastException and is rethrown with the activity's name.
      listener = (QuestionListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString()
              + " must implement QuestionDialogListener");
    }
  }

}
