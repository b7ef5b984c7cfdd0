/*
 * Checks that a day's entry written straight into the rate and photo tables reads back through
 * DatabaseHelper with its fields, its category names, the previous day's entry and its photos. It
 * also checks that deleting the entry and its photos leaves the earlier day as the latest date.
 * Setup resets the shared singletons before taking the helper, so the test sees no state from
 * another test. Both private helpers open a writable database, write one row and close it, so
 * every read afterwards goes through the helper's own calls.
 */
package com.talnonix.weightlosstracker;

import static com.talnonix.weightlosstracker.JobsSupport.resetSingletons;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A day's entry with photos and categories, saved as RateEditionFragment saves it (saveEntry's
 * replace into rate, addPhoto's insert into photo), read back through DatabaseHelper with the
 * previous day's entry, and deleted as ConfirmDeleteListener deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryEntryStorageTest {

    private Context context;
    private DatabaseHelper db;

    @Before
    public void freshProcess() throws Exception {
        resetSingletons();
        context = RuntimeEnvironment.getApplication();
        // Shared by the test and both helpers, which take their writable database from this same
        // instance.
        db = DatabaseHelper.getInstance(context);
    }

    @Test
    public void savedEntryReadsBackWithPreviousDayPhotosAndCategories() {
        // The earlier day exists so getRateBefore has a row to find. Its empty categories string
        // stands for no category at all.
        saveRate("2024-03-04", 71.2f, "", "");
        saveRate("2024-03-05", 70.5f, "Long walk", "1,3");
        savePhoto("2024-03-05", "front.jpg");
        savePhoto("2024-03-05", "side.jpg");

        DailyEntry entry = db.getRateOnDate("2024-03-05");
        assertEquals(70.5f, entry.weight, 0.001f);
        // The helper writes 350 burnt calories and an 80 cm waist into every row, so these values
        // hold for any date it saves.
        assertEquals(350, entry.caloriesBurnt);
        assertEquals(80.0f, entry.waist, 0.001f);
        // saveRate never puts a neck value, so this expects 1.0 for a column the stored row leaves
        // unset.
        assertEquals(1.0f, entry.neck, 0.001f);
        assertEquals("Long walk", entry.description);
        // default_categories are seeded in order: 1 Diet, 2 Sport, 3 Holiday, 4 Illness
        assertEquals("Diet, Holiday", db.getCategoryNames(entry.categories));

        DailyEntry previous = db.getRateBefore("2024-03-05");
        assertEquals("2024-03-04", previous.date);
        assertEquals(71.2f, previous.weight, 0.001f);

        // A raw ArrayList, so each element is cast to PhotoEntry when read.
        ArrayList photos = db.getPhotos(entry);
        assertEquals(2, photos.size());
        // The first photo read back is expected to be the first one inserted, front.jpg before
        // side.jpg.
        PhotoEntry photo = (PhotoEntry) photos.get(0);
        assertEquals("2024-03-05", photo.rateDate);
        assertEquals("front.jpg", photo.name);
        assertEquals("image/jpeg", photo.mime);

        // The photos are deleted one by one by rate date and name, after the entry itself.
        db.deleteRate(entry);
        for (Object p : photos) {
            db.deletePhoto(((PhotoEntry) p).rateDate, ((PhotoEntry) p).name);
        }
        assertNull(db.getRateOnDate("2024-03-05"));
        assertTrue(db.getPhotos(entry).isEmpty());
        // With the 2024-03-05 row gone, the newest remaining date under "DESC" is the earlier day.
        assertEquals("2024-03-04", db.getLatestDate("DESC"));
    }

    private void saveRate(String date, float weight, String description, String categories) {
        SQLiteDatabase tempDb = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("weight", Float.valueOf(weight));
        values.put("calories_burnt", Integer.valueOf(350));
        values.put("waist", Float.valueOf(80.0f));
        values.put("description", description);
        values.put("categories", categories);
        // replace rather than insert, so a row clashing on a unique key is swapped out instead of
        // failing.
        tempDb.replace("rate", null, values);
        tempDb.close();
    }

    /**
     * Each photo row gets a file URI built from its name and a fixed image/jpeg mime, which the
     * test reads back.
     */
    private void savePhoto(String date, String name) {
        SQLiteDatabase tempDb = db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("rate_date", date);
        values.put("name", name);
        values.put("uri", "file:///photos/" + name);
        values.put("mime", "image/jpeg");
        tempDb.insert("photo", null, values);
        tempDb.close();
    }
}
