/*
 * Keeps app settings in the default SharedPreferences and wraps them in a lazily created singleton
 * with typed getters and setters. The settings cover list order and date filters, custom
 * backgrounds, the password lock, notification frequencies, which body values are measured, and
 * start and target values. Every setter puts a value on the one shared editor and commits it right
 * away, so a later getter sees the new value. Getters return a default when a key is absent. Some
 * defaults are read from resources in the constructor, and the date defaults are fixed in a static
 * block when the class loads. getInstance must have run before any getter or setter is used.
 */
package com.talnonix.weightlosstracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import com.talnonix.weightlosstracker.utils.DateUtils;

import org.joda.time.DateTime;
import org.joda.time.Years;

public final class AppPreferences {
    
    /**
     * The single instance, built on the first getInstance call and then kept, so only the first
     * caller's Context is used to read resources and locale.
     */
    private static AppPreferences instance;
    
    /**
     * Locale countries that get a default measurement unit of 1, which isImperial treats as
     * imperial; every other country, including an empty one, gets 2.
     */
    private static final String[] imperialCountryCodes = {
        "US", "LR", "MM"
    };

    /**
     * Returned by getNotifFrequencies when no set is stored; it is a raw Set of strings, so
     * callers get untyped elements.
     */
    private static final Set defaultNotifFrequencies = new HashSet<>(Arrays.asList("3", "5", "1"));
    
    /**
     * Set once when the class loads, so the default range stays at the day the class loaded for as
     * long as the process lives.
     */
    private static final String defaultEndDate;
    private static final String defaultStartDate;
    

    /**
     * Public, so other classes can read or write keys directly without going through these typed
     * methods.
     */
    public SharedPreferences prefs;
    /**
     * One editor is shared by all setters; each put is committed straight away, so no edits are
     * left pending between calls.
     */
    public SharedPreferences.Editor editor;


    final String defaultTheme;
    private final int windowBackgroundColor;
    private final int defaultExportColor;
    private final int tealMainColor;
    /**
     * Chosen once at construction from the device locale: 1 for the countries listed above, 2 for
     * all others.
     */
    private final int defaultMeasurementUnit;
    
    // Default date range: the last 30 days up to today
    static {
        // One calendar serves both dates, so the end date must be formatted before the calendar is
        // moved back.
        final Calendar calendar = Calendar.getInstance();
        
        defaultEndDate = DateUtils.formatDate(calendar, "yyyy-MM-dd");
        
        // If this ran before the end date was formatted, both defaults would be the same day
        // thirty days ago; the yyyy-MM-dd form also sorts correctly as plain text.
        calendar.add(Calendar.DATE, -30);
        
        defaultStartDate = DateUtils.formatDate(calendar, "yyyy-MM-dd");
    }

    private AppPreferences(Context context) {
        
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();

        defaultTheme = context.getString(R.string.default_theme);
        windowBackgroundColor = ContextCompat.getColor(context, R.color.window_background);
        defaultExportColor = ContextCompat.getColor(context, R.color.TealLight);
        tealMainColor = ContextCompat.getColor(context, R.color.TealMain);

        // getCountry gives a code such as "US", which yields 1; "DE" or an empty code yields 2.
        defaultMeasurementUnit = Arrays.asList(imperialCountryCodes)
                .contains(Locale.getDefault().getCountry()) ? 1 : 2;
        
    }
    
    /**
     * Only the first call builds the object; the context passed to later calls is ignored.
     */
    public static AppPreferences getInstance(Context context) {
        
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        
        return instance;
        
    }

    public final String getSearchOrder() {
        // Falls back to descending order until setSearchOrder stores a value.
        return prefs.getString("search_order", "DESC");
    }
    
    public final void setSearchOrder(String order) {
        editor.putString("search_order", order);
        editor.commit();
    }
    
    public final int getDateRange() {
        // The stored value is a resource id of a range option; the last-month option is the
        // default.
        return prefs.getInt("date_range", R.id.date_last_month);
    }
    
    public final void setDateRange(int dateRangeId) {
        editor.putInt("date_range", dateRangeId);
        editor.commit();
    }
    
    public final void setAutoBackupDate(String date) {
        editor.putString("auto_backup_date", date);
        editor.commit();
    }

    public final String getStartDate() {
        // Falls back to the static default, thirty days before the class loaded.
        return prefs.getString("startdate", defaultStartDate);
    }
    
    public final void setStartDate(String date) {
        editor.putString("startdate", date);
        editor.commit();
    }
    
