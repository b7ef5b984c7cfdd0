/*
 * Builds an HTML report through a caller-owned XmlSerializer. writeEntryHtml writes one block per
 * database row: weight rows, optional calorie and body-measurement rows each compared with the
 * previous stored entry, and that day's existing photos as inline JPEG cards. writeMetricRow and
 * writeDelta render each value with its colored difference, and writeCard with
 * encodeImageThumbnail turns a photo file into a base64 image. applyTheme separately loads an HTML
 * template from a raw resource and replaces its fixed colors and font size, deriving light and
 * dark shades with shadeColor.
 */
package com.talnonix.weightlosstracker.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.DailyEntry;
import com.talnonix.weightlosstracker.DatabaseHelper;
import com.talnonix.weightlosstracker.PhotoEntry;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.utils.AppUtils;
import com.talnonix.weightlosstracker.utils.DateUtils;
import com.talnonix.weightlosstracker.utils.ImageFileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.acra.ACRA;
import org.xmlpull.v1.XmlSerializer;

public final class HtmlReportWriter {

    /**
     * Returns a two-element array: the base64 text of the scaled photo as JPEG, and its shorter
     * side in pixels as a decimal string.
     */
    private static String[] encodeImageThumbnail(String path, int pixelsMax) {
        Bitmap bitmap = ImageFileUtils.decodeScaledBitmap(path, pixelsMax);
        // Takes the smaller of width and height; writeCard later uses it as the card width.
        int dimension = bitmap.getHeight() > bitmap.getWidth() ? bitmap.getWidth(): bitmap.getHeight();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compressed at JPEG quality 90 into memory. The byte array is taken before close, so a
        // failing close is only reported to ACRA and does not lose the data.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] bb = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.getMessage();
            ACRA.getErrorReporter().handleException(e);
        }

