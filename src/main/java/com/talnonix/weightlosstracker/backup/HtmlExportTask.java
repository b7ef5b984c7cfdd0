/*
 * Builds one HTML report of the tracked entries in the public Downloads folder on a background
 * thread and reports how far it has got. The constructor only stores the options. execute() then
 * drives onPreExecute (listener.onTaskStarted), doInBackground into export and writeHtml,
 * onProgressUpdate for each published percentage, and onPostExecute, which hands the Integer
 * result to onTaskFinished. writeHtml drives an XmlSerializer into a StringWriter and writes
 * stylesheets, scripts and some closing tags straight into that writer. The accumulated text moves
 * into the file after each entry and once at the end; the result is 20 on success or a string
 * resource id describing the failure.
 */
package com.talnonix.weightlosstracker.backup;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.util.Xml;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.Attribute;
import com.talnonix.weightlosstracker.DatabaseHelper;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.listeners.TaskProgressListener;
import com.talnonix.weightlosstracker.ui.HtmlReportWriter;
import com.talnonix.weightlosstracker.utils.DateUtils;
import com.talnonix.weightlosstracker.utils.ImageFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.acra.ACRA;
import org.xmlpull.v1.XmlSerializer;

final class HtmlExportTask extends AsyncTask {

    private TaskProgressListener listener;
    private Context context;
    private Locale locale;
    private String backgroundColor;
    private String headerColor;
    private String fontSize;
    private String startDate;
    private String endDate;
    private String direction;
    /**
     * The constructor overwrites this, so it is null whenever the caller passes no categories.
     */
    private String[] categories = new String[0];
    private int photoNumber;
    private int photoSize;

    @Override
    protected final Object doInBackground(Object[] params) {
        return export();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // export returns an Integer on every path, so this cast holds for every run.
        listener.onTaskFinished((Integer) result);
    }

    @Override
    protected final void onProgressUpdate(Object[] progress) {
        // writeHtml passes an Integer[] to publishProgress, and the varargs call hands that array
        // through as this one, so the cast succeeds. A bare Integer argument would arrive wrapped
        // in an Object[] and fail the cast.
        listener.onProgress(((Integer[]) progress)[0]);
    }

    @Override
    protected final void onPreExecute() {
        // Runs on the main thread before doInBackground starts; this is where the listener shows
        // its dialog.
        listener.onTaskStarted();
    }

    public HtmlExportTask(Context context, TaskProgressListener listener, Locale locale, String backgroundColor, String headerColor, String fontSize, int photoNumber, int photoSize,
                            String startDate, String endDate, String direction, String[] categories) {
        this.context = context;
        this.listener = listener;
        this.locale = locale;
        this.backgroundColor = backgroundColor;
        this.headerColor = headerColor;
        this.fontSize = fontSize;
        this.photoNumber = photoNumber;
        this.photoSize = photoSize;
        this.startDate = startDate;
        this.endDate = endDate;
        this.direction = direction;
        this.categories = categories;
    }

    private Integer export() {
        try {
            // Any exception writeHtml does not catch itself ends here and becomes the generic
            // error message, e.g. a StringIndexOutOfBoundsException from a short date string.
            return writeHtml(context, DatabaseHelper.getInstance(context), backgroundColor, fontSize, photoNumber,
                    photoSize, startDate, endDate, direction, categories);
        } catch (Exception e) {
            e.getMessage();
            ACRA.getErrorReporter().handleException(e);
            return R.string.error_occurred;
        }
    }

