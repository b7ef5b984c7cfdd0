/*
 * Exercises the custom-background flow and the export colour picker through the real activity. The
 * gate test walks the four screen entries and follows the upgrade dialog. The picker tests show
 * BackgroundDialogFragment directly, write small PNG files into its storage folder or the cache,
 * and drive its grid through taps, a long press and chooser results. Assertions read the stored
 * choice back from the SharedPreferences that freshProcess returns, keyed per screen, and map grid
 * positions to files through the fragment's photoPaths list, since the grid's order is not
 * assumed.
 */
package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.JobsSupport.clickButton;
import static com.talnonix.weightlosstracker.JobsSupport.clickPreference;
import static com.talnonix.weightlosstracker.JobsSupport.freshProcess;
import static com.talnonix.weightlosstracker.JobsSupport.idle;
import static com.talnonix.weightlosstracker.JobsSupport.idleUntil;
import static com.talnonix.weightlosstracker.JobsSupport.openDrawerItem;
import static com.talnonix.weightlosstracker.JobsSupport.shown;
import static com.talnonix.weightlosstracker.JobsSupport.shownDialog;
import static com.talnonix.weightlosstracker.JobsSupport.start;
import static com.talnonix.weightlosstracker.JobsSupport.storageMounted;
import static com.talnonix.weightlosstracker.JobsSupport.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.talnonix.weightlosstracker.ui.BackgroundDialogFragment;
import com.talnonix.weightlosstracker.ui.BackgroundsFragment;
import com.talnonix.weightlosstracker.ui.FeaturesListFragment;
import com.talnonix.weightlosstracker.utils.ImageFileUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * J25, custom backgrounds: an unpaid user's tap on a screen's background gets the upgrade
 * question, whose OK opens the upgrades. The picker behind that gate is run as the code runs it
 * once shown: images in the backgrounds folder decode into its grid, a tap stores one, a second
 * tap or "remove" clears it, and a picked image is copied in. With it, the export settings'
 * colour picker (J29's colour), whose chosen colour is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * Returned by freshProcess; the tests read each screen's chosen file name from it.
     */
    private SharedPreferences prefs;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        prefs = freshProcess();
        // storageMounted runs before start, so the activity starts with the storage state already
        // in place.
        storageMounted();
        activity = start();
    }

    @Test
    public void unpaidUserGetsUpgradeQuestionForEachScreen() {
        openDrawerItem(activity, R.id.drawer_backgrounds);
        assertSame(BackgroundsFragment.class, shown(activity).getClass());

        // Each screen's key is built from its name, so "month" gives
        // settings_key_custom_month_background; every screen gets the upgrade dialog, and no
        // picker fragment is added.
        for (String screen : new String[] {"day", "month", "list", "lock"}) {
            clickPreference(activity, "settings_key_custom_" + screen + "_background");
            String texts = textsOf(shownDialog());
            assertTrue(texts, texts.contains(activity.getString(R.string.upgrade_customization)));
            assertTrue(texts, texts.contains(activity.getString(R.string.upgrade_warning_message)));
            assertNull(activity.d().a(BackgroundDialogFragment.class.getCanonicalName()));
        }
        // The earlier questions were replaced: one shows.
        assertEquals(1, activity.getFragmentManager().getFragments().stream()
                .filter(f -> f instanceof android.app.DialogFragment).count());

        // OK on the upgrade question opens the features list, and nothing was stored for the day
        // screen.
        clickButton(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        activity.d().b();
        idle();
        assertSame(FeaturesListFragment.class, shown(activity).getClass());
        assertNull(prefs.getString("settings_key_custom_day_background", null));
    }

    @Test
    public void imagesDecodeIntoGridAndTapsStoreAndClearTheBackground() throws Exception {
        File folder = ImageFileUtils.getStorageDir(activity, "backgrounds");
        // Two files with the IMG__ prefix, each a solid colour, so the centre pixel identifies the
        // file.
        final File sea = image(new File(folder, "IMG__sea.png"), 0xFF1565C0);
        final File sand = image(new File(folder, "IMG__sand.png"), 0xFFFFCC80);

        // The month screen's picker, shown as its gate shows it.
        BackgroundDialogFragment.newInstance(1).show(activity.d().a(), BackgroundDialogFragment.class.getCanonicalName());
        activity.d().b();
        idle();
        final Dialog dialog = shownDialog();
        final GridView grid = (GridView) dialog.findViewById(R.id.custom_background_gv);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.gridview_background_ll).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.new_background_ll).getVisibility());
        // Both files are counted before their pictures arrive; the decoding is waited for next.
        assertEquals(2, grid.getCount());
        // decoded lays the grid out when it has no cells yet and returns null until both bitmaps
        // are set, so idleUntil keeps idling until then.
        idleUntil(() -> decoded(grid, 0) != null && decoded(grid, 1) != null);
        // Each cell shows its own file's picture (decoded as RGB 565, so colours come near).
        for (int i = 0; i < 2; i++) {
            Bitmap bitmap = decoded(grid, i);
            int colour = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            // Grid order is not assumed: path(i) tells which file cell i shows, and the expected
            // colour follows from it.
            int expected = path(i).equals(sea.getPath()) ? 0xFF1565C0 : 0xFFFFCC80;
            // Shifts 0, 8 and 16 compare the blue, green and red bytes, each within 8, and alpha
            // is not checked; for 0xFF1565C0 at shift 8 the expected byte is 0x65, so the decoded
            // green must lie between 93 and 109.
            for (int shift = 0; shift < 24; shift += 8) {
                assertEquals(Integer.toHexString(colour), (expected >> shift) & 0xFF, (colour >> shift) & 0xFF, 8);
            }
        }

        // Only the file name is stored, not the full path.
        String first = new File(path(0)).getName();
        String second = new File(path(1)).getName();
        tap(grid, 0);
        assertEquals(first, prefs.getString("settings_key_custom_month_background", null));
        tap(grid, 1);
        assertEquals(second, prefs.getString("settings_key_custom_month_background", null));
        // Tapping the chosen image again clears it.
        tap(grid, 1);
        assertNull(prefs.getString("settings_key_custom_month_background", null));
        // After the clear the grid has no checked item; -1 is AbsListView's INVALID_POSITION.
        assertEquals(-1, grid.getCheckedItemPosition());
        // A third tap chooses it again.
        tap(grid, 1);
        assertEquals(second, prefs.getString("settings_key_custom_month_background", null));
        // Choosing the first image again gives Remove a stored value to clear.
        tap(grid, 0);
        // "Remove" clears it too, and closes the picker.
        clickButton(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertNull(prefs.getString("settings_key_custom_month_background", null));
        assertFalse(dialog.isShowing());
        // The other screens were left alone.
        assertNull(prefs.getString("settings_key_custom_day_background", null));
        // Remove only drops the choice; both files stay on disk.
        assertTrue(sea.exists() && sand.exists());

        // Opened again: a long press opens the chosen picture, whose delete, once confirmed,
        // removes the file and the choice.
        BackgroundDialogFragment.newInstance(1).show(activity.d().a(), BackgroundDialogFragment.class.getCanonicalName());
        activity.d().b();
        idle();
        Dialog again = shownDialog();
        final GridView grid2 = (GridView) again.findViewById(R.id.custom_background_gv);
        // Waiting for cell 1's picture ensures the grid has been laid out, so getChildAt(0) below
        // returns a view.
        idleUntil(() -> decoded(grid2, 1) != null);
        tap(grid2, 0);
        assertEquals(first, prefs.getString("settings_key_custom_month_background", null));
        // The long-click listener is called directly with position 0 and id 0, on the file just
        // chosen.
        grid2.getOnItemLongClickListener().onItemLongClick(grid2, grid2.getChildAt(0), 0, 0);
        activity.d().b();
        idle();
        // The picture view's delete asks for confirmation, and the positive button of that second
        // dialog performs the deletion.
        shownDialog().findViewById(R.id.photo_delete).performClick();
        activity.d().b();
        idle();
        clickButton(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        activity.d().b();
        idle();
        assertFalse(new File(folder, first).exists());
        assertNull(prefs.getString("settings_key_custom_month_background", null));
        // The deleted file drops out of the list and the choice is cleared; the remaining file
        // moves to position 0, and the picker stays open.
        assertEquals(1, grid2.getCount());
        assertEquals(second, new File(path(0)).getName());
        assertTrue(again.isShowing());
    }

    @Test
    public void pickedImageIsCopiedIntoBackgroundsAndChosen() throws Exception {
        // The source lives outside the backgrounds folder, so it can be found there later only if
        // it was copied.
        File picked = image(new File(activity.getCacheDir(), "beach.png"), 0xFF2E7D32);
        BackgroundDialogFragment.newInstance(3).show(activity.d().a(), BackgroundDialogFragment.class.getCanonicalName());
        activity.d().b();
        idle();
        Dialog dialog = shownDialog();
        // No backgrounds yet: the empty hint shows.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.new_background_ll).getVisibility());

        dialog.findViewById(R.id.add_photo_fab).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started for a result with request code 12, wrapping a GET_CONTENT request
        // for any image type.
        assertEquals(12, chooser.requestCode);
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Starting the chooser also sets the activity's activityExited flag.
        assertTrue(activity.activityExited);

        // A web image cannot be picked: the user is told, and nothing is kept.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/https://example.org/a.png")));
        idle();
        // A content URI whose path embeds an https address is refused with the photo_not_available
        // toast, and the folder stays empty.
        assertEquals(activity.getString(R.string.photo_not_available), ShadowToast.getTextOfLatestToast());
        File folder = ImageFileUtils.getStorageDir(activity, "backgrounds");
        assertEquals(0, folder.listFiles().length);

        // A file URI is accepted: the copy is stored under a new IMG__ name ending in .jpg
        // although the source is a .png, and it becomes the choice under the lock key, the key
        // that newInstance(3) writes to.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        String chosen = prefs.getString("settings_key_custom_lock_background", null);
        assertTrue(chosen, chosen.startsWith("IMG__") && chosen.endsWith(".jpg"));
        assertTrue(new File(folder, chosen).length() > 0);
        GridView grid = (GridView) dialog.findViewById(R.id.custom_background_gv);
        assertEquals(1, grid.getCount());
        // The new copy is the only item and is already checked at position 0, and the grid
        // replaces the empty hint.
        assertEquals(0, grid.getCheckedItemPosition());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.gridview_background_ll).getVisibility());
    }

    @Test
    public void exportColourPickedIsStored() {
        openDrawerItem(activity, R.id.drawer_export);
        // Read first so that the Cancel case can be compared with whatever the default is.
        int before = AppPreferences.getInstance(activity).getExportMainColor();

        // A swatch, then Cancel: nothing changes.
        clickPreference(activity, "key_export_main_color");
        // swatch finds the clickable view whose background is exactly this ARGB value, alpha
        // included.
        swatch(shownDialog(), 0xFF0000FF).performClick();
        clickButton(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(before, AppPreferences.getInstance(activity).getExportMainColor());

        // Two swatches, then OK: the last one is stored.
        clickPreference(activity, "key_export_main_color");
        Dialog picker = shownDialog();
        swatch(picker, 0xFFFF0000).performClick();
        swatch(picker, 0xFF00FF00).performClick();
        // Each swatch click replaces the pending colour and only OK stores it, so the second click
        // wins.
        clickButton(picker, DialogInterface.BUTTON_POSITIVE);
        // Stored as an int under the preference key and also returned by AppPreferences; the
        // default of 0 cannot pass by accident, since the expected value has a full alpha byte.
        assertEquals(0xFF00FF00, prefs.getInt("key_export_main_color", 0));
        assertEquals(0xFF00FF00, AppPreferences.getInstance(activity).getExportMainColor());
        assertFalse(picker.isShowing());
    }

    private static File image(File file, int colour) throws Exception {
        // A 90 by 60 solid bitmap saved as PNG; an existing file of that name is overwritten.
        Bitmap bitmap = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The bitmap the loader put in the grid cell, or null while it loads. */
    private static Bitmap decoded(GridView grid, int position) {
        // Children exist only for visible positions, so the index is taken relative to the first
        // visible one.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        if (cell == null) {
            // No cell means the grid has not been laid out, so measuring it 600 wide and up to 800
            // tall creates the cells, and null tells idleUntil to try again.
            grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
            grid.layout(0, 0, 600, grid.getMeasuredHeight());
            return null;
        }
        Drawable drawable = ((ImageView) cell.findViewById(R.id.custom_background_item_iv)).getDrawable();
        // Anything other than a BitmapDrawable, including no drawable at all, counts as not loaded
        // yet.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    private String path(int position) {
        BackgroundDialogFragment fragment = (BackgroundDialogFragment)
                activity.d().a(BackgroundDialogFragment.class.getCanonicalName());
        // photoPaths holds the full paths in grid order, so position i here is cell i.
        return fragment.photoPaths.get(position);
    }

    private static void tap(GridView grid, int position) {
        // The id passed equals the position, and idle lets whatever the click posted run before
        // the caller checks prefs.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
        idle();
    }

    /** The picker's swatch of the colour. */
    private static View swatch(Dialog picker, int colour) {
        View found = find(picker.getWindow().getDecorView(), colour);
        if (found == null) {
            throw new AssertionError("no swatch " + Integer.toHexString(colour));
        }
        return found;
    }

    private static View find(View view, int colour) {
        // Depth-first, returning the first clickable view whose ColorDrawable background equals
        // the colour, or null when none does.
        if (view.isClickable() && view.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) view.getBackground()).getColor() == colour) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), colour);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
