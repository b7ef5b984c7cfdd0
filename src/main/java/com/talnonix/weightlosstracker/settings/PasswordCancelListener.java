/*
 * Hides the keyboard and dismisses the password dialog without setting pendingPassword, so
 * onDismiss saves nothing but still recomputes the security flags.
 */
package com.talnonix.weightlosstracker.settings;

import android.view.View;

import com.talnonix.weightlosstracker.utils.AppUtils;

final class PasswordCancelListener implements View.OnClickListener {
    final PasswordDialogFragment owner;

    PasswordCancelListener(PasswordDialogFragment owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        AppUtils.toggleKeyboard(owner.confirmPassword, false);
        owner.dismiss();
    }
}
