package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.DayDiaryJobsTest.input;
import static com.talnonix.weightlosstracker.DayDiaryJobsTest.setInput;
import static com.talnonix.weightlosstracker.DayDiaryJobsTest.text;
import static com.talnonix.weightlosstracker.JobsSupport.currentPage;
import static com.talnonix.weightlosstracker.JobsSupport.day;
import static com.talnonix.weightlosstracker.JobsSupport.idle;
import static com.talnonix.weightlosstracker.JobsSupport.openDrawerItem;
import static com.talnonix.weightlosstracker.JobsSupport.pageView;
import static com.talnonix.weightlosstracker.JobsSupport.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The rules the day diary's jobs rest on: the health indices and their bands, the editor's input
 * limits, clamps, percent fields and discard on Back, deletion without storage, a jump forward in
 * time, and the age and gender columns of the reference tables. Driven from the start as
 * DayDiaryJobsTest drives the jobs.
 */
@RunWith(RobolectricTestRunner.class)
public class DayDiaryRulesTest {

    private final DayDiaryJobsTest app = new DayDiaryJobsTest();

    @Before
    public void freshProcess() throws Exception {
        app.freshProcess();
    }

    /**
     * 30.5 years is 30.5 * 365.25 = 11140.125 days, or 962,506,800,000 ms. The half year keeps the
     * whole age at 30 whatever today's date is.
     */
    private void birthdayYearsAgo(double years) {
        app.prefs.edit().putLong("key_setup_main_birthday",
                System.currentTimeMillis() - (long) (years * 365.25 * 24 * 3600 * 1000)).commit();
    }

    /** Turns far enough away for today's page to be let go of, and back: the page is made anew. */
    private View reloadedPage() {
        // Five pages away is far enough for today's page to be released. Coming back builds it
        // again from the stored row.
        app.activity.dailyPager.setCurrentItem(app.activity.dailyPager.getCurrentItem() - 5);
        app.activity.dailyPager.setCurrentItem(app.activity.dailyPager.getCurrentItem() + 5);
        idle();
        return pageView(app.activity);
    }

    /**
     * Resource colours are resolved here so they can be compared with a TextView's current colour.
     */
    private int color(int id) {
        return ContextCompat.getColor(app.activity, id);
    }

    @Test
    public void indicesFollowHeightAgeAndGenderAndFallToZeroWithoutHeightOrHips() {
        // A man of 30 at 1.80 m and 81 kg: BMI 25.0, body fat 1.2*25 + 0.23*30 - 10.8 - 5.4 = 20.7%
        birthdayYearsAgo(30.5);
        app.prefs.edit().putBoolean("key_setup_measurement_muscle", true).commit();
        app.saveRate(day(-1), 82.0f, 20.5f, 92f, 100f, "", "");
        app.saveRate(day(0), 81.0f, 20.25f, 90f, 100f, "", "");
        app.start();
        View page = pageView(app.activity);
        assertEquals("25.0", text(page, R.id.bmi_tv));
        // 25.0 lies just past the 18.5 - 24.9 band, so it takes the orange level.
        assertEquals(color(R.color.levelOrange), ((TextView) page.findViewById(R.id.bmi_tv)).getCurrentTextColor());
        assertEquals("20.7%", text(page, R.id.bfp_tv));
        assertEquals(color(R.color.levelYellow), ((TextView) page.findViewById(R.id.bfp_tv)).getCurrentTextColor());
        // Fat is shown as a percent of the day's weight (20.25 of 81 = 25%), its change against
        // the previous day's percent (20.5 of 82 = 25%): no change.
        assertEquals("25.0", DayDiaryJobsTest.valueOf(page, R.id.fat_md));

        // A woman of 30 at 83.7 kg: body fat 1.2*25.83 + 0.23*30 - 5.4 = 32.5%, in the 27-33% band.
        app.prefs.edit().putInt("key_setup_main_gender", 2).commit();
        app.saveRate(day(0), 83.7f, 20.25f, 90f, 100f, "", "");
        page = reloadedPage();
        assertEquals("32.5%", text(page, R.id.bfp_tv));
        assertEquals(color(R.color.levelYellow), ((TextView) page.findViewById(R.id.bfp_tv)).getCurrentTextColor());

        // No height stored and no hips measured: the indices read 0 instead of failing.
        app.prefs.edit().putFloat("key_setup_main_height", 0f).commit();
        // Hips of 0 make waist to hip a division by zero. The index must still read 0.0.
        app.saveRate(day(0), 81.0f, 20.25f, 90f, 0f, "", "");
        page = reloadedPage();
        assertEquals("0.0", text(page, R.id.bmi_tv));
        // A BMI of 0 is shown in the red level.
        assertEquals(color(R.color.levelRed), ((TextView) page.findViewById(R.id.bmi_tv)).getCurrentTextColor());
        assertEquals("0.0%", text(page, R.id.bfp_tv));
        assertEquals("0.0", text(page, R.id.wth_tv));
        assertEquals("0.0", text(page, R.id.wthi_tv));
    }

