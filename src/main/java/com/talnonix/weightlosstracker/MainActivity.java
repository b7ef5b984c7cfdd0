/*
 * Runs the app's main screen, a ViewPager of DayEntryFragment pages with one page per day and
 * position appState.daysSinceMinDate as today, together with the navigation drawer, a native ad
 * that moves between pages, in-app purchases and a password lock. onCreate sets the theme, builds
 * the ad view before setContentView, fills the pager and binds the billing service. Static helpers
 * such as onInventoryLoaded and onUpgradePurchased take the activity as an argument, so listener
 * classes can drop or load ads and reset paid backgrounds. Many callback methods from the
 * implemented interfaces find a fragment by its canonical class name tag and update it, or start
 * the next fragment in a backup, restore or export chain. Lock timing rests on state shared across
 * lifecycle calls: onStop writes last_stop and clears the configuration flag, onDestroy sets that
 * flag on a configuration change, and onStart weighs both against the saved isLocked and
 * activityExited.
 */
package com.talnonix.weightlosstracker;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.backup.BackupManager;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnonix.weightlosstracker.backup.UnzipBackupFragment;
import com.talnonix.weightlosstracker.backup.DropboxUploadFragment;
import com.talnonix.weightlosstracker.backup.LocalRestoreFragment;
import com.talnonix.weightlosstracker.billing.BillingServiceConnection;
import com.talnonix.weightlosstracker.billing.IabHelper;
import com.talnonix.weightlosstracker.billing.IabResult;
import com.talnonix.weightlosstracker.billing.InventoryListener;
import com.talnonix.weightlosstracker.billing.PurchaseListener;
import com.talnonix.weightlosstracker.billing.SetupListener;
import com.talnonix.weightlosstracker.listeners.ReminderSwitchListener;
import com.talnonix.weightlosstracker.listeners.BackupListener;
import com.talnonix.weightlosstracker.listeners.ChangeListener;
import com.talnonix.weightlosstracker.listeners.QuestionListener;
import com.talnonix.weightlosstracker.listeners.PhotoChangeListener;
import com.talnonix.weightlosstracker.listeners.RefreshListener;
import com.talnonix.weightlosstracker.listeners.ReminderListener;
import com.talnonix.weightlosstracker.listeners.ResetListener;
import com.talnonix.weightlosstracker.listeners.SettingsListener;
import com.talnonix.weightlosstracker.listeners.TaskResultListener;
import com.talnonix.weightlosstracker.listeners.ValueListener;
import com.talnonix.weightlosstracker.receivers.MyNotificationReceiver;
import com.talnonix.weightlosstracker.settings.SettingsFragment;
import com.talnonix.weightlosstracker.ui.BackgroundDialogFragment;
import com.talnonix.weightlosstracker.ui.ExportFragment;
import com.talnonix.weightlosstracker.ui.FeaturesListFragment;
import com.talnonix.weightlosstracker.utils.AppUtils;
import com.talnonix.weightlosstracker.utils.DateUtils;
import com.talnonix.weightlosstracker.utils.ImageFileUtils;
import com.talnonix.weightlosstracker.utils.MessageDialogFragment;
import com.talnonix.weightlosstracker.utils.QuestionDialogFragment;
import com.talnonix.weightlosstracker.wizard.WizardFragment;
import com.appbrain.h_2;
import com.b.a.c.f;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.acra.ACRA;
import org.codechimp.apprater.AppRater;
import org.joda.time.DateTime;
import org.joda.time.Days;

/**
 * Callbacks from fragments and dialogs land here; each one usually looks up its target fragment by
 * class-name tag and does nothing when that fragment is absent.
 */
