/*
 * Settings screen defined by R.xml.settings. It wires a listener class holding this fragment to
 * each settings key and fills each preference from AppPreferences through its update method.
 * onSharedPreferenceChanged runs the matching update again while the fragment is resumed. A dirty
 * flag records whether a change happened, and onDetach reports it to the host through
 * SettingsListener.onSettingsChanged. The host activity must implement four listener interfaces,
 * checked in onAttach. The fragment also starts the zip backup and Dropbox restore fragments.
 */
package com.talnonix.weightlosstracker.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.Preference;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.MyApplication;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.TrackerType;
import com.talnonix.weightlosstracker.backup.ZipBackupFragment;
import com.talnonix.weightlosstracker.backup.DropboxDownloadFragment;
import com.talnonix.weightlosstracker.listeners.ReminderSwitchListener;
import com.talnonix.weightlosstracker.listeners.BackupListener;
import com.talnonix.weightlosstracker.listeners.ChangeListener;
import com.talnonix.weightlosstracker.listeners.SettingsListener;
import com.talnonix.weightlosstracker.utils.AppUtils;
import com.talnonix.weightlosstracker.utils.QuestionDialogFragment;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.DateFormatSymbols;
import java.util.Locale;
import java.util.Set;

/**
 * Fragmentul pentru setari
 */

public class SettingsFragment extends android.support.v7.preference.m implements SharedPreferences.OnSharedPreferenceChangeListener {
    public CheckBoxPreference passwordEnabledPref;
    /**
     * Set in onCreate; PasswordToggleListener reads the stored password, question and answer
     * through it.
     */
    AppPreferences appSettings;
    /**
     * Package-private and cast from the host in onAttach, so listener classes in this package can
     * call them.
     */
    BackupListener backupListener;
    ReminderSwitchListener aboutListener;
    ChangeListener changeListener;
    private SettingsListener settingsListener;
    private Preference notifFrequencyPref;
    private ListPreference themePref;
    private Preference backgroundColorPref;
    private Preference backgroundAlphaPref;
    private ListPreference thumbSizePref;
    private Preference passwordPref;
    private Preference questionPref;
    private ListPreference passwordFrequencyPref;
    private ListPreference languagePref;
    /**
     * Parsed once in onCreate from the saved language and used only for weekday names in
     * updateNotifFrequency.
     */
    private Locale locale;
    /**
     * Set by any shared preference change except the notification and password frequency keys, and
     * by setTutorialsSwitch; onDetach reads it to decide whether to call onSettingsChanged.
     */
    boolean dirty = false;

