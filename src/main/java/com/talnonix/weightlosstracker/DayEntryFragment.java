/*
 * Shows one calendar day of recorded body data. onCreate turns the page number into a date key and
 * loads that day's entry, plus the entry before it when one exists. onCreateView then inflates
 * either an empty page with an add button or a detailed page, and the detailed page is filled by
 * loadEntry. loadEntry sets measurement displays with changes since the prior entry, hides the
 * cards and rows the preferences switch off, and computes four ratings, each colored from range
 * tables. The entry field is the shared switch: most view fields are bound only when it was
 * non-null at view creation, so hideAd, onActivityCreated and reloadEntry check it before touching
 * them.
 */
package com.talnonix.weightlosstracker;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnonix.weightlosstracker.listeners.ReminderListener;
import com.talnonix.weightlosstracker.utils.AppUtils;
import com.talnonix.weightlosstracker.utils.ImageFileUtils;
import com.talnonix.weightlosstracker.utils.MeasurementDisplay;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import org.acra.ACRA;

/**
 * Fragment that depending on the supplied date positions and the current date
 * will either display a "new entry" layout if there isn't an entry recorded
 * yet for this date or an "existing entry" layout if there is an entry
 * previously recorded in the database for this date.
 */
public final class DayEntryFragment extends Fragment implements Serializable {
    /**
     * Singletons fetched in onCreate from the host activity; the database supplies entries, photos
     * and category names, and the preferences decide which values are shown and how the ratings
     * are computed.
     */
    DatabaseHelper database;
    AppPreferences profile;
    /**
     * Null when no record exists for dateKey. Its value at view creation picks the layout and the
     * menu, and later code checks it before using views that only the existing-entry layout binds.
     */
    DailyEntry entry;
    /**
     * The record before dateKey, used only for its measurements and weight when loadEntry shows
     * the change since then; null when there is no earlier record or this day has no entry.
     */
    private DailyEntry previousEntry;
    /**
     * The day this page shows, formatted with PageCache.dateFormat; it is the key for every
     * database lookup here and is passed on to the editor.
     */
    String dateKey;
    /**
     * Set in onAttach from the host context; used to jump to today's page from the menu.
     */
    private ReminderListener listener;

    /**
     * Package-private so the static helpers and hideAd can reach it; like all view fields below it
     * is null unless the existing-entry layout was inflated.
     */
    CardView adCard;
    private CardView caloriesCard;
    private CardView measurementsCard;
    private CardView calculationsCard;
    private CardView notesCard;
    private LinearLayout photosGallery;

    /**
     * Bound in onCreateView only for a day with an entry; loadEntry writes values into them or
     * hides them per the preferences.
     */
    private MeasurementDisplay weightDisplay;
    private MeasurementDisplay fatDisplay;
    private MeasurementDisplay muscleDisplay;
    private MeasurementDisplay caloriesBurntDisplay;
    private MeasurementDisplay caloriesConsumedDisplay;
    private ImageView bodySilhouette;
    private MeasurementDisplay neckDisplay;
    private MeasurementDisplay chestDisplay;
    private MeasurementDisplay waistDisplay;
    private MeasurementDisplay hipsDisplay;
    private MeasurementDisplay armLeftDisplay;
    private MeasurementDisplay armRightDisplay;
    private MeasurementDisplay wristLeftDisplay;
    private MeasurementDisplay wristRightDisplay;
    private MeasurementDisplay thighLeftDisplay;
    private MeasurementDisplay thighRightDisplay;

    private LinearLayout bmiLayout;
    private LinearLayout bfpLayout;
    private LinearLayout waistHeightLayout;
    private LinearLayout waistIndexLayout;
    private TextView bmiText;
    private TextView bfpText;
    private TextView waistHeightText;
    private TextView waistIndexText;
    private ImageButton bmiButton;
    private ImageButton bfpButton;
    private ImageButton waistHeightButton;
    private ImageButton waistIndexButton;

    private TextView categoryText;
    private LinearLayout fakeBottomBar;
    private TextView notesText;

    /**
     * The framework re-creates fragments through this constructor, so the page number travels in
     * the arguments Bundle set by newInstance instead of a constructor parameter.
     */
    public DayEntryFragment() {
        /* Required empty public constructor */
    }

    /** Hides the ad if needed and opens the editor for this day's entry. */
    static void launchDailyEntryEdit(DayEntryFragment fragment) {
        // The ad is removed before the editor opens, and only when the activity still has an ad
        // view for the editor to take over. The cast requires that the host be a MainActivity.
        if (((MainActivity) fragment.getActivity()).hasAdView()) {
            fragment.hideAd();
        }
        // Swaps the editor in for the current content of main_container, tagged with its class
        // name and given this page's dateKey so it edits the same day.
        fragment.getFragmentManager().a().a(R.id.main_container, RateEditionFragment.newInstance(fragment.dateKey),
                RateEditionFragment.class.getCanonicalName()).a().b();
    }

