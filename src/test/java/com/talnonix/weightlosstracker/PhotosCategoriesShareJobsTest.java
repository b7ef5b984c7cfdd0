/*
 * Drives the day editor, photo viewer, category screen and share item of MainActivity, started on
 * today's page with external storage mounted. Photo picks go through the attachments popup and the
 * activity's gallery chooser. A picture written to the cache dir is returned as the picker's
 * result, and the outcome is read back through the photo table and the files under photos/.
 * Category work goes through the list's touch events and its selection-mode bar, then is checked
 * in the category table and the entries' comma-separated id lists. Every step that posts work is
 * followed by idle() so its effects show before the asserts.
 */
package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.JobsSupport.findView;
import static com.talnonix.weightlosstracker.JobsSupport.idle;
import static com.talnonix.weightlosstracker.JobsSupport.resetSingletons;
import static com.talnonix.weightlosstracker.JobsSupport.startAfterWizard;
import static com.talnonix.weightlosstracker.JobsSupport.storageMounted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.talnonix.weightlosstracker.utils.QuestionDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs J9-J13 run from MainActivity's start: today's page, its editor (attachments popup, photo
 * thumbnails, category button, save), the photo viewer, the category screen with its options and
 * contextual menus, and the day page's share item.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotosCategoriesShareJobsTest {

    /**
     * Started fresh for each test by freshProcess().
     */
    private MainActivity activity;
    /**
     * Today's date key, the same string the photo rows carry in rate_date.
     */
    private String today;

    @Before
    public void freshProcess() throws Exception {
        resetSingletons();
        // Storage must be mounted before the start, or photo copies would be refused.
        storageMounted();
        activity = startAfterWizard(null);
        // PageCache's own date string is used so the test and the app agree on the key for today.
        today = PageCache.getInstance(activity).todayString;
    }

    // J9: two pictures picked from the gallery are copied under photos/ and recorded; the camera
    // item answers that there is no camera.
    @Test
    public void galleryPhotosAreCopiedAndRecordedCameraIsMissing() throws Exception {
        // Each test opens the editor from today's page, not from whichever page the pager shows.
        openEditor(R.id.new_entry_fab);

        pickFromGallery(writePng("beach.png", 60, 40, Color.RED));
        assertEquals(activity.getString(R.string.photo_added), ShadowToast.getTextOfLatestToast());
        pickFromGallery(writePng("scale.png", 30, 50, Color.BLUE));

        // Rows come back ordered by _id, so index 0 is the first pick.
        ArrayList<PhotoEntry> photos = photoRows(today);
        assertEquals(2, photos.size());
        File folder = new File(activity.getExternalFilesDir(null), "photos");
        for (PhotoEntry photo : photos) {
            // Each copy is renamed IMG_<today>_…jpg whatever the source name was.
            assertTrue(photo.name, photo.name.matches("IMG_" + today + "_.*\\.jpg"));
            File copy = new File(folder, photo.name);
            assertEquals(copy.getPath(), photo.uri);
            BitmapFactory.Options bounds = decodeBounds(copy);
            // The PNG sources are stored re-encoded as JPEG.
            assertEquals("image/jpeg", bounds.outMimeType);
        }
        // Size survives the copy: the first picture is 60 wide, the second 50 high.
        assertEquals(60, decodeBounds(new File(photos.get(0).uri)).outWidth);
        assertEquals(50, decodeBounds(new File(photos.get(1).uri)).outHeight);
        // A .nomedia file sits in the app's external files dir, which keeps the copies out of
        // media scans.
        assertTrue(new File(activity.getExternalFilesDir(null), ".nomedia").exists());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.edit_photos_gallery)).getChildCount());

        // Drains the gallery choosers queued by the picks above, so the null check after the
        // camera item sees only what that item starts.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the gallery choosers started above
        }
        attachmentsItem(R.id.attachments_add_photo);
        assertEquals(activity.getString(R.string.no_camera), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The camera attempt added no file; the two copies remain.
        assertEquals(2, folder.listFiles().length);
    }

    // J9 checks: a result without a picture, an unreadable file and a cancel leave no file and no
    // row behind; without mounted storage the copy is refused.
    @Test
    public void failedPicksLeaveNothingBehind() throws Exception {
        openEditor(R.id.new_entry_fab);
        File folder = new File(activity.getExternalFilesDir(null), "photos");

        // An OK result whose intent has no data has nothing to copy.
        answerGallery(Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.photo_not_downloadable), ShadowToast.getTextOfLatestToast());

        // Text bytes under a .png name exercise the undecodable case.
        File notAnImage = new File(activity.getExternalCacheDir(), "notes.png");
        try (FileOutputStream out = new FileOutputStream(notAnImage)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        answerGallery(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAnImage)));
        assertEquals(activity.getString(R.string.cannot_save_photo), ShadowToast.getTextOfLatestToast());

        // Clears earlier toasts so a cancel is seen to show none.
        ShadowToast.reset();
        answerGallery(Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // The picture itself is written to the cache dir before the pick; only the copy into
        // photos/ is refused.
        answerGallery(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(writePng("a.png", 20, 20, Color.GREEN))));
        assertEquals(activity.getString(R.string.external_storage_not_found), ShadowToast.getTextOfLatestToast());

        assertEquals(0, folder.listFiles().length);
        assertTrue(photoRows(today).isEmpty());
    }

    // J10: a tapped thumbnail opens the viewer; two right turns and one left turn are written to the
    // file when it closes; delete asks, then removes the row and the file.
    @Test
    public void viewerRotatesThenDeletesPhoto() throws Exception {
        openEditor(R.id.new_entry_fab);
        pickFromGallery(writePng("wide.png", 60, 40, Color.RED));
        // The stored uri is the copy's file path, as the first test checks.
        File photo = new File(photoRows(today).get(0).uri);

        PhotoViewerFragment viewer = tapThumbnail(0);
        viewer.getDialog().findViewById(R.id.photo_rotate_right).performClick();
        viewer.getDialog().findViewById(R.id.photo_rotate_right).performClick();
        viewer.getDialog().findViewById(R.id.photo_rotate_left).performClick();
        // Right, right, left nets one quarter turn, so the 60×40 picture is saved as 40×60 when a
        // single tap closes the viewer.
        tapOnce(viewer.getDialog().findViewById(R.id.fullscreen_photo));
        assertNull(activity.d().a(PhotoViewerFragment.class.getCanonicalName()));
        BitmapFactory.Options bounds = decodeBounds(photo);
        assertEquals(40, bounds.outWidth);
        assertEquals(60, bounds.outHeight);

        viewer = tapThumbnail(0);
        viewer.getDialog().findViewById(R.id.photo_delete).performClick();
        idle();
        // Delete first asks through a question dialog; only its positive button removes anything.
        QuestionDialogFragment question = (QuestionDialogFragment) activity.d().a(QuestionDialogFragment.class.getCanonicalName());
        ((AlertDialog) question.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(activity.getString(R.string.photo_deleted), ShadowToast.getTextOfLatestToast());
        assertFalse(photo.exists());
        assertTrue(photoRows(today).isEmpty());
        assertNull(activity.d().a(PhotoViewerFragment.class.getCanonicalName()));
        // The editor's strip loses the thumbnail together with the row and file.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.edit_photos_gallery)).getChildCount());
    }

    // J10 check: a photo whose file is gone cannot be shown; the viewer says so and closes.
    @Test
    public void viewerClosesOnMissingFile() throws Exception {
        openEditor(R.id.new_entry_fab);
        pickFromGallery(writePng("gone.png", 20, 20, Color.RED));
        // Deleting the copy behind the app's back leaves a row that points at no file.
        assertTrue(new File(photoRows(today).get(0).uri).delete());

        tapThumbnailView(0);
        assertEquals(activity.getString(R.string.photo_not_exist), ShadowToast.getTextOfLatestToast());
        assertNull(activity.d().a(PhotoViewerFragment.class.getCanonicalName()));
    }

    // J11: the editor's category button opens the list; two ticked categories come back to the
    // editor and are saved with the entry; the day page names them.
    @Test
    public void entryIsTaggedWithChosenCategories() {
        openEditor(R.id.new_entry_fab);
        activity.findViewById(R.id.select_cat).performClick();
        idle();
        // The first three taps tick Holiday and Sport, then tick and untick Diet. Only the ids 3
        // then 2 remain, in the order they were ticked.
        ListView list = (ListView) activity.findViewById(R.id.attributes_list);
        // Sorted by name: Diet(1), Holiday(3), Illness(4), Sport(2)
        tapRow(list, 1);
        tapRow(list, 3);
        tapRow(list, 0);
        tapRow(list, 0);
        // Accepting carries the ids back to the editor's current entry.
        shadowOf(activity).clickMenuItem(R.id.attributes_menu_accept);
        idle();

        RateEditionFragment editor = (RateEditionFragment) activity.d().a(RateEditionFragment.class.getCanonicalName());
        assertEquals("3,2", editor.currentRate.categories);
        activity.findViewById(R.id.save_entry_fab).performClick();
        idle();

        assertEquals("3,2", DatabaseHelper.getInstance(activity).getRateOnDate(today).categories);
        // The day page turns the stored ids back into names joined by ", ".
        assertEquals("Holiday, Sport", ((TextView) todayPage().findViewById(R.id.view_cat)).getText().toString());

        // A new entry on yesterday, with no entry before it, takes none of today's categories.
        activity.dailyPager.setCurrentItem(activity.dailyPager.getCurrentItem() - 1);
        idle();
        JobsSupport.pageView(activity).findViewById(R.id.new_entry_fab).performClick();
        idle();
        assertEquals("", ((RateEditionFragment) activity.d().a(RateEditionFragment.class.getCanonicalName())).currentRate.categories);
    }

    // J12: add two categories (an existing and an empty name are ignored), rename one, then delete
    // two, which also drops them from the entries' lists.
    @Test
    public void categoriesAreAddedRenamedAndDeleted() throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(activity);
        // A seeded entry refers to ids 1, 2 and 3, so deletions can be checked in entries' lists.
        db.getWritableDatabase().execSQL("INSERT INTO rate (date, weight, description, categories) VALUES (?, ?, ?, ?)",
                new Object[]{"2024-03-05", 70, "", "1,2,3"});
        // The "categories" preference is seeded with Sport's id alone, to see it dropped when
        // Sport goes.
        AppPreferences.getInstance(activity).editor.putString("categories", "2").commit();
        openEditor(R.id.new_entry_fab);
        activity.findViewById(R.id.select_cat).performClick();
        idle();
        ListView list = (ListView) activity.findViewById(R.id.attributes_list);

        addCategory("Running");
        addCategory("Yoga");
        addCategory("Diet");
        addCategory("");
        // Four categories plus Running and Yoga make six; "Diet" already exists and the empty name
        // adds nothing.
        assertEquals("[Diet, Holiday, Illness, Running, Sport, Yoga]", names(list));
        assertEquals(6, count("SELECT _id FROM category"));

        // In the sorted list, row 3 is Running.
        longPressRow(list, 3);
        actionItem(list, R.id.attributes_menu_edit);
        answerTextDialog("Jogging");
        assertEquals(1, count("SELECT _id FROM category WHERE name = ?", "Jogging"));
        assertEquals(0, count("SELECT _id FROM category WHERE name = ?", "Running"));
        selectionMode(list).finish();
        idle();
        // A rename to a name that exists is refused: no row is written and the list keeps the name.
        longPressRow(list, 5);
        actionItem(list, R.id.attributes_menu_edit);
        answerTextDialog("Diet");
        assertEquals("[Diet, Holiday, Illness, Jogging, Sport, Yoga]", names(list));
        selectionMode(list).finish();
        idle();

        // Ticks row 0 (Diet) and then row 4 (Sport) in the same selection.
        longPressRow(list, 0);
        tapRow(list, 4);
        // Renaming works on exactly one selected category.
        assertFalse(selectionMode(list).getMenu().performIdentifierAction(R.id.attributes_menu_edit, 0));
        actionItem(list, R.id.attributes_menu_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals(activity.getString(R.string.deleted), ShadowToast.getTextOfLatestToast());
        assertEquals("[Holiday, Illness, Jogging, Yoga]", names(list));
        assertEquals(0, count("SELECT _id FROM category WHERE name IN (?, ?)", "Diet", "Sport"));
        // Removing Diet (1) and Sport (2) turns the entry's "1,2,3" into "3".
        assertEquals("3", db.getRateOnDate("2024-03-05").categories);
        // The preference held only Sport's id, so the whole key is removed rather than left empty.
        assertFalse(AppPreferences.getInstance(activity).prefs.contains("categories"));
    }

    // J13: the day's menu shares its values, notes and the photo files that still exist; a day
    // without an entry shares nothing.
    @Test
    public void dayIsSharedWithTextAndPhotos() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        // Sharing a day with no entry starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        openEditor(R.id.new_entry_fab);
        pickFromGallery(writePng("one.png", 20, 30, Color.RED));
        pickFromGallery(writePng("two.png", 30, 20, Color.BLUE));
        pickFromGallery(writePng("three.png", 25, 25, Color.GREEN));
        ((EditText) activity.findViewById(R.id.notes_et)).setText("Walked <b>5 km</b>");
        activity.findViewById(R.id.save_entry_fab).performClick();
        idle();
        ArrayList<PhotoEntry> photos = photoRows(today);
        // The third photo's file is deleted after saving, so only two streams should be shared.
        assertTrue(new File(photos.get(2).uri).delete());

        shadowOf(activity).clickMenuItem(R.id.menu_share);
        idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/*", send.getType());
        // Subject is the app name with today's date key in brackets.
        assertEquals(activity.getString(R.string.app_name) + " (" + today + ")", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(text, text.contains("Walked 5 km"));
        assertTrue(text, text.contains(activity.getString(R.string.shared_from)));
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        // Streams keep the row order and use file URIs of the copies.
        assertEquals(Uri.fromFile(new File(photos.get(0).uri)), streams.get(0));
        assertEquals(Uri.fromFile(new File(photos.get(1).uri)), streams.get(1));
    }

    /** Today's page in the day pager (the pages beside it hold the same ids). */
    private View todayPage() {
        // Pages beside today hold views with the same ids, so the page is picked by its date key
        // rather than by a view id.
        for (android.app.Fragment host : activity.getFragmentManager().getFragments()) {
            if (host instanceof android.support.v4.app.Fragment.Host
                    && ((android.support.v4.app.Fragment.Host) host).getHosted() instanceof DayEntryFragment
                    && today.equals(((DayEntryFragment) ((android.support.v4.app.Fragment.Host) host).getHosted()).dateKey)) {
                return host.getView();
            }
        }
        throw new AssertionError("today's page is not shown");
    }

    private RateEditionFragment openEditor(int fabId) {
        // Clicks the given button on today's page and returns the editor it opens, failing if none
        // is found.
        todayPage().findViewById(fabId).performClick();
        idle();
        RateEditionFragment editor = (RateEditionFragment) activity.d().a(RateEditionFragment.class.getCanonicalName());
        assertNotNull(editor);
        return editor;
    }

    private void attachmentsItem(int itemId) {
        // Opens the attachments popup from the editor's media icon, then runs the menu item
        // directly; the assert fails if the item is missing.
        activity.findViewById(R.id.add_media_icon).performClick();
        idle();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(popup.getMenu().performIdentifierAction(itemId, 0));
        idle();
    }

    /** The gallery item starts the chooser for a picture; the picker answers with the result given. */
    private void answerGallery(int resultCode, Intent result) {
        attachmentsItem(R.id.attachments_select_photo);
        // The gallery item must start a chooser for result that wraps a GET_CONTENT intent for
        // images.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Intent get = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        // Returns the given result to the activity as if the picker had finished.
        shadowOf(activity).receiveResult(chooser, resultCode, result);
        idle();
    }

    private void pickFromGallery(File picture) {
        answerGallery(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private void tapThumbnailView(int index) {
        LinearLayout gallery = (LinearLayout) activity.findViewById(R.id.edit_photos_gallery);
        ((ViewGroup) gallery.getChildAt(index)).getChildAt(0).performClick();
        idle();
    }

    private PhotoViewerFragment tapThumbnail(int index) {
        tapThumbnailView(index);
        PhotoViewerFragment viewer = (PhotoViewerFragment) activity.d().a(PhotoViewerFragment.class.getCanonicalName());
        assertNotNull(viewer);
        assertTrue(viewer.getDialog().isShowing());
        return viewer;
    }

    private void tapOnce(View view) {
        long down = SystemClock.uptimeMillis();
        // A down and an up at the same point make a tap. Idling past the double-tap timeout lets
        // the detector treat it as a single tap instead of waiting for a second one.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getDoubleTapTimeout() + 100));
        idle();
    }

    private void tapRow(ListView list, int position) {
        // Child views are counted from the first visible row, so the position is shifted to a
        // child index.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        idle();
    }

    /** A long press on a row starts the list's selection mode with that row checked. */
    private void longPressRow(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // Touches the row's middle; y adds the row's top because the event goes to the list, not
        // the row.
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding past the tap and long-press timeouts lets the list's long-press fire before the
        // up event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 200));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The list's selection mode, as its bar shows it (finish() is the bar's close button). */
    private static ActionMode selectionMode(ListView list) throws Exception {
        // The private mChoiceActionMode field of AbsListView holds the bar that a long press
        // opens.
        Field field = AbsListView.class.getDeclaredField("mChoiceActionMode");
        field.setAccessible(true);
        ActionMode mode = (ActionMode) field.get(list);
        assertNotNull("no selection mode", mode);
        return mode;
    }

    private static void actionItem(ListView list, int itemId) throws Exception {
        // Fails unless the item is present in the bar's menu and runs.
        assertTrue(selectionMode(list).getMenu().performIdentifierAction(itemId, 0));
        idle();
    }

    private void addCategory(String name) {
        // The add item opens a text dialog that answerTextDialog fills and confirms.
        shadowOf(activity).clickMenuItem(R.id.attributes_menu_add);
        idle();
        answerTextDialog(name);
    }

    private void answerTextDialog(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Takes the first EditText found, depth first, in the latest alert dialog.
        EditText input = findView(dialog.getWindow().getDecorView(), EditText.class);
        input.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String names(ListView list) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads the adapter's items, not the child views, so rows scrolled out of sight are
            // named too.
            names.add(((Attribute) list.getAdapter().getItem(i)).name);
        }
        return names.toString();
    }

    private int count(String sql, String... args) {
        Cursor cursor = DatabaseHelper.getInstance(activity).getReadableDatabase().rawQuery(sql, args);
        // Returns the number of matching rows, and closes the cursor before returning.
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private ArrayList<PhotoEntry> photoRows(String date) {
        ArrayList<PhotoEntry> photos = new ArrayList<>();
        Cursor cursor = DatabaseHelper.getInstance(activity).getReadableDatabase().query("photo",
                new String[]{"name", "uri", "mime"}, "rate_date=?", new String[]{date}, null, null, "_id");
        while (cursor.moveToNext()) {
            photos.add(new PhotoEntry(date, cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return photos;
    }

    private File writePng(String name, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(activity.getExternalCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A PNG at quality 100 keeps the exact size, which later checks compare against.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static BitmapFactory.Options decodeBounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, filling outWidth, outHeight and outMimeType without decoding
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }
}