    @Test
    public void editorLimitsInputConvertsPercentAndDiscardsOnBack() {
        app.saveRate(day(0), 80.0f, 20f, 90f, 100f, "", "");
        app.start();
        pageView(app.activity).findViewById(R.id.edit_entry_fab).performClick();
        idle();
        View form = app.activity.findViewById(R.id.main_container);

        // Three digits and one decimal at most: the extra keystrokes are refused.
        EditText weight = (EditText) ((ViewGroup) ((ViewGroup) form.findViewById(R.id.weight_mp)).getChildAt(1)).getChildAt(1);
        weight.setText("");
        for (char key : "1234".toCharArray()) {
            weight.append(String.valueOf(key));
        }
        // The fourth digit was refused: three digits before the point at most.
        assertEquals("123", weight.getText().toString());
        weight.setText("79.5");
        weight.append("5");
        // A second decimal was refused.
        assertEquals("79.5", weight.getText().toString());

        // Fat is edited as a percent of the weight (20 of 80 = 25%) and stored back in kg.
        assertEquals("25.0", input(form, R.id.fat_mp));
        // 30% of the 79.5 kg being saved gives 23.85 kg of fat.
        setInput(form, R.id.fat_mp, "30");
        form.findViewById(R.id.save_entry_fab).performClick();
        idle();
        DailyEntry saved = app.db.getRateOnDate(day(0));
        assertEquals(79.5f, saved.weight, 0.001f);
        assertEquals(23.85f, saved.fat, 0.01f);

        // Changes left with Back are not saved, even when the app is left afterwards.
        pageView(app.activity).findViewById(R.id.edit_entry_fab).performClick();
        idle();
        setInput(app.activity.findViewById(R.id.main_container), R.id.weight_mp, "70");
        app.activity.onBackPressed();
        idle();
        // Pausing after Back must not save the dropped edit, unlike pausing inside the editor in
        // the jobs test.
        app.controller.pause();
        assertEquals(79.5f, app.db.getRateOnDate(day(0)).weight, 0.001f);
    }

    @Test
    public void imperialWeightBelowMinimumIsClampedToNinePointOneKilos() {
        // The imperial setting of the unit preference, per this test's name.
        app.prefs.edit().putInt("key_setup_main_measurement_unit", 1).commit();
        app.start();
        pageView(app.activity).findViewById(R.id.new_entry_fab).performClick();
        idle();
        View form = app.activity.findViewById(R.id.main_container);
        setInput(form, R.id.weight_mp, "8");
        form.findViewById(R.id.save_entry_fab).performClick();
        idle();
        // The 0.05 tolerance takes in the rounding of the stored value.
        assertEquals(9.1f, app.db.getRateOnDate(day(0)).weight, 0.05f);
    }

    @Test
    public void deletionWithoutStorageRemovesTheEntryButLeavesFiles() {
        app.saveRate(day(0), 81.0f, 18f, 90f, 100f, "", "");
        File photo = app.savePhoto(day(0), "IMG_kept.png");
        app.start();
        pageView(app.activity).findViewById(R.id.edit_entry_fab).performClick();
        idle();
        // Storage goes away only after the editor is open, so the entry and its photo were set up
        // normally.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        app.activity.findViewById(R.id.delete_rate).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(app.db.getRateOnDate(day(0)));
        // Without storage the row is deleted but the file is left on disk.
        assertTrue(photo.exists());
    }

    @Test
    public void dayPickedInNextMonthOpensThatDay() {
        app.start();
        openDrawerItem(app.activity, R.id.drawer_month);
        app.activity.findViewById(R.id.next_month_icon).performClick();
        idle();
        GridView grid = app.activity.findViewById(R.id.calendar_gv);
        int target = -1;
        // The loop stops at the first cell labelled 15.
        for (int i = 0; i < grid.getAdapter().getCount() && target < 0; i++) {
            TextView label = grid.getAdapter().getView(i, null, grid).findViewById(R.id.calendar_item_date);
            if (label.getText().toString().trim().equals("15")) {
                target = i;
            }
        }
        grid.performItemClick(grid.getAdapter().getView(target, null, grid), target, target);
        idle();

        Calendar next = Calendar.getInstance();
        // The day is set to 15 before adding the month. Every month has a 15th, so the expected
        // date never rolls over.
        next.set(Calendar.DAY_OF_MONTH, 15);
        next.add(Calendar.MONTH, 1);
        assertEquals(PageCache.dateFormat.format(next.getTime()), currentPage(app.activity).dateKey);
        // The calendar must be closed after the pick.
        assertFalse(shown(app.activity) instanceof CalendarFragment);
    }

    @Test
    public void tablesShowTheColumnOfTheUsersAgeAndGender() {
        // A woman of 40: the body fat table reads the 36-45 column, waist to hip the 40-49 one.
        app.prefs.edit().putInt("key_setup_main_gender", 2).commit();
        // 40.5 years gives a whole age of 40, which lies in both the 36-45 and the 40-49 column.
        birthdayYearsAgo(40.5);
        app.saveRate(day(0), 70.0f, 18f, 80f, 100f, "", "");
        app.start();

        pageView(app.activity).findViewById(R.id.bfp_ib).performClick();
        idle();
        View table = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first and last rows show the column was picked: under 14% and over 39%.
        assertEquals("< 14%", text(table, R.id.bfp1_tv));
        assertEquals("> 39%", text(table, R.id.bfp6_tv));
        ShadowDialog.getLatestDialog().dismiss();

        pageView(app.activity).findViewById(R.id.wthi_ib).performClick();
        idle();
        table = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first and last rows of the 40-49 column for women.
        assertEquals("< 0.73", text(table, R.id.wthi1_tv));
        assertEquals("> 0.87", text(table, R.id.wthi4_tv));
    }
}
