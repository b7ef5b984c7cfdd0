/*
 * Runs the day diary's user journeys end to end under Robolectric against a fresh database and
 * preferences. Each test seeds rows straight into the rate and photo tables with saveRate and
 * savePhoto, then calls start() to build MainActivity. It then drives the UI through clicks,
 * swipes, menu items and dialog buttons, idling the main looper after each step. Results are read
 * back from views and from DatabaseHelper. The view helpers reach into pickers, displays and
 * target bars by child index, so they depend on the layout order of those widgets.
 */
package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.JobsSupport.currentPage;
import static com.talnonix.weightlosstracker.JobsSupport.day;
import static com.talnonix.weightlosstracker.JobsSupport.findView;
import static com.talnonix.weightlosstracker.JobsSupport.idle;
import static com.talnonix.weightlosstracker.JobsSupport.openDrawerItem;
import static com.talnonix.weightlosstracker.JobsSupport.pageView;
import static com.talnonix.weightlosstracker.JobsSupport.shown;
import static com.talnonix.weightlosstracker.JobsSupport.storageMounted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talnonix.weightlosstracker.utils.MeasurementDisplay;
import com.talnonix.weightlosstracker.utils.TableDialogFragment;
import com.talnonix.weightlosstracker.utils.UrlDialogFragment;

import java.io.File;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The day diary's jobs, each run from the start as a user runs it: MainActivity opens on today's
 * page, the page's buttons and menu open the editor, the targets and the index tables, and the
 * drawer opens the list whose row menu deletes.
 */
@RunWith(RobolectricTestRunner.class)
public class DayDiaryJobsTest {

    /**
     * Set by start(), so it is null until a test calls it.
     */
    MainActivity activity;
    DatabaseHelper db;
    /**
     * Kept from the fresh process so tests can add more settings, such as targets, before start().
     */
    SharedPreferences prefs;

    @Before
    public void freshProcess() throws Exception {
        prefs = JobsSupport.freshProcess();
        // These settings are committed before the activity is built; the height of 180 feeds the
        // index values checked on the day page.
        prefs.edit().putInt("key_setup_main_measurement_unit", 2).putInt("key_setup_main_gender", 1).putFloat("key_setup_main_height", 180f)
                .putBoolean("key_setup_calculation_wth", true).putBoolean("key_setup_calculation_wthi", true)
                .commit();
        // Taken after the fresh process so the helper sees the cleared state.
        db = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        storageMounted();
    }

    // J5, with issue 5's pager check: today's page shows the entry, its change since the previous
    // entry and the indices; turning back a page shows the previous day's entry.
    @Test
    public void dayPageShowsEntryChangeAndIndicesAndPagerTurnsToPreviousDay() {
        // Yesterday's 82.0 is the base for today's change: 81.0 - 82.0 = -1.0.
        saveRate(day(-1), 82.0f, 20f, 92f, 100f, "", "");
        saveRate(day(0), 81.0f, 18f, 90f, 100f, "After the run", "2,3");
        savePhoto(day(0), "IMG_front.png");
        start();

        View page = pageView(activity);
        assertEquals("81.0", valueOf(page, R.id.weight_md));
        // Everything but signs, digits and dots is stripped from the unit text, leaving only the
        // change figure.
        assertEquals("-1.0", ((MeasurementDisplay) page.findViewById(R.id.weight_md)).unitView.getText().toString().replaceAll("[^-+0-9.]", ""));
        // 300 is the fixed calories_burnt value written by saveRate.
        assertEquals("300", valueOf(page, R.id.calories_burnt_md));
        assertEquals("100.0", valueOf(page, R.id.chest_md));
        // 81 kg at 1.80 m: BMI 25.0; waist 90 / height 180 = 0.5; waist 90 / hips 100 = 0.9
        assertEquals("25.0", text(page, R.id.bmi_tv));
        assertEquals("0.5", text(page, R.id.wth_tv));
        assertEquals("0.9", text(page, R.id.wthi_tv));
        assertEquals("After the run", text(page, R.id.notes_tv));
        // The stored "2,3" is expected to show as category names joined by ", ".
        assertEquals("Holiday, Sport", text(page, R.id.view_cat));
        // One gallery child for the single photo saved for today.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.view_photos_gallery)).getChildCount());

        // A swipe to the right turns back to yesterday's page.
        int today = activity.dailyPager.getCurrentItem();
        // Dragging from 20% to 90% of the width, left to right, turns to the previous page.
        swipe(activity.dailyPager, 0.2f, 0.9f);
        assertEquals(today - 1, activity.dailyPager.getCurrentItem());
        assertEquals(day(-1), currentPage(activity).dateKey);
        assertEquals("82.0", valueOf(pageView(activity), R.id.weight_md));

        // Two days back there is no entry: the page offers a new one instead.
        activity.dailyPager.setCurrentItem(today - 2);
        idle();
        // A day with no row has a null entry on its page.
        assertNull(currentPage(activity).entry);
        assertNotNull(pageView(activity).findViewById(R.id.new_entry_fab));
    }