public class MainActivity extends android.support.v7.a.s
        implements BackupListener, ReminderSwitchListener, ResetListener, ReminderListener, TaskResultListener,
        PhotoChangeListener, ValueListener, QuestionListener, SettingsListener, ChangeListener, RefreshListener {

    /**
     * Pages are indexed by day; onCreate places the pager on appState.daysSinceMinDate, and
     * showDay turns dates into positions relative to that index.
     */
    ViewPager dailyPager;
    DrawerLayout drawerLayout;
    FrameLayout adContainer;
    /**
     * Besides its setters, its prefs and editor fields are read and committed directly throughout
     * this class.
     */
    AppPreferences appPrefs;
    Tracker tracker;
    /**
     * Set by the first back press at the root screen; resetBackPressed clears it, through the
     * BackPressResetRunnable that onBackPressed posts for 2000 ms.
     */
    boolean backPressedOnce = false;
    /**
     * True when this instance was started by onSettingsChanged (extra activityExited) or after
     * skipNextLock; onStart then skips the lock dialog once and clears it.
     */
    boolean activityExited = false;
    private PageCache appState;
    private DayPagerAdapter pagerAdapter;
    private NativeExpressAdView nativeAdView;
    /**
     * Starts true; a restored state replaces it with whether the lock dialog was showing at save
     * time, and onStart sets it back to true after deciding.
     */
    private boolean isLocked = true;
    /**
     * Delayed password offer, posted in onStart and cancelled in onPause.
     */
    private Handler passwordHandler;
    private Runnable passwordRunnable;
    /**
     * Delayed features offer, with the same onStart and onPause lifetime as the password offer.
     */
    private Handler viewAllHandler;
    private Runnable viewAllRunnable;
    /**
     * Position of the day page whose ad is handled by refreshPageAt(false). AdShowRunnable sets it
     * to the page shown at start.
     */
    int pendingRateItem = -1;

    /**
     * Used in onCreate, at most once per stored day, to tell the system backup that data changed.
     */
    private BackupManager backupManager;

    /**
     * The Range's text is the SKU and its to value is the toast text. Only the trial, no-ads and
     * two package SKUs remove ads; a customization, charts or export purchase leaves them in
     * place.
     */
    static void onUpgradePurchased(MainActivity activity, Range item) {
        String sku = item.text;
        if ("weighttracker_trial".equals(sku) || "weighttracker_no_ads".equals(sku)
                || "weighttracker_package1".equals(sku) || "weighttracker_package2".equals(sku)) {
            activity.destroyAds();
        }
        Toast.makeText(activity, item.to, Toast.LENGTH_LONG).show();
        new StringBuilder("Upgrade: ").append(item.from);
    }

    /**
     * Any earlier QuestionDialogFragment is removed in the same transaction, so only one sits
     * under that tag; code 2 makes onQuestionConfirmed open FeaturesListFragment when the user
     * confirms.
     */
    static void showNewFeaturesDialog(MainActivity activity, String message) {
        android.support.v4.app.as transaction = activity.d().a();
        Fragment previous = activity.d().a(QuestionDialogFragment.class.getCanonicalName());
        if (previous != null) {
            transaction.a(previous);
        }
        QuestionDialogFragment.newInstance(activity.getString(R.string.upgrade_new_features), message, 2)
                .show(transaction, QuestionDialogFragment.class.getCanonicalName());
    }

    /**
     * Inflated with a null root and attachToRoot false, so the caller decides where the house ad
     * goes; its button gets a HandyDiaryClickListener bound to this activity.
     */
    static View createHouseAdView(MainActivity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.house_ad, null, false);
        ((ImageButton) view.findViewById(R.id.house_ad_ib)).setOnClickListener(new HandyDiaryClickListener(activity));
        return view;
    }

    /**
     * Static entry point so code outside the class can reach the private showBillingError.
     */
    static void reportBillingError(MainActivity activity, int errorCode) {
        activity.showBillingError(errorCode);
    }

    /**
     * Hides the ad on the page at pendingRateItem, not on the current page.
     */
    static void hidePendingAd(MainActivity activity) {
        activity.refreshPageAt(false);
    }

    /**
     * Uses the same single-dialog replacement as showNewFeaturesDialog; code 1 makes
     * onQuestionConfirmed open SettingsFragment.
     */
    static void proposeLock(MainActivity activity) {
        android.support.v4.app.as transaction = activity.d().a();
        Fragment previous = activity.d().a(QuestionDialogFragment.class.getCanonicalName());
        if (previous != null) {
            transaction.a(previous);
        }
        QuestionDialogFragment.newInstance(activity.getString(R.string.settings_security),
                activity.getString(R.string.enable_lock), 1)
                .show(transaction, QuestionDialogFragment.class.getCanonicalName());
    }

    /**
     * Always returns false, whatever the flag held before.
     */
    static boolean resetBackPressed(MainActivity activity) {
        activity.backPressedOnce = false;
        return false;
    }

    /**
     * Owning any ad-removing SKU drops the ad view; otherwise an ad request is made. Trial and
     * both packages count toward both checks, so owning only weighttracker_no_ads keeps ads off
     * but still clears all four custom backgrounds.
     */
    static void onInventoryLoaded(MainActivity activity) {
        if (activity.hasAnyPurchase(new String[]{"weighttracker_trial", "weighttracker_no_ads",
                "weighttracker_package1", "weighttracker_package2"})) {
            activity.destroyAds();
        } else {
            activity.loadAds();
        }
        // Custom backgrounds are reset when no customization is owned
        if (!activity.hasAnyPurchase(new String[]{"weighttracker_trial", "weighttracker_customization",
                "weighttracker_package1", "weighttracker_package2"})) {
            activity.appPrefs.setCustomDayBackground(null);
            activity.appPrefs.setCustomMonthBackground(null);
            activity.appPrefs.setCustomListBackground(null);
            activity.appPrefs.setCustomLockBackground(null);
        }
    }

    /**
     * Passes false, so showPleaseWait shows no toast.
     */
    static void endPurchaseWait(MainActivity activity) {
        activity.showPleaseWait(false);
    }

    /**
     * recommend_text must hold one format specifier, which is filled with app_name; the chooser
     * gets FLAG_ACTIVITY_NEW_TASK before it is started.
     */
    static void recommendApp(MainActivity activity) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", activity.getResources().getString(R.string.recommend_subject));
        intent.putExtra("android.intent.extra.TEXT",
                String.format(activity.getString(R.string.recommend_text), activity.getString(R.string.app_name)));
        Intent chooser = Intent.createChooser(intent, activity.getResources().getString(R.string.recommend_to_friend));
        chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(chooser);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //AppBrain SDK
        h_2.a(this);

        // Read here but used only at the end of onCreate, to build the IabHelper that checks
        // purchase signatures.
        String base64EncodedPublicKey = getResources().getString(R.string.base64EncodedPublicKey);
        tracker = ((MyApplication) getApplication()).getTracker(TrackerType.APP_TRACKER);

        //Intent
        Bundle extras = getIntent().getExtras();
        // Present only when onSettingsChanged restarted the activity; a launcher start leaves
        // activityExited false.
        if (extras != null) {
            activityExited = extras.getBoolean("activityExited");
        }

        //Preferences
        PreferenceManager.setDefaultValues(this, R.xml.settings, false);
        // setDefaultValues just above fills unset settings defaults first, so the theme, language
        // and password reads below find values.
        appPrefs = AppPreferences.getInstance(this);
        appState = PageCache.getInstance(this);

        //Set theme
        Resources resources = getResources();
        // The style name is AppTheme plus the stored suffix, so suffix X gives style AppThemeX;
        // getIdentifier returns 0 when no such style exists. setTheme must run before
        // setContentView further down for the inflated views to use it.
        String themeName = "AppTheme" + appPrefs.prefs.getString("settings_key_theme", appPrefs.defaultTheme);
        String packageName = getPackageName();
        int resourceId = resources.getIdentifier(themeName, "style", packageName);
        setTheme(resourceId);

        //Auto-backup the device and store the current date
        backupManager = new BackupManager(this);
        // The empty default marks the first run, which requests a backup at once and records
        // today.
        String latestBackupDate = appPrefs.prefs.getString("auto_backup_date", "");
        Calendar today = Calendar.getInstance();

        if (latestBackupDate.equals("") == false) {
            Calendar last = DateUtils.parseDate(latestBackupDate, "yyyy-MM-dd");
            // The stored day plus one day is the earliest point for the next request, so a launch
            // on the stored day does nothing and dataChanged fires at most once per stored day.
            last.add(Calendar.DAY_OF_MONTH, 1);

            if (today.getTimeInMillis() > last.getTimeInMillis()) {
                backupManager.dataChanged();
                String newDate = DateUtils.formatDate(today, "yyyy-MM-dd");
                appPrefs.setAutoBackupDate(newDate);
            }
        } else {
            backupManager.dataChanged();
            String newDate = DateUtils.formatDate(today, "yyyy-MM-dd");
            appPrefs.setAutoBackupDate(newDate);
        }

        //Rate App
        if (appPrefs.isConfigurationsChanged() == false) {
            AppRater.app_launched(this);
        }

        //Ads
        nativeAdView = new NativeExpressAdView(this);
        int paddingSize;
        // Width in dp is the screen width minus 40 before Lollipop or minus 32 from Lollipop on,
        // and the height is fixed at 132; a 360 dp wide screen on Lollipop or later gives a 328 x
        // 132 ad.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            paddingSize = 40;
        } else {
            paddingSize = 32;
        }
        int screenWidth = getResources().getConfiguration().screenWidthDp;
        int bannerWidth = screenWidth - paddingSize;
        int bannerHeight = 132;
        AdSize adSize = new AdSize(bannerWidth, bannerHeight);
        nativeAdView.setAdSize(adSize);
        String adUnit_id = getString(R.string.mediation_native_medium_id);
        nativeAdView.setAdUnitId(adUnit_id);
        // AdStatusListener receives the ad's load events for this activity.
        nativeAdView.setAdListener(new AdStatusListener(this));

        // The container is inflated without a parent and holds the ad view at index 0;
        // attachAdView later moves this one container into a day page's adCard.
        adContainer = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.ad_layout, null, false);
        adContainer.addView(nativeAdView, 0);

        // Views are looked up only after this call, and after the theme was set.
        setContentView(R.layout.main_activity);

        //Navigation drawer
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(new DrawerItemListener(this));

        //Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.drawer_toolbar);
        e().a(toolbar);
        e().a().a(R.drawable.ic_menu_24);
        e().a().a(true);

        d().a(new BackStackListener(this));

        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer_layout);

        ImageView backgroundView = (ImageView) findViewById(R.id.main_background);
        // The day background is the file name that onActivityResult stores for request code 9.
        String dayBackground = appPrefs.getCustomDayBackground();
        AppUtils.setBackgroundImage(this, appPrefs, backgroundView, dayBackground);

        // A fresh Configuration carrying only the stored locale is pushed into the resources, and
        // the same locale goes to the pager adapter.
        Configuration configuration = new Configuration();
        Locale locale = AppUtils.parseLocale(appPrefs.getLanguage());
        configuration.locale = locale;
        getResources().updateConfiguration(configuration, null);

        int themeColor = AppUtils.getThemeColor(this, R.attr.darkColor);
        Calendar minDateCalendar = appState.getCalendarCopy();
        // The adapter receives today's index (daysSinceMinDate), the reference calendar from
        // appState, the darkColor theme colour and the locale.
        pagerAdapter = new DayPagerAdapter(d(),
                appState.daysSinceMinDate, minDateCalendar, themeColor, locale);

        dailyPager = (ViewPager) findViewById(R.id.daily_pager);
        dailyPager.setAdapter(pagerAdapter);
        // Today is shown first; the restore block below may move the pager again.
        dailyPager.setCurrentItem(appState.daysSinceMinDate);

        // Posted, so it runs after the pager has laid out its pages.
        dailyPager.post(new AdShowRunnable(this));

        dailyPager.a(new PageChangeListener(this));

        // A fresh launch returns to getLastRateItem only when it is above 0, so a stored 0 leaves
        // the pager on today.
        if (savedInstanceState == null) {
            if (appPrefs.getLastRateItem() > 0) {
                //Return to previous day in main screen on app launch
                dailyPager.setCurrentItem(appPrefs.getLastRateItem());
            }
        } else {
            // After recreation the saved page wins over the launch rule above.
            if (savedInstanceState.containsKey("selected_rate_item")) {
                //Return to previous day in main screen on screen rotation
                int position = savedInstanceState.getInt("selected_rate_item");
                dailyPager.setCurrentItem(position);
            }

            // Restores whether the lock dialog was up at save time; onStart reads it.
            if (savedInstanceState.containsKey("is_locked")) {
                isLocked = savedInstanceState.getBoolean("is_locked");
            }

            // When a child screen was on top, the home icon goes back to the arrow in place of the
            // menu icon set above.
            if (savedInstanceState.containsKey("is_child_displayed")) {
                boolean isChild = savedInstanceState.getBoolean("is_child_displayed");
                if (isChild) {
                    e().a().a(R.drawable.ic_arrow_back_24);
                }
            }
        }

        // Force the overflow menu on older devices with a hardware menu key
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            try {
                String field = "sHasPermanentMenuKey";
                ViewConfiguration config = ViewConfiguration.get(this);
                // getDeclaredField throws when the field is absent, so that case ends in the
                // catch, is reported to ACRA, and startup continues.
                Field menuKeyField = ViewConfiguration.class.getDeclaredField(field);
                if (menuKeyField != null) {
                    menuKeyField.setAccessible(true);
                    menuKeyField.setBoolean(config, false);
                }
            } catch (Exception e) {
                ACRA.getErrorReporter().handleException(e);
            }
        }

        // Create the helper, passing it our context and the public key to verify signatures with
        iabHelper = new IabHelper(this, base64EncodedPublicKey);

        // Start setup. The listener is called once setup completes.
        IabHelper helper = iabHelper;
        // InventoryQueryListener gets the setup result, whether it comes through the bound service
        // or from the early failure below.
        SetupListener setupListener = new InventoryQueryListener(this);
        helper.checkNotDisposed();
        // A second setup on one helper throws; a new helper is built just above in each onCreate,
        // so a fresh instance passes this check.
        if (helper.setupDone) {
            throw new IllegalStateException("IAB helper is already set up.");
        }
        helper.serviceConnection = new BillingServiceConnection(helper, setupListener);
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // The bind intent is limited to the com.android.vending package; when nothing resolves it,
        // setup fails at once with code 3, which showBillingError maps to billing-unavailable.
        serviceIntent.setPackage("com.android.vending");
        List<ResolveInfo> services = helper.context.getPackageManager().queryIntentServices(serviceIntent, 0);
        if (services != null && !services.isEmpty()) {
            // On success the result comes later, through the BillingServiceConnection that holds
            // the setup listener.
            helper.context.bindService(serviceIntent, helper.serviceConnection, 1);
        } else {
            setupListener.onSetupFinished(new IabResult(3, "Billing service unavailable on device."));
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // On the very first start the wizard goes into main_container, and wizard_proposed is
        // committed at once, so the wizard is offered only once even if the user leaves it
        // unfinished.
        if (appPrefs.prefs.getBoolean("wizard_proposed", false) == false) {
            d().a()
                    .a(R.id.main_container,
                            WizardFragment.newInstance(),
                            WizardFragment.class.getCanonicalName())
                    .a()
                    .b();

            AppPreferences preferences = appPrefs;
            preferences.editor.putBoolean("wizard_proposed", true);
            preferences.editor.commit();

        } else {
            // Shown only on a start after the wizard and only while key_popup_settings is enabled;
            // the flag is cleared once the snackbar has been handed over.
            if (appPrefs.isEnabledForKey("key_popup_settings")) {
                Snackbar snackbar = Snackbar.a(dailyPager);
                NoOpClickListener okListener = new NoOpClickListener(this);
                CharSequence okText = snackbar.b.getText(R.string.ok);
                TextView actionView = snackbar.c.getActionView();
                // An empty OK text hides the action and drops its listener; otherwise the action
                // shows the text and wraps NoOpClickListener.
                if (TextUtils.isEmpty(okText)) {
                    actionView.setVisibility(View.GONE);
                    actionView.setOnClickListener(null);
                } else {
                    actionView.setVisibility(View.VISIBLE);
                    actionView.setText(okText);
                    actionView.setOnClickListener(new android.support.design.widget.aw(snackbar, okListener));
                }

                TextView textView = (TextView) snackbar.c.findViewById(R.id.snackbar_text);
                // 999 lines lets the whole settings message wrap instead of being cut short.
                textView.setMaxLines(999);

                // Show the snackbar through the snackbar manager
                android.support.design.widget.bi manager = android.support.design.widget.bi.a();
                int duration = snackbar.d;
                android.support.design.widget.bk callback = snackbar.e;
                synchronized (manager.a) {
                    if (manager.d(callback)) {
                        manager.c.b = duration;
                        manager.b.removeCallbacksAndMessages(manager.c);
                        manager.a(manager.c);
                    } else {
                        if (manager.e(callback)) {
                            manager.d.b = duration;
                        } else {
                            manager.d = new android.support.design.widget.bl(duration, callback);
                        }
                        if (manager.c == null || !manager.a(manager.c, 4)) {
                            manager.c = null;
                            manager.b();
                        }
                    }
                }
                appPrefs.setFlagForKey("key_popup_settings", false);
            }
        }

        // Only when no password is set and the offer was never made; 180000 ms is three minutes,
        // and onPause cancels the post, so the offer needs three unbroken foreground minutes.
        if (appPrefs.isPasswordEnabled() == false) {
            if (appPrefs.prefs.getBoolean("password_proposed", false) == false) {
                passwordHandler = new Handler();
                passwordRunnable = new ProposePasswordRunnable(this);
                passwordHandler.postDelayed(passwordRunnable, 180000L);
            }
        }

        // 480000 ms is eight minutes, with the same cancellation in onPause.
        if (appPrefs.prefs.getBoolean("view_all_features_proposed", false) == false) {
            viewAllHandler = new Handler();
            viewAllRunnable = new ProposeFeaturesRunnable(this);
            viewAllHandler.postDelayed(viewAllRunnable, 480000L);
        }

        // Only the epoch milliseconds are used, so the Locale has no effect here.
        Calendar today = Calendar.getInstance(Locale.ENGLISH);
        long millis = today.getTimeInMillis();
        // Written by onStop; the default 0 makes the elapsed time huge on the first start.
        long lastStop = appPrefs.prefs.getLong("last_stop", 0L);

        // Recreation after a configuration change keeps the saved isLocked only when the stop was
        // at most 5000 ms ago; a rotation with last_stop 1200 ms back keeps it, while coming back
        // 8000 ms later forces the lock.
        if (appPrefs.isConfigurationsChanged() && millis - lastStop > 5000L) {
            isLocked = true;
        }

        if (appPrefs.isPasswordEnabled()) {
            long timeSinceLastStop = millis - lastStop;
            String prefValue = appPrefs.prefs.getString("settings_key_password_frequency", "0");
            // The frequency preference is a string of milliseconds parsed with Integer.valueOf,
            // which throws on a non-number; the default 0 locks on any start after a stop.
            int frequencyMillis = Integer.valueOf(prefValue);

            // Example: with frequency 60000, a stop 45000 ms ago shows nothing, while a stop 75000
            // ms ago with isLocked true and activityExited false shows LockDialogFragment.
            if (timeSinceLastStop > frequencyMillis && isLocked && activityExited == false) {
                // Any earlier lock dialog is removed in the same transaction, so only one is
                // shown.
                android.support.v4.app.as ft = d().a();
                Fragment previous = d().a(LockDialogFragment.class.getCanonicalName());
                if (previous != null) {
                    ft.a(previous);
                }
                LockDialogFragment.newInstance().show(ft, LockDialogFragment.class.getCanonicalName());
            }
        }

        // Both flags are reset after the check, so the next start locks again unless a state
        // restore or skipNextLock says otherwise.
        isLocked = true;
        activityExited = false;

        Intent intent = getIntent();
        // The extra is removed so that later reads of this intent do not skip the lock again.
        intent.removeExtra("activityExited");
    }

    @Override
    public void onResume() {
        super.onResume();

        // nativeAdView is null after destroyAds, hence this check and the one in onPause.
        if (nativeAdView != null) {
            nativeAdView.resume();
        }

        int isAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Any status other than SUCCESS shows the Play services error dialog with request code 15;
        // a failure to build or show it is caught and the resume goes on.
        if (isAvailable != ConnectionResult.SUCCESS) {
            try {
                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(isAvailable, this, 15);
                dialog.show();
            } catch (Exception e) {
                String error = "Error: GooglePlayServiceUtil: " + e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // A showing lock dialog is recorded as is_locked true and dismissed before saving, so the
        // dialog fragment itself is not restored; the new instance's onStart decides again whether
        // to show it.
        Fragment dialog = d().a(LockDialogFragment.class.getCanonicalName());
        if (dialog != null) {
            outState.putBoolean("is_locked", true);
            ((LockDialogFragment) dialog).dismiss();
            d().b();
        } else {
            outState.putBoolean("is_locked", false);
        }

        if (dailyPager != null) {
            int position = dailyPager.getCurrentItem();
            outState.putInt("selected_rate_item", position);
        }

        // A count above 0 from d().e() means a child screen is on top; onCreate uses the saved
        // flag to restore the back arrow.
        int backStackCount = d().e();
        boolean isChild = backStackCount > 0;
        outState.putBoolean("is_child_displayed", isChild);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        // Pending offers are cancelled here, so one whose delay has not yet passed is dropped and
        // posted afresh by the next onStart.
        if (passwordHandler != null && passwordRunnable != null) {
            passwordHandler.removeCallbacks(passwordRunnable);
        }

        if (viewAllHandler != null && viewAllRunnable != null) {
            viewAllHandler.removeCallbacks(viewAllRunnable);
        }

        if (nativeAdView != null) {
            nativeAdView.pause();
        }

        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (dailyPager != null) {
            // The current page is committed under key_last_rate_item at every stop.
            int currentItem = dailyPager.getCurrentItem();
            appPrefs.editor.putInt("key_last_rate_item", currentItem);
            appPrefs.editor.commit();
        }

        Calendar today = Calendar.getInstance(Locale.ENGLISH);
        long millis = today.getTimeInMillis();
        // last_stop feeds the lock timing in the next onStart.
        appPrefs.editor.putLong("last_stop", millis);
        appPrefs.editor.commit();

        // Cleared here and set again by onDestroy when the stop is part of a configuration change,
        // because onStop runs before onDestroy; a plain stop leaves it false.
        appPrefs.setConfigurationsChanged(false);
    }

    @Override
    public void onDestroy() {
        // Releases the ad first, which also hides it on the current page through
        // refreshPageAt(true).
        destroyAds();

        if (isChangingConfigurations()) {
            appPrefs.setConfigurationsChanged(true);
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem itemSelected) {
        // The keyboard is hidden before any menu action.
        AppUtils.toggleKeyboard(dailyPager, false);

        switch (itemSelected.getItemId()) {
            case android.R.id.home:
                int backStackCount = d().e();
                // At the root (count 0 from d().e()) home opens the drawer; on a child screen it
                // acts like back and goes through dismissEditFragment.
                if (backStackCount <= 0) {
                    // Open the drawer on the start side
                    DrawerLayout layout = drawerLayout;
                    View drawerView = layout.a(Gravity.START);
                    // A layout without a start-side drawer fails here with an
                    // IllegalArgumentException that names the gravity.
                    if (drawerView == null) {
                        throw new IllegalArgumentException("No drawer view found with gravity "
                                + DrawerLayout.b(Gravity.START));
                    }
                    layout.e(drawerView);
                } else {
                    dismissEditFragment();
                }
                return true;

            default:
                return super.onOptionsItemSelected(itemSelected);
        }
    }

    final void loadAds() {
        // Does nothing once destroyAds has set the view to null, so ads cannot return in this
        // instance; requests list the emulator and several fixed entries as test devices.
        if (nativeAdView != null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("0381F5DF66B9AE7D31FF69B34C212D95")
                    .addTestDevice("46ED57A2F6ADB4F204D6654A39E7866C")
                    .addTestDevice("AC43DB249EE3D1731F99C08ED5CDFB2C")
                    .addTestDevice("ca-app-pub-3940256099942544/3986624511")
                    .build();
            nativeAdView.loadAd(adRequest);
        }
    }

    final void destroyAds() {
        // Hides the current page's ad before releasing the view; afterwards hasAdView returns
        // false, and loadAds, onResume and onPause skip the ad.
        refreshPageAt(true);
        if (nativeAdView != null) {
            nativeAdView.removeAllViews();
            nativeAdView.destroy();
            nativeAdView = null;
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On menu key-up the event is consumed when e().a() is non-null and its b() returns false;
        // all other keys and cases get the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_UP) {
            if (e().a() != null && !e().a().b()) {
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        int backStackCount = d().e();

        // At the root the first press only arms backPressedOnce and shows double_back_exit, and a
        // second press within 2000 ms reaches super and leaves; presses 1.5 s apart exit, presses
        // 2.5 s apart just show the toast again.
        if (backStackCount <= 0) {
            if (backPressedOnce) {
                super.onBackPressed();
                return;
            }

            backPressedOnce = true;
            Toast.makeText(this, R.string.double_back_exit, Toast.LENGTH_SHORT).show();

            new Handler().postDelayed(new BackPressResetRunnable(this), 2000L);

        } else {
            // On a child screen, back goes through dismissEditFragment like the home button.
            dismissEditFragment();
        }
    }

    @Override
    public final void refreshVisiblePages() {
        DayEntryFragment leftFragment;
        DayEntryFragment currentPage;
        DayEntryFragment rightFragment;
        DayPagerAdapter adapter = pagerAdapter;
        // The neighbours are the current position minus and plus one; only non-null results from
        // adapter.a are reloaded, so a page that is not returned is skipped.
        int left = dailyPager.getCurrentItem() - 1;
        leftFragment = (DayEntryFragment) adapter.a(dailyPager, left);
        currentPage = (DayEntryFragment) adapter.a(dailyPager, dailyPager.getCurrentItem());
        int right = dailyPager.getCurrentItem() + 1;
        rightFragment = (DayEntryFragment) adapter.a(dailyPager, right);
        if (leftFragment != null) {
            leftFragment.reloadEntry();
        }
        if (currentPage != null) {
            currentPage.reloadEntry();
        }
        if (rightFragment != null) {
            rightFragment.reloadEntry();
        }
    }

    @Override
    public final void onReminderEnabled() {
        AppUtils.scheduleDailyReminder(this, true);
    }

    @Override
    public final void onReminderDisabled() {
        // Cancel the pending reminder broadcast, if any
        Intent notifIntent = new Intent(this, MyNotificationReceiver.class);
        // FLAG_NO_CREATE returns the existing PendingIntent or null and never creates one; a match
        // needs request code 190682 and an equal intent for MyNotificationReceiver, so both must
        // agree with whatever scheduled the reminder.
        PendingIntent notifPendingIntent = PendingIntent.getBroadcast(this, 190682,
                notifIntent, PendingIntent.FLAG_NO_CREATE);
        if (notifPendingIntent != null) {
            notifPendingIntent.cancel();
        }
    }

    /**
     * duration is passed through as the Toast duration.
     */
    @Override
    public final void showToast(int duration, int message) {
        Toast.makeText(this, message, duration).show();
    }

    @Override
    public final void skipNextLock() {
        // onStart then skips the lock dialog for the next start only.
        activityExited = true;
    }

    /**
     * result is a result code: 20 is treated as success, and any other value is shown as a
     * string resource. The back stack is popped only on success.
     */
    @Override
    public final void onTaskResult(int taskType, int result,
                                    boolean requestBackup) {
        // Ignored while finishing, so no fragment work is attempted on a closing activity.
        if (isFinishing() == false) {
            switch (taskType) {
                case 1:
                    // On success d().c() runs first; a requestBackup result ends with backup_done,
                    // and otherwise the chain goes on with SettingsFragment.startZipBackup when
                    // that fragment is present.
                    if (result == 20) {
                        d().c();

                        if (requestBackup) {
                            Toast.makeText(this, R.string.backup_done, Toast.LENGTH_LONG).show();

                        } else {
                            String className = SettingsFragment.class.getCanonicalName();
                            SettingsFragment sFragment = (SettingsFragment) d().a(className);
                            if (sFragment != null) {
                                sFragment.startZipBackup();
                            }
                        }
                    } else {
                        // On failure the result itself goes to Toast as a string resource id, and
                        // the same holds in the cases below.
                        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                    }
                    break;

                case 2:
                    // With requestBackup, success rebuilds all day pages from the restored data;
                    // without it, onSettingsChanged restarts the whole activity.
                    if (result == 20) {
                        d().c();

                        if (requestBackup) {
                            Toast.makeText(this, R.string.restoration_done, Toast.LENGTH_LONG).show();
                            // The day pages are made anew from the restored database.
                            reloadDayPages(true);

                        } else {
                            onSettingsChanged();
                        }
                    } else {
                        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                    }
                    break;

                case 3:
                    if (result == 20) {
                        d().c();

                        // Success hands over to a DropboxUploadFragment, added by tag only, with
                        // no container id.
                        DropboxUploadFragment dropFragment = DropboxUploadFragment.newInstance();

                        d().a()
                                .a(dropFragment,
                                        DropboxUploadFragment.class.getCanonicalName())
                                .a()
                                .b();
                    } else {
                        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                    }
                    break;

                case 4:
                    if (result == 20) {
                        d().c();

                        // newInstance(false) here, while code 7 in onQuestionConfirmed uses true.
                        LocalRestoreFragment lFragment =
                                LocalRestoreFragment.newInstance(false);

                        d().a()
                                .a(lFragment,
                                        LocalRestoreFragment.class.getCanonicalName())
                                .a()
                                .b();
                    } else {
                        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                    }
                    // weighttracker_backup.zip in the backups directory is deleted whatever the
                    // result; a null directory skips the deletion.
                    File backupCacheDir = ImageFileUtils.getStorageDir(this, "backups");
                    if (backupCacheDir != null) {
                        File backup = new File(backupCacheDir, "weighttracker_backup.zip");
                        backup.delete();
                    }
                    break;

                case 5:
                    if (result == 20) {
                        d().c();

                        Toast.makeText(this,
                                R.string.dropbox_download_successful, Toast.LENGTH_LONG).show();

                        // Success continues with UnzipBackupFragment, again added by tag only.
                        UnzipBackupFragment bFragment = UnzipBackupFragment.newInstance();

                        d().a()
                                .a(bFragment,
                                        UnzipBackupFragment.class.getCanonicalName())
                                .a()
                                .b();
                    } else {
                        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                    }
                    break;

                case 6:
                    if (result == 20) {
                        d().c();

                        Toast.makeText(this,
                                R.string.dropbox_upload_successful, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                    }
                    // Same cleanup of the backup zip as in case 4, on success and failure alike.
                    File dCacheDir = ImageFileUtils.getStorageDir(this, "backups");
                    if (dCacheDir != null) {
                        File backup = new File(dCacheDir, "weighttracker_backup.zip");
                        backup.delete();
                    }
                    break;

                case 7:
                    // photos_resized is stored as true or false, so the outcome is kept either
                    // way; failure shows no toast here.
                    DatabaseHelper dataHelper = DatabaseHelper.getInstance(this);

                    if (result == 20) {
                        d().c();

                        dataHelper.saveConfig("photos_resized", "true");
                        Toast.makeText(this,
                                R.string.update_successful, Toast.LENGTH_LONG).show();

                    } else {
                        dataHelper.saveConfig("photos_resized", "false");
                    }
                    break;

                case 8:
                    if (result == 20) {
                        d().c();

                        Toast.makeText(this, R.string.export_completed, Toast.LENGTH_LONG).show();
                        // Success also shows a MessageDialogFragment with export_location,
                        // replacing any earlier one under that tag.
                        android.support.v4.app.as ftd = d().a();
                        String tag = MessageDialogFragment.class.getCanonicalName();
                        Fragment prev = d().a(tag);
                        if (prev != null) {
                            ftd.a(prev);
                        }
                        String location = getString(R.string.export_location);
                        MessageDialogFragment.newInstance(location)
                                .show(ftd, MessageDialogFragment.class.getCanonicalName());
                    } else {
                        Toast.makeText(this, result, Toast.LENGTH_LONG).show();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public final void onQuestionConfirmed(int whichScreen) {
        // Code 1 comes from proposeLock and code 2 from showNewFeaturesDialog; 5 to 9 are handled
        // below, and any other code does nothing.
        if (isFinishing() == false) {
            if (whichScreen == 1) {
                SettingsFragment sFragment = SettingsFragment.newInstance();

                d().a()
                        .a(R.id.main_container,
                                sFragment,
                                SettingsFragment.class.getCanonicalName())
                        .a()
                        .b();

            } else if (whichScreen == 2) {
                FeaturesListFragment parentFragment = FeaturesListFragment.newInstance();

                d().a()
                        .a(R.id.main_container,
                                parentFragment,
                                FeaturesListFragment.class.getCanonicalName())
                        .a()
                        .b();

            } else if (whichScreen == 5) {
                // Codes 5 to 8 act only when their target fragment is present; an exception
                // becomes a toast and an ACRA report instead of a crash.
                try {
                    String className = SettingsFragment.class.getCanonicalName();
                    SettingsFragment sFragment = (SettingsFragment) d().a(className);
                    if (sFragment != null) {
                        sFragment.startZipBackup();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, R.string.dropbox_transfer_error, Toast.LENGTH_LONG).show();
                    ACRA.getErrorReporter().handleException(e);
                }

            } else if (whichScreen == 6) {
                try {
                    String className = SettingsFragment.class.getCanonicalName();
                    SettingsFragment sFragment = (SettingsFragment) d().a(className);
                    if (sFragment != null) {
                        sFragment.showRestoreDialog(true);
                    }
                } catch (Exception e) {
                    Toast.makeText(this, R.string.dropbox_transfer_error, Toast.LENGTH_LONG).show();
                    ACRA.getErrorReporter().handleException(e);
                }

            } else if (whichScreen == 7) {
                try {
                    String className = SettingsFragment.class.getCanonicalName();
                    SettingsFragment sFragment = (SettingsFragment) d().a(className);
                    if (sFragment != null) {
                        LocalRestoreFragment lFragment = LocalRestoreFragment.newInstance(true);
                        // The restore fragment is added through the SettingsFragment's
                        // getFragmentManager, by tag only.
                        sFragment.getFragmentManager()
                                .a()
                                .a(lFragment, LocalRestoreFragment.class.getCanonicalName())
                                .a()
                                .b();
                    }
                } catch (Exception e) {
                    Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_LONG).show();
                    ACRA.getErrorReporter().handleException(e);
                }

            } else if (whichScreen == 8) {
                try {
                    ExportFragment eFragment = (ExportFragment)
                            d().a(ExportFragment.class.getCanonicalName());
                    if (eFragment != null) {
                        eFragment.startExport(true);
                    }
                } catch (Exception e) {
                    Toast.makeText(this, R.string.error_occurred, Toast.LENGTH_LONG).show();
                    ACRA.getErrorReporter().handleException(e);
                }
            } else if (whichScreen == 9) {
                // Code 9 deletes the photo open in PhotoViewerFragment; with no viewer open
                // nothing happens.
                Fragment fragment = d().a(PhotoViewerFragment.class.getCanonicalName());
                if (fragment != null) {
                    // Delete the photo shown in the viewer
                    PhotoViewerFragment pFragment = (PhotoViewerFragment) fragment;
                    String photoDate = pFragment.photoRateDate;
                    String photoName = pFragment.photoName;
                    String photoPath = pFragment.photoUri;
                    int result;
                    // photoType 2 is a background image in the backgrounds directory with no
                    // database row; any other type first has its database row removed by date and
                    // name, then its file in photos.
                    if (pFragment.photoType == 2) {
                        result = ImageFileUtils.deleteStorageFile(pFragment.getActivity(), "backgrounds", photoName);
                    } else {
                        DatabaseHelper.getInstance(pFragment.getActivity()).deletePhoto(photoDate, photoName);
                        result = ImageFileUtils.deleteStorageFile(pFragment.getActivity(), "photos", photoName);
                    }
                    // 20 means deleted: a background goes back as method 3, so
                    // onBackgroundFileChanged drops it from the grid, and a photo triggers
                    // onPhotosChanged(false); then a toast shows and the viewer closes. 10 means
                    // no external storage; any other code is reported to ACRA with a null
                    // exception and the viewer stays open.
                    if (result == 20) {
                        if (pFragment.photoType == 2) {
                            pFragment.resultListener.onBackgroundFileChanged(3, photoPath);
                        } else {
                            pFragment.resultListener.onPhotosChanged(false);
                        }
                        pFragment.callback.showToast(Toast.LENGTH_SHORT, R.string.photo_deleted);
                        pFragment.dismiss();
                    } else if (result == 10) {
                        pFragment.callback.showToast(Toast.LENGTH_SHORT, R.string.external_storage_not_found);
                    } else {
                        ACRA.getErrorReporter().putCustomData("PhotoDialogF", "Photo deletion error");
                        ACRA.getErrorReporter().handleException(null);
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotosChanged(boolean rateFragOpened) {
        //If a photo exists for the current day, show it
        Fragment currentPage = (Fragment) pagerAdapter.a(dailyPager, dailyPager.getCurrentItem());
        // Refreshes the current day page's photos only when that page has an entry.
        if (currentPage != null) {
            DayEntryFragment rateFrag = (DayEntryFragment) currentPage;
            if (rateFrag.entry != null) {
                rateFrag.showPhotos(rateFrag.database.getPhotos(rateFrag.entry));
            }
        }

        // With false, an open RateEditionFragment also reloads the photos of its currentRate; true
        // skips that step.
        if (rateFragOpened == false) {
            String tag = RateEditionFragment.class.getCanonicalName();
            Fragment fragment = d().a(tag);
            if (fragment != null) {
                RateEditionFragment rFragment = (RateEditionFragment) fragment;
                if (rFragment.currentRate != null) {
                    rFragment.photos = rFragment.databaseHelper.getPhotos(rFragment.currentRate);
                    rFragment.showPhotos(rFragment.photos);
                }
            }
        }
    }

    @Override
    public final void onBackgroundFileChanged(int method, String filePath) {
        String tag = BackgroundDialogFragment.class.getCanonicalName();
        Fragment dialogFragment = d().a(tag);
        // Acts only while BackgroundDialogFragment is open; updateEmptyState runs after every
        // method, known or not.
        if (dialogFragment != null) {
            BackgroundDialogFragment bFragment = (BackgroundDialogFragment) dialogFragment;

            //Refresh the list
            switch (method) {
                case 1:
                    // Method 1 adds a new file and selects it: with three paths present, the new
                    // one lands at index 3, which is saved and checked.
                    bFragment.photoPaths.add(filePath);
                    bFragment.backgroundAdapter.notifyDataSetChanged();
                    bFragment.saveBackground(bFragment.photoPaths.size() - 1);
                    bFragment.backgroundGrid.setItemChecked(bFragment.photoPaths.size() - 1, true);
                    break;

                case 2:
                    // Method 2 keeps the list but purges the file's URI from the image loader, so
                    // the changed image is loaded again.
                    String imageUri = ImageFileUtils.toFileUri(new File(filePath).getPath());
                    if (imageUri != null) {
                        // Drop the image from the loader's memory and disk caches
                        com.b.a.b.f_2 imageLoader = com.b.a.b.f_2.a();
                        imageLoader.b();
                        f.a(imageUri, imageLoader.b.n);
                        com.b.a.b.f_2 diskLoader = com.b.a.b.f_2.a();
                        diskLoader.b();
                        File cacheFile = diskLoader.b.o.a(imageUri);
                        if (cacheFile != null && cacheFile.exists()) {
                            cacheFile.delete();
                        }
                    }
                    bFragment.backgroundAdapter.notifyDataSetChanged();
                    break;

                case 3:
                    // Method 3 removes a file; the index is taken before removal, and when it is
                    // the selected one the background and the grid choice are cleared too.
                    int currentIndex = bFragment.photoPaths.indexOf(filePath);
                    if (currentIndex == bFragment.selectedPosition) {
                        bFragment.clearBackground();
                        bFragment.backgroundGrid.clearChoices();
                        bFragment.backgroundGrid.requestLayout();
                    }

                    bFragment.photoPaths.remove(filePath);
                    bFragment.backgroundAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }

            bFragment.updateEmptyState();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String info = "onActivityResult(" + requestCode + "," + resultCode + "," + data;

        // IabHelper gets the first look, for the purchase request code 10001 set in
        // onValueChanged; only results it does not handle reach the code below.
        if (iabHelper.handleActivityResult(requestCode, resultCode, data) == false) {
            super.onActivityResult(requestCode, resultCode, data);

            // Request codes 9 to 12 are image picks for the day, month, list and lock backgrounds,
            // in that order; a cancelled pick does nothing.
            if ((requestCode == 9 || requestCode == 10 || requestCode == 11 || requestCode == 12)
                    && resultCode == RESULT_OK) {
                File bFile = ImageFileUtils.createEmptyPhotoFile(this, null);

                // The picked image is written into a new empty file, sized against
                // appState.screenHeight, and a status code comes back.
                int pickResult = ImageFileUtils.saveSelectedImage(this, data,
                        appState.screenHeight, bFile);

                // 20 means saved: only the file name goes into preferences, and the absolute path
                // goes to onBackgroundFileChanged method 1 to add and select it.
                if (pickResult == 20) {
                    if (requestCode == 9) {
                        appPrefs.setCustomDayBackground(bFile.getName());
                    } else if (requestCode == 10) {
                        appPrefs.setCustomMonthBackground(bFile.getName());
                    } else if (requestCode == 11) {
                        appPrefs.setCustomListBackground(bFile.getName());
                    } else {
                        appPrefs.setCustomLockBackground(bFile.getName());
                    }

                    onBackgroundFileChanged(1, bFile.getAbsolutePath());

                } else {
                    // 10, 12, 13 and 14 each have their own message; any other code gets
                    // cannot_save_photo.
                    if (pickResult == 10) {
                        Toast.makeText(this, R.string.external_storage_not_found, Toast.LENGTH_LONG).show();

                    } else if (pickResult == 12) {
                        Toast.makeText(this, R.string.external_storage_full, Toast.LENGTH_LONG).show();

                    } else if (pickResult == 13) {
                        Toast.makeText(this, R.string.photo_not_downloadable, Toast.LENGTH_LONG).show();

                    } else if (pickResult == 14) {
                        Toast.makeText(this, R.string.photo_not_available, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(this, R.string.cannot_save_photo, Toast.LENGTH_LONG).show();
                    }

                    //If photo could not be saved, delete created file
                    if (bFile != null && bFile.exists()) {
                        bFile.delete();
                    }
                }
            }
        }
    }

    /**
     * Receives inventory results; as a field initializer it exists before onCreate binds the
     * billing service.
     */
    InventoryListener serviceListener = new InventoryLoadedListener(this);

    /**
     * Passed to each purchase flow in onValueChanged and stored on the helper there.
     */
    PurchaseListener purchaseListener = new PurchaseFinishedListener(this);

    private void showBillingError(int errorCode) {
        int messageId;
        boolean hasErrorToReport;

        // -1005, 0 and 1, and 6 with no active network, return without a dialog; every other code
        // shows one dialog, and codes with hasErrorToReport set also go to ACRA as a null
        // exception carrying the code.
        switch (errorCode) {
            case -1006:
            case 4:
                messageId = R.string.inapp_result_item_unavailable;
                hasErrorToReport = true;
                break;

            case -1005:
            case 0:
            case 1:
                return;

            // -1001 is also the code onValueChanged reports for a RemoteException while starting a
            // purchase, so that case shares the network message.
            case -1001:
            case 2:
                messageId = R.string.dropbox_network_error;
                hasErrorToReport = false;
                break;

            case 3:
                messageId = R.string.inapp_result_billing_unavailable;
                hasErrorToReport = false;
                break;

            case 5:
                messageId = R.string.inapp_result_developer_error;
                hasErrorToReport = true;
                break;

            case 6:
                ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                if (connectivityManager.getActiveNetworkInfo() != null) {
                    messageId = R.string.inapp_result_error;
                    hasErrorToReport = true;
                    break;
                }
                return;

            case 7:
                // 7 is also what onValueChanged passes when a package owner tries to buy a single
                // item.
                messageId = R.string.inapp_result_item_already_owned;
                hasErrorToReport = false;
                break;

            case 8:
                messageId = R.string.inapp_result_item_not_owned;
                hasErrorToReport = false;
                break;

            case 9:
                messageId = R.string.inapp_auth_problem;
                hasErrorToReport = false;
                break;

            default:
                // Any code not listed above gets the setup-problem message and is reported.
                messageId = R.string.inapp_setup_problem;
                hasErrorToReport = true;
                break;
        }

        android.support.v7.a.r builder = new android.support.v7.a.r(this);
        builder.a(R.string.inapp_purchase_problem);
        builder.b(messageId);
        builder.a.m = "OK";
        builder.a.n = null;

        if (hasErrorToReport) {
            ACRA.getErrorReporter().putCustomData("displayError", "errorCode: " + errorCode);
            ACRA.getErrorReporter().handleException(null);
        }

        // A BadTokenException, thrown when the window can no longer host dialogs, is swallowed so
        // a late billing callback does not crash.
        try {
            builder.a().show();

        } catch (WindowManager.BadTokenException e) {
            e.getMessage();
        }
    }

    private void showPleaseWait(boolean subscribe) {
        // Only true shows the please_wait toast.
        if (subscribe) {
            Toast.makeText(MainActivity.this, R.string.please_wait, Toast.LENGTH_LONG).show();
        }
    }

    public final boolean hasAnyPurchase(String[] args) {
        boolean isPurchased = false;

        // Stops at the first SKU whose Range exists and is checked; unknown SKUs are skipped, and
        // an empty array gives false.
        for (String sku : args) {
            Range item = (Range) this.purchases.get(sku);
            if (item != null && item.checked) {
                isPurchased = true;
                break;
            }
        }

        return isPurchased;
    }

    /**
     * elapsedRealtime of the last accepted purchase attempt, for the 3000 ms guard in
     * onValueChanged.
     */
    private long lastPurchaseTime = 0L;
    /**
     * Maps SKUs to Range entries from PageCache.createUpgradeMap; hasAnyPurchase counts an entry
     * as owned when its checked field is true.
     */
    HashMap purchases = PageCache.createUpgradeMap();
    IabHelper iabHelper;
    /**
     * 0 lets onValueChanged start a purchase; any other value is shown through showBillingError
     * instead.
     */
    int billingState = 0;

    @Override
    public final void onValueChanged(String sku) {
        final long MINIMUM_PURCHASE_WINDOW = 3000;

        // Taps within 3000 ms of the last accepted one are dropped and do not move the timestamp:
        // with one accepted at 10000 ms, a tap at 11500 is ignored and one at 13200 goes through.
        if (SystemClock.elapsedRealtime() - lastPurchaseTime < MINIMUM_PURCHASE_WINDOW) {
            return;
        } else {
            lastPurchaseTime = SystemClock.elapsedRealtime();
        }

        String[] upgrades = {"weighttracker_package1", "weighttracker_package2"};
        boolean hasUpgradePackage = hasAnyPurchase(upgrades);

        // A package owner asking for one of the four single items gets the already-owned message
        // instead of a purchase.
        if (hasUpgradePackage == true
                && ("weighttracker_no_ads".equals(sku)
                || "weighttracker_customization".equals(sku)
                || "weighttracker_charts".equals(sku)
                || "weighttracker_export".equals(sku))) {
            showBillingError(7);

        } else {
            if (iabHelper != null && billingState == 0) {
                showPleaseWait(true);

                // Launch the purchase flow for an in-app item
                IabHelper helper = iabHelper;
                PurchaseListener listener = purchaseListener;
                helper.checkNotDisposed();
                // checkSetupDone throws when setup has not finished, and flagStartAsync is paired
                // with flagEndAsync on every failure path below.
                helper.checkSetupDone("launchPurchaseFlow");
                helper.flagStartAsync("launchPurchaseFlow");
                if ("inapp".equals("subs") && !helper.subscriptionsSupported) {
                    IabResult result = new IabResult(-1009, "Subscriptions are not available.");
                    helper.flagEndAsync();
                    if (listener != null) {
                        listener.onPurchaseFinished(result, null);
                    }
                } else {
                    try {
                        new StringBuilder("Constructing buy intent for ").append(sku).append(", item type: ")
                                .append("inapp");
                        // The buy intent is requested with API version 3, the app's package, the
                        // SKU, item type inapp and an empty payload; a nonzero response goes
                        // straight to the listener.
                        Bundle buyIntentBundle = helper.service.getBuyIntent(3, helper.context.getPackageName(),
                                sku, "inapp", "");
                        int response = IabHelper.getResponseCodeFromBundle(buyIntentBundle);
                        if (response != 0) {
                            new StringBuilder("Unable to buy item, Error response: ")
                                    .append(IabHelper.getResponseDesc(response));
                            helper.flagEndAsync();
                            IabResult result = new IabResult(response, "Unable to buy item");
                            if (listener != null) {
                                listener.onPurchaseFinished(result, null);
                            }
                        } else {
                            PendingIntent buyIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
                            new StringBuilder("Launching buy intent for ").append(sku).append(". Request code: 10001");
                            // The request code, listener and item type are stored on the helper
                            // before the launch; onActivityResult hands every result to iabHelper
                            // first.
                            helper.requestCode = 10001;
                            helper.purchaseListener = listener;
                            helper.purchasingItemType = "inapp";
                            startIntentSenderForResult(buyIntent.getIntentSender(), 10001, new Intent(),
                                    Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue(),
                                    Integer.valueOf(0).intValue());
                        }
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                        helper.flagEndAsync();
                        IabResult result = new IabResult(-1004, "Failed to send intent.");
                        if (listener != null) {
                            listener.onPurchaseFinished(result, null);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                        helper.flagEndAsync();
                        IabResult result = new IabResult(-1001, "Remote exception while starting purchase flow");
                        if (listener != null) {
                            listener.onPurchaseFinished(result, null);
                        }
                    }
                }

            } else {
                showBillingError(billingState);
            }
        }
    }

    @Override
    public final void onRefresh() {
        Fragment wizardFragment = d().a(WizardFragment.class.getCanonicalName());
        // Repaints the wizard layout with the theme's mainColor while the wizard is open.
        if (wizardFragment != null) {
            WizardFragment wFragment = (WizardFragment) wizardFragment;
            wFragment.layout.setBackgroundColor(AppUtils.getThemeColor(wFragment.getActivity(), R.attr.mainColor));
        }
    }

    @Override
    public final void onSettingsChanged() {
        // Restarts the activity to apply settings; the activityExited extra makes the new instance
        // skip the lock dialog, and the zero transitions around startActivity keep the restart
        // from animating.
        finish();

        Intent intent = new Intent(this, MainActivity.class);
        Bundle extras = new Bundle();
        extras.putBoolean("activityExited", true);
        intent.putExtras(extras);
        overridePendingTransition(0, 0);
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public final void onSecurityChanged(boolean hasPassword, boolean hasQuestion) {
        String tag = SettingsFragment.class.getCanonicalName();
        Fragment fragment = d().a(tag);
        if (fragment != null) {
            SettingsFragment sFragment = (SettingsFragment) fragment;
            // The security preference takes true only when both the password and the question are
            // set.
            boolean areBothSet = hasPassword && hasQuestion;
            sFragment.passwordEnabledPref.e(areBothSet);
            // Each summary follows its own flag, even when only one of the two is set.
            sFragment.updatePasswordSummary(hasPassword);
            sFragment.updateQuestionSummary(hasQuestion);
        }
    }

    @Override
    public final void onSettingsSaved() {
        String tag = SettingsFragment.class.getCanonicalName();
        Fragment fragment = d().a(tag);
        if (fragment != null) {
            ((SettingsFragment) fragment).updateNotifFrequency();
        }
    }

    /**
     * Turns a yyyy-MM-dd date into a pager position. Today maps to offset 0. A later date is read at
     * midnight, so the whole days counted from today's current time fall one short and it is
     * moved one further. Example: a date 3 days after today gives offset 3, so position
     * daysSinceMinDate + 3.
     */
    @Override
    public final void showDay(String date) {
        ViewPager pager = dailyPager;
        PageCache state = this.appState;
        Calendar calendar = DateUtils.parseDate(date, "yyyy-MM-dd");
        // Past dates keep Joda's truncated negative count: with the reference calendar in
        // mid-afternoon and the date read at midnight two days back, the gap is about 63 hours,
        // giving -2 and position daysSinceMinDate - 2.
        int days = Days.daysBetween(new DateTime(state.getCalendarCopy()), new DateTime(calendar)).getDays();
        if (date.equals(state.todayString)) {
            days = 0;
        } else if (days >= 0) {
            days++;
        }
        pager.setCurrentItem(days + state.daysSinceMinDate);
        d().c();
    }

    @Override
    public final void reloadDayPages(boolean entriesChanged) {
        // When entries changed, the adapter is told its data changed so pages can rebuild.
        // Otherwise the current page and the next page reload their entries.
        if (entriesChanged) {
            // Notify the pager adapter that its data changed
            android.support.v4.view.be adapter = pagerAdapter;
            synchronized (adapter) {
                if (adapter.b != null) {
                    adapter.b.onChanged();
                }
            }
            adapter.a.notifyChanged();

        } else {
            int pageIndex = dailyPager.getCurrentItem();
            DayEntryFragment currentPage = (DayEntryFragment) pagerAdapter.a(dailyPager, pageIndex);
            // The current page loads with (true, false) and the page after it with (false, true);
            // both results are used without a null check, so both pages must exist.
            currentPage.loadEntry(true, false);

            DayEntryFragment nextPage = (DayEntryFragment) pagerAdapter.a(dailyPager, dailyPager.getCurrentItem() + 1);
            nextPage.loadEntry(false, true);
        }
    }

    @Override
    public final void onEntryDeleted(int size) {
        String tag = SearchFragment.class.getCanonicalName();
        Fragment fragment = d().a(tag);
        // An open SearchFragment reloads its cursor; with none open nothing happens.
        if (fragment != null) {
            ((SearchFragment) fragment).adapter.reloadCursor();
        }
    }

    @Override
    public final void onFiltersChanged() {
        String tag = SearchFragment.class.getCanonicalName();
        Fragment fragment = d().a(tag);
        if (fragment != null) {
            ((SearchFragment) fragment).updateFilterLabels();
        }
    }

    @Override
    public final void onRangeSet(int dateRange, Calendar from, Calendar until) {
        String rFragmentTag = FiltersDialogFragment.class.getCanonicalName();
        Fragment fragment = d().a(rFragmentTag);

        // Works only while FiltersDialogFragment is open; the from and until arguments matter only
        // for date_between, and every preset replaces until with today.
        if (fragment != null) {
            FiltersDialogFragment rFragment = (FiltersDialogFragment) fragment;
            Calendar fromCalendar = Calendar.getInstance();
            Calendar today = Calendar.getInstance();

            if (dateRange == R.id.date_none) {
                // No range means fixed far bounds on both sides, so every entry falls inside.
                fromCalendar = DateUtils.parseDate("1950-01-01", "yyyy-MM-dd");
                until = DateUtils.parseDate("2099-12-31", "yyyy-MM-dd");

            } else if (dateRange == R.id.date_last_week) {
                //Set today date minus seven days
                fromCalendar.add(Calendar.DAY_OF_MONTH, -7);
                // Example for last week: started on day D, from becomes D minus 7 days at the
                // current time, until stays today, and both are saved as yyyy-MM-dd strings below.
                until = today;

            } else if (dateRange == R.id.date_last_two_weeks) {
                //Set today date minus fourteen days
                fromCalendar.add(Calendar.DAY_OF_MONTH, -14);
                until = today;

            } else if (dateRange == R.id.date_last_month) {
                //Set today date minus thirty days
                fromCalendar.add(Calendar.DAY_OF_MONTH, -30);
                until = today;

            } else if (dateRange == R.id.date_last_trimester) {
                //Set today date minus ninety days
                fromCalendar.add(Calendar.DAY_OF_MONTH, -90);
                until = today;

            } else if (dateRange == R.id.date_this_year) {
                //Set first day of current year
                fromCalendar.set(Calendar.DAY_OF_YEAR, 1);
                until = today;

            } else if (dateRange == R.id.date_between) {
                // Missing ends are filled in: a null from leaves the start at now, and a null
                // until becomes today.
                if (from != null) {
                    fromCalendar = from;
                }
                if (until == null) {
                    until = today;
                }

            } else {
                //Set today date minus thirty days
                fromCalendar.add(Calendar.DAY_OF_MONTH, -30);
                // An unknown id falls back to the last 30 days and is recorded as date_last_month.
                until = today;
                dateRange = R.id.date_last_month;
            }

            // The fragment keeps the id and both formatted dates, and its label text is rebuilt
            // from them.
            rFragment.dateRangeId = dateRange;
            rFragment.startDate = DateUtils.formatDate(fromCalendar, "yyyy-MM-dd");
            rFragment.endDate = DateUtils.formatDate(until, "yyyy-MM-dd");

            rFragment.detailsText.setText(AppUtils.getDateFilterLabel(
                    rFragment.dateRangeId, rFragment.startDate, rFragment.endDate, rFragment.getResources()));
        }
    }

    @Override
    public final void onDatePicked(int fragmentId, int year, int month, int dayOfMonth,
                                    boolean isFromDate) {
        // Only fragment id 1, DateRangeFragment, is handled; month goes straight into
        // Calendar.set, so it is zero-based, with 0 for January.
        switch (fragmentId) {
            case 1:
                String tag = DateRangeFragment.class.getCanonicalName();
                Fragment fragment = d().a(tag);
                if (fragment != null) {
                    DateRangeFragment dateRangeFragment = (DateRangeFragment) fragment;
                    if (isFromDate) {
                        dateRangeFragment.fromDate.set(year, month, dayOfMonth);

                        String tmpFrom = DateUtils.formatDate(dateRangeFragment.fromDate, "yyyy-MM-dd");
                        dateRangeFragment.fromButton.setText(dateRangeFragment.fromLabel(tmpFrom));
                    } else {
                        dateRangeFragment.toDate.set(year, month, dayOfMonth);

                        String tmpTill = DateUtils.formatDate(dateRangeFragment.toDate, "yyyy-MM-dd");
                        dateRangeFragment.toButton.setText(dateRangeFragment.toLabel(tmpTill));
                    }
                }
                break;

            default:
                break;
        }
    }

    public final boolean hasAdView() {
        return nativeAdView != null;
    }

    final void refreshPageAt(boolean loadVisibleInstance) {
        // true picks the current page and false the stored pendingRateItem; the cast result is
        // used without a null check, so that page must exist.
        int position = (loadVisibleInstance == true) ? dailyPager.getCurrentItem() : pendingRateItem;

        DayEntryFragment fragment = (DayEntryFragment) pagerAdapter.a(dailyPager, position);

        fragment.hideAd();
    }

    public final void attachAdView() {
        DayEntryFragment currentFragment = (DayEntryFragment) pagerAdapter.a(
                dailyPager, dailyPager.getCurrentItem());

        // Attaches only to a page that has an entry; the single adContainer can have only one
        // parent, so adding it while it is still attached elsewhere throws IllegalStateException,
        // which is reported to ACRA instead of crashing.
        if (currentFragment.entry != null) {
            try {
                currentFragment.adCard.addView(adContainer, 0);
                currentFragment.adCard.setVisibility(View.VISIBLE);

            } catch (IllegalStateException e) {
                ACRA.getErrorReporter().putCustomData("ADS", "Already has a parent (display)");
                ACRA.getErrorReporter().handleException(e);
            }
        }
    }

    private void dismissEditFragment() {
        String tag = RateEditionFragment.class.getCanonicalName();
        RateEditionFragment rateFragment = (RateEditionFragment) d().a(tag);
        // An open RateEditionFragment is marked discarded before d().c() runs; with none open only
        // d().c() happens.
        if (rateFragment != null) {
            rateFragment.discarded = true;
        }

        d().c();
    }
}