        return new String[] {Base64.encodeToString(bb, Base64.DEFAULT), String.valueOf(dimension)};
    }

    /**
     * The cursor must sit on a row with the date at column 1, metrics at 2 to 16, images at 17 and
     * comma-separated tags at 18. serializer must write into writer, because the date text goes
     * straight into writer. Returns the same serializer, or null after an IOException.
     */
    public static XmlSerializer writeEntryHtml(XmlSerializer serializer, StringWriter writer, Cursor cursor,
                                               DatabaseHelper mDb, Context context, int selectedQty, int maxSize, String anchorName,
                                               Locale locale, boolean printKcalMacros, boolean printMeasurements) {
        AppPreferences appPreferences = AppPreferences.getInstance(context);

        try {
            String dbDate = cursor.getString(1);
            float weight = cursor.getFloat(2);
            float fat = cursor.getFloat(3);
            float muscle = cursor.getFloat(4);
            int kcalBurnt = cursor.getInt(5);
            int kcalConsumed = cursor.getInt(6);
            float neck = cursor.getFloat(7);
            float chest = cursor.getFloat(8);
            float waist = cursor.getFloat(9);
            float hips = cursor.getFloat(10);
            float armLeft = cursor.getFloat(11);
            float armRight = cursor.getFloat(12);
            float wristLeft = cursor.getFloat(13);
            float wristRight = cursor.getFloat(14);
            float thighLeft = cursor.getFloat(15);
            float thighRight = cursor.getFloat(16);
            String images = cursor.getString(17);
            // Commas become spaces so each tag becomes its own CSS class on the block; for
            // example, tags "a,b" give class "blog-post a b".
            String tags = cursor.getString(18).replace(",", " ");

            DailyEntry dailyEntry;

            // The newest stored entry before this date supplies the comparison values; when none
            // exists, -1 fields make writeMetricRow skip the difference.
            DailyEntry previousDailyEntry = mDb.getRateBefore(dbDate);
            if (previousDailyEntry != null) {
                dailyEntry = previousDailyEntry;
            } else {
                dailyEntry = new DailyEntry(null, -1, -1, -1, 0, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, "", "");
            }

            // Built only to look up this day's photos; its tags are left null.
            DailyEntry tempDailyEntry = new DailyEntry(
                    dbDate, weight, fat, muscle, kcalBurnt, kcalConsumed,
                    neck, chest, waist, hips, armLeft, armRight, wristLeft, wristRight, thighLeft, thighRight,
                    images, null);

            ArrayList<PhotoEntry> photoList = mDb.getPhotos(tempDailyEntry);

            serializer.startTag(null, "div");
            serializer.attribute(null, "class", "blog-post " + tags);

            serializer.startTag(null, "h3");
            serializer.startTag(null, "a");

            Calendar calendar = DateUtils.parseDate(dbDate, "yyyy-MM-dd");
            // Formats as weekday name, day number, month name and year in the requested locale.
            String formattedEntryDate = new SimpleDateFormat("EEEE d, MMMM y", locale).format(calendar.getTimeInMillis());

            // The anchor attribute must be added before flush, because flush closes the pending
            // start tag.
            if (anchorName != null) {
                serializer.attribute(null, "name", anchorName);
            }
            serializer.flush();

            // Written raw into the underlying writer, bypassing the serializer's escaping. The
            // flush above is what keeps this text after the opening anchor tag in the output.
            writer.write(formattedEntryDate);

            serializer.endTag(null, "a");
            serializer.endTag(null, "h3");

            serializer.startTag(null, "h4");
            serializer.attribute(null, "class", "text-center subtitle");
            serializer.text(context.getString(R.string.weights));
            serializer.endTag(null, "h4");

            // Layout 1 marks weights, which are converted to pounds when imperial units are on;
            // weight is always shown, fat and muscle only when enabled.
            writeMetricRow(true, serializer, context.getString(R.string.weight), weight, dailyEntry.weight, appPreferences.isImperial(), 1, "", "");
            writeMetricRow(appPreferences.isFatMeasured(), serializer, context.getString(R.string.fat), fat, dailyEntry.fat, appPreferences.isImperial(), 1, "", "");
            writeMetricRow(appPreferences.isMuscleMeasured(), serializer, context.getString(R.string.muscle), muscle, dailyEntry.muscle, appPreferences.isImperial(), 1, "", "");

            if (printKcalMacros) {
                serializer.startTag(null, "h4");
                serializer.attribute(null, "class", "text-center subtitle");
                serializer.text(context.getString(R.string.calories));
                serializer.endTag(null, "h4");

                // Layout 0 leaves calories unconverted, and they use the same three-column row as
                // weights.
                writeMetricRow(appPreferences.isCaloriesBurntMeasured(), serializer, context.getString(R.string.burnt), kcalBurnt, dailyEntry.caloriesBurnt, appPreferences.isImperial(), 0, "", "");
                writeMetricRow(appPreferences.isCaloriesConsumedMeasured(), serializer, context.getString(R.string.consumed), kcalConsumed, dailyEntry.caloriesConsumed, appPreferences.isImperial(), 0, "", "");
            }

            if (printMeasurements) {
                serializer.startTag(null, "h4");
                serializer.attribute(null, "class", "text-center subtitle");
                serializer.text(context.getString(R.string.measurements));
                serializer.endTag(null, "h4");

                serializer.startTag(null, "div");
                serializer.attribute(null, "style", "position:relative; margin: 0 auto; width: 300px;");

                serializer.startTag(null, "img");
                // Gender 1 selects the male silhouette class, and any other value selects the
                // female one.
                if (appPreferences.getGender() == 1) {
                    serializer.attribute(null, "class", "male_silhouette");
                } else {
                    serializer.attribute(null, "class", "female_silhouette");
                }
                serializer.endTag(null, "img");

                // Layout 2 places each measurement absolutely over the silhouette at the given x
                // and y percentages of the 300px container; label text is unused here.
                writeMetricRow(appPreferences.isNeckMeasured(), serializer, "", neck, dailyEntry.neck, appPreferences.isImperial(), 2, "50%", "20%");
                writeMetricRow(appPreferences.isArmLeftMeasured(), serializer, "", armLeft, dailyEntry.armLeft, appPreferences.isImperial(), 2, "20%", "35%");
                writeMetricRow(appPreferences.isChestMeasured(), serializer, "", chest, dailyEntry.chest, appPreferences.isImperial(), 2, "50%", "35%");
                writeMetricRow(appPreferences.isArmRightMeasured(), serializer, "", armRight, dailyEntry.armRight, appPreferences.isImperial(), 2, "80%", "35%");
                writeMetricRow(appPreferences.isWaistMeasured(), serializer, "", waist, dailyEntry.waist, appPreferences.isImperial(), 2, "50%", "50%");
                writeMetricRow(appPreferences.isWristLeftMeasured(), serializer, "", wristLeft, dailyEntry.wristLeft, appPreferences.isImperial(), 2, "20%", "65%");
                writeMetricRow(appPreferences.isHipsMeasured(), serializer, "", hips, dailyEntry.hips, appPreferences.isImperial(), 2, "50%", "65%");
                writeMetricRow(appPreferences.isWristRightMeasured(), serializer, "", wristRight, dailyEntry.wristRight, appPreferences.isImperial(), 2, "80%", "65%");
                writeMetricRow(appPreferences.isThighLeftMeasured(), serializer, "", thighLeft, dailyEntry.thighLeft, appPreferences.isImperial(), 2, "30%", "80%");
                writeMetricRow(appPreferences.isThighRightMeasured(), serializer, "", thighRight, dailyEntry.thighRight, appPreferences.isImperial(), 2, "70%", "80%");

                serializer.endTag(null, "div");
            }

            File folder;
            ArrayList<File> imageList = new ArrayList<>();

            folder = ImageFileUtils.getStorageDir(context, "photos");

            // With no photo folder, the photo list stays empty and no cards are written.
            if (folder != null) {
                for (PhotoEntry entry : photoList) {

                    File f = new File(folder, entry.name);
                    if (f.exists()) {
                        imageList.add(f);
                    }
                }
            }

            // Cards appear only when selectedQty exceeds 1 and at least one listed photo file
            // exists on disk; missing files are skipped.
            if (selectedQty > 1
                    && imageList.size() > 0) {
                serializer.startTag(null, "hr");
                serializer.endTag(null, "hr");

                serializer.startTag(null, "div");
                serializer.attribute(null, "class", "cards");

                for (File image : imageList) {
                    serializer = writeCard(serializer, image.getPath(), maxSize);
                }

                serializer.endTag(null, "div");
            }

            serializer.startTag(null, "hr");
            serializer.endTag(null, "hr");

            serializer.endTag(null, "div");

            serializer.flush();

        } catch (IOException e) {
            new StringBuilder("Caught IOException: ").append(e.getMessage());
            // Returning null tells the caller the block failed; content already written to writer
            // stays there.
            serializer = null;
        }

        return serializer;
    }

    /**
     * Writes nothing when measured is false. A negative metricPrevious means there is no earlier
     * value, so no difference is shown: a slash in the three-column layout and nothing in layout
     * 2.
     */
    private static void writeMetricRow(boolean measured, XmlSerializer serializer, String text, float metricRecord, float metricPrevious, boolean toImperial, int layoutPreference, String percentageX, String percentageY) {
        if (measured) {
            String showDifference = null;
            if (metricPrevious >= 0) {
                // The difference is formatted from the raw stored values, with unit handling left
                // to formatDifference, before metricRecord itself is converted below.
                showDifference = AppUtils.formatDifference(metricRecord, metricPrevious, toImperial, layoutPreference, false, true).toString();
            }

            // toImperial true converts to imperial units, so the raw values are taken to be
            // kg and cm.
            if (toImperial) {
                // Only layouts 1 and 2 convert, treating stored values as kg and cm; layout 0
                // values are printed as stored.
                if (layoutPreference == 1) {
                    metricRecord = AppUtils.kgToLb(metricRecord);
                } else if (layoutPreference == 2) {
                    metricRecord = AppUtils.cmToInch(metricRecord);
                }
            }

            try {
                serializer.startTag(null, "div");
                if (layoutPreference == 2) {
                    // translate(-50%, 0) centres the value horizontally on percentageX, and the
                    // delta goes inside the same div.
                    serializer.attribute(null, "style", "transform: translate(-50%, 0);position:absolute;left:" + percentageX + ";top:" + percentageY + ";");

                    // String.valueOf prints the float as is, with no rounding applied here.
                    serializer.text(String.valueOf(metricRecord));

                    writeDelta(serializer, showDifference);
                } else {

                    // Three sibling divs form a row: label on the left, value in the middle, delta
                    // or a slash on the right.
                    serializer.attribute(null, "class", "text-center row_left");
                    serializer.text(text);
                    serializer.endTag(null, "div");

                    serializer.startTag(null, "div");
                    serializer.attribute(null, "class", "text-center row_middle");
                    serializer.text(String.valueOf(metricRecord));
                    serializer.endTag(null, "div");

                    serializer.startTag(null, "div");
                    serializer.attribute(null, "class", "text-center row_right");
                    if (showDifference != null) {
                        writeDelta(serializer, showDifference);
                    } else {
                        serializer.text("/");
                    }
                }
                // Closes whichever div is still open: the positioned one in layout 2, or the
                // right-hand cell otherwise.
                serializer.endTag(null, "div");


            } catch (IOException e) {
                new StringBuilder("Caught IOException: ").append(e.getMessage());
            }
        }

    }

    /**
     * Wraps a formatted difference in a colored span. The text must parse with Float.parseFloat,
     * otherwise NumberFormatException is thrown, because only IOException is caught.
     */
    private static void writeDelta(XmlSerializer serializer, String showDifference) {
        if (showDifference != null) {
            String color;
            String deltaValue;

            float deltaFloat = Float.parseFloat(showDifference);
            // Positive and zero values get a leading plus, and negative ones keep their own minus
            // sign. For example, "1.5" is written as "(+1.5)" and "-0.8" as "(-0.8)", and each of
            // the three cases has its own color.
            if (deltaFloat > 0) {
                color = "#F44336";
                deltaValue = "(+" + showDifference + ")";
            } else if (deltaFloat < 0) {
                color = "#4CAF50";
                deltaValue = "(" + showDifference + ")";
            } else {
                color = "#2196F3";
                deltaValue = "(+" + showDifference + ")";
            }

            try {
                serializer.startTag(null, "span");
                serializer.attribute(null, "style", "color:" + color + ";");

                serializer.text(deltaValue);

                serializer.endTag(null, "span");
            } catch (IOException e) {
                new StringBuilder("Caught IOException: ").append(e.getMessage());
            }
        }
    }

    /**
     * Returns the themed template, or null when the raw resource cannot be read. mainColor must be
     * a string Color.parseColor accepts, or shadeColor throws IllegalArgumentException.
     */
    public static String applyTheme(Context context, int resourceFileId, String mainColor, String fontSize) {

        String clair = shadeColor(mainColor, true);
        String oscur = shadeColor(mainColor, false);

        String htmlFileAsString = ImageFileUtils.readRawResource(context, resourceFileId);
        if (htmlFileAsString == null) {
            return null;
        }
        // Matching is exact and case-sensitive, so the template must contain these literals in
        // lowercase. The shades come back in uppercase hex, so the later lowercase patterns cannot
        // match them.
        String finals = htmlFileAsString.replace("#def0fc", clair).replace("#2199e8", mainColor).replace("#1585cf", oscur).replace("#cacaca", "#aaaaaa");
        // Only the digits 100 are replaced, so any unit after them in the template stays; fontSize
        // should therefore be a bare number.
        finals = finals.replace("font-size:100", "font-size:" + fontSize);

        return finals;
    }

    /**
     * Returns an opaque "#RRGGBB" string, because the mask below drops the alpha that argb
     * carries.
     */
    private static String shadeColor(String color, boolean lighter) {

        int c = Color.parseColor(color);

        int fR = Color.red(c);
        int fG = Color.green(c);
        int fB = Color.blue(c);
        int fA = Color.alpha(c);

        if (lighter) {
            float fixedValues = 0.6f;

            // Mixes 60 percent of the channel with 40 percent of full intensity; for example,
            // channel 0 becomes 0.4 * 255 = 102.
            fR = (int) ((fR * fixedValues / 255.0f + 0.4f) * 255.0f);
            fG = (int) ((fG * fixedValues / 255.0f + 0.4f) * 255.0f);
            fB = (int) ((fB * fixedValues / 255.0f + 0.4f) * 255.0f);
        } else {
            float op = 0.4f;

            // Keeps 40 percent of each channel, truncated; for example, 200 becomes 80.
            fR = Math.max((int) (fR * op), 0);
            fG = Math.max((int) (fG * op), 0);
            fB = Math.max((int) (fB * op), 0);
        }

        c = Color.argb(fA, fR, fG, fB);

        // The mask keeps the low 24 bits, and %06X zero-pads them to six uppercase hex digits.
        return String.format("#%06X", (0xFFFFFF & c));
    }

    /**
     * Writes one card whose width equals the photo's shorter side, holding the photo as a data
     * URI. Exceptions are caught here and the serializer is returned in every case.
     */
    private static XmlSerializer writeCard(XmlSerializer serializer, String imagePath, int maxSize) {
        try {

            // Each call decodes and compresses the photo again; index 0 holds the data and index 1
            // the shorter side.
            String base64String = encodeImageThumbnail(imagePath, maxSize)[0];
            String dimensions = encodeImageThumbnail(imagePath, maxSize)[1];

            serializer.startTag(null, "div");
            serializer.attribute(null, "class", "card");

            serializer.attribute(null, "style", "width:" + dimensions + "px;");

            serializer.startTag(null, "div");
            serializer.attribute(null, "class", "card-wrapper");

            serializer.startTag(null, "div");
            serializer.attribute(null, "class", "card-image");

            serializer.startTag(null, "img");
            serializer.attribute(null, "src", "data:image/jpeg;base64," + base64String);
            serializer.endTag(null, "img");

            serializer.endTag(null, "div");

            serializer.endTag(null, "div");

            serializer.endTag(null, "div");
        } catch (IllegalArgumentException e) {
            e.getMessage();
        } catch (IllegalStateException e) {
            e.getMessage();
        } catch (IOException e) {
            e.getMessage();
        }
        return serializer;
    }
}