    // Issue 24: the strip above the day pages shows the date of the page shown, after the start,
    // a swipe and a jump through the date listener (as the calendar and the list call it).
    @Test
    public void titleStripShowsDateOfPageShown() {
        saveRate(day(0), 81.0f, 18f, 90f, 100f, "", "");
        saveRate(day(-5), 83.0f, 18f, 90f, 100f, "", "");
        start();
        android.support.v4.view.PagerTitleStrip strip = findView(activity.dailyPager, android.support.v4.view.PagerTitleStrip.class);
        assertEquals(title(0), strip.getText().toString());
        // The strip must be laid out, and its left edge must match the pager's scroll, so it moves
        // with the page shown.
        assertTrue(strip.getHeight() > 0 && strip.getLeft() == activity.dailyPager.getScrollX());

        swipe(activity.dailyPager, 0.2f, 0.9f);
        assertEquals(title(-1), strip.getText().toString());
        // Jumps straight to a date key, as the calendar and the list do, with no swipe.
        activity.showDay(day(-5));
        idle();
        assertEquals(day(-5), currentPage(activity).dateKey);
        assertEquals(title(-5), strip.getText().toString());
        // Exactly one colour span is expected over the whole title text.
        assertEquals(1, ((android.text.Spanned) strip.getText()).getSpans(0, strip.length(),
                android.text.style.ForegroundColorSpan.class).length);
    }

    /**
     * Builds the expected title for today plus offset days with the default locale: full weekday
     * name, unpadded day, short month and full year.
     */
    static String title(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new java.text.SimpleDateFormat("EEEE d MMM yyyy").format(calendar.getTime());
    }

    // J7: a new day's entry starts from the previous one and is saved with the save button; an
    // edit with a weight below the picker's minimum is clamped and saved when the user leaves.
    @Test
    public void newEntryStartsFromPreviousAndSavesAndTooLowWeightIsClampedOnLeaving() {
        saveRate(day(-1), 82.0f, 20f, 92f, 100f, "Yesterday's notes", "1");
        start();

        pageView(activity).findViewById(R.id.new_entry_fab).performClick();
        idle();
        // The cast fails if the shown fragment is not the editor.
        RateEditionFragment editor = (RateEditionFragment) shown(activity);
        View form = activity.findViewById(R.id.main_container);
        // The new entry starts from yesterday's weight of 82.0, but its notes start empty (next
        // check).
        assertEquals("82.0", input(form, R.id.weight_mp));
        assertEquals("", editor.notesEdit.getText().toString());
        // Two taps on the weight picker's "+" and a few typed values.
        View up = ((ViewGroup) ((ViewGroup) form.findViewById(R.id.weight_mp)).getChildAt(1)).getChildAt(0);
        up.performClick();
        up.performClick();
        setInput(form, R.id.waist_mp, "88.5");
        ((EditText) ((ViewGroup) ((ViewGroup) form.findViewById(R.id.calories_burnt_met)).getChildAt(1)).getChildAt(0)).setText("450");
        editor.notesEdit.setText("Salad");
        form.findViewById(R.id.save_entry_fab).performClick();
        idle();

        DailyEntry saved = db.getRateOnDate(day(0));
        assertEquals(82.2f, saved.weight, 0.001f);
        assertEquals(88.5f, saved.waist, 0.001f);
        assertEquals(450, saved.caloriesBurnt);
        assertEquals("Salad", saved.description);
        // Yesterday's categories "1" are not copied into the new entry.
        assertEquals("", saved.categories);
        assertEquals(0, activity.d().e());
        // The day page shows the saved weight once the editor has closed.
        assertEquals("82.2", valueOf(pageView(activity), R.id.weight_md));

        // Editing again: a weight of 5 is a slip; the user leaves the app without saving.
        pageView(activity).findViewById(R.id.edit_entry_fab).performClick();
        idle();
        form = activity.findViewById(R.id.main_container);
        assertEquals("82.2", input(form, R.id.weight_mp));
        setInput(form, R.id.weight_mp, "5");
        // Pausing the activity is the point at which the edited weight of 5 is expected to be
        // stored, clamped to 10.0.
        controller.pause();
        assertEquals(10.0f, db.getRateOnDate(day(0)).weight, 0.001f);
    }

