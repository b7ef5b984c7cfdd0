/*
 * Hides the keyboard and dismisses the question dialog with chosenQA still null, so onDismiss
 * saves nothing but still recomputes the security flags.
 */
package com.talnonix.weightlosstracker.settings;

import android.view.View;

import com.talnonix.weightlosstracker.utils.AppUtils;

final class QuestionCancelListener implements View.OnClickListener {
    final QuestionDialogFragment owner;

    QuestionCancelListener(QuestionDialogFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        AppUtils.toggleKeyboard(owner.answerField, false);
        owner.dismiss();
    }
}