    /**
     * Stores the page under "current_page", the key onCreate reads back to work out which day to
     * show.
     */
    public static DayEntryFragment newInstance(int page) {
        DayEntryFragment fragment = new DayEntryFragment();
        Bundle args = new Bundle();
        args.putInt("current_page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ReminderListener; any other host fails here at attach time with
        // a message naming the context, not later on a menu tap.
        try {
            listener = (ReminderListener) context;
        }
        catch (ClassCastException cce) {
            throw new ClassCastException(context.toString()
                    + " must implement the listeners");
        }
    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Needed for onCreateOptionsMenu to run at all, so the day menus replace whatever menu the
        // activity holds.
        setHasOptionsMenu(true);
        database = DatabaseHelper.getInstance(getActivity());
        profile = AppPreferences.getInstance(getActivity());

        // Pages count days: the offset of this page from daysSinceMinDate is added to the cache's
        // calendar. For example, with daysSinceMinDate 100 and page 103 the increment is 3 and
        // dateKey is three days after that calendar's date; a missing argument falls back to
        // minPage, giving the calendar's own date.
        int minPage = PageCache.getInstance(getActivity()).daysSinceMinDate;
        int currentPage = getArguments().getInt("current_page", minPage);

        int increment = currentPage - minPage;

        // A copy is taken so adding days here leaves the shared cache calendar unchanged for other
        // pages.
        Calendar c = PageCache.getInstance(getActivity()).getCalendarCopy();
        c.add(Calendar.DATE, increment);
        dateKey = PageCache.dateFormat.format(c.getTime());
        // A null result marks this day as empty; that decides the layout, the menu and whether
        // photos are loaded.
        entry = database.getRateOnDate(dateKey);

        if (entry != null) {
            // The prior record is only needed to show changes, so it is fetched only when this day
            // has an entry.
            previousEntry = database.getRateBefore(dateKey);
            if (previousEntry != null) {
                // Only measurements and weight of the prior record are read later, so its text
                // fields and photo list are dropped.
                previousEntry.categories = "";
                previousEntry.description = "";
                previousEntry.photos = null;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View layout;
        // An empty day gets only the add button; none of the display views are bound, which is why
        // later methods test entry before using them.
        if (entry == null) {
            layout = inflater.inflate(R.layout.rate_new_fragment, container, false);
            final FloatingActionButton fab = layout.findViewById(R.id.new_entry_fab);
            // The listener gets this fragment so a tap can start entry creation for this page's
            // day.
            fab.setOnClickListener(new PrimaryClickListener(this));
        }
        else {
            layout = inflater.inflate(R.layout.rate_view_fragment, container, false);
            // Every view that loadEntry, showPhotos, showCategories and hideAd write to is looked
            // up here, so these lookups must stay in step with the ids in rate_view_fragment.
            adCard = layout.findViewById(R.id.ad_display_cv);
            photosGallery = layout.findViewById(R.id.view_photos_gallery);

            weightDisplay = layout.findViewById(R.id.weight_md);
            fatDisplay = layout.findViewById(R.id.fat_md);
            muscleDisplay = layout.findViewById(R.id.muscle_md);

            caloriesCard = layout.findViewById(R.id.calories_display_cv);
            caloriesBurntDisplay = layout.findViewById(R.id.calories_burnt_md);
            caloriesConsumedDisplay = layout.findViewById(R.id.calories_consumed_md);

            bodySilhouette = layout.findViewById(R.id.body_silhouette);
            measurementsCard = layout.findViewById(R.id.measurements_display_cv);
            neckDisplay = layout.findViewById(R.id.neck_md);
            armLeftDisplay = layout.findViewById(R.id.arm_left_md);
            chestDisplay = layout.findViewById(R.id.chest_md);
            armRightDisplay = layout.findViewById(R.id.arm_right_md);
            waistDisplay = layout.findViewById(R.id.waist_md);
            wristLeftDisplay = layout.findViewById(R.id.wrist_left_md);
            hipsDisplay = layout.findViewById(R.id.hips_md);
            wristRightDisplay = layout.findViewById(R.id.wrist_right_md);
            thighLeftDisplay = layout.findViewById(R.id.thigh_left_md);
            thighRightDisplay = layout.findViewById(R.id.thigh_right_md);

            calculationsCard = layout.findViewById(R.id.calculations_display_cv);
            bmiLayout = layout.findViewById(R.id.bmi_ll);
            bmiText = layout.findViewById(R.id.bmi_tv);
            bmiButton = layout.findViewById(R.id.bmi_ib);
            bfpLayout = layout.findViewById(R.id.bfp_ll);
            bfpText = layout.findViewById(R.id.bfp_tv);
            bfpButton = layout.findViewById(R.id.bfp_ib);
            waistHeightLayout = layout.findViewById(R.id.wth_ll);
            waistHeightText = layout.findViewById(R.id.wth_tv);
            waistHeightButton = layout.findViewById(R.id.wth_ib);
            waistIndexLayout = layout.findViewById(R.id.wthi_ll);
            waistIndexText = layout.findViewById(R.id.wthi_tv);
            waistIndexButton = layout.findViewById(R.id.wthi_ib);

            categoryText = layout.findViewById(R.id.view_cat);
            notesCard = layout.findViewById(R.id.notes_display_cv);
            notesText = layout.findViewById(R.id.notes_tv);
            fakeBottomBar = layout.findViewById(R.id.fake_bottom_bar_view);

            FloatingActionButton fab = layout.findViewById(R.id.edit_entry_fab);
            fab.setOnClickListener(new SecondaryClickListener(this));

            // Uses the entry and previous entry already loaded in onCreate, so no reload is
            // requested.
            loadEntry(false, false);
        }

        return layout;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so that only one of the two day menus is present, whichever
        // matches whether this day has an entry.
        if (entry != null) {
            menu.clear();
            inflater.inflate(R.menu.day_existing, menu);
        } else {
            menu.clear();
            inflater.inflate(R.menu.day_new, menu);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean  handled;
        switch(item.getItemId()) {
            case R.id.menu_targets:
                // The targets screen is opened for the entry's own date and only when an entry
                // exists, but the item is reported handled either way.
                if (entry != null) {
                    getFragmentManager().a().a(R.id.main_container, TargetFragment.newInstance(entry.date),
                            TargetFragment.class.getCanonicalName()).a().b();
                }
                handled = true;
                break;
            case R.id.menu_share:
                // Hands the current entry to AppUtils.shareEntry, which builds and sends the
                // share.
                AppUtils.shareEntry(getActivity(), entry);
                handled = true;
                break;
            case R.id.menu_daily_today:
                // Asks the host to move to today's page, using the date string cached in
                // PageCache.
                listener.showDay(PageCache.getInstance(getActivity()).todayString);
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Photos are loaded here, after the view exists, and only when the existing-entry layout
        // with its gallery was inflated.
        if (entry != null) {
            ArrayList photos = database.getPhotos(entry);
            showPhotos(photos);
        }
    }

    /**
     * Fills the existing-entry layout from entry and previousEntry; it needs that layout to have
     * been inflated, as it writes to its views. The flags refetch either record from the database
     * first, and the section order below is: measurement displays, calories card, body
     * measurements card, calculations card, notes, then categories.
     */
    public final void loadEntry(final boolean reloadEntry, final boolean reloadPrevious) {
        // Refreshes the record after it may have changed, for instance after an edit of this day.
        if (reloadEntry) {
            entry = database.getRateOnDate(dateKey);
        }
        // When the previous record is requested and this day has no entry, the method stops before
        // any view is touched.
        if (reloadPrevious == true) {
            if (entry == null) {
                return;
            } else {
                previousEntry = database.getRateBefore(dateKey);
            }
        }

        // Weight is always shown and always as a plain value; fat and muscle follow their
        // preference and may be shown as a percentage of weight instead.
        updateDisplay(true, weightDisplay,false);
        updateDisplay(profile.isFatMeasured(), fatDisplay,
                profile.isTargetFatUnit());
        updateDisplay(profile.isMuscleMeasured(), muscleDisplay,
                profile.isTargetMuscleUnit());

        boolean measuredBurntCals = profile.isCaloriesBurntMeasured();
        boolean measuredConsumedCals = profile.isCaloriesConsumedMeasured();
        // The whole calories card is hidden when neither calorie value is tracked; otherwise each
        // display is shown or hidden on its own.
        if (measuredBurntCals == false && measuredConsumedCals == false) {
            caloriesCard.setVisibility(View.GONE);
        } else {
            updateDisplay(profile.isCaloriesBurntMeasured(),
                    caloriesBurntDisplay, false);
            updateDisplay(profile.isCaloriesConsumedMeasured(),
                    caloriesConsumedDisplay, false);
        }

        boolean measuredNeck = profile.isNeckMeasured();
        boolean measuredChest = profile.isChestMeasured();
        boolean measuredWaist = profile.isWaistMeasured();
        boolean measuredHips = profile.isHipsMeasured();
        boolean measuredArmLeft = profile.isArmLeftMeasured();
        boolean measuredArmRight = profile.isArmRightMeasured();
        boolean measuredWristLeft = profile.isWristLeftMeasured();
        boolean measuredWristRight = profile.isWristRightMeasured();
        boolean measuredThighLeft = profile.isThighLeftMeasured();
        boolean measuredThighRight = profile.isThighRightMeasured();
        // The measurements card is hidden only when all ten body measurements are switched off; if
        // any one is on, the card stays and each display is set separately.
        if (measuredNeck == false && measuredChest == false
                && measuredWaist == false && measuredHips == false
                && measuredArmLeft == false && measuredArmRight == false
                && measuredWristLeft == false && measuredWristRight == false
                && measuredThighLeft == false && measuredThighRight == false) {
            measurementsCard.setVisibility(View.GONE);
        } else {
            // Gender 1 picks the male silhouette; every other value, including unset ones, gets
            // the female one.
            int gender = profile.getGender();
            if (gender == 1) {
                bodySilhouette.setImageResource(R.drawable.male_silhouette_v2);
            } else {
                bodySilhouette.setImageResource(R.drawable.female_silhouette_v2);
            }
            updateDisplay(profile.isNeckMeasured(), neckDisplay, false);
            updateDisplay(profile.isChestMeasured(), chestDisplay, false);
            updateDisplay(profile.isWaistMeasured(), waistDisplay, false);
            updateDisplay(profile.isHipsMeasured(), hipsDisplay, false);
            updateDisplay(profile.isArmLeftMeasured(), armLeftDisplay, false);
            updateDisplay(profile.isArmRightMeasured(), armRightDisplay, false);
            updateDisplay(profile.isWristLeftMeasured(), wristLeftDisplay, false);
            updateDisplay(profile.isWristRightMeasured(), wristRightDisplay, false);
            updateDisplay(profile.isThighLeftMeasured(), thighLeftDisplay, false);
            updateDisplay(profile.isThighRightMeasured(), thighRightDisplay, false);
            }

        // The card disappears when all four calculations are off; otherwise each row is filled or
        // hidden on its own.
        boolean calcBMI = profile.isBmiCalculated();
        boolean calcBFP = profile.isBfpCalculated();
        boolean calcWTH = profile.isWthCalculated();
        boolean calcWTHI = profile.isWthiCalculated();
        if (calcBMI == false && calcBFP == false && calcWTH == false
                && calcWTHI == false) {
            calculationsCard.setVisibility(View.GONE);
        }
        else {
            //BMI Height is in centimeters but weight is kg, so convert height to m
            if (profile.isBmiCalculated()) {
                // Example: height 180 and weight 81 give 1.8 m and 81 / 3.24 = 25.0, which falls
                // in the 25 to 30 band and is shown in orange.
                float height = profile.getHeight();
                float weight = entry.weight;
                float bmi;
                if (height > 0){
                    height = height / 100;
                    bmi = weight / (height*height);
                    bmi = AppUtils.roundTo(bmi, 2);
                }
                else {
                    // With no height stored the value is 0, which lands in the lowest band and
                    // shows red.
                    bmi = 0;
                }
                int bmiResourceId;
                // Bands are checked from the bottom up, so each value lands in the first range
                // whose upper limit it is below.
                if (bmi < 16.5) {
                    bmiResourceId = R.color.levelRed; //severe thinness
                } else if (bmi >= 16.5 && bmi < 18.5) { //mild thinness
                    bmiResourceId = R.color.levelOrange;
                } else if (bmi >= 18.5 && bmi < 25) { //normal
                    bmiResourceId = R.color.levelDarkGreen;
                } else if (bmi >= 25 && bmi < 30) { //preobese
                    bmiResourceId = R.color.levelOrange;
                } else { //obese
                    bmiResourceId = R.color.levelRed;
                }
                bmiText.setText(String.valueOf(bmi));
                bmiText.setTextColor(ContextCompat.getColor(getActivity(), bmiResourceId));
                // Each rating passes its own number to the info dialog listener: 1 here, 2 for the
                // body-fat row, 3 for the waist-height row, 4 for the waist-hips row.
                bmiButton.setOnClickListener(createInfoListener(1));
            } else {
                bmiLayout.setVisibility(View.GONE);
            }

            if (profile.isBfpCalculated()) {
                int age = profile.getAge();
                int gender = profile.getGender();
                // Gender 1 subtracts the male term in both formulas; any other value leaves it
                // out.
                int maleAdjustment = gender == 1 ? 1 : 0;
                float height = profile.getHeight();
                float weight = entry.weight;
                float bfp;
                if (height > 0){
                    height = height / 100;
                    // The BMI is recomputed here without rounding, so the estimate may differ
                    // slightly from the rounded BMI shown above.
                    float bmi = weight / (height*height);
                    // Example for age 30, male, BMI 25: 1.2*25 + 0.23*30 - 10.8 - 5.4 = 20.7. The
                    // same inputs for a woman give 31.5. A 12-year-old girl with BMI 20 uses the
                    // other formula: 30.2 - 8.4 + 1.4 = 23.2.
                    if (age <= 15) { // formula for ages up to 15
                        bfp = (float)((1.51 * bmi) - (0.70 * age) - (3.6 * maleAdjustment) + 1.4);
                    } else { // formula for ages above 15
                        bfp = (float)((1.2 * bmi) + (0.23 * age) - (10.8 * maleAdjustment) - 5.4);
                    }
                    bfp = AppUtils.roundTo(bfp, 2);
                }
                else {
                    // With no height stored the estimate is 0, which falls below every lowest
                    // limit and is shown orange.
                    bfp = 0;
                }
                gender = profile.getGender();
                age = profile.getAge();
                int bfpResourceId;
                // Colors depend on gender, then on the age band (under 26, 26 to 35, 36 to 45, 46
                // to 55, 56 and up), then on the value. Ages are ints, so the bands leave no gaps.
                // For the 20.7 example, a 30-year-old man lands in 19 to 26 and gets yellow; the
                // 31.5 woman lands in 27 to 33, also yellow.
                if (gender == 1) {
                    if (age < 26) {
                        if (bfp < 3.0) {
                            bfpResourceId = R.color.levelOrange;
                        } else if (bfp >= 3.0 && bfp < 9.0) {
                            bfpResourceId = R.color.levelLightGreen;
                        } else if (bfp >= 9.0 && bfp < 17.0) {
                            bfpResourceId = R.color.levelDarkGreen;
                        } else if (bfp >= 17.0 && bfp < 23.0) {
                            bfpResourceId = R.color.levelYellow;
                        } else if (bfp >= 23.0 && bfp < 26.0) {
                            bfpResourceId = R.color.levelOrange;
                        } else {
                            bfpResourceId = R.color.levelRed;
                        }
                    } else if (age >= 26 && age <= 35) {
                        if (bfp < 6.0) {
                            bfpResourceId = R.color.levelOrange;
                        } else if (bfp >= 6.0 && bfp < 13.0) {
                            bfpResourceId = R.color.levelLightGreen;
                        } else if (bfp >= 13.0 && bfp < 19.0) {
                            bfpResourceId = R.color.levelDarkGreen;
                        } else if (bfp >= 19.0 && bfp < 26.0) {
                            bfpResourceId = R.color.levelYellow;
                        } else if (bfp >= 26.0 && bfp < 29.0) {
                            bfpResourceId = R.color.levelOrange;
                        } else {
                            bfpResourceId = R.color.levelRed;
                        }
                    } else if (age >= 36 && age <= 45) {
                        if (bfp < 7.0) {
                            bfpResourceId = R.color.levelOrange;
                        } else if (bfp >= 7.0 && bfp < 14.0) {
                            bfpResourceId = R.color.levelLightGreen;
                        } else if (bfp >= 14.0 && bfp < 23.0) {
                            bfpResourceId = R.color.levelDarkGreen;
                        } else if (bfp >= 23.0 && bfp < 28.0) {
                            bfpResourceId = R.color.levelYellow;
                        } else if (bfp >= 28.0 && bfp < 31.0) {
                            bfpResourceId = R.color.levelOrange;
                        } else {
                            bfpResourceId = R.color.levelRed;
                        }
                    } else if (age >= 46 && age <= 55) {
                        if (bfp < 9.0) {
                            bfpResourceId = R.color.levelOrange;
                        } else if (bfp >= 9.0 && bfp < 19.0) {
                            bfpResourceId = R.color.levelLightGreen;
                        } else if (bfp >= 19.0 && bfp < 26.0) {
                            bfpResourceId = R.color.levelDarkGreen;
                        } else if (bfp >= 26.0 && bfp < 31.0) {
                            bfpResourceId = R.color.levelYellow;
                        } else if (bfp >= 31.0 && bfp < 34.0) {
                            bfpResourceId = R.color.levelOrange;
                        } else {
                            bfpResourceId = R.color.levelRed;
                        }
                    } else {
                        if (bfp < 10.0) {
                            bfpResourceId = R.color.levelOrange;
                        } else if (bfp >= 10.0 && bfp < 21.0) {
                            bfpResourceId = R.color.levelLightGreen;
                        } else if (bfp >= 21.0 && bfp < 27.0) {
                            bfpResourceId = R.color.levelDarkGreen;
                        } else if (bfp >= 27.0 && bfp < 33.0) {
                            bfpResourceId = R.color.levelYellow;
                        } else if (bfp >= 33.0 && bfp < 36.0) {
                            bfpResourceId = R.color.levelOrange;
                        } else {
                            bfpResourceId = R.color.levelRed;
                        }
                    }
                } else { // WOMEN
                    if (age < 26) {
                        if (bfp < 12.0) {
                            bfpResourceId = R.color.levelOrange;
                        } else if (bfp >= 12.0 && bfp < 20.0) {
                            bfpResourceId = R.color.levelLightGreen;
                        } else if (bfp >= 20.0 && bfp < 24.0) {
                            bfpResourceId = R.color.levelDarkGreen;
                        } else if (bfp >= 24.0 && bfp < 31.0) {
                            bfpResourceId = R.color.levelYellow;
                        } else if (bfp >= 31.0 && bfp < 34.0) {
                            bfpResourceId = R.color.levelOrange;
                        } else {
                            bfpResourceId = R.color.levelRed;
                        }
                    } else if (age >= 26 && age <= 35) {
                        if (bfp < 13.0) {
                            bfpResourceId = R.color.levelOrange;
                        } else if (bfp >= 13.0 && bfp < 21.0) {
                            bfpResourceId = R.color.levelLightGreen;
                        } else if (bfp >= 21.0 && bfp < 27.0) {
                            bfpResourceId = R.color.levelDarkGreen;
                        } else if (bfp >= 27.0 && bfp < 33.0) {
                            bfpResourceId = R.color.levelYellow;
                        } else if (bfp >= 33.0 && bfp < 36.0) {
                            bfpResourceId = R.color.levelOrange;
                        } else {
                            bfpResourceId = R.color.levelRed;
                        }
                    } else if (age >= 36 && age <= 45) {
                        if (bfp < 14.0) {
                            bfpResourceId = R.color.levelOrange;
                        } else if (bfp >= 14.0 && bfp < 24.0) {
                            bfpResourceId = R.color.levelLightGreen;
                        } else if (bfp >= 24.0 && bfp < 28.0) {
                            bfpResourceId = R.color.levelDarkGreen;
                        } else if (bfp >= 28.0 && bfp < 36.0) {
                            bfpResourceId = R.color.levelYellow;
                        } else if (bfp >= 36.0 && bfp < 39.0) {
                            bfpResourceId = R.color.levelOrange;
                        } else {
                            bfpResourceId = R.color.levelRed;
                        }
                    } else if (age >= 46 && age <= 55) {
                        if (bfp < 15.0) {
                            bfpResourceId = R.color.levelOrange;
                        } else if (bfp >= 15.0 && bfp < 25.0) {
                            bfpResourceId = R.color.levelLightGreen;
                        } else if (bfp >= 25.0 && bfp < 31.0) {
                            bfpResourceId = R.color.levelDarkGreen;
                        } else if (bfp >= 31.0 && bfp < 38.0) {
                            bfpResourceId = R.color.levelYellow;
                        } else if (bfp >= 38.0 && bfp < 41.0) {
                            bfpResourceId = R.color.levelOrange;
                        } else {
                            bfpResourceId = R.color.levelRed;
                        }
                    } else {
                        if (bfp < 16.0) {
                            bfpResourceId = R.color.levelOrange;
                        } else if (bfp >= 16.0 && bfp < 29.0) {
                            bfpResourceId = R.color.levelLightGreen;
                        } else if (bfp >= 29.0 && bfp < 34.0) {
                            bfpResourceId = R.color.levelDarkGreen;
                        } else if (bfp >= 34.0 && bfp < 39.0) {
                            bfpResourceId = R.color.levelYellow;
                        } else if (bfp >= 39.0 && bfp < 42.0) {
                            bfpResourceId = R.color.levelOrange;
                        } else {
                            bfpResourceId = R.color.levelRed;
                        }
                    }
                }
                // The local string shadows the field, hence the explicit this. for the TextView.
                String bfpText = bfp + "%";
                this.bfpText.setText(bfpText);
                this.bfpText.setTextColor(ContextCompat.getColor(getActivity(), bfpResourceId));
                bfpButton.setOnClickListener(createInfoListener(2));
            } else {
                bfpLayout.setVisibility(View.GONE);
            }

            if (profile.isWthCalculated()) {
                // Waist from the entry is divided by height from the preferences. For example,
                // waist 85 and height 180 give about 0.472, shown as 0.47, which for gender 1
                // falls in 0.43 to 0.53 and is dark green.
                float waist = entry.waist;
                float height = profile.getHeight();
                float wth;
                if (height > 0){
                    wth = waist / height;
                    wth = AppUtils.roundTo(wth, 2);
                }
                else {
                    wth = 0;
                }
                int wthResourceId;
                int gender = profile.getGender();
                if (gender == 1) {
                    // Both ends of the range are flagged: very low ratios show red just like very
                    // high ones, with orange in between and dark green only in the middle band.
                    if (wth < 0.35) {
                        wthResourceId = R.color.levelRed;
                    } else if (wth >= 0.35 && wth < 0.43) {
                        wthResourceId = R.color.levelOrange;
                    } else if (wth >= 0.43 && wth < 0.53) {
                        wthResourceId = R.color.levelDarkGreen;
                    } else if (wth >= 0.53 && wth < 0.58) {
                        wthResourceId = R.color.levelOrange;
                    } else {
                        wthResourceId = R.color.levelRed;
                    }
                }
                else {
                    if (wth < 0.35) {
                        wthResourceId = R.color.levelRed;
                    } else if (wth >= 0.35 && wth < 0.42) {
                        wthResourceId = R.color.levelOrange;
                    } else if (wth >= 0.42 && wth < 0.49) {
                        wthResourceId = R.color.levelDarkGreen;
                    } else if (wth >= 0.49 && wth < 0.54) {
                        wthResourceId = R.color.levelOrange;
                    } else {
                        wthResourceId = R.color.levelRed;
                    }
                }
                waistHeightText.setText(String.valueOf(wth));
                waistHeightText.setTextColor(ContextCompat.getColor(getActivity(), wthResourceId));
                waistHeightButton.setOnClickListener(createInfoListener(3));
            } else {
                waistHeightLayout.setVisibility(View.GONE);
            }

            if (profile.isWthiCalculated()) {
                // Waist divided by hips from the same entry. For example, waist 90 and hips 100
                // give 0.9, which for a 35-year-old with gender 1 falls in 0.84 to 0.92 and is
                // yellow. With no hips value stored the result is 0 and shows dark green.
                float waist = entry.waist;
                float hips = entry.hips;
                float wthi;
                if (hips > 0){
                    wthi = waist / hips;
                    wthi = AppUtils.roundTo(wthi, 2);
                }
                else {
                    wthi = 0;
                }
                int wthiResourceId;
                int gender = profile.getGender();
                int age = profile.getAge();
                // Unlike the other ratings, lower is always better here: dark green, then yellow,
                // orange and red as the value rises. Limits shift up with the age bands (under 30,
                // 30 to 39, 40 to 49, 50 to 59, 60 and up).
                if (gender == 1) {
                    if (age < 30) {
                        if (wthi < 0.83) {
                            wthiResourceId = R.color.levelDarkGreen;
                        } else if (wthi >= 0.83 && wthi < 0.89) {
                            wthiResourceId = R.color.levelYellow;
                        } else if (wthi >= 0.89 && wthi < 0.95) {
                            wthiResourceId = R.color.levelOrange;
                        } else {
                            wthiResourceId = R.color.levelRed;
                        }
                    }
                    else if (age >= 30 && age <= 39) {
                        if (wthi < 0.84) {
                            wthiResourceId = R.color.levelDarkGreen;
                        } else if (wthi >= 0.84 && wthi < 0.92) {
                            wthiResourceId = R.color.levelYellow;
                        } else if (wthi >= 0.92 && wthi < 0.97) {
                            wthiResourceId = R.color.levelOrange;
                        } else {
                            wthiResourceId = R.color.levelRed;
                        }
                    }
                    else if (age >= 40 && age <= 49) {
                        if (wthi < 0.88) {
                            wthiResourceId = R.color.levelDarkGreen;
                        } else if (wthi >= 0.88 && wthi < 0.96) {
                            wthiResourceId = R.color.levelYellow;
                        } else if (wthi >= 0.96 && wthi < 1.01) {
                            wthiResourceId = R.color.levelOrange;
                        } else {
                            wthiResourceId = R.color.levelRed;
                        }
                    } else if (age >= 50 && age <= 59) {
                        if (wthi < 0.90) {
                            wthiResourceId = R.color.levelDarkGreen;
                        } else if (wthi >= 0.90 && wthi < 0.97) {
                            wthiResourceId = R.color.levelYellow;
                        } else if (wthi >= 0.97 && wthi < 1.03) {
                            wthiResourceId = R.color.levelOrange;
                        } else {
                            wthiResourceId = R.color.levelRed;
                        }
                    }
                    else {
                        if (wthi < 0.91) {
                            wthiResourceId = R.color.levelDarkGreen;
                        } else if (wthi >= 0.91 && wthi < 0.99) {
                            wthiResourceId = R.color.levelYellow;
                        } else if (wthi >= 0.99 && wthi < 1.04) {
                            wthiResourceId = R.color.levelOrange;
                        } else {
                            wthiResourceId = R.color.levelRed;
                        }
                    }
                }
                else {
                    if (age < 30) {
                        if (wthi < 0.71) {
                            wthiResourceId = R.color.levelDarkGreen;
                        } else if (wthi >= 0.71 && wthi < 0.78) {
                            wthiResourceId = R.color.levelYellow;
                        } else if (wthi >= 0.78 && wthi < 0.83) {
                            wthiResourceId = R.color.levelOrange;
                        } else {
                            wthiResourceId = R.color.levelRed;
                        }
                    }
                    else if (age >= 30 && age <= 39) {
                        if (wthi < 0.72) {
                            wthiResourceId = R.color.levelDarkGreen;
                        } else if (wthi >= 0.72 && wthi < 0.79) {
                            wthiResourceId = R.color.levelYellow;
                        } else if (wthi >= 0.79 && wthi < 0.85) {
                            wthiResourceId = R.color.levelOrange;
                        } else {
                            wthiResourceId = R.color.levelRed;
                        }
                    }
                    else if (age >= 40 && age <= 49) {
                        if (wthi < 0.73) {
                            wthiResourceId = R.color.levelDarkGreen;
                        } else if (wthi >= 0.73 && wthi < 0.80) {
                            wthiResourceId = R.color.levelYellow;
                        } else if (wthi >= 0.80 && wthi < 0.88) {
                            wthiResourceId = R.color.levelOrange;
                        } else {
                            wthiResourceId = R.color.levelRed;
                        }
                    }
                    else if (age >= 50 && age <= 59) {
                        if (wthi < 0.74) {
                            wthiResourceId = R.color.levelDarkGreen;
                        } else if (wthi >= 0.74 && wthi < 0.82) {
                            wthiResourceId = R.color.levelYellow;
                        } else if (wthi >= 0.82 && wthi < 0.89) {
                            wthiResourceId = R.color.levelOrange;
                        } else {
                            wthiResourceId = R.color.levelRed;
                        }
                    }
                    else{
                        if (wthi < 0.76) {
                            wthiResourceId = R.color.levelDarkGreen;
                        } else if (wthi >= 0.76 && wthi < 0.84) {
                            wthiResourceId = R.color.levelYellow;
                        } else if (wthi >= 0.84 && wthi < 0.91) {
                            wthiResourceId = R.color.levelOrange;
                        } else {
                            wthiResourceId = R.color.levelRed;
                        }
                    }
                }
                waistIndexText.setText(String.valueOf(wthi));
                waistIndexText.setTextColor(ContextCompat.getColor(getActivity(), wthiResourceId));
                waistIndexButton.setOnClickListener(createInfoListener(4));
            } else {
                waistIndexLayout.setVisibility(View.GONE);
            }
        }

        // Notes are shown only when there is non-empty text. The card is made visible explicitly
        // so a reload after notes were added brings it back.
        if (entry.description != null && entry.description.length() > 0) {
            notesText.setText(entry.description);
            notesCard.setVisibility(View.VISIBLE);
        } else {
            notesCard.setVisibility(View.GONE);
        }
        // Runs whether or not the calculations card was shown, so the category bar always reflects
        // the current entry.
        showCategories(entry.categories); //displays the category section of the card
    }

    /**
     * Builds one gallery thumbnail for a stored photo, or returns null when the photo can't be
     * read, which showPhotos treats as skip. The photo object is stored as the view's tag and
     * given to the click listener.
     */
    private View createPhotoView(PhotoEntry photo)
    {
        // Without mounted external storage or a photo directory there is nothing to load, so no
        // view is made.
        if (!ImageFileUtils.isExternalStorageMounted()) {
            return null;
        }
        File dir = ImageFileUtils.getStorageDir(getActivity(), "photos");
        if (dir == null) {
            return null;
        }
        File photoPath = new File(dir, photo.name);
        LinearLayout.LayoutParams llParams;
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setGravity(Gravity.CENTER);

        ImageView iView = new ImageView(getActivity());
        iView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iView.setTag(photo);

        int screenWidth = PageCache.getInstance(getActivity()).screenWidth;
        // Thumbnail side in pixels: for example, a screen width of 1080 and thumb size 2 give 1080
        // / 2 / 3 = 180.
        int photoSize = Math.round(screenWidth / profile.getThumbSize() / 3);

        try {
            String path = photoPath.getPath();
            if (path.equals("")) {
                ACRA.getErrorReporter().putCustomData("createViewFromPhoto",
                        "path is null");
                ACRA.getErrorReporter().handleException(null);
                return null;
            }

            // The file is decoded at reduced size and then scaled to photoSize; a null from either
            // step drops the thumbnail.
            Bitmap bitmap = ImageFileUtils.decodeScaledBitmap(path, photoSize);
            if (bitmap == null) {
                return null;
            }
            bitmap = ImageFileUtils.scaleBitmap(bitmap, photoSize);
            if (bitmap == null) {
                return null;
            }
            iView.setImageBitmap(bitmap);
        } catch (NullPointerException npe) {
            iView.setImageResource(R.drawable.ic_broken_image_24);
            llParams = new LinearLayout.LayoutParams(photoSize, photoSize);
            iView.setLayoutParams(llParams);
            ACRA.getErrorReporter().handleException(npe);
        }
        // Horizontal padding only, so the thumbnails sit apart in the row and keep their full
        // height.
        int paddingDp = (int) getResources().getDimension(R.dimen.thumb_padding);
        iView.setPadding(paddingDp, 0, paddingDp, 0);
        // The click listener holds this fragment and the photo.
        iView.setOnClickListener(new FragmentClickListener(this, photo));
        layout.addView(iView);
        return layout;
    }

    /**
     * The entry stores categories as one string that the database turns into display names; a null
     * or empty string hides the bar.
     */
    private void showCategories(String category) {
        if (category != null && category.length() > 0){
                categoryText.setText(database.getCategoryNames(category));
                fakeBottomBar.setVisibility(View.VISIBLE);
        }
        else {
            fakeBottomBar.setVisibility(View.GONE);

        }
    }

    /**
     * The list holds PhotoEntry objects; each is turned into a thumbnail and those that fail to
     * build are left out.
     */
    final void showPhotos(ArrayList photoList) {
        // Old thumbnails are removed first so calling this again does not add duplicates.
        photosGallery.removeAllViews();
        for (Object aPhotoList : photoList) {
            PhotoEntry photo = (PhotoEntry) aPhotoList;
            View v = createPhotoView(photo);
            if (v != null) {
                photosGallery.addView(v);
            }
        }
    }

    /**
     * The entry is replaced only if one still exists for this day and the page was built with one
     * (a page built without an entry has no category bar), and only the category bar is
     * refreshed. Measurements and calculations keep their current values.
     */
    public final void reloadEntry() {
        // Looks the day up again so changes made elsewhere to the categories appear on this page.
        DailyEntry currentEntry = database.getRateOnDate(dateKey);
        if (currentEntry != null && entry != null) {
            entry = currentEntry;
            showCategories(entry.categories);
        }
    }

    /**
     * The number selects which calculation the dialog explains; see the calls in loadEntry.
     */
    private View.OnClickListener createInfoListener(int calculation){
        return new ShowDialogClickListener(this, calculation);
    }

    /**
     * Shows a value or hides the display. Targeted displays show the measurement as a percentage
     * of the entry's weight, others show the plain value. When a previous record exists, the
     * display's unit text is replaced by the change since then.
     */
    private void updateDisplay(boolean isVisible, MeasurementDisplay display, boolean isTargeted) {
        if (isVisible) {
            // Both current and previous values are first turned into percentages of their own
            // weights, so the change compares percentages, not raw amounts.
            if (isTargeted == true) {
                display.setPercentageValue(AppUtils.percentOf(entry.getMeasurement(display.getId()), entry.weight));
                if (previousEntry != null) {
                    float currentValue = AppUtils.percentOf(entry.getMeasurement(display.getId()), entry.weight);
                    float lastValue = AppUtils.percentOf(previousEntry.getMeasurement(display.getId()), previousEntry.weight);
                    CharSequence change = AppUtils.formatDifference(
                            currentValue, lastValue, false, 0, false, false);
                    display.unitView.setText(change);
                }
                    } else {
                        // Plain values are compared directly, and the display's own unit setting
                        // and type are passed to the formatter.
                        display.setMetricValue(entry.getMeasurement(display.getId()));
                        if (previousEntry != null) {
                            float currentValue = entry.getMeasurement(display.getId());
                            float lastValue = previousEntry.getMeasurement(display.getId());
                            CharSequence change = AppUtils.formatDifference(
                                    currentValue, lastValue, display.settings.isImperial(), display.type, false, false);
                            display.unitView.setText(change);
                    }
                }
        }
        else {
            // Any other display type is removed from the layout so the rest close up around it.
            if (display.getType() == 2) {
                // this type keeps its space in the layout while hidden
                display.setVisibility(View.INVISIBLE);
            } else {
                display.setVisibility(View.GONE);
            }
        }
    }

    /**
     * adCard exists only in the existing-entry layout, so the ad is cleared and hidden only when
     * this page has an entry.
     */
    public final void hideAd() {
        if (entry != null) {
            adCard.removeAllViews();
            adCard.setVisibility(View.GONE);
        }
    }

    /** Opens the given photo and reports storage or other errors to the user. */
    static void openPhoto(DayEntryFragment fragment, PhotoEntry photo) {
        // Opens the photo from the "photos" directory, sized by the cached screen height, and gets
        // back a status code.
        int result = ImageFileUtils.showPhotoDialog(1, fragment.getActivity(), "photos", photo,
                PageCache.getInstance(fragment.getActivity()).screenHeight);
        // Code 10 shows the external-storage message and 21 the general error message; any other
        // code shows nothing.
        if (result == 10) {
            Toast.makeText(fragment.getActivity(), R.string.external_storage_not_found, Toast.LENGTH_LONG).show();
        } else if (result == 21) {
            Toast.makeText(fragment.getActivity(), R.string.error_occurred, Toast.LENGTH_LONG).show();
        }
    }
}
