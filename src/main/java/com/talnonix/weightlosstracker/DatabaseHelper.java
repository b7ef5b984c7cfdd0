/*
 * Single SQLite store for dated body-measurement entries, their photos, key-value settings and
 * user categories, reached through one shared DatabaseHelper from getInstance. onCreate builds
 * every table once and seeds categories from a string-array resource. Most other methods open a
 * readable or writable handle, run one query or write, and return plain objects. queryRates is the
 * exception: it returns an open Cursor that the caller must close. Rate rows are keyed by their
 * date text, photo rows point at them through rate_date, and rate.categories holds comma-separated
 * category ids, which buildCategoryClause, getCategoryNames and getCategories all read that way.
 */
package com.talnonix.weightlosstracker;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talnonix.weightlosstracker.utils.AppUtils;
import com.talnonix.weightlosstracker.utils.DateUtils;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Calendar;

public final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Passed to SQLiteOpenHelper. Raising it makes the framework call onUpgrade for databases
     * created at an older version, while new installs still go through onCreate.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Lazily creates the shared helper on the first call. Later calls ignore their context and
     * return the same object, so the Resources kept are those of the first caller's context.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    /**
     * Kept so onCreate can read the default category names when the database file is first
     * created.
     */
    private Resources resources;

    private DatabaseHelper(Context context) {
        // The file name is fixed, so every helper opens the same database file.
        super(context, "weightlosstracker", null, DATABASE_VERSION);
        resources = context.getResources();
    }

    /**
     * Run by SQLiteOpenHelper only when the database file does not exist yet, so the category
     * seeding at the end happens once per install.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        StringBuilder stringBuilder = new StringBuilder("CREATE TABLE ");
        stringBuilder.append("rate");
        stringBuilder.append(" (");
        stringBuilder.append("date");
        // date is the primary key, so each distinct date string has at most one rate row. The
        // defaults of 1.0 and 0 fill columns an insert leaves out, which keeps the getters'
        // parseFloat and parseInt calls from seeing NULL.
        stringBuilder.append(" DATE PRIMARY KEY, ");
        stringBuilder.append("weight");
        stringBuilder.append(" FLOAT DEFAULT 1.0, ");
        stringBuilder.append("fat");
        stringBuilder.append(" FLOAT DEFAULT 1.0, ");
        stringBuilder.append("muscle");
        stringBuilder.append(" FLOAT DEFAULT 1.0, ");
        stringBuilder.append("calories_burnt");
        stringBuilder.append(" INTEGER DEFAULT 0, ");
        stringBuilder.append("calories_consumed");
        stringBuilder.append(" INTEGER DEFAULT 0, ");
        stringBuilder.append("neck");
        stringBuilder.append(" FLOAT DEFAULT 1.0, ");
        stringBuilder.append("chest");
        stringBuilder.append(" FLOAT DEFAULT 1.0, ");
        stringBuilder.append("waist");
        stringBuilder.append(" FLOAT DEFAULT 1.0, ");
        stringBuilder.append("hips");
        stringBuilder.append(" FLOAT DEFAULT 1.0, ");
        stringBuilder.append("arm_left");
        stringBuilder.append(" FLOAT DEFAULT 1.0, ");
        stringBuilder.append("arm_right");
        stringBuilder.append(" FLOAT DEFAULT 1.0, ");
        stringBuilder.append("wrist_left");
        stringBuilder.append(" FLOAT DEFAULT 1.0, ");
        stringBuilder.append("wrist_right");
        stringBuilder.append(" FLOAT DEFAULT 1.0, ");
        stringBuilder.append("thigh_left");
        stringBuilder.append(" FLOAT DEFAULT 1.0, ");
        stringBuilder.append("thigh_right");
        stringBuilder.append(" FLOAT DEFAULT 1.0, ");
        stringBuilder.append("title");
        stringBuilder.append(" TEXT, ");
        stringBuilder.append("description");
        stringBuilder.append(" TEXT, ");
        stringBuilder.append("categories");
        stringBuilder.append(" TEXT);");
        db.execSQL(stringBuilder.toString());
        // Separate fts3 virtual table holding date, title and description as full-text columns.
        stringBuilder = new StringBuilder("CREATE VIRTUAL TABLE ");
        stringBuilder.append("rate_fts");
        stringBuilder.append(" USING fts3(");
        stringBuilder.append("date");
        stringBuilder.append(", ");
        stringBuilder.append("title");
        stringBuilder.append(", ");
        stringBuilder.append("description");
        stringBuilder.append(");");
        db.execSQL(stringBuilder.toString());
        stringBuilder = new StringBuilder("CREATE TABLE ");
        stringBuilder.append("photo");
        stringBuilder.append(" (");
        stringBuilder.append("_id");
        // INTEGER PRIMARY KEY makes _id the table's rowid. rate_date holds the same text as
        // rate.date, and getPhotos and deletePhoto match on that text.
        stringBuilder.append(" INTEGER PRIMARY KEY, ");
        stringBuilder.append("rate_date");
        stringBuilder.append(" DATE, ");
        stringBuilder.append("name");
        stringBuilder.append(" TEXT, ");
        stringBuilder.append("uri");
        stringBuilder.append(" TEXT, ");
        stringBuilder.append("mime");
        stringBuilder.append(" TEXT);");
        db.execSQL(stringBuilder.toString());
        // Index on photo.rate_date, so lookups of a day's photos by date can avoid a full table
        // scan.
        stringBuilder = new StringBuilder("CREATE INDEX ");
        stringBuilder.append("rate_date_idx");
        stringBuilder.append(" ON photo(");
        stringBuilder.append("rate_date");
        stringBuilder.append(");");
        db.execSQL(stringBuilder.toString());
        stringBuilder = new StringBuilder("CREATE TABLE ");
        stringBuilder.append("config");
        stringBuilder.append(" (");
        stringBuilder.append("name");
        // name as primary key is what lets saveConfig's replace overwrite an earlier value for the
        // same setting.
        stringBuilder.append(" TEXT PRIMARY KEY, ");
        stringBuilder.append("value");
        stringBuilder.append(" TEXT);");
        db.execSQL(stringBuilder.toString());
        stringBuilder = new StringBuilder("CREATE TABLE ");
        stringBuilder.append("category");
        stringBuilder.append(" (");
        stringBuilder.append("_id");
        stringBuilder.append(" INTEGER PRIMARY KEY, ");
        stringBuilder.append("name");
        stringBuilder.append(" TEXT);");
        db.execSQL(stringBuilder.toString());
        // Inserts one category row per default_categories entry, in array order; ids come from the
        // INTEGER PRIMARY KEY.
        int lengthCategories = resources.getStringArray(R.array.default_categories).length;
        for (int i = 0; i < lengthCategories; i++) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", resources.getStringArray(R.array.default_categories)[i]);
            db.insert("category", null, contentValues);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * categoryIds is a comma-separated id list such as "3,1", placed as-is inside IN(...). The
     * subquery feeds GROUP_CONCAT with rows sorted by name ignoring case, and the names are joined
     * with ", " into one string. Null or empty input returns "" without any query. Ids matching no
     * row leave the aggregate NULL, so null is returned.
     */
    public final String getCategoryNames(String categoryIds) {
        String names = "";
        // names is still "" at this point, so the test is for null or empty input.
        if (!(categoryIds == null || categoryIds.equals(names))) {
            Cursor rawQuery = getReadableDatabase().rawQuery("SELECT GROUP_CONCAT(name,', ') FROM (SELECT * FROM category ORDER BY name COLLATE NOCASE) WHERE _id IN(" + categoryIds + ");", null);
            if (rawQuery != null && rawQuery.moveToFirst()) {
                names = rawQuery.getString(0);
                rawQuery.close();
            }
        }
        return names;
    }

    /**
     * Matches name exactly through a bound argument. Under the column's default collation, "Gym"
     * and "gym" count as different categories.
     */
    final boolean hasCategory(String name) {
        Cursor query = getReadableDatabase().query("category", new String[]{"_id"}, "name=?", new String[]{name}, null, null, null);
        boolean found;
        if (query != null && query.getCount() > 0) {
            found = true;
        } else {
            found = false;
        }
        if (query != null) {
            query.close();
        }
        return found;
    }

    public final void saveConfig(String name, String value) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("value", value);
        // replace inserts the row, or removes and re-inserts it when the name already exists, so
        // each setting keeps one latest value. The handle is closed afterwards and reopened by the
        // next getWritableDatabase call.
        writableDatabase.replace("config", null, contentValues);
        writableDatabase.close();
    }

    /**
     * Returns the row for exactly this date string, or null when the date is null, empty or has no
     * row. Column positions 0 to 17 must stay in step with DailyEntry's constructor parameters.
     * title is not selected, so description and categories are the last two arguments. A NULL or
     * non-numeric value in a numeric column makes parseFloat or parseInt throw.
     */
    public final DailyEntry getRateOnDate(String date) {
        DailyEntry dailyEntry = null;
        if (!(date == null || date.equals(""))) {
            Cursor query = getReadableDatabase().query("rate", new String[]{"date", "weight", "fat", "muscle", "calories_burnt", "calories_consumed", "neck", "chest", "waist", "hips", "arm_left", "arm_right", "wrist_left", "wrist_right", "thigh_left", "thigh_right", "description", "categories"}, "date=?", new String[]{date}, null, null, null);
            if (query != null && query.moveToFirst()) {
                dailyEntry = new DailyEntry(query.getString(0), Float.parseFloat(query.getString(1)), Float.parseFloat(query.getString(2)), Float.parseFloat(query.getString(3)), Integer.parseInt(query.getString(4)), Integer.parseInt(query.getString(5)), Float.parseFloat(query.getString(6)), Float.parseFloat(query.getString(7)), Float.parseFloat(query.getString(8)), Float.parseFloat(query.getString(9)), Float.parseFloat(query.getString(10)), Float.parseFloat(query.getString(11)), Float.parseFloat(query.getString(12)), Float.parseFloat(query.getString(13)), Float.parseFloat(query.getString(14)), Float.parseFloat(query.getString(15)), query.getString(16), query.getString(17));
            }
            if (query != null) {
                query.close();
            }
        }
        return dailyEntry;
    }

    /**
     * Same projection and parsing as getRateOnDate, but picks the nearest earlier row through
     * date<? with date DESC and limit 1. For rows on days D1 < D2 < D3, input D3 returns D2's row
     * and input D1 returns null. Dates compare as text, so this is chronological only for a
     * fixed-width, year-first format.
     */
    public final DailyEntry getRateBefore(String date) {
        DailyEntry dailyEntry = null;
        if (!(date == null || date.equals(""))) {
            Cursor query = getReadableDatabase().query("rate", new String[]{"date", "weight", "fat", "muscle", "calories_burnt", "calories_consumed", "neck", "chest", "waist", "hips", "arm_left", "arm_right", "wrist_left", "wrist_right", "thigh_left", "thigh_right", "description", "categories"}, "date<?", new String[]{date}, null, null, "date DESC", "1");
            if (query != null && query.moveToFirst()) {
                dailyEntry = new DailyEntry(query.getString(0), Float.parseFloat(query.getString(1)), Float.parseFloat(query.getString(2)), Float.parseFloat(query.getString(3)), Integer.parseInt(query.getString(4)), Integer.parseInt(query.getString(5)), Float.parseFloat(query.getString(6)), Float.parseFloat(query.getString(7)), Float.parseFloat(query.getString(8)), Float.parseFloat(query.getString(9)), Float.parseFloat(query.getString(10)), Float.parseFloat(query.getString(11)), Float.parseFloat(query.getString(12)), Float.parseFloat(query.getString(13)), Float.parseFloat(query.getString(14)), Float.parseFloat(query.getString(15)), query.getString(16), query.getString(17));
            }
            if (query != null) {
                query.close();
            }
        }
        return dailyEntry;
    }

    /**
     * dailyEntry must be non-null, since its date is read for the query. Each matching row becomes
     * a PhotoEntry carrying the entry's date plus name, uri and mime from columns 1 to 3. An empty
     * list means the day has no photos.
     */
    public final ArrayList getPhotos(DailyEntry dailyEntry) {
        SQLiteDatabase readableDatabase = getReadableDatabase();
        ArrayList arrayList = new ArrayList();
        Cursor query = readableDatabase.query("photo", new String[]{"_id", "name", "uri", "mime"}, "rate_date=?", new String[]{dailyEntry.date}, null, null, null);
        if (query != null && query.moveToFirst()) {
            do {
                arrayList.add(new PhotoEntry(dailyEntry.date, query.getString(1), query.getString(2), query.getString(3)));
            } while (query.moveToNext());
        }
        if (query != null) {
            query.close();
        }
        return arrayList;
    }

    public final void deletePhoto(String rateDate, String name) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // Removes every photo row with this date and name. Nothing makes that pair unique, so
        // duplicate rows are deleted together.
        writableDatabase.delete("photo", "rate_date = ? AND name = ?", new String[]{rateDate, name});
        writableDatabase.close();
    }

    // Matches any of the given ids inside a comma-separated column value
    private static String buildCategoryClause(String[] categories, String column) {
        int length = categories.length;
        String clause = "";
        // flag turns 0 once a condition has been added, which tells the end of the method that the
        // " (" opened by the first condition needs its closing parenthesis.
        int flag = 1;

        String separator = " (";

        for (int i = 0; i < length; i++) {
            String category = categories[i];

            // Null and empty ids are skipped and contribute nothing to the clause.
            if (category != null && !category.equals("")) {

                // The four patterns match the id as the whole value, the first item, a middle item
                // or the last item. Requiring the comma beside the id keeps "3" from matching "13"
                // or "31". For ids {"3","12"} on categories the result is " (categories = '3' OR
                // categories LIKE '3,%' OR categories LIKE '%,3,%' OR categories LIKE '%,3' OR
                // categories = '12' OR …)". Ids are written into the SQL as quoted literals, not
                // as bound arguments.
                String condition = column + " = '" + category + "' OR "
                        + column + " LIKE '" + category + ",%' OR "
                        + column + " LIKE '%," + category + ",%' OR "
                        + column + " LIKE '%," + category + "'";

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(clause).append(separator).append(condition);
                clause = stringBuilder.toString();

                // Every condition after the first joins with OR, so a row matches if it holds any
                // of the ids.
                separator = " OR ";
                flag = 0;
            }
        }
        // If no usable id was seen, "" is returned instead of an unclosed " (".
        if (flag == 0) {
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(clause).append(")");

            clause = stringBuilder2.toString();
        }
        return clause;
    }

    /**
     * Builds an AND-joined selection from whichever filters are non-empty, binding the dates and
     * description as arguments. For example, only startDate S and description "run" give "date >=
     * ? AND description LIKE ?" with args [S, "%run%"], which is a substring match. With no filter
     * the selection stays empty and every row is returned. Aliasing date as _id gives the cursor
     * the _id column that Android's CursorAdapter requires. orderBy is appended after "date ", so
     * it is expected to be ASC or DESC.
     */
    public final Cursor queryRates(String startDate, String endDate, String description, String[] categories, String orderBy) {
        SQLiteDatabase readableDatabase = getReadableDatabase();

        String clause = "";
        // operator is the text placed before the next condition. It becomes " AND " once any
        // condition exists, so AND never appears before the first condition.
        String operator = " ";
        ArrayList args = new ArrayList();

        if (startDate != null && !startDate.equals("")) {
            clause = clause + "date >= ?";
            args.add(startDate);
            operator = " AND ";
        }
        if (endDate != null && !endDate.equals("")) {
            clause = clause + operator + "date <= ?";
            args.add(endDate);
            operator = " AND ";
        }
        if (description != null && !description.equals("")) {
            clause = clause + operator + "description LIKE ?";
            args.add("%" + description + "%");
            operator = " AND ";
        }
        // Only the first element is tested for emptiness; buildCategoryClause skips any later
        // empty ones.
        if (categories != null && categories.length > 0 && !"".equals(categories[0])) {
            clause = clause + operator + buildCategoryClause(categories, "categories");
        }

        return readableDatabase.query("rate", new String[]{"date AS _id", "date", "weight", "fat", "muscle", "calories_burnt", "calories_consumed", "neck", "chest", "waist", "hips", "arm_left", "arm_right", "wrist_left", "wrist_right", "thigh_left", "thigh_right", "description", "categories"}, clause, (String[]) args.toArray(new String[args.size()]), null, null, "date " + orderBy);
    }

    /**
     * Returns the first date after sorting by orderBy: "DESC" gives the newest and "ASC" the
     * oldest. Returns null when rate has no rows.
     */
    public final String getLatestDate(String orderBy) {
        Cursor query = getReadableDatabase().query("rate", new String[]{"date"}, null, null, null, null, "date " + orderBy, "1");
        String date = null;

        if (query != null && query.moveToFirst()) {
            date = query.getString(0);
        }
        if (query != null) {
            query.close();
        }

        return date;
    }

    /**
     * With a calendar, each row in that month becomes one point, with x set to the day of month
     * ("07" → 7). Without one, each month becomes one averaged point, with x as yyyyMM (202403).
     * When imperial is set, mass columns are converted to pounds and body measurements to inches;
     * other attributes stay unchanged.
     */
    public final ArrayList getChartEntries(String attribute, Calendar calendar, boolean imperial) {
        StringBuilder sql;
        if (calendar != null) {
            sql = new StringBuilder();

            // The month filter is a text prefix match, so stored dates must begin with yyyy-MM.
            // strftime('%d') gives the zero-padded day used for x. attribute is inserted as a
            // column name, so it must name a rate column.
            sql.append("SELECT ").append(attribute)
                    .append(", strftime('%d', date) AS day_existing FROM rate WHERE date LIKE '")
                    .append(DateUtils.formatDate(calendar, "yyyy-MM")).append("%'ORDER BY day_existing ASC");
        }
        else {
            sql = new StringBuilder();

            // AVG runs per yyyyMM group, so months without rows produce no point.
            sql.append("SELECT AVG(").append(attribute)
                    .append("), STRFTIME('%Y%m', date) AS month FROM rate GROUP BY month ORDER BY month ASC");
        }
        Cursor cursor = getReadableDatabase().rawQuery(sql.toString(), null);
        ArrayList arrayList = new ArrayList();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                float value;
                // Column 1 holds the day text or the yyyyMM text in both query shapes, so one
                // parse serves each; the integer parse drops a leading zero.
                int x = Integer.valueOf(cursor.getString(1)).intValue();
                value = cursor.getFloat(0);
                // In monthly mode the average is taken in stored units and converted afterwards,
                // which gives the same result because both conversions only scale the value.
                if (imperial) {
                    switch (attribute) {
                        case "weight":
                        case "fat":
                        case "muscle":
                            value = AppUtils.kgToLb(value);
                            break;
                        case "neck":
                        case "chest":
                        case "waist":
                        case "hips":
                        case "arm_left":
                        case "arm_right":
                        case "wrist_left":
                        case "wrist_right":
                        case "thigh_left":
                        case "thigh_right":
                            value = AppUtils.cmToInch(value);
                            break;
                        default:
                            break;
                    }
                }
                // Entry takes the value first and x second.
                arrayList.add(new Entry(value, x));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Lists every category sorted by lowercased name and marks as checked those whose _id appears
     * in selectedCategories. That argument is a comma-separated id list placed directly into
     * IN(...). For example, "2,5" checks ids 2 and 5 and leaves the rest unchecked, while null or
     * empty checks none. The SQL 0 or 1 flag becomes Attribute.checked through == 1.
     */
    public final ArrayList getCategories(String selectedCategories) {
        StringBuilder stringBuilder;
        if (selectedCategories == null || selectedCategories.equals("")) {
            stringBuilder = new StringBuilder();

            stringBuilder.append("SELECT _id, name, 0 AS checked FROM category ORDER BY LOWER(name) ASC");
        }
        else {
            stringBuilder = new StringBuilder();

            stringBuilder.append("SELECT _id, name, CASE WHEN _id IN(")
                    .append(selectedCategories)
                    .append(") THEN 1 ELSE 0 END AS checked FROM category ORDER BY LOWER(name) ASC");
        }
        Cursor cursor = getReadableDatabase().rawQuery(stringBuilder.toString(), null);
        ArrayList arrayList = new ArrayList();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                arrayList.add(new Attribute(cursor.getInt(0), cursor.getString(1), cursor.getInt(2) == 1));
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        return arrayList;
    }

    /**
     * Deletes only the rate row matching rateEntry.date; photo rows for that date are left in place.
     * A null entry does nothing.
     */
    public final void deleteRate(DailyEntry rateEntry) {
        if (rateEntry != null) {
            SQLiteDatabase writableDatabase = getWritableDatabase();
            writableDatabase.delete("rate", "date = ?", new String[]{rateEntry.date});
            writableDatabase.close();
        }
    }

    /**
     * Holds the object getInstance returns. It stays null until the first call and is then kept
     * for as long as the class is loaded.
     */
    private static DatabaseHelper instance = null;
}
