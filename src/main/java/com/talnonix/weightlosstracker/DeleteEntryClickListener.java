/*
 * Shows the delete-entry confirmation: it configures an r with the delete_entry and
 * delete_entry_question strings, attaches ConfirmDeleteListener to the delete label and
 * CancelDeleteListener as the other choice, and keeps the result of b().
 */
package com.talnonix.weightlosstracker;

import android.view.View;

final class DeleteEntryClickListener implements View.OnClickListener {

    final RateEditionFragment fragment;

    DeleteEntryClickListener(RateEditionFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onClick(View v) {
        android.support.v7.a.r builder = new android.support.v7.a.r(fragment.getActivity());
        builder.a(R.string.delete_entry);
        builder.b(R.string.delete_entry_question).
                a(R.string.delete, new ConfirmDeleteListener(this)).a(new CancelDeleteListener(this));

        // Stored on the fragment so onDetach can pass it to AppUtils.dismissSafely.
        fragment.deleteDialog = builder.b();
    }
}
