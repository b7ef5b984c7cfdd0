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

    /**
     * Keeps the built dialog so that performConfirm can dismiss it later.
     */
    final android.support.v7.a.q create() {
        // The text is the string resource named by the key.
        int message = context.getResources().getIdentifier(key, "string", context.getPackageName());
        // getIdentifier returns 0 for a key with no such string. Any key other than "credits" gets
        // the changelog title.
        dialog = new android.support.v7.a.r(context)
                .a("credits".equals(key) ? R.string.pref_credits : R.string.pref_changelog)
                .b(message)
                .a(R.string.ok, new ConfirmClickListener(this))
                .a();
        return dialog;
    }

    /**
     * Must only be called after create(), since dialog is null before then.
     */
    static void performConfirm(InfoDialog infoDialog) {
        infoDialog.dialog.dismiss();
    }
}