    public final String getEndDate() {
        return prefs.getString("enddate", defaultEndDate);
    }
    
    public final void setEndDate(String date) {
        editor.putString("enddate", date);
        editor.commit();
    }
    
    public final String getCategories() {
        // Returns an empty string when nothing has been stored; the string's format is left to its
        // callers.
        return prefs.getString("categories", "");
    }
    
    public final void setCategories(String categories) {
        editor.putString("categories", categories);
        editor.commit();
    }
    
    public final void setCustomDayBackground(String fileUri) {
        editor.putString("settings_key_custom_day_background", fileUri);
        editor.commit();
    }
    
    public final String getCustomDayBackground() {
        // Unlike most string getters here, the custom background getters return null when no image
        // has been chosen, so callers must check for null.
        return prefs.getString("settings_key_custom_day_background", null);
    }
    
    public final void setCustomMonthBackground(String fileUri) {
        editor.putString("settings_key_custom_month_background", fileUri);
        editor.commit();
    }
    
    public final String getCustomMonthBackground() {
        return prefs.getString("settings_key_custom_month_background", null);
    }
    
    public final void setCustomListBackground(String fileUri) {
        editor.putString("settings_key_custom_list_background", fileUri);
        editor.commit();
    }
    
    public final String getCustomListBackground() {
        return prefs.getString("settings_key_custom_list_background", null);
    }
    
    public final void setCustomLockBackground(String fileUri) {
        editor.putString("settings_key_custom_lock_background", fileUri);
        editor.commit();
    }
    
    public final String getCustomLockBackground() {
        return prefs.getString("settings_key_custom_lock_background", null);
    }
    
    public final float getBackgroundAlphaRatio() {
        // The alpha is stored as a whole percent, so the default 65 becomes 0.65f.
        return prefs.getInt("settings_key_background_alpha", 65) / 100f;
    }

    public final int getBackgroundAlpha() {
        return prefs.getInt("settings_key_background_alpha", 65);
    }

    public final String getLanguage() {
        return prefs.getString("settings_key_language", "default");
    }

    public final int getBackgroundColor() {
        return prefs.getInt("settings_key_background_color", windowBackgroundColor);
    }

    public final int getThumbSize() {
        // The size is stored as a string and parsed here; a non-numeric value would throw
        // NumberFormatException, and the default "3" gives 3.
        return Integer.valueOf(prefs.getString("settings_key_thumb_size", "3"));
    }
    
    // A password lock without a stored password is switched off
    public final boolean isPasswordEnabled() {
        // This getter can write: when the flag is true but the password is empty, it commits
        // false, so the read below returns false; e.g. flag true and password "" gives false, and
        // the change is kept.
        if (prefs.getBoolean("settings_key_password_enabled", false) && getPassword().equals("")) {
            setPasswordEnabled(false);
        }
        
        return prefs.getBoolean("settings_key_password_enabled", false);
    }

    public final void setPasswordEnabled(boolean enabled) {
        editor.putBoolean("settings_key_password_enabled", enabled);
        editor.commit();
    }

    public final String getPassword() {
        return prefs.getString("settings_key_password", "");
    }

    public final void setPassword(String password) {
        editor.putString("settings_key_password", password);
        editor.commit();
    }

    public final String getSecurityQuestion() {
        return prefs.getString("settings_key_question", "");
    }

    public final String getSecurityAnswer() {
        return prefs.getString("settings_key_answer", "");
    }

    public final Set getNotifFrequencies() {
        // Returns the stored set if there is one; otherwise it returns the shared default set
        // above.
        return prefs.getStringSet("settings_key_notif_frequency", defaultNotifFrequencies);
    }
    
    public final boolean isEnabledForKey(String key) {
        // Any key never stored reads as true, unlike the fixed-key flags, which each have their
        // own default.
        return prefs.getBoolean(key, true);
    }
    
    public final void setFlagForKey(String key, boolean flag) {
        editor.putBoolean(key, flag);
        editor.commit();
    }
    
    public final boolean isConfigurationsChanged() {
        return prefs.getBoolean("configurations_changed", false);
    }
    
    public final void setConfigurationsChanged(boolean configurationsChanged) {
        editor.putBoolean("configurations_changed", configurationsChanged);
        editor.commit();
    }
    
    public final void setFiltersSelected(boolean filtersSelected) {
        editor.putBoolean("filters_selected", filtersSelected);
        editor.commit();
    }
    
    public final void setAccessKey(String key) {
        editor.putString("ACCESS_KEY", key);
        editor.commit();
    }
    