    private int writeHtml(Context context, DatabaseHelper db, String backgroundColor, String fontSize, int photoNumber, int photoSize, String startDate,
                String endDate, String direction, String[] categories) {

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/weightTracker.html");

        OutputStreamWriter out;
        FileOutputStream fOut;
        try {
            // Opened with append false, so each export truncates the previous report with the same
            // fixed name.
            fOut = new FileOutputStream(file, false);
            out = new OutputStreamWriter(fOut);

            XmlSerializer serializer = Xml.newSerializer();
            // The serializer writes into this in-memory buffer, not into the file. Its contents
            // are copied to out after each entry and at the end.
            StringWriter writer = new StringWriter();
            serializer.setOutput(writer);

            // Written straight into the buffer before the serializer has emitted anything, so the
            // doctype comes first in the file.
            writer.write("<!DOCTYPE ");
            writer.write("html");
            writer.write(">");

            serializer.startTag(null, "html");

            serializer.startTag(null, "head");

            serializer.startTag(null, "meta");
            serializer.attribute(null, "charset", "utf-8");
            serializer.endTag(null, "meta");

            serializer.startTag(null, "meta");
            serializer.attribute(null, "name", "viewport");
            serializer.attribute(null, "content", "width=device-width, initial-scale=1.0");
            serializer.endTag(null, "meta");

            serializer.startTag(null, "title");
            final String appName = context.getString(R.string.app_name);
            serializer.text(appName);
            serializer.endTag(null, "title");

            serializer.startTag(null, "style");
            // flush pushes out what the serializer still holds for the open style tag, so the raw
            // CSS written next lands after that tag and not before it.
            serializer.flush();
            // The CSS is inserted without escaping. Two sheets go through applyTheme with the
            // chosen background colour and font size; the others are copied as stored.
            writer.write(HtmlReportWriter.applyTheme(context, R.raw.foundation_min, backgroundColor, fontSize));
            writer.write(ImageFileUtils.readRawResource(context, R.raw.foundation_icons));
            writer.write(ImageFileUtils.readRawResource(context, R.raw.minigrid_css));
            writer.write(ImageFileUtils.readRawResource(context, R.raw.minigrid_custom_css));
            writer.write(HtmlReportWriter.applyTheme(context, R.raw.custom_css, backgroundColor, fontSize));
            // The element is closed by hand, matching the raw text written into it, and not with
            // endTag.
            writer.write("</style>");

            serializer.startTag(null, "script");
            serializer.attribute(null, "type", "text/javascript");
            serializer.flush();
            writer.write(ImageFileUtils.readRawResource(context, R.raw.jquery_214_min));
            writer.write(ImageFileUtils.readRawResource(context, R.raw.foundation));
            writer.write(ImageFileUtils.readRawResource(context, R.raw.custom_js));
            writer.write("</script>");

            writer.write("</head>");

            // body is opened through the serializer even though head was closed by hand. The
            // serializer never ends these elements, because the final closing tags are written raw
            // as well.
            serializer.startTag(null, "body");

            /*
            	Body
			 */
			// Top Bar
			serializer.startTag(null, "div");
            serializer.attribute(null, "class", "top-bar");

            // Left side
            serializer.startTag(null, "div");
            serializer.attribute(null, "class", "top-bar-left no-print");

            serializer.startTag(null, "ul");
            serializer.attribute(null, "class", "menu");

            serializer.startTag(null, "li");
            serializer.attribute(null, "class", "menu-text");
            serializer.text(appName);
            serializer.endTag(null, "li");

            serializer.endTag(null, "ul");

            serializer.endTag(null, "div");

            // Right side
            serializer.startTag(null, "div");
            serializer.attribute(null, "class", "top-bar-right no-print");

            serializer.startTag(null, "ul");
            serializer.attribute(null, "class", "menu");

            serializer.startTag(null, "li");
            serializer.startTag(null, "a");
            serializer.attribute(null, "href", "http://play.google.com/store/search?q=pub:SampleDeveloper");
            serializer.attribute(null, "target", "_blank");
            serializer.text(context.getString(R.string.appeus_apps));
            serializer.endTag(null, "a");
            serializer.endTag(null, "li");

            serializer.endTag(null, "ul");

            serializer.endTag(null, "div");

            serializer.endTag(null, "div");

            // Header
			serializer.startTag(null, "div");
            serializer.attribute(null, "class", "callout large primary");

            serializer.startTag(null, "div");
            serializer.attribute(null, "class", "row column text-center");

            serializer.startTag(null, "h1");
            serializer.text(appName);
            serializer.endTag(null, "h1");

            serializer.endTag(null, "div");
            serializer.endTag(null, "div");

            // Grid
			serializer.startTag(null, "div");
            serializer.attribute(null, "class", "row");
            serializer.attribute(null, "id", "content");

			// Grid entries
            serializer.startTag(null, "div");
            serializer.attribute(null, "class", "medium-8 columns");
            serializer.attribute(null, "id", "parent");

            // Each row supplies the entry date in column 1, expected to begin "yyyy-MM". The same
            // cursor goes to writeEntryHtml for the rest of the entry.
            Cursor cursor = db.queryRates(startDate, endDate, null, categories, direction);
            String date;
            String yearMonth;
            String year = null;
            String month = null;
            String previousMonth = null;
            String previousYear = null;
            int index = 0;
            // total is used only inside the loop, which does not run on an empty cursor, so the
            // percentage never divides by zero.
            int total = cursor.getCount();
            int progress;
            // Collects, for each year, the months that have entries, in the order the rows arrive;
            // it feeds the month filter in the sidebar.
            Map<String, List<String>> monthInYear = new HashMap<>();
            List<String> months = new ArrayList<>();

            if (cursor.moveToFirst()) {
                do {
                    index++;
                    date = cursor.getString(1);

                    // From a date string of the form "YYYY-MM-..." this takes characters 0 to 3 as
                    // the year and 5 to 6 as the month. A shorter string throws, and the export
                    // fails with the generic error.
                    year = date.substring(0, 4);
                    month = date.substring(5, 7);
                    yearMonth = year + "-" + month;

                    AppPreferences prefs = AppPreferences.getInstance(context);
                    boolean showCalories = prefs.isCaloriesBurntMeasured() || prefs.isCaloriesConsumedMeasured();
                    boolean showMeasurements = prefs.isNeckMeasured() || prefs.isChestMeasured() || prefs.isWaistMeasured() ||
                            prefs.isHipsMeasured() || prefs.isArmLeftMeasured() || prefs.isArmRightMeasured() ||
                            prefs.isWristLeftMeasured() || prefs.isWristRightMeasured() ||
                            prefs.isThighLeftMeasured() || prefs.isThighRightMeasured();

                    // writeEntryHtml writes the entry into the current buffer and returns the
                    // serializer to keep using.
                    serializer = HtmlReportWriter.writeEntryHtml(serializer, writer,
                            cursor, db, context, photoNumber, photoSize, yearMonth, locale, showCalories, showMeasurements);

                    try {
                        // Moving each entry to the file and starting a fresh buffer keeps only one
                        // entry's text in memory at a time. setOutput must follow, so the
                        // serializer writes into the new buffer.
                        out.append(writer.toString());
                        writer = new StringWriter();
                        serializer.setOutput(writer);
                    } catch (IOException e) {
                        // A write failure here is reported as full storage. The cursor is closed
                        // before returning because the normal close below is skipped.
                        out.flush();
                        out.close();
                        cursor.close();
                        return R.string.external_storage_full;
                    } catch (OutOfMemoryError oom) {
                        // On OutOfMemoryError, the file writer is closed and the file reopened in
                        // append mode, and then the pending text is written again.
                        out.flush();
                        out.close();
                        fOut = new FileOutputStream(file, true);
                        out = new OutputStreamWriter(fOut);
                        out.append(writer.toString());
                        writer = new StringWriter();
                        serializer.setOutput(writer);
                    }

                    // A month is complete once the month or the year changes
                    if (null != previousMonth && (!previousMonth.equals(month) || !previousYear.equals(year))) {
                        // Example: rows in months 01, 01 and 02 of year A, then 03 of year B.
                        // Month 01 is added when 02 arrives, 02 is added when the year changes,
                        // and 03 is added after the loop, giving A to [01, 02] and B to [03].
                        months.add(previousMonth);
                    }
                    previousMonth = month;

                    if (null != previousYear && !previousYear.equals(year)) {
                        // The month check above runs first, so the finished year's last month is
                        // already in the list when it is stored under that year.
                        monthInYear.put(previousYear, months);
                        months = new ArrayList<>();
                    }
                    previousYear = year;

                    // Integer percentage: the 3rd of 8 rows gives 3*100/8 = 37, and the last row
                    // always gives 100.
                    progress = index * 100 / total;
                    publishProgress(new Integer[]{progress});
                } while (cursor.moveToNext());
            }
            // The last row's month and year never see a change, so they are added here. Both are
            // still null when the cursor was empty, which leaves the map empty.
            if (null != month) {
                months.add(month);
            }
            if (null != year) {
                monthInYear.put(year, months);
            }

            // Reverse string order puts four-digit years newest first, so year B is listed before
            // year A.
            Map<String, List<String>> map = new TreeMap<>(Collections.<String>reverseOrder());
            map.putAll(monthInYear);

            cursor.close();

            // After flushing pending serializer output, this closes the entries column by hand.
            serializer.flush();
            writer.write("</div>");

			/*
			 * 	Sidebar
			 */
            serializer.startTag(null, "div");
            serializer.attribute(null, "class", "medium-3 columns no-print");
            serializer.attribute(null, "data-sticky-container", "");// Foundation.Sticky

            serializer.startTag(null, "div");
            serializer.attribute(null, "class", "sticky");
            serializer.attribute(null, "data-sticky data-anchor", "content");// Foundation.Sticky

			/*
			 * 	Month/Year filter
			 */
            for (Map.Entry<String, List<String>> entry : map.entrySet()) {

                // Each year gets one heading and one dropdown. Choosing an option sets the
                // location to "#year-month", the same form as the yearMonth passed to
                // writeEntryHtml.
                year = entry.getKey();

                serializer.startTag(null, "h4");
                serializer.text(year);
                serializer.endTag(null, "h4");

                List<String> monthsList = entry.getValue();

                serializer.startTag(null, "select");
                serializer.attribute(null, "id", "yeardd");
                serializer.attribute(null, "onChange", "window.location.href=this.value");

                serializer.startTag(null, "option");
                serializer.attribute(null, "value", "default");
                serializer.text(context.getString(R.string.select_month));
                serializer.endTag(null, "option");

                for (String option : monthsList) {

                    serializer.startTag(null, "option");
                    serializer.attribute(null, "value", "#" + year + "-" + option);
                    String firstOfMonth = year + "-" + option + "-01";
                    // The first of the month is parsed only to print the month's name, e.g. option
                    // "03" appears as March in the report locale.
                    Calendar dt = DateUtils.parseDate(firstOfMonth, "yyyy-MM-dd");
                    serializer.text(new SimpleDateFormat("MMMM", locale).format(dt.getTimeInMillis()));
                    serializer.endTag(null, "option");
                }

                serializer.endTag(null, "select");
            }

			/*
			 * 	Categories filter
			 */
            ArrayList<Attribute> categoriesArray = db.getCategories(null);
            // Every category is listed, not only the selected ones. Option values are category
            // ids, with "all" as the first option.
            serializer.startTag(null, "h4");
            serializer.text(context.getString(R.string.categories));
            serializer.endTag(null, "h4");
            serializer.startTag(null, "select");
            serializer.attribute(null, "id", "categoriesdd");

            serializer.startTag(null, "option");
            serializer.attribute(null, "value", "all");
            serializer.text(context.getString(R.string.show_all));
            serializer.endTag(null, "option");

            for (Attribute attribute : categoriesArray) {

                serializer.startTag(null, "option");
                serializer.attribute(null, "value", String.valueOf(attribute.id));
                // fromHtml turns the stored name into plain text, and serializer.text escapes it
                // again for the page.
                serializer.text(String.valueOf(Html.fromHtml(attribute.name)));
                serializer.endTag(null, "option");
            }
            serializer.endTag(null, "select");

			/*
			 * 	Printing instructions
			 */
            serializer.startTag(null, "div");
            serializer.attribute(null, "class", "panel");

            serializer.startTag(null, "h5");
            serializer.text(context.getString(R.string.printing));
            serializer.endTag(null, "h5");

            serializer.startTag(null, "p");
            serializer.text(context.getString(R.string.use_chrome_to_print));

            serializer.startTag(null, "br");
            serializer.endTag(null, "br");

            serializer.startTag(null, "a");
            serializer.attribute(null, "href", "https://www.google.com/chrome/");
            serializer.attribute(null, "target", "_blank");
            serializer.text(context.getString(R.string.click_here_to_download_chrome));
            serializer.endTag(null, "a");
            serializer.endTag(null, "p");

            serializer.endTag(null, "div");

            serializer.flush();
            // Closes the sticky wrapper, the sidebar column and the content row that were opened
            // through the serializer above.
            writer.write("</div></div></div>");

            serializer.flush();
            writer.write("<a href=\"#\" class=\"back-to-top no-print\">" + context.getString(R.string.back_to_top) + "</a>");

            serializer.startTag(null, "script");
            serializer.attribute(null, "type", "text/javascript");
            serializer.flush();
            // These scripts are placed at the end of body, after all the markup written above.
            writer.write(ImageFileUtils.readRawResource(context, R.raw.minigrid_js));
            writer.write(ImageFileUtils.readRawResource(context, R.raw.minigrid_custom_js));
            writer.write(ImageFileUtils.readRawResource(context, R.raw.foundation_custom));
            writer.write("</script>");

            writer.write("</body></html>");

            // The last buffer holds the sidebar and footer; it must be appended before the writer
            // is closed.
            out.append(writer.toString());
            out.flush();
            out.close();

            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // Registers the finished file with the download manager, giving its actual length and
            // asking for a notification, so it appears among downloads.
            downloadManager.addCompletedDownload(file.getName(), file.getName(), true, "text/html", file.getAbsolutePath(), file.length(), true);

        } catch (FileNotFoundException e) {
            e.getMessage();
            ACRA.getErrorReporter().putCustomData("generateHTML", "FileNotFoundException");
            ACRA.getErrorReporter().handleException(e);
            return R.string.external_storage_not_found;
        } catch (IllegalArgumentException | IOException | NullPointerException | IllegalStateException e) {
            e.getMessage();
            ACRA.getErrorReporter().handleException(e);
            return R.string.error_occurred;
        }
        // Success code checked by the listener; every failure path returns a string resource id
        // instead.
        return 20;
    }

}
