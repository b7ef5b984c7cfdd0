package com.talnonix.weightlosstracker.utils;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.Toast;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.Attribute;
import com.talnonix.weightlosstracker.DailyEntry;
import com.talnonix.weightlosstracker.DatabaseHelper;
import com.talnonix.weightlosstracker.PageCache;
import com.talnonix.weightlosstracker.PhotoEntry;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.receivers.MyNotificationReceiver;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.acra.ACRA;

public final class AppUtils {

    /**
     * Marks the entries whose keys appear in a comma-delimited string as selected.
     *
     * @param allItems all available items to evaluate
     * @param rawSelected comma-delimited keys that should be marked selected
     * @return the same list instance
     */
    public static ArrayList selectByKeys(final ArrayList allItems, final String rawSelected) {
        // Wrapping both the list and each key in commas makes matching exact, so key "1" does not
        // match inside "12"; an empty or null raw string yields ",," or ",null," and selects
        // nothing except keys equal to those texts.
        final String sel = "," + rawSelected + ","; // use comma as delimiter
        for (Object oItem : allItems) {
            // Every non-null element must be an Attribute or the cast throws ClassCastException;
            // null elements are skipped.
            final Attribute item = (Attribute) oItem;
            if (item == null) {
                continue;
            }
            // Selection is only ever added here, never cleared, so items selected before the call
            // stay selected.
            if (sel.contains(String.valueOf("," + item.id + ","))) {
                item.checked = true;
            }
        }
        return allItems;
    }

    /**
     * Builds a comma-delimited string from currently selected items.
     *
     * @param allItems collection of attributes that may be selected
     * @return a comma-delimited string of selected item keys
     */
    public static String joinSelectedKeys(final ArrayList allItems) {
        String keys = "";
        for (Object oItem : allItems) {
            final Attribute item = (Attribute) oItem;
            if (item == null) {
                continue;
            }
            if (item.checked) {
                // Keys are joined in list order, so three selected items with keys 2, 5 and 9 give
                // "2,5,9" after the trailing comma is stripped.
                keys += item.id + ",";
            }
        }
        // With nothing selected the result is the empty string, which selectByKeys reads back as
        // selecting nothing.
        return keys.replaceAll(",$", ""); // use comma as delimiter, remove trailing comma
    }


    /**
     * Creates a SHA1 checksum for the provided string.
     *
     * @param text value to hash
     * @return lowercase hexadecimal representation of the hash
     */
    public static String sha1Hex(final String text) {
        MessageDigest md = null;
        // Bytes come from the platform default charset, so non-ASCII text hashes the same only
        // where that charset matches.
        final byte[] bytes = text.getBytes();
        try {
            md = MessageDigest.getInstance("SHA1");
        } catch (Exception e) {
            // If the algorithm lookup fails, md stays null and the reset below throws
            // NullPointerException after the report.
            ACRA.getErrorReporter().handleException(e);
        }
        md.reset();
        md.update(bytes);
        final byte[] mdbytes = md.digest();

        // convert the bytes to hex format
        final StringBuilder hexString = new StringBuilder();
        for (byte mdbyte : mdbytes) {
            // Masking with 0xff turns the signed byte into 0..255, so byte -1 becomes 255 and
            // prints as "ff".
            final int aux = mdbyte & 0xff;
            // Values below 16 print as one hex digit, so a leading zero keeps every byte at two
            // characters; 20 bytes always give 40 characters.
            if (aux < 16) {
                hexString.append("0");
            }
            hexString.append(Long.toString(aux, 16));
        }

        return hexString.toString();
    }