    public final void setAccessSecret(String secret) {
        editor.putString("ACCESS_SECRET", secret);
        editor.commit();
    }
    
    public final int getLastRateItem() {
        return prefs.getInt("key_last_rate_item", 0);
    }

    public final long getLastMonthSelected() {
        return prefs.getLong("key_last_month_selected", 0);
    }
    
    public final int getExportMainColor() {
        return prefs.getInt("key_export_main_color", defaultExportColor);
    }

    public final int getMeasurementUnit() {
        // Uses the locale-based default until setMeasurementUnit stores a value.
        return prefs.getInt("key_setup_main_measurement_unit", defaultMeasurementUnit);
    }
    
    public final void setMeasurementUnit(int measurementUnit) {
        editor.putInt("key_setup_main_measurement_unit", measurementUnit);
        editor.commit();
    }

    public final boolean isImperial() {
        // Only the value 1 counts as imperial; 2 or any other value counts as not imperial.
        return getMeasurementUnit() == 1;
    }

    public final int getGender() {
        // Falls back to 2 when no gender has been stored.
        return prefs.getInt("key_setup_main_gender", 2);
    }

    public final void setGender(int gender) {
        editor.putInt("key_setup_main_gender", gender);
        editor.commit();
    }

    public final float getHeight() {
        // Falls back to 162 whatever the unit setting, so the default is not converted for
        // imperial users.
        return prefs.getFloat("key_setup_main_height", 162);
    }
    
    public final void setHeight(float height) {
        editor.putFloat("key_setup_main_height", height);
        editor.commit();
    }

    public final int getAge() {
        Calendar birthday = Calendar.getInstance();
        birthday.setTimeInMillis(getBirthday());
        Calendar now = Calendar.getInstance();
        // Counts only whole years between the stored birthday and now in the default time zone;
        // one day before a thirtieth birthday gives 29.
        return Years.yearsBetween(new DateTime(birthday), new DateTime(now)).getYears();
    }
    
    public final long getBirthday() {
        // The birthday is stored as epoch milliseconds; the constant is used only until a birthday
        // is saved.
        return prefs.getLong("key_setup_main_birthday", 315573377880L);
    }
    
    public final boolean isBmiCalculated() {
        // Which derived values are calculated: BMI and BFP are on by default, and the two waist
        // ratios are off.
        return prefs.getBoolean("key_setup_calculation_bmi", true);
    }

    public final boolean isBfpCalculated() {
        return prefs.getBoolean("key_setup_calculation_bfp", true);
    }

    public final boolean isWthCalculated() {
        return prefs.getBoolean("key_setup_calculation_wth", false);
    }

    public final boolean isWthiCalculated() {
        return prefs.getBoolean("key_setup_calculation_wthi", false);
    }

    public final boolean isWeightMeasured() {
        // Which body values are recorded; each key has its own default, so a fresh install starts
        // with a mixed set switched on.
        return prefs.getBoolean("key_setup_measurement_weight", true);
    }

    public final boolean isFatMeasured() {
        return prefs.getBoolean("key_setup_measurement_fat", true);
    }

    public final boolean isTargetFatUnit() {
        return prefs.getBoolean("key_setup_target_fat_unit", true);
    }

    public final boolean isMuscleMeasured() {
        return prefs.getBoolean("key_setup_measurement_muscle", false);
    }

    public final boolean isTargetMuscleUnit() {
        return prefs.getBoolean("key_setup_target_muscle_unit", true);
    }
    
    public final boolean isCaloriesBurntMeasured() {
        return prefs.getBoolean("key_setup_measurement_calories_burnt", true);
    }

    public final boolean isCaloriesConsumedMeasured() {
        return prefs.getBoolean("key_setup_measurement_calories_consumed", false);
    }
    
    public final boolean isNeckMeasured() {
        return prefs.getBoolean("key_setup_measurement_neck", false);
    }

    public final boolean isChestMeasured() {
        return prefs.getBoolean("key_setup_measurement_chest", true);
    }
    
    public final boolean isWaistMeasured() {
        return prefs.getBoolean("key_setup_measurement_waist", true);
    }
    
    public final void setWaistMeasured(boolean waistMeasured) {
        editor.putBoolean("key_setup_measurement_waist", waistMeasured);
        editor.commit();
    }
    
    public final boolean isHipsMeasured() {
        return prefs.getBoolean("key_setup_measurement_hips", true);
    }
    
    public final void setHipsMeasured(boolean hipsMeasured) {
        editor.putBoolean("key_setup_measurement_hips", hipsMeasured);
        editor.commit();
    }
    