    // J8 (a): the editor's delete button asks first; "cancel" keeps the entry, "delete" removes the
    // entry, its photo rows and files.
    @Test
    public void editorDeletesEntryAndPhotosAfterConfirmation() {
        saveRate(day(0), 81.0f, 18f, 90f, 100f, "", "");
        File photo = savePhoto(day(0), "IMG_side.png");
        start();

        pageView(activity).findViewById(R.id.edit_entry_fab).performClick();
        idle();
        View form = activity.findViewById(R.id.main_container);
        form.findViewById(R.id.delete_rate).performClick();
        // Pressing delete opens a question dialog; the latest alert dialog is that question.
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.delete_entry_question), shadowOf(question).getMessage().toString());
        question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling leaves the row in place.
        assertNotNull(db.getRateOnDate(day(0)));

        form.findViewById(R.id.delete_rate).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertNull(db.getRateOnDate(day(0)));
        // A DailyEntry with today's date and every other field zero or empty is enough to ask for
        // that day's photos.
        assertTrue(db.getPhotos(new DailyEntry(day(0), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, "", "")).isEmpty());
        // The PNG written by savePhoto must also be gone from disk.
        assertFalse(photo.exists());
        assertEquals(activity.getString(R.string.entry_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.d().e());
        // Once the entry is deleted, the page offers a new entry again.
        assertNotNull(pageView(activity).findViewById(R.id.new_entry_fab));
    }

    // J8 (b): the list row's menu deletes the entry at once and the list drops the row.
    @Test
    public void listRowMenuDeletesEntry() {
        saveRate(day(-2), 83.0f, 20f, 92f, 100f, "Older", "");
        saveRate(day(-1), 82.0f, 20f, 92f, 100f, "Newer", "");
        start();
        openDrawerItem(activity, R.id.drawer_list);
        assertTrue(shown(activity) instanceof SearchFragment);
        // The ListView is the first child of the search_rv container.
        android.widget.ListView list = (android.widget.ListView) ((ViewGroup) activity.findViewById(R.id.search_rv)).getChildAt(0);
        assertEquals(2, list.getAdapter().getCount());

        View row = list.getAdapter().getView(0, null, list);
        // Row order is not assumed: the date of row 0 comes from the notes it shows.
        String date = ((TextView) row.findViewById(R.id.search_item_notes_tv)).getText().toString().contains("Newer")
                ? day(-1) : day(-2);
        row.findViewById(R.id.search_item_actions_ib).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem delete = menu.getMenu().findItem(R.id.search_item_delete);
        // The popup's click listener is called directly with the delete item, with no tap on the
        // popup itself. No confirmation step is expected.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(delete);
        idle();

        assertEquals(1, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.entry_deleted), ShadowToast.getTextOfLatestToast());
        assertNull(db.getRateOnDate(date));
        // The other entry must survive.
        assertNotNull(db.getRateOnDate(day(-1).equals(date) ? day(-2) : day(-1)));
    }

    // J14: "today" in the day menu comes back from another day; a day tapped in the month
    // calendar opens that day's page and closes the calendar; a blank cell does nothing.
    @Test
    public void todayMenuAndCalendarDayJumpToTheirDates() {
        start();
        int today = activity.dailyPager.getCurrentItem();
        // Forty pages back puts the pager more than a month away from today.
        activity.dailyPager.setCurrentItem(today - 40);
        idle();
        shadowOf(activity).clickMenuItem(R.id.menu_daily_today);
        idle();
        assertEquals(today, activity.dailyPager.getCurrentItem());
        assertEquals(day(0), currentPage(activity).dateKey);

        openDrawerItem(activity, R.id.drawer_month);
        android.widget.GridView grid = activity.findViewById(R.id.calendar_gv);
        Calendar now = Calendar.getInstance();
        // Day 1 is chosen, or day 2 when today is the 1st, so the target always differs from
        // today's page.
        int dayOfMonth = now.get(Calendar.DAY_OF_MONTH) == 1 ? 2 : 1;
        int blank = -1;
        int target = -1;
        // Every cell's date label is read; blank padding cells trim to empty, and blank ends up
        // holding the last such cell.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String label = ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.calendar_item_date))
                    .getText().toString().trim();
            if (label.isEmpty()) {
                blank = i;
            } else if (label.equals(String.valueOf(dayOfMonth))) {
                target = i;
            }
        }
        // Blank cells exist only when the month does not start in the first column, so this step
        // is conditional.
        if (blank >= 0) {
            grid.performItemClick(grid.getAdapter().getView(blank, null, grid), blank, blank);
            idle();
            // A blank cell leaves the calendar on screen.
            assertTrue(shown(activity) instanceof CalendarFragment);
        }
        grid.performItemClick(grid.getAdapter().getView(target, null, grid), target, target);
        idle();

        now.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // The expected key uses PageCache's own date format, so the check does not depend on how
        // day() formats dates.
        assertEquals(PageCache.dateFormat.format(now.getTime()), currentPage(activity).dateKey);
        // No fragment shown means the calendar has closed over the day pages.
        assertNull(shown(activity));
    }

    // J15: the targets screen shows the way from the start weight to the target; a later day past
    // the target reads "target completed".
    @Test
    public void targetsShowRemainingAmountAndCompletion() {
        // Start 90 and target 80 give a 10 kg way to go.
        prefs.edit().putFloat("key_setup_start_weight", 90f).putFloat("key_setup_target_weight", 80f).commit();
        saveRate(day(-1), 81.0f, 18f, 90f, 100f, "", "");
        saveRate(day(0), 79.5f, 18f, 90f, 100f, "", "");
        start();

        // On yesterday's page the weight is 81.0: 1.0 left to the target, and progress is (90 -
        // 81) / (90 - 80) = 90%.
        activity.dailyPager.setCurrentItem(activity.dailyPager.getCurrentItem() - 1);
        idle();
        shadowOf(activity).clickMenuItem(R.id.menu_targets);
        idle();
        assertTrue(shown(activity) instanceof TargetFragment);
        ViewGroup bar = activity.findViewById(R.id.weight_tsb);
        assertEquals("1.0" + activity.getString(R.string.kg) + " " + activity.getString(R.string.until_target), hint(bar));
        assertEquals(90, progress(bar));

        activity.onBackPressed();
        idle();
        // Back on today's page, 79.5 is below the target of 80, so the bar reads completed at 100.
        activity.dailyPager.setCurrentItem(activity.dailyPager.getCurrentItem() + 1);
        idle();
        shadowOf(activity).clickMenuItem(R.id.menu_targets);
        idle();
        bar = activity.findViewById(R.id.weight_tsb);
        assertEquals(activity.getString(R.string.target_completed), hint(bar));
        assertEquals(100, progress(bar));
    }

    // J6: an index's info button shows its reference table; "more information" opens the index's
    // page inside the app. A second tap replaces the table instead of stacking another.
    @Test
    public void infoButtonShowsTableAndMoreInformationPage() {
        saveRate(day(0), 81.0f, 18f, 90f, 100f, "", "");
        start();

        // The waist to hip info button opens its reference table as a dialog.
        pageView(activity).findViewById(R.id.wthi_ib).performClick();
        idle();
        Dialog table = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.wthi), shadowOf((AlertDialog) table).getTitle().toString());
        // male tables: the first row of waist to hip is "< 0.83" under 30
        assertTrue(((TextView) table.findViewById(R.id.wthi1_tv)).getText().toString().startsWith("<"));
        table.dismiss();

        pageView(activity).findViewById(R.id.bmi_ib).performClick();
        idle();
        // A second tap on the same button while the table is open.
        pageView(activity).findViewById(R.id.bmi_ib).performClick();
        idle();
        table = ShadowDialog.getLatestDialog();
        // Only one table fragment carries the tag after two taps.
        assertEquals(1, countTag(TableDialogFragment.class.getCanonicalName()));
        assertEquals("18.5 - 24.9", ((TextView) table.findViewById(R.id.bmi3_tv)).getText().toString());

        ((AlertDialog) table).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.bmi), shadowOf((AlertDialog) page).getTitle().toString());
        WebView web = findView(page.getWindow().getDecorView(), WebView.class);
        assertEquals(activity.getString(R.string.bmi_url), shadowOf(web).getLastLoadedUrl());
        assertNotNull(activity.getFragmentManager().findFragmentByTag(UrlDialogFragment.class.getCanonicalName()));
    }

    /**
     * Kept after start() so tests can drive the lifecycle later, as the pause step does.
     */
    org.robolectric.android.controller.ActivityController<MainActivity> controller;

    void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs the work posted while the activity came up, so the pager and its pages are in
        // place.
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A measurement display keeps its number text in its second child.
     */
    static String valueOf(View root, int id) {
        return ((TextView) ((ViewGroup) root.findViewById(id)).getChildAt(1)).getText().toString();
    }

    /**
     * Sends a horizontal drag along the view's vertical middle: a down event, ten moves 20 ms
     * apart at even steps, then an up event at 220 ms. Fractions are of the view's width, so 0.2
     * to 0.9 moves right.
     */
    static void swipe(View view, float fromFraction, float toFraction) {
        long time = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float from = view.getWidth() * fromFraction;
        float to = view.getWidth() * toFraction;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 20, MotionEvent.ACTION_MOVE,
                    from + (to - from) * i / 10f, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, to, y, 0));
        // Idling lets the pager settle on its new page before the caller reads it.
        idle();
    }

    /**
     * Counts framework fragments carrying the given tag, to catch stacked dialogs.
     */
    int countTag(String tag) {
        int count = 0;
        for (android.app.Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (tag.equals(fragment.getTag())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Reads a picker's text field: the second child of the picker's second child.
     */
    static String input(View root, int pickerId) {
        return ((EditText) ((ViewGroup) ((ViewGroup) root.findViewById(pickerId)).getChildAt(1)).getChildAt(1)).getText().toString();
    }

    static void setInput(View root, int pickerId, String value) {
        ((EditText) ((ViewGroup) ((ViewGroup) root.findViewById(pickerId)).getChildAt(1)).getChildAt(1)).setText(value);
    }

    /**
     * The target bar's hint is the second child of its first child.
     */
    static String hint(ViewGroup bar) {
        return ((TextView) ((ViewGroup) bar.getChildAt(0)).getChildAt(1)).getText().toString();
    }

    /**
     * The target bar's SeekBar is the second child of its third child.
     */
    static int progress(ViewGroup bar) {
        return ((android.widget.SeekBar) ((ViewGroup) bar.getChildAt(2)).getChildAt(1)).getProgress();
    }

    /**
     * Writes a real 60x40 PNG under the app's external files "photos" folder. It then inserts a
     * photo row for the date that points at that file and returns the file so tests can check its
     * deletion.
     */
    File savePhoto(String date, String name) {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "photos");
        dir.mkdirs();
        File file = new File(dir, name);
        try {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(60, 40, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        } catch (java.io.IOException e) {
            // A failed write stops the test at once instead of leaving a row without a file.
            throw new AssertionError(e);
        }
        ContentValues values = new ContentValues();
        values.put("rate_date", date);
        values.put("name", name);
        values.put("uri", file.getPath());
        values.put("mime", "image/png");
        db.getWritableDatabase().insert("photo", null, values);
        return file;
    }

    /**
     * Writes one rate row for the date with fixed muscle 30, calories 300 burnt and 2000 consumed,
     * and chest 100. replace() overwrites any row with the same key, and the other values come
     * from the arguments.
     */
    void saveRate(String date, float weight, float fat, float waist, float hips, String notes, String categories) {
        SQLiteDatabase tempDb = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("weight", weight);
        values.put("fat", fat);
        values.put("muscle", 30f);
        values.put("calories_burnt", 300);
        values.put("calories_consumed", 2000);
        values.put("waist", waist);
        values.put("hips", hips);
        values.put("chest", 100f);
        values.put("description", notes);
        values.put("categories", categories);
        tempDb.replace("rate", null, values);
    }
}