    /**
     * Shows or hides the soft keyboard depending on current View state.
     *
     * @param view target view requesting focus changes
     * @param show whether the keyboard should be visible
     */
    public static void toggleKeyboard(final View view, final boolean show) {
        final InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            // toggleSoftInput flips the current state instead of forcing it open, so calling this
            // while the keyboard is already showing hides it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (view.getApplicationWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Loads the correct background image into the provided ImageView, respecting
     * user settings for background selection and alpha.
     *
     * @param context  context
     * @param prefs    preferences wrapper holding the background settings
     * @param imageView target view
     * @param bgName   name of the configured background image
     */
    public static void setBackgroundImage(final Context context, final AppPreferences prefs, final ImageView imageView, String bgName) {
        // falls back to the configured default when the given background file is not available
        File bgFile = null;
        final String defaultBackgroundName = prefs.prefs.getString("settings_key_background", null);
        Bitmap bitmap;
        // This loop runs at most once: each path either breaks or sets bgName to null, which ends
        // it.
        while (bgName != null) {
            File bgDir = ImageFileUtils.getStorageDir(context, "backgrounds");
            if (bgDir == null) {
                // A null storage directory means the file cannot be read, so the configured
                // default is used instead.
                bgName = null; // seems that the storage is not available somehow
                break;
            }
            bgFile = new File(bgDir, bgName);
            if (bgFile.exists()) {
                break;
            } else {
                bgName = null;
            }
        }

        // use a default background based on the preferences
        if (bgName == null) {
            // A missing preference and "no_background" both end in a plain color with no image.
            if (defaultBackgroundName == null || defaultBackgroundName.equals("no_background")) {
                imageView.setBackgroundColor(prefs.getBackgroundColor());
                return;
            }
            // try to use one of the local backgrounds (eg. R.drawable.summer)
            final int backgroundDrawableID = context.getResources().getIdentifier(defaultBackgroundName, "drawable", context.getPackageName());
            if (backgroundDrawableID == 0) {
                imageView.setBackgroundColor(prefs.getBackgroundColor());
                ACRA.getErrorReporter().putCustomData("Tools", "setBackgroundImage backgroundDrawableID = 0");
                ACRA.getErrorReporter().handleException(null);
                return;
            }
            try {
                imageView.setImageDrawable(android.support.v4.b.a_2.a(context, backgroundDrawableID));
                imageView.setAlpha(prefs.getBackgroundAlphaRatio());
                // Names containing "_repeat" are stretched to fill the view; all others are
                // center-cropped.
                if (defaultBackgroundName.contains("_repeat")) {
                    imageView.setScaleType(ScaleType.FIT_XY);
                } else {
                    imageView.setScaleType(ScaleType.CENTER_CROP);
                }
                return;
            } catch (OutOfMemoryError e) {
                imageView.setBackgroundColor(prefs.getBackgroundColor());
                ACRA.getErrorReporter().putCustomData("Tools.setBackgroundImage", "OOM for default background");
                ACRA.getErrorReporter().handleException(e);
                return;
            }
        }// end using default background

        // Use specified background and include screen size to avoid OOM
        int bgWidth;
        try {
            // Decoding is limited to the screen width to keep the bitmap small; 1280 is used if
            // the width cannot be read.
            bgWidth = PageCache.getInstance(context).screenWidth;
        } catch (Exception e) {
            ACRA.getErrorReporter().handleException(e);
            bgWidth = 1280;
        }
        try {
            bitmap = ImageFileUtils.decodeScaledBitmap(bgFile.getPath(), bgWidth);
            if (bitmap == null) {
                // Passing null as the name always takes the default-background branch, which
                // returns before reaching here, so this recursion goes at most one level deep.
                setBackgroundImage(context, prefs, imageView, null);
            } else {
                imageView.setImageBitmap(bitmap);
                imageView.setAlpha(prefs.getBackgroundAlphaRatio());
                imageView.setScaleType(ScaleType.CENTER_CROP);
            }
        } catch (java.lang.OutOfMemoryError e) {
            // An out-of-memory failure on the user's image falls back to the default, which has
            // its own OOM guard.
            setBackgroundImage(context, prefs, imageView, null); // retry with default configured background
            ACRA.getErrorReporter().handleException(e);
        } catch (Exception e) {
            setBackgroundImage(context, prefs, imageView, null); // retry with default
            e.getMessage();
            ACRA.getErrorReporter().handleException(e);
        }
    }

    /**
     * Registers the daily inexact alarm used to remind users to log progress.
     *
     * @param context   context
     * @param forceRenew when true the existing alarm is replaced by a new one
     */
    public static void scheduleDailyReminder(Context context, boolean forceRenew) {
        final Intent intent = new Intent(context, MyNotificationReceiver.class);
        // The same request code is used for the existence check and for the new alarm, so both
        // refer to the same PendingIntent.
        final int code = 190682;
        // FLAG_NO_CREATE only looks up an existing PendingIntent and returns null if none exists;
        // it never creates one.
        final PendingIntent toBeFired = PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_NO_CREATE);
        boolean alarmAlreadyCreated = toBeFired != null;
        if (forceRenew || !alarmAlreadyCreated) { // alarm is set only if forced or if the PendingIntent does NOT exist
            // get calendar instance to be able to select what time notification should be scheduled
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The first trigger is 18:00 today, or tomorrow once that time has passed.
            calendar.set(Calendar.HOUR_OF_DAY, 18); // 24h style
            calendar.set(Calendar.MINUTE, 0);
            if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
                calendar.add(Calendar.DATE, 1);
            }
            // FLAG_CANCEL_CURRENT replaces any existing PendingIntent, so a forced renew never
            // leaves two reminders.
            final PendingIntent alarmIntent = PendingIntent.getBroadcast(context, code, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, alarmIntent);
        }
    }

    /**
     * Returns a human friendly label for a date range filter selection.
     *
     * @param dateFilterType identifier of the currently selected filter option
     * @param startDate incidental start date string used for custom ranges
     * @param endDate incidental end date string used for custom ranges
     * @param deviceTexts access to app resources for localized labels
     * @return description to display
     */
    public static String getDateFilterLabel(final int dateFilterType, final String startDate, final String endDate, final Resources deviceTexts) {
        String dateFilterLabel = null;
        if (dateFilterType == R.id.date_none)
            dateFilterLabel = deviceTexts.getString(R.string.no_filter_selected);
        else if (dateFilterType == R.id.date_last_week)
            dateFilterLabel = deviceTexts.getString(R.string.last_week);
        else if (dateFilterType == R.id.date_last_two_weeks)
            dateFilterLabel = deviceTexts.getString(R.string.last_two_weeks);
        else if (dateFilterType == R.id.date_last_month)
            dateFilterLabel = deviceTexts.getString(R.string.last_month);
        else if (dateFilterType == R.id.date_last_trimester)
            dateFilterLabel = deviceTexts.getString(R.string.last_trimester);
        else if (dateFilterType == R.id.date_this_year)
            dateFilterLabel = deviceTexts.getString(R.string.this_year);
        else if (dateFilterType == R.id.date_between) {
            dateFilterLabel = deviceTexts.getString(R.string.from) + " ";
            // The start date "1950-01-01" is shown as the localized "beginning" label instead of
            // the raw date.
            if (startDate.equals("1950-01-01"))
                dateFilterLabel += deviceTexts.getString(R.string.beginning);
            else
                dateFilterLabel += startDate;
            dateFilterLabel += " " + deviceTexts.getString(R.string.to2) + " ";
            // Likewise "2099-12-31" is shown as the "end" label; startDate and endDate must not be
            // null in this branch.
            if (endDate.equals("2099-12-31"))
                dateFilterLabel += deviceTexts.getString(R.string.end);
            else
                dateFilterLabel += endDate;
        } else {
            dateFilterLabel = deviceTexts.getString(R.string.no_filter_selected);
        }
        return dateFilterLabel;
    }

    /**
     * Safely dismisses a dialog even when it may already be gone.
     *
     * @param dialog dialog instance to close
     */
    public static void dismissSafely(final Dialog dialog) {
        try {
            // Any exception from dismissing, for example after the window is gone, is swallowed on
            // purpose.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (final Exception ignored) {
        }
    }

    /**
     * Converts a string representation into a {@link Locale}, accounting for
     * the "default" option and languages with region variants.
     *
     * @param rawLocale locale string from preferences
     * @return matching Locale instance
     */
    public static Locale parseLocale(final String rawLocale) {
        // Null, empty and "default" all give the device locale.
        if (TextUtils.isEmpty(rawLocale) || "default".equals(rawLocale)) {
            return Locale.getDefault();
        }
        switch (rawLocale) {
            case "zh_CN":
            // Plain "zh" is treated as Simplified Chinese.
            case "zh":
                return Locale.SIMPLIFIED_CHINESE;
            case "zh_TW":
                return Locale.TRADITIONAL_CHINESE;
            case "en_GB":
                return Locale.UK;
            default:
                // Other values become a language-only Locale, so a region suffix such as "pt_BR"
                // is kept inside the language string and not split into a country.
                return new Locale(rawLocale);
        }
    }

    /**
     * Reads a display's reported size while compensating for differences across API levels.
     *
     * @param display device display used to measure dimensions
     * @return height, width, and a size derived from the larger dimension (at least 1280)
     */
    public static int[] getScreenSize(final Display display) {
        // The defaults are overwritten below, except that index 2 only grows, so it is never less
        // than 1280.
        final int[] result = new int[]{
                1280,
                0,
                1280
        };
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        final int apiLevel = Build.VERSION.SDK_INT;
        // API levels 14 to 16 expose the raw size, including system bars, only through reflection;
        // on failure getSize gives the usable area instead.
        if (apiLevel >= 14 && apiLevel < 17) {
            try {
                final Method mGetRawW = Display.class.getMethod("getRawWidth");
                width = (Integer) mGetRawW.invoke(display);
                final Method mGetRawH = Display.class.getMethod("getRawHeight");
                height = (Integer) mGetRawH.invoke(display);
            } catch (Exception ex) {
                final Point size = new Point();
                display.getSize(size);
                width = size.x;
                height = size.y;
            }
        }
        // API level 17 and above give the full physical size through getRealSize.
        if (apiLevel >= 17) {
            try {
                final Point size = new Point();
                Display.class.getMethod("getRealSize", new Class[]{Point.class}).invoke(display, size);
                width = size.x;
                height = size.y;

            } catch (Exception ex) {
                final Point size = new Point();
                display.getSize(size);
                width = size.x;
                height = size.y;
            }
        }

        // larger of both dimensions, at least 1280
        final int portraitWidth = width > height ? width : height;
        // For example a 1920x1080 screen gives 1920, and 0.75 of that is 1440, which is stored in
        // index 2; any screen whose long side is 1706 or less keeps 1280.
        final int landscapeWidth = portraitWidth < 1280 ? 1280 : portraitWidth;
        result[0] = height;
        result[1] = width;
        final int influencedPortraitWidth = (int) (landscapeWidth * 0.75);
        if (influencedPortraitWidth > result[2]) {
            result[2] = influencedPortraitWidth;
        }

        return result;
    }

    /**
     * Chooses a random entry from an integer array.
     *
     * @param values candidate values
     * @return randomly chosen item
     */
    public static int pickRandom(final int[] values) {
        final Random random = new java.util.Random();
        // An empty array makes nextInt throw IllegalArgumentException.
        final int randomPosition = random.nextInt(values.length);

        return values[randomPosition];
    }

    /**
     * Rounds a float to the desired number of decimal places.
     *
     * @param value source value
     * @param places decimal places to keep
     * @return rounded float
     */
    public static float roundTo(final float value, final int places) {
        // Going through Float.toString keeps the shown decimal digits, so 2.675f rounds to 2.68
        // rather than being affected by binary error.
        BigDecimal bd = new BigDecimal(Float.toString(value));
        bd = bd.setScale(places, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    /**
     * Computes {@code value} as a percentage of a base.
     *
     * @param value value to express as percentage
     * @param base reference value used for denominator
     * @return percentage rounded to 1 decimal, 0 when the base is not positive
     */
    public static float percentOf(final float value, final float base) {
        // A base of zero or below returns 0 rather than dividing by zero or giving a negative
        // share.
        if (base <= 0) return 0;
        // Example: 25 of 80 gives 31.25, rounded to 31.3.
        return roundTo(value / base * 100f, 1);
    }

    /**
     * Converts a percentage back into a raw value.
     *
     * @param percent percentage value, capped at 100
     * @param baseValue base measurement to apply the percentage on
     * @return computed value rounded to 2 decimals
     */
    public static float percentToValue(final float percent, final float baseValue) {
        // Only the upper end is capped; negative percentages pass through unchanged.
        final float safePercent = percent > 100f ? 100f : percent;
        return roundTo((safePercent / 100f) * baseValue, 2);
    }

    /**
     * Converts kilograms to pounds applying the rounding expected by the UI.
     *
     * @param kg value in kilograms
     * @return pounds value
     */
    public static float kgToLb(float kg) {
        // Example: 70 kg / 0.4536 = 154.32..., rounded to 154.3 lb.
        return roundTo(kg / 0.4536f, 1);
    }

    /**
     * Converts centimeters to inches using a consistent rounding strategy.
     *
     * @param cm value in centimeters
     * @return inch value rounded to 1 decimal place
     */
    public static float cmToInch(final float cm) {
        return roundTo(cm / 2.54f, 1);
    }

    /**
     * Applies visibility changes to a group of views.
     *
     * @param views list of views to adjust
     * @param visible desired visibility state
     */
    public static void setViewsVisible(final List<View> views, final boolean visible) {
        for (View view : views) {
            if (visible) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Calculates the difference between the entry weight and last weight using
     * the active measurement system.
     *
     * @param entryWeight weight entered by the user
     * @param lastWeight weight saved in the database
     * @param toImperial whether to convert the values to pounds or inches
     * @param measureIndex which kind of value is compared (1 = weight, 2 = length)
     * @return the difference rounded to 1 decimal place in the requested units
     */
    public static float weightDifference(float entryWeight, float lastWeight, final boolean toImperial, final int measureIndex) {
        // True here means imperial output; the same meaning holds in formatMeasureLine.
        if (toImperial) { // convert values to imperial units
            if (measureIndex == 1) { // convert to LB
                // Each side is rounded before subtracting, so the difference can drift by up to
                // 0.1 from converting the raw difference.
                entryWeight = kgToLb(entryWeight);
                lastWeight = kgToLb(lastWeight);
            } else if (measureIndex == 2) { // convert to INCH
                entryWeight = cmToInch(entryWeight);
                lastWeight = cmToInch(lastWeight);
            }
        }
        return roundTo(entryWeight - lastWeight, 1);
    }

    /**
     * Formats a string describing the value difference between the
     * entry weight and last weight
     *
     * @param entryWeight weight to record for the current date
     * @param lastWeight weight taken by the application in the past
     * @param toImperial whether to convert the values to pounds or inches
     * @param measureIndex weight (1), length (2) or calories (3, shown without decimals)
     * @param lineBreak when true, the HTML output starts with a line break
     * @param noHTML when true, the plain value is returned, otherwise a colored HTML representation
     * @return the difference between entryWeight and lastWeight, signed with "+" when positive
     */
    public static CharSequence formatDifference(final float entryWeight, final float lastWeight, final boolean toImperial, final int measureIndex, final boolean lineBreak, final boolean noHTML) {
        // display difference between this row's weight value and the last weight
        final float diff = weightDifference(entryWeight, lastWeight, toImperial, measureIndex);

        final String value;
        // Calories are rounded to a whole number, so a difference of 12.6 shows as "13".
        if (measureIndex == 3) // calories do not contain any comma
            value = String.valueOf(Math.round(diff));
        else
            value = String.valueOf(diff);
        CharSequence res = value;

        String formattedText = "";

        if (lineBreak)
            formattedText += "<br />";

        final String plainText;
        if (diff > 0) {
            formattedText += "<font color='#F44336'>+" + value + "</font>";
            plainText = " +" + value;
        } else if (diff < 0) {
            formattedText += "<font color='#4CAF50'>" + value + "</font>";
            plainText = " " + value;
        } else {
            // A zero difference is shown with a "+" in HTML but without one in the plain text.
            formattedText += "<font color='#2196F3'>+" + value + "</font>";
            plainText = " " + value;
        }

        if (!noHTML) {
            try {
                res = Html.fromHtml(formattedText);
            } catch (IndexOutOfBoundsException e) {
                res = plainText;
            }
        }

        return res;
    }

    /**
     * Retrieves a color resolved from the active theme based on a theme
     * attribute resource identifier.
     *
     * @param context context
     * @param resourceIdentifier theme attribute id to resolve
     * @return resolved color int
     */
    public static int getThemeColor(final Context context, final int resourceIdentifier) {
        final TypedValue typedValue = new TypedValue();
        final int[] attrs = {resourceIdentifier};

        // typedValue.data is always 0 for a new TypedValue, so the lookup resolves against the
        // context's own theme.
        final TypedArray a = context.obtainStyledAttributes(typedValue.data, attrs);
        // An attribute that does not resolve to a color gives 0, which is fully transparent.
        final int color = a.getColor(0, 0);
        a.recycle();

        return color;
    }


    /**
     * Sends a share intent with a formatted HTML summary and attached photos
     * for the provided entry.
     *
     * @param context context
     * @param entry  record to share
     */
    public static void shareEntry(final Context context, final DailyEntry entry) {
        final AppPreferences prefs = AppPreferences.getInstance(context);

        // prefs is fetched before the null check, so it is loaded even when nothing is shared.
        if (entry == null) {
            return;
        }
        final String mailSubject = context.getString(R.string.app_name) + " (" + entry.date + ")";
        String mailContent = "";

        // weight, fat, muscle
        mailContent += "<p>";
        mailContent += "<h4>" + context.getString(R.string.weights) + "</h4>";
        mailContent += formatMeasureLine(context, R.string.weight, entry.weight, true, prefs.isImperial(), 1);
        mailContent += formatMeasureLine(context, R.string.fat, entry.fat, prefs.isFatMeasured(), prefs.isImperial(), 1);
        mailContent += formatMeasureLine(context, R.string.muscle, entry.muscle, prefs.isMuscleMeasured(), prefs.isImperial(), 1);
        mailContent += "</p>";

        // calories
        if (prefs.isCaloriesBurntMeasured()
                || prefs.isCaloriesConsumedMeasured()) {
            mailContent += "<p>";
            mailContent += "<h4>" + context.getString(R.string.calories) + "</h4>";
            mailContent += formatMeasureLine(context, R.string.calories_burnt, entry.caloriesBurnt, prefs.isCaloriesBurntMeasured(), prefs.isImperial(), 3);
            mailContent += formatMeasureLine(context, R.string.calories_consumed, entry.caloriesConsumed, prefs.isCaloriesConsumedMeasured(), prefs.isImperial(), 3);
            mailContent += "</p>";
        }

        if (prefs.isNeckMeasured()
                || prefs.isChestMeasured()
                || prefs.isWaistMeasured()
                || prefs.isHipsMeasured()
                || prefs.isArmLeftMeasured()
                || prefs.isArmRightMeasured()
                || prefs.isWristLeftMeasured()
                || prefs.isWristRightMeasured()
                || prefs.isThighLeftMeasured()
                || prefs.isThighRightMeasured()) {
            mailContent += "<p>";
            mailContent += "<h4>" + context.getString(R.string.measurements) + "</h4>";
            mailContent += formatMeasureLine(context, R.string.neck, entry.neck, prefs.isNeckMeasured(), prefs.isImperial(), 2);
            mailContent += formatMeasureLine(context, R.string.chest, entry.chest, prefs.isChestMeasured(), prefs.isImperial(), 2);
            mailContent += formatMeasureLine(context, R.string.waist, entry.waist, prefs.isWaistMeasured(), prefs.isImperial(), 2);
            mailContent += formatMeasureLine(context, R.string.hips, entry.hips, prefs.isHipsMeasured(), prefs.isImperial(), 2);
            mailContent += formatMeasureLine(context, R.string.arm_left, entry.armLeft, prefs.isArmLeftMeasured(), prefs.isImperial(), 2);
            mailContent += formatMeasureLine(context, R.string.arm_right, entry.armRight, prefs.isArmRightMeasured(), prefs.isImperial(), 2);
            mailContent += formatMeasureLine(context, R.string.wrist_left, entry.wristLeft, prefs.isWristLeftMeasured(), prefs.isImperial(), 2);
            mailContent += formatMeasureLine(context, R.string.wrist_right, entry.wristRight, prefs.isWristRightMeasured(), prefs.isImperial(), 2);
            mailContent += formatMeasureLine(context, R.string.thigh_left, entry.thighLeft, prefs.isThighLeftMeasured(), prefs.isImperial(), 2);
            mailContent += formatMeasureLine(context, R.string.thigh_right, entry.thighRight, prefs.isThighRightMeasured(), prefs.isImperial(), 2);
            mailContent += "</p>";
        }

        // displays notes
        mailContent += "<p>";
        mailContent += "<h4>" + context.getString(R.string.notes) + "</h4>";
        // Notes are inserted into the HTML unescaped, so markup in them is interpreted by
        // Html.fromHtml below.
        mailContent += entry.description;
        mailContent += "</p>";

        // add shared from
        mailContent += "<br/><br/><br/>" + context.getString(R.string.shared_from) + " " + context.getString(R.string.app_name);

        final ArrayList<PhotoEntry> photos = DatabaseHelper.getInstance(context).getPhotos(entry);
        final ArrayList<Uri> uris = new ArrayList<>();
        if (photos.size() > 0) {
            for (final PhotoEntry photoEntry : photos) {
                final String filePath = photoEntry.uri;
                Uri uri = null;
                final File attachment = new File(filePath);
                // Photos whose files no longer exist are left out silently; the share still runs
                // with no attachments.
                if (attachment.exists()) {
                    uri = Uri.fromFile(attachment);
                }
                if (uri != null) {
                    uris.add(uri);
                }
            }
        }
        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
        // The image MIME type is set even when there are no photos, which limits the chooser to
        // apps that accept images.
        emailIntent.setType("image/*");
        // grant the recipient read access to the attached files
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // add extra to the mail intent
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mailSubject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(mailContent));
        emailIntent.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, uris);

        context.startActivity(Intent.createChooser(emailIntent, context.getText(R.string.share)));
    }


    /**
     * Formats a single measurement line for the shared entry HTML
     * representation.
     *
     * @param context context
     * @param labelRes  label resource
     * @param value     measurement value in stored unit
     * @param visible   whether the row should be included
     * @param toImperial whether the value is converted to pounds or inches
     * @param type      1=weight, 2=distance, 3=calories
     * @return formatted HTML snippet (empty when the row is hidden)
     */
    private static String formatMeasureLine(final Context context, final int labelRes, float value, final boolean visible, final boolean toImperial, final int type) {
        if (!visible) {
            return "";
        }
        String unit = "";
        if (type == 1) { // weight
            if (toImperial) {
                value = kgToLb(value);
                unit = context.getString(R.string.lb);
            } else {
                unit = context.getString(R.string.kg);
            }
        } else if (type == 2) { // distance
            if (toImperial) {
                value = cmToInch(value);
                unit = context.getString(R.string.inch);
            } else {
                unit = context.getString(R.string.cm);
            }
        }
        // else: calories, nothing to do
        return context.getString(labelRes) + ": " + value + unit + "<br/>";
    }


    /**
     * Creates a solid color bitmap drawable for placeholder usage.
     *
     * @param resources resources instance
     * @param color     fill color
     * @return drawable backed by a bitmap of the requested color
     */
    public static Drawable createColorDrawable(final Resources resources, final int color) {
        final Bitmap b = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return new BitmapDrawable(resources, b);
    }

    /**
     * Opens the app listing in the default store for the given package or
     * the current application when no package name is provided.
     *
     * @param context context
     * @param storePackage optional target application package
     */
    public static void openStoreListing(final Context context, final String storePackage) {
        final String targetPackage = (storePackage != null) ? storePackage : context.getPackageName();
        try {
            final String installerPackageName = context.getPackageManager().getInstallerPackageName(targetPackage);
            // Apps installed through the Amazon installer open the Amazon listing; every other
            // installer, including none, opens the Google Play link.
            if ("com.amazon.venezia".equals(installerPackageName)) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + targetPackage)));
            } else {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + targetPackage)));
            }
        } catch (IllegalArgumentException e) {
            Toast.makeText(context, R.string.dropbox_network_error, Toast.LENGTH_LONG).show();
        }
    }
}
