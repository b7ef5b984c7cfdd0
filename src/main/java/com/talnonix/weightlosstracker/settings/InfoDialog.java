package com.talnonix.weightlosstracker.settings;

import android.content.Context;

import com.talnonix.weightlosstracker.R;

/**
 * The credits or the changelog of the About screen, chosen by its key ("credits" or
 * "changelog"). OK closes it.
 */
final class InfoDialog {
    final Context context;
    final String key;
    android.support.v7.a.q dialog;

    InfoDialog(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    final android.support.v7.a.q create() {
        boolean credits = "credits".equals(key);
        dialog = new android.support.v7.a.r(context)
                .a(credits ? R.string.pref_credits : R.string.pref_changelog)
                .b(credits ? R.string.credits_text : R.string.changelog_text)
                .a(R.string.ok, new ConfirmClickListener(this))
                .a();
        return dialog;
    }

    static void performConfirm(InfoDialog infoDialog) {
        infoDialog.dialog.dismiss();
    }
}