    public SettingsFragment() {
    }

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // All four casts share one try, so the first interface the host lacks ends attachment with
        // a ClassCastException naming the host.
        try {
            backupListener = (BackupListener) context;
            aboutListener = (ReminderSwitchListener) context;
            changeListener = (ChangeListener) context;
            settingsListener = (SettingsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement the listeners");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(R.xml.settings);

        setHasOptionsMenu(true);
        appSettings = AppPreferences.getInstance(getActivity());
        locale = AppUtils.parseLocale(appSettings.getLanguage());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        ViewGroup mainFrame = (ViewGroup) view.findViewById(R.id.settings_main_frame);
        // The superclass view is created inside settings_main_frame and added to it when non-null,
        // as on the About and Help screens.
        View listView = super.onCreateView(inflater, mainFrame, savedInstanceState);
        if (listView != null) {
            mainFrame.addView(listView);
        }

        // Every key below must resolve to a Preference of the cast type, or the cast or the
        // following assignment throws.
        passwordEnabledPref = (CheckBoxPreference) a("settings_key_password_enabled");
        passwordEnabledPref.m = new PasswordToggleListener(this);
        passwordPref = a("settings_key_password");
        // The password counts as set when its stored string is non-empty.
        updatePasswordSummary(appSettings.getPassword().length() > 0);
        passwordPref.n = new ShowPasswordDialogListener(this);
        questionPref = a("settings_key_question");
        // The question counts as set only when both question and answer are non-empty, the same
        // test PasswordToggleListener applies.
        updateQuestionSummary(appSettings.getSecurityQuestion().length() > 0 && appSettings.getSecurityAnswer().length() > 0);
        questionPref.n = new ShowQuestionDialogListener(this);

        passwordFrequencyPref = (ListPreference) a("settings_key_password_frequency");
        updatePasswordFrequency();

        themePref = (ListPreference) a("settings_key_theme");
        updateTheme();

        backgroundColorPref = a("settings_key_background_color");
        updateBackgroundColor();
        backgroundColorPref.n = new ShowColorPickerListener(this);

        backgroundAlphaPref = a("settings_key_background_alpha");
        updateBackgroundAlpha();
        backgroundAlphaPref.n = new ShowSeekBarDialogListener(this);

        thumbSizePref = (ListPreference) a("settings_key_thumb_size");
        updateThumbSize();

        languagePref = (ListPreference) a("settings_key_language");
        updateLanguage();
        languagePref.m = new LocaleChangeListener(this);

        CheckBoxPreference notifEnabledPref = (CheckBoxPreference) a("settings_key_notif_enabled");
        notifEnabledPref.m = new ReminderToggleListener(this);
        notifFrequencyPref = a("settings_key_notif_frequency");
        updateNotifFrequency();
        notifFrequencyPref.n = new ShowReminderDialogListener(this);

        Preference activateTutorialPref = a("settings_key_activate_tutorial");
        activateTutorialPref.n = new TutorialActivateListener(this);

        Preference backupPref = a("settings_key_backup_dropbox");
        backupPref.n = new DropboxBackupClickListener(this);

        Preference restorePref = a("settings_key_restore_dropbox");
        restorePref.n = new DropboxRestoreClickListener(this);

        Preference localRestorePref = a("settings_key_restore_local");
        localRestorePref.n = new ShowLocalRestoreDialogListener(this);

        view.setBackgroundColor(appSettings.getBackgroundColor());
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.settings);

        MyApplication application = (MyApplication) getActivity().getApplication();
        Tracker tracker = application.getTracker(TrackerType.APP_TRACKER);
        tracker.enableAdvertisingIdCollection(true);
        tracker.setScreenName("SettingsF");
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and removed in onPause, so changes made while paused or
        // after leaving produce no callbacks here.
        a.b().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onPause() {
        a.b().unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onDetach() {
        // Any change counted in dirty is reported once, as the fragment leaves its host.
        if (dirty) {
            settingsListener.onSettingsChanged();
        }

        super.onDetach();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // dirty is raised before the switch, so keys with no case below also count as changes.
        boolean wasDirty = dirty;
        dirty = true;

        switch (key) {
            case "settings_key_theme":
                // The style is looked up by the name AppTheme followed by themePref.i in this
                // package and applied to the activity before updateTheme reads its mainColor
                // attribute.
                String resourceName = "AppTheme" + themePref.i;
                int resource = getResources().getIdentifier(resourceName, "style", getActivity().getPackageName());
                getActivity().setTheme(resource);
                updateTheme();
                break;

            case "settings_key_background_color":
                updateBackgroundColor();
                break;

            case "settings_key_background_alpha":
                updateBackgroundAlpha();
                break;

            case "settings_key_notif_frequency":
                // Notification and password frequency changes leave dirty as it was, so they do not
                // on their own trigger onSettingsChanged, and an earlier change still does.
                dirty = wasDirty;
                updateNotifFrequency();
                break;

            case "settings_key_thumb_size":
                updateThumbSize();
                break;

            case "settings_key_password_frequency":
                dirty = wasDirty;
                updatePasswordFrequency();
                break;

            case "settings_key_language":
                updateLanguage();
                break;
        }

    }

    /** The hints were switched back on; leaving the screen restarts the host, which shows them. */
    final void setTutorialsSwitch() {
        dirty = true;
    }

    /**
     * Creates a ZipBackupFragment and passes it, with its canonical class name as tag, to a new
     * transaction; showRestoreDialog uses the same pattern for DropboxDownloadFragment.
     */
    public final void startZipBackup() {
        getFragmentManager().a().a(ZipBackupFragment.newInstance(), ZipBackupFragment.class.getCanonicalName()).a().b();
    }

    public final void showRestoreDialog(boolean confirmed) {
        // Unless confirmed, asks for confirmation first; the code 6 tells the receiver of the
        // result which confirmation this was.
        if (!confirmed) {
            android.support.v4.app.as transaction = getFragmentManager().a();
            Fragment fragment = getFragmentManager().a(QuestionDialogFragment.class.getCanonicalName());
            if (fragment != null) {
                transaction.a(fragment);
            }

            // Built from the deletion-confirmation title and the Dropbox overwrite message, after
            // any fragment already under the same tag has been handed to the transaction.
            QuestionDialogFragment dialog = QuestionDialogFragment.newInstance(getString(R.string.confirmation_deletion), getString(R.string.dropbox_restore_overwrite), 6);
            dialog.show(transaction, QuestionDialogFragment.class.getCanonicalName());
        } else {
            getFragmentManager().a().a(DropboxDownloadFragment.newInstance(), DropboxDownloadFragment.class.getCanonicalName()).a().b();
        }

    }

    /**
     * Picks the modify-password text when a password is stored and the not-set text otherwise;
     * onCreateView calls it, and it is public to other classes.
     */
    public final void updatePasswordSummary(boolean isPasswordSet) {
        if (isPasswordSet) {
            passwordPref.b(R.string.modify_password);
        } else {
            passwordPref.b(R.string.password_not_set);
        }
    }

    /**
     * Same choice for the security question; onCreateView passes true only when both question and
     * answer are stored.
     */
    public final void updateQuestionSummary(boolean isQuestionSet) {
        if (isQuestionSet) {
            questionPref.b(R.string.modify_security_question);
        } else {
            questionPref.b(R.string.security_question_not_set);
        }
    }

    /**
     * These helpers run once in onCreateView and again from onSharedPreferenceChanged when the
     * matching key changes, so each preference is refreshed after its key changes.
     */
    private void updatePasswordFrequency() {
        passwordFrequencyPref.a(passwordFrequencyPref.e());
    }

    private void updateTheme() {
        themePref.a(themePref.e());
        // The drawable's color comes from R.attr.mainColor of the activity's current theme, so
        // after a theme change it follows the style just applied.
        themePref.a(AppUtils.createColorDrawable(getResources(), AppUtils.getThemeColor(getActivity(), R.attr.mainColor)));
    }

    private void updateBackgroundColor() {
        // Reads the color again through AppPreferences.getInstance instead of the appSettings
        // field.
        backgroundColorPref.a(AppUtils.createColorDrawable(getResources(), AppPreferences.getInstance(getActivity()).getBackgroundColor()));
    }

    private void updateBackgroundAlpha() {
        // For a stored alpha of 80, the text passed on is "80%".
        String alpha = appSettings.getBackgroundAlpha() + "%";
        backgroundAlphaPref.a(alpha);
    }

    private void updateThumbSize() {
        thumbSizePref.a(thumbSizePref.e());
    }

    private void updateLanguage() {
        languagePref.a(languagePref.e());
    }

    public final void updateNotifFrequency() {
        // notifFrequencyPref is only set in onCreateView, so a call before that does nothing.
        if (notifFrequencyPref != null) {
            String[] weekdays = (new DateFormatSymbols(locale)).getShortWeekdays();
            Set frequencies = appSettings.getNotifFrequencies();
            boolean first = true;
            String title = "";

            for (Object selected : frequencies) {
                // Each code is parsed as an int and used as an index into getShortWeekdays, whose
                // indexes follow Calendar day numbers 1 Sunday to 7 Saturday. With codes "2" and
                // "4" and an English locale, the text is "Mon, Wed", in the set's iteration order.
                String weekday = weekdays[Integer.valueOf((String) selected)];
                if (first) {
                    title = weekday;
                    first = false;
                } else {
                    title = title + ", " + weekday;
                }
            }

            // An empty set leaves title empty.
            notifFrequencyPref.a(title);
        }
    }
}