    public final boolean isArmLeftMeasured() {
        return prefs.getBoolean("key_setup_measurement_arm_left", false);
    }
    
    public final boolean isArmRightMeasured() {
        return prefs.getBoolean("key_setup_measurement_arm_right", false);
    }
    
    public final boolean isWristLeftMeasured() {
        return prefs.getBoolean("key_setup_measurement_wrist_left", false);
    }
    
    public final boolean isWristRightMeasured() {
        return prefs.getBoolean("key_setup_measurement_wrist_right", false);
    }
    
    public final boolean isThighLeftMeasured() {
        return prefs.getBoolean("key_setup_measurement_thigh_left", false);
    }
    
    public final boolean isThighRightMeasured() {
        return prefs.getBoolean("key_setup_measurement_thigh_right", false);
    }    

    public final float getStartWeight() {
        // All start values fall back to 0 when unset, so 0 cannot be told apart from a value never
        // entered.
        return prefs.getFloat("key_setup_start_weight", 0);
    }
    
    public final float getStartFat() {
        return prefs.getFloat("key_setup_start_fat", 0);
    }
    
    public final void setStartFat(float startFat) {
        editor.putFloat("key_setup_start_fat", startFat);
        editor.commit();
    }
    
    public final float getStartMuscle() {
        return prefs.getFloat("key_setup_start_muscle", 0);
    }
    
    public final void setStartMuscle(float startMuscle) {
        editor.putFloat("key_setup_start_muscle", startMuscle);
        editor.commit();
    }
    
    public final float getStartNeck() {
        return prefs.getFloat("key_setup_start_neck", 0);
    }
    
    public final float getStartChest() {
        return prefs.getFloat("key_setup_start_chest", 0);
    }
    
    public final float getStartWaist() {
        return prefs.getFloat("key_setup_start_waist", 0);
    }
    
    public final float getStartHips() {
        return prefs.getFloat("key_setup_start_hips", 0);
    }
    
    public final float getStartArmLeft() {
        return prefs.getFloat("key_setup_start_arm_left", 0);
    }
    
    public final float getStartArmRight() {
        return prefs.getFloat("key_setup_start_arm_right", 0);
    }
    
    public final float getStartWristLeft() {
        return prefs.getFloat("key_setup_start_wrist_left", 0);
    }
    
    public final float getStartWristRight() {
        return prefs.getFloat("key_setup_start_wrist_right", 0);
    }
    
    public final float getStartThighLeft() {
        return prefs.getFloat("key_setup_start_thigh_left", 0);
    }
    
    public final float getStartThighRight() {
        return prefs.getFloat("key_setup_start_thigh_right", 0);
    }
    
    public final float getTargetWeight() {
        // Target values also fall back to 0 when unset, the same as the start values.
        return prefs.getFloat("key_setup_target_weight", 0);
    }

    public final float getTargetFat() {
        return prefs.getFloat("key_setup_target_fat", 0);
    }
    
    public final void setTargetFat(float targetFat) {
        editor.putFloat("key_setup_target_fat", targetFat);
        editor.commit();
    }
    
    public final float getTargetMuscle() {
        return prefs.getFloat("key_setup_target_muscle", 0);
    }
    
    public final void setTargetMuscle(float targetMuscle) {
        editor.putFloat("key_setup_target_muscle", targetMuscle);
        editor.commit();
    }
    
    public final float getTargetNeck() {
        return prefs.getFloat("key_setup_target_neck", 0);
    }
    
    public final float getTargetChest() {
        return prefs.getFloat("key_setup_target_chest", 0);
    }
    
    public final float getTargetWaist() {
        return prefs.getFloat("key_setup_target_waist", 0);
    }
    
    public final float getTargetHips() {
        return prefs.getFloat("key_setup_target_hips", 0);
    }
    
    public final float getTargetArmLeft() {
        return prefs.getFloat("key_setup_target_arm_left", 0);
    }
    
    public final float getTargetArmRight() {
        return prefs.getFloat("key_setup_target_arm_right", 0);
    }
    
    public final float getTargetWristLeft() {
        return prefs.getFloat("key_setup_target_wrist_left", 0);
    }
    
    public final float getTargetWristRight() {
        return prefs.getFloat("key_setup_target_wrist_right", 0);
    }
    
    public final float getTargetThighLeft() {
        return prefs.getFloat("key_setup_target_thigh_left", 0);
    }
    
    public final float getTargetThighRight() {
        return prefs.getFloat("key_setup_target_thigh_right", 0);
    }
    
}
