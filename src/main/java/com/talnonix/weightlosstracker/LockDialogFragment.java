/*
 * Full-screen, non-cancelable lock screen that asks either for the password or for the answer to a
 * security question. onCreate loads the stored hashes and question from AppPreferences and
 * restores the mode. onCreateDialog supplies a LockDialog for double-back exit, and onCreateView
 * wires OkClickListener, ModeToggleListener and EditorActionListener to the views. Those listeners
 * read and write this fragment's package-private fields directly. updateMode redraws the views for
 * whichever mode passwordMode holds.
 */
package com.talnonix.weightlosstracker;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnonix.weightlosstracker.listeners.ChangeListener;
import com.talnonix.weightlosstracker.utils.AppUtils;

public class LockDialogFragment extends DialogFragment {

	/**
	 * Preferences wrapper; OkClickListener writes through it when a correct answer clears the
	 * password.
	 */
	AppPreferences settings;
	private TextView titleView;
	AppCompatEditText inputField;
	FloatingActionButton okButton;
	private Button cancelButton;

	private String passwordLabel;
	private String forgotPasswordLabel;
	private String answerHint;
	private String cancelLabel;

	/**
	 * True shows password entry, false the security question; kept across recreation under the
	 * "selected_view" key.
	 */
	boolean passwordMode = true;
	/**
	 * Stored hash that OkClickListener compares with sha1Hex of the typed text.
	 */
	String passwordHash = "";
	private String securityQuestion = "";
	String securityAnswerHash = "";

	/**
	 * Set by each Back press in LockDialog and cleared by ExitResetRunnable after the delay.
	 */
	boolean backPressedOnce = false;
	/**
	 * The host activity, cast in onAttach; the listeners use it to show toasts.
	 */
	ChangeListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that does not implement ChangeListener makes attaching fail with
			// ClassCastException.
			listener = (ChangeListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ToastListener");
		}
	}

	public static LockDialogFragment newInstance() {
		return new LockDialogFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read once per creation; the listeners compare against these copies, not against fresh
		// preference values.
		settings = AppPreferences.getInstance(getActivity());
		passwordHash = settings.getPassword();
		securityQuestion = settings.getSecurityQuestion();
		securityAnswerHash = settings.getSecurityAnswer();

		passwordLabel = getResources().getString(R.string.password);
		forgotPasswordLabel = getResources().getString(R.string.forgot_password);
		answerHint = getResources().getString(R.string.answer_enter);
		cancelLabel = getResources().getString(R.string.cancel);

		// Without the key, passwordMode keeps its default of true.
		if (savedInstanceState != null && savedInstanceState.containsKey("selected_view")) {
			passwordMode = savedInstanceState.getBoolean("selected_view", true);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int theme;
		// The Material theme exists only from API 21, so older devices get the Holo full-screen
		// theme.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			theme = android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen;
		} else {
			theme = android.R.style.Theme_Material_Light_NoActionBar_Fullscreen;
		}
		return new LockDialog(this, getActivity(), theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Keeps outside touches from dismissing the lock; Back is handled by LockDialog's
		// override.
		setCancelable(false);
		View inflatedView = inflater.inflate(R.layout.lock_dialog_fragment, container, false);

		titleView = (TextView) inflatedView.findViewById(R.id.lock_title);

		inputField = (AppCompatEditText) inflatedView.findViewById(R.id.lock_input);
		// ColorStateList picks the first matching state set, so a pressed field is tinted
		// mainColor and an enabled, unpressed one accentColor.
		int[][] states = new int[][] {
				new int[] { android.R.attr.state_pressed },
				new int[] { android.R.attr.state_enabled }
		};
		int[] colors = new int[] {
				AppUtils.getThemeColor(getActivity(), R.attr.mainColor),
				AppUtils.getThemeColor(getActivity(), R.attr.accentColor)
		};
		ColorStateList colorStateList = new ColorStateList(states, colors );
		inputField.setSupportBackgroundTintList(colorStateList);

		okButton = (FloatingActionButton) inflatedView.findViewById(R.id.lock_ok);
		okButton.setOnClickListener(new OkClickListener(this));

		cancelButton = (Button) inflatedView.findViewById(R.id.lock_cancel);
		cancelButton.setOnClickListener(new ModeToggleListener(this));

		inputField.setOnEditorActionListener(new EditorActionListener(this));

		// Must run after all three views are looked up, since updateMode touches inputField,
		// titleView and cancelButton.
		updateMode(passwordMode);

		ImageView imageView = (ImageView) inflatedView.findViewById(R.id.lock_background);
		AppUtils.setBackgroundImage(getActivity(), settings, imageView, settings.getCustomLockBackground());

		return inflatedView;
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Lets onCreate restore the same mode after recreation, such as a rotation.
		savedInstanceState.putBoolean("selected_view", passwordMode);
	}

	/**
	 * Clears the input, then sets the input type, hint, title and lower button for the given mode.
	 * In password mode the button reads as forgot-password and is hidden when the question or the
	 * answer hash is empty, so answer mode cannot be reached; nothing here makes it visible again.
	 * In answer mode the title shows the question followed by " ?" and the button reads as cancel.
	 */
	final void updateMode(boolean passwordMode) {
		inputField.setText("");
		if (passwordMode) {
			inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			titleView.setVisibility(View.INVISIBLE);
			inputField.setHint(passwordLabel);
			cancelButton.setText(forgotPasswordLabel);
			if (securityQuestion.equals("") || securityAnswerHash.equals("")) {
				cancelButton.setVisibility(View.INVISIBLE);
			}
		} else {
			inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
			String questionToAsk = securityQuestion + " ?";
			titleView.setText(questionToAsk);
			titleView.setVisibility(View.VISIBLE);
			inputField.setHint(answerHint);
			cancelButton.setText(cancelLabel);
		}
	}
}
