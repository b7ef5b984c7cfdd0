/*
 * Dialog for choosing a security question and its answer. The spinner listener and two text
 * watchers set customSelected, customFilled and answerFilled, and each then calls updateOkButton
 * to decide whether OK is allowed. The OK listener fills chosenQA and dismisses. onDismiss writes
 * the question and the answer digest to preferences. It enables password protection only when both
 * a password and a question exist, and reports the state to the activity's SettingsListener.
 */
package com.talnonix.weightlosstracker.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.listeners.SettingsListener;
import com.talnonix.weightlosstracker.utils.AppUtils;

public class QuestionDialogFragment extends DialogFragment {
    private AppPreferences settings;
    Spinner questionSpinner;
    EditText customQuestion;
    EditText answerField;
    Button okButton;
    private SettingsListener listener;
    /**
     * Pair set by the OK listener: element 0 is the question text and element 1 is the digest of
     * the lowercased answer; null means there is nothing to save.
     */
    String[] chosenQA = null;
    /**
     * True while spinner position 0, the custom-question entry, is selected.
     */
    boolean customSelected = false;
    boolean customFilled = false;
    boolean answerFilled = false;

    // A custom question needs its text as well as an answer before it can be saved
    void updateOkButton(Button button) {
        // Example: with custom selected, an answer of "blue" and empty question text, OK stays
        // disabled. Picking a listed question instead enables it.
        if (this.customSelected) {
            if (this.customFilled && this.answerFilled) {
                button.setEnabled(true);
            } else {
                button.setEnabled(false);
            }
        } else if (this.answerFilled) {
            button.setEnabled(true);
        } else {
            button.setEnabled(false);
        }
    }

    public static QuestionDialogFragment newInstance() {
        return new QuestionDialogFragment();
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.settings = AppPreferences.getInstance(activity);
        try {
            // The hosting activity must implement SettingsListener; otherwise attaching throws a
            // ClassCastException naming the activity.
            this.listener = (SettingsListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement the listeners");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_question_dialog_fragment, container, false);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.questionSpinner = (Spinner) view.findViewById(R.id.question_spinner);
        this.customQuestion = (EditText) view.findViewById(R.id.question_custom);
        this.answerField = (EditText) view.findViewById(R.id.question_answer);
        this.okButton = (Button) view.findViewById(R.id.question_ok);
        Button cancelButton = (Button) view.findViewById(R.id.question_cancel);
        AppUtils.toggleKeyboard(this.answerField, true);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getContext(), R.array.questions_strings, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.questionSpinner.setAdapter(adapter);
        // Position 0 is the custom entry, so the dialog opens on it.
        this.questionSpinner.setSelection(0);
        this.questionSpinner.setOnItemSelectedListener(new QuestionSpinnerListener(this));
        this.customQuestion.addTextChangedListener(new CustomQuestionTextWatcher(this));
        this.answerField.setOnEditorActionListener(new QuestionEditorActionListener(this));
        this.answerField.addTextChangedListener(new AnswerTextWatcher(this));
        this.okButton.setOnClickListener(new QuestionOkListener(this));
        cancelButton.setOnClickListener(new QuestionCancelListener(this));
        return view;
    }

    public void onDismiss(DialogInterface dialog) {
        boolean enabled = false;
        if (this.chosenQA != null) {
            // Each key is committed on its own, right after it is put.
            this.settings.editor.putString("settings_key_question", this.chosenQA[0]);
            this.settings.editor.commit();
            this.settings.editor.putString("settings_key_answer", this.chosenQA[1]);
            this.settings.editor.commit();
            Toast.makeText(getActivity(), R.string.security_question_saved, Toast.LENGTH_SHORT).show();
        }
        // Read after saving, so a question chosen just now counts.
        boolean hasPassword = this.settings.getPassword().length() > 0;
        boolean hasQuestion = this.settings.getSecurityQuestion().length() > 0 && this.settings.getSecurityAnswer().length() > 0;
        if (hasPassword && hasQuestion) {
            enabled = true;
        }
        // For example, a saved question with no password stores false.
        this.settings.setPasswordEnabled(enabled);
        this.listener.onSecurityChanged(hasPassword, hasQuestion);
        // Cleared so that a later dismiss does not write the pair again.
        this.chosenQA = null;
        super.onDismiss(dialog);
    }
}
