/*
 * Switches the question dialog between a custom question and the listed questions as the spinner
 * selection changes.
 */
package com.talnonix.weightlosstracker.settings;

import android.view.View;
import android.widget.AdapterView;

final class QuestionSpinnerListener implements AdapterView.OnItemSelectedListener {
    final QuestionDialogFragment owner;

    QuestionSpinnerListener(QuestionDialogFragment owner) {
        this.owner = owner;
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Position 0 is the custom entry, so its text field is shown and focused; any other
        // position hides the field.
        if (position == 0) {
            owner.customSelected = true;
            owner.customQuestion.setVisibility(View.VISIBLE);
            owner.customQuestion.requestFocus();
        } else {
            owner.customSelected = false;
            owner.customQuestion.setVisibility(View.GONE);
        }
        // Recomputed because the selection changes which fields OK depends on.
        owner.updateOkButton(owner.okButton);
    }

    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
