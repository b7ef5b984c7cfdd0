/*
 * Captures the chosen question and answer into chosenQA, hides the keyboard and dismisses, so that
 * onDismiss can save them.
 */
package com.talnonix.weightlosstracker.settings;

import android.view.View;

import com.talnonix.weightlosstracker.utils.AppUtils;

import java.util.Locale;

final class QuestionOkListener implements View.OnClickListener {
    final QuestionDialogFragment owner;

    QuestionOkListener(QuestionDialogFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        // The question is the custom text or the spinner's item. The answer is lowercased with
        // Locale.ENGLISH before hashing, so "Blue" and "blue" give the same digest.
        owner.chosenQA = new String[]{owner.customSelected ? owner.customQuestion.getText().toString() : (String) owner.questionSpinner.getSelectedItem(), AppUtils.sha1Hex(owner.answerField.getText().toString().toLowerCase(Locale.ENGLISH))};
        AppUtils.toggleKeyboard(owner.answerField, false);
        owner.dismiss();
    }
}
