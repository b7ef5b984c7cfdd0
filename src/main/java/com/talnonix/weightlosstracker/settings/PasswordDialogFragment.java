/*
 * Dialog for setting or changing the app password. onCreateView shows the old-password field only
 * when a password is stored, and text watchers call checkOldPassword and checkNewPasswords to
 * unlock the new fields and then the OK button. The OK listener puts the digest of the new
 * password in pendingPassword and dismisses. onDismiss then saves that digest and opens the
 * question dialog if no question exists. It turns protection on only when both a password and a
 * question exist, and reports both to the activity's SettingsListener.
 */
package com.talnonix.weightlosstracker.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.listeners.SettingsListener;
import com.talnonix.weightlosstracker.utils.AppUtils;

public class PasswordDialogFragment extends DialogFragment {
    AppPreferences settings;
    EditText oldPassword;
    EditText newPassword;
    EditText confirmPassword;
    TextView infoText;
    Button okButton;
    private SettingsListener listener;
    /**
     * Digest of the new password, set by the OK listener; null means there is nothing to save when
     * the dialog closes.
     */
    String pendingPassword = null;

    // Unlocks the new password fields only while the entered old password matches the stored hash
    void checkOldPassword() {
        // The field is hidden when no password is stored, so this check only runs while an
        // existing password is being changed.
        if (this.oldPassword.isShown()) {
            // checkPassword returns 0 only when the AppUtils.sha1Hex digest of the typed text and
            // the stored value are both non-null, the digest has at least 4 characters, and the
            // two are equal.
            if (checkPassword(AppUtils.sha1Hex(this.oldPassword.getText().toString()), this.settings.getPassword()) == 0) {
                this.newPassword.setEnabled(true);
                this.confirmPassword.setEnabled(true);
                this.infoText.setVisibility(View.GONE);
                return;
            }
            this.newPassword.setEnabled(false);
            this.confirmPassword.setEnabled(false);
            this.infoText.setText(R.string.password_incorrect);
            this.infoText.setVisibility(View.VISIBLE);
        }
    }

    void checkNewPasswords() {
        // Both texts come from getText().toString(), so code 1 does not arise here and would only
        // reach the default message. Examples: "abc"/"abc" gives 3, "abcd"/"abce" gives 2,
        // "abcd"/"abcd" gives 0.
        int result = checkPassword(this.newPassword.getText().toString(), this.confirmPassword.getText().toString());
        if (result == 0) {
            this.okButton.setEnabled(true);
            this.infoText.setVisibility(View.GONE);
            return;
        }
        this.okButton.setEnabled(false);
        this.infoText.setVisibility(View.VISIBLE);
        switch (result) {
            case 2:
                this.infoText.setText(R.string.password_mismatch);
                return;
            case 3:
                this.infoText.setText(R.string.password_too_short);
                return;
            default:
                this.infoText.setText(R.string.password_incorrect);
                return;
        }
    }

    public static PasswordDialogFragment newInstance() {
        return new PasswordDialogFragment();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.settings = AppPreferences.getInstance(activity);
        try {
            // The hosting activity must implement SettingsListener; otherwise attaching fails with
            // a ClassCastException naming the activity.
            this.listener = (SettingsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement the listeners");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_password_dialog_fragment, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.oldPassword = (EditText) view.findViewById(R.id.old_password);
        this.newPassword = (EditText) view.findViewById(R.id.new_password1);
        this.confirmPassword = (EditText) view.findViewById(R.id.new_password2);
        this.infoText = (TextView) view.findViewById(R.id.password_info);
        this.okButton = (Button) view.findViewById(R.id.password_ok);
        Button cancelButton = (Button) view.findViewById(R.id.password_cancel);
        AppUtils.toggleKeyboard(this.confirmPassword, true);
        // With no stored password, the old field is hidden and the new fields start enabled.
        // Otherwise they stay disabled until checkOldPassword accepts the old password.
        if (this.settings.getPassword() == null || this.settings.getPassword().length() <= 0) {
            this.oldPassword.setVisibility(View.GONE);
            this.newPassword.setEnabled(true);
            this.confirmPassword.setEnabled(true);
        } else {
            this.oldPassword.setVisibility(View.VISIBLE);
            this.newPassword.setEnabled(false);
            this.confirmPassword.setEnabled(false);
        }
        this.okButton.setEnabled(false);
        this.oldPassword.addTextChangedListener(new OldPasswordTextWatcher(this));
        this.newPassword.addTextChangedListener(new NewPasswordTextWatcher(this));
        this.confirmPassword.addTextChangedListener(new ConfirmPasswordTextWatcher(this));
        this.confirmPassword.setOnEditorActionListener(new PasswordEditorActionListener(this));
        this.okButton.setOnClickListener(new PasswordOkListener(this));
        cancelButton.setOnClickListener(new PasswordCancelListener(this));
        return view;
    }

    // Returns 0 when valid, 1 when missing, 2 when the two differ, 3 when too short
    static int checkPassword(String password, String confirmation) {
        if (password == null || confirmation == null) {
            return 1;
        }
        if (password.length() < 4) {
            return 3;
        }
        if (password.equals(confirmation)) {
            return 0;
        }
        return 2;
    }

    public void onDismiss(DialogInterface dialog) {
        boolean hasQuestion;
        // Computed before the pending password is saved; a question counts only when both the
        // question and the answer are non-empty.
        if (this.settings.getSecurityQuestion().length() <= 0 || this.settings.getSecurityAnswer().length() <= 0) {
            hasQuestion = false;
        } else {
            hasQuestion = true;
        }
        if (this.pendingPassword != null) {
            this.settings.setPassword(this.pendingPassword);
            Toast.makeText(getActivity(), R.string.password_saved, Toast.LENGTH_SHORT).show();
            // A newly saved password with no question leads straight into the question dialog, and
            // any dialog found under that tag goes into the transaction first.
            if (!hasQuestion) {
                FragmentTransaction fragmentTransaction = getFragmentManager().a();
                Fragment prev = getFragmentManager().findFragmentByTag(QuestionDialogFragment.class.getCanonicalName());
                if (prev != null) {
                    fragmentTransaction.a(prev);
                    fragmentTransaction.b();
                }
                QuestionDialogFragment.newInstance().show(getFragmentManager(), QuestionDialogFragment.class.getCanonicalName());
            }
        }
        boolean hasPassword = false;
        // Read after setPassword, so a password saved just now counts.
        if (this.settings.getPassword().length() > 0) {
            hasPassword = true;
        }
        // Protection needs both; for example, a password with no question stores false.
        this.settings.setPasswordEnabled(hasPassword && hasQuestion);
        this.listener.onSecurityChanged(hasPassword, hasQuestion);
        // Cleared so that a later dismiss of the same fragment does not save again.
        this.pendingPassword = null;
        super.onDismiss(dialog);
    }
}
