/*
 * Edits one day's entry. onCreate loads the entry for the date argument, or starts a new one from
 * the previous entry or the cached default metrics. onCreateView binds the pickers and edit texts
 * that the settings enable. saveEntry reads them back into the "rate" table. Photos come from the
 * camera (request 8) or the gallery (request 7), are recorded in the "photo" table and shown as
 * thumbnails, and categories come back from AttributesFragment (request 14). Listener classes
 * share state through package fields such as currentRate, photos, modified and autoSave, so
 * onCreate must set currentRate before any view binding or save.
 */
package com.talnonix.weightlosstracker;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.dx;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talnonix.weightlosstracker.listeners.BackupListener;
import com.talnonix.weightlosstracker.listeners.PhotoChangeListener;
import com.talnonix.weightlosstracker.listeners.ReminderListener;
import com.talnonix.weightlosstracker.utils.AppUtils;
import com.talnonix.weightlosstracker.utils.ImageFileUtils;
import com.talnonix.weightlosstracker.utils.MeasurementEditText;
import com.talnonix.weightlosstracker.utils.MeasurementPickerLite;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

import org.acra.ACRA;

public class RateEditionFragment extends Fragment implements dx, Serializable {

    /**
     * Set by DeleteEntryClickListener; onDetach passes it to AppUtils.dismissSafely.
     */
    android.support.v7.a.q deleteDialog;
    private MeasurementPickerLite neckPicker;

    /**
     * The attached activity; the save and delete listeners call reloadDayPages on it.
     */
    ReminderListener rateListener;
    /**
     * The attached activity; skipNextLock is called on it just before each external camera or
     * gallery activity starts.
     */
    private BackupListener changeListener;
    /**
     * The attached activity; only a successful gallery import calls onPhotosChanged(true).
     */
    private PhotoChangeListener settingsListener;

    /**
     * Receives MainActivity's ad container in onActivityCreated and gives it back in onDetach.
     */
    private CardView adCard;

    /**
     * The entry being edited; null after a confirmed deletion, which makes saveEntry do nothing.
     */
    DailyEntry currentRate;

    /**
     * Holds PhotoEntry objects: replaced by the stored photos when the entry exists, and appended
     * to by addPhoto.
     */
    ArrayList photos = new ArrayList();
    /**
     * Date key for the entry and for every photo file and row created here.
     */
    private String currentDate;

    private MeasurementPickerLite weightPicker, fatPicker, musclePicker, chestPicker, waistPicker, hipsPicker,
            armLeftPicker, armRightPicker, wristLeftPicker, wristRightPicker, thighLeftPicker, thighRightPicker;
    private MeasurementEditText caloriesBurntEdit;
    private MeasurementEditText caloriesConsumedEdit;
    EditText notesEdit;
    private LinearLayout photosGallery;

    DatabaseHelper databaseHelper;
    private AppPreferences settings;

    /**
     * Set just before the camera starts and kept in the instance state, so onActivityResult can
     * still find the camera's output file after the fragment is recreated.
     */
    private String createdImagePath = null;
    private String createdImageName = null;
    /**
     * onPause saves only while this is true and discarded is false; listeners that save explicitly
     * clear it.
     */
    boolean autoSave = true;
    /**
     * True when the entry is new or has been deleted; passed to reloadDayPages.
     */
    boolean modified = false;
    boolean discarded = false;



    /**
     * The date goes under "current_db_date", the key onCreate reads.
     */
    public static RateEditionFragment newInstance(String currentDate) {
        RateEditionFragment editFragment = new RateEditionFragment();
        Bundle args = new Bundle();
        args.putString("current_db_date", currentDate);
        editFragment.setArguments(args);
        return editFragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // All three casts must succeed; otherwise attaching fails with a ClassCastException
            // that names the activity.
            rateListener = (ReminderListener) activity;
            changeListener = (BackupListener) activity;
            settingsListener = (PhotoChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement the listeners");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        databaseHelper = DatabaseHelper.getInstance(getActivity());
        settings = AppPreferences.getInstance(getActivity());

        Bundle args = getArguments();
        // With no date argument, the day is today's, taken from PageCache.
        currentDate = args.getString("current_db_date", PageCache.getInstance(getActivity()).todayString);

        currentRate = databaseHelper.getRateOnDate(currentDate);

        // An existing row is edited as it is, and its photos are loaded.
        if (currentRate != null) {
            photos = databaseHelper.getPhotos(currentRate);
        } else {
            // A new entry is marked as modified because nothing is stored for this date yet.
            modified = true;
            DailyEntry previousEntry = databaseHelper.getRateBefore(currentDate);
            if (previousEntry != null) {
                // The earlier entry object is reused, so the pickers start at its measurements;
                // date is reset to currentDate below, so saves go to this day.
                currentRate = previousEntry;
            } else {
                // With no earlier entry, a copy of the shared default metrics is used, so the
                // changes below and the editor's saves leave the defaults as they are.
                DailyEntry defaults = PageCache.getInstance(getActivity()).layoutMetrics;
                currentRate = new DailyEntry(defaults.date, defaults.weight, defaults.fat, defaults.muscle, defaults.caloriesBurnt, defaults.caloriesConsumed,
                        defaults.neck, defaults.chest, defaults.waist, defaults.hips, defaults.armLeft, defaults.armRight, defaults.wristLeft, defaults.wristRight,
                        defaults.thighLeft, defaults.thighRight, defaults.description, defaults.categories);
            }
            // Only the measurements carry over; notes, categories and photos start empty.
            currentRate.categories = "";
            currentRate.description = "";
            currentRate.photos = null;
            currentRate.date = currentDate;
        }

        // Both values are written even when null, so each key may hold null and the fields then
        // stay null.
        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey("created_image_path")) {
                createdImagePath = savedInstanceState.getString("created_image_path", null);
            }
            if(savedInstanceState.containsKey("created_image_name")) {
                createdImageName = savedInstanceState.getString("created_image_name", null);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.rate_edition_fragment, container, false);

        adCard = (CardView) root.findViewById(R.id.ad_edit_cv);
        photosGallery = (LinearLayout) root.findViewById(R.id.edit_photos_gallery);

        weightPicker = (MeasurementPickerLite) root.findViewById(R.id.weight_mp);
        fatPicker = (MeasurementPickerLite) root.findViewById(R.id.fat_mp);
        musclePicker = (MeasurementPickerLite) root.findViewById(R.id.muscle_mp);

        caloriesBurntEdit = (MeasurementEditText) root.findViewById(R.id.calories_burnt_met);
        caloriesConsumedEdit = (MeasurementEditText) root.findViewById(R.id.calories_consumed_met);

        neckPicker = (MeasurementPickerLite) root.findViewById(R.id.neck_mp);
        armLeftPicker = (MeasurementPickerLite) root.findViewById(R.id.arm_left_mp);
        chestPicker = (MeasurementPickerLite) root.findViewById(R.id.chest_mp);
        armRightPicker = (MeasurementPickerLite) root.findViewById(R.id.arm_right_mp);
        waistPicker = (MeasurementPickerLite) root.findViewById(R.id.waist_mp);
        wristLeftPicker = (MeasurementPickerLite) root.findViewById(R.id.wrist_left_mp);
        hipsPicker = (MeasurementPickerLite) root.findViewById(R.id.hips_mp);
        wristRightPicker = (MeasurementPickerLite) root.findViewById(R.id.wrist_right_mp);
        thighLeftPicker = (MeasurementPickerLite) root.findViewById(R.id.thigh_left_mp);
        thighRightPicker = (MeasurementPickerLite) root.findViewById(R.id.thigh_right_mp);

        notesEdit = (EditText) root.findViewById(R.id.notes_et);

        ImageButton deleteEntry = (ImageButton) root.findViewById(R.id.delete_rate);
        deleteEntry.setOnClickListener(new DeleteEntryClickListener(this));

        ImageButton selectCategories = (ImageButton) root.findViewById(R.id.select_cat);
        selectCategories.setOnClickListener(new SelectCategoryClickListener(this));

        ImageButton addMedia = (ImageButton) root.findViewById(R.id.add_media_icon);
        addMedia.setOnClickListener(new AddMediaClickListener(this));
        FloatingActionButton saveEntryFab = (FloatingActionButton) root.findViewById(R.id.save_entry_fab);
        saveEntryFab.setOnClickListener(new SaveEntryClickListener(this));

        // Weight is always bound, and always as an absolute value.
        bindPicker(true, weightPicker, false);
        // Fat and muscle may be shown as a percentage of weight when the matching target-unit
        // setting is on.
        bindPicker(settings.isFatMeasured(), fatPicker, settings.isTargetFatUnit());
        bindPicker(settings.isMuscleMeasured(), musclePicker, settings.isTargetMuscleUnit());

        // The calories card is hidden only when neither calorie value is tracked; otherwise each
        // field is bound or hidden on its own.
        if (settings.isCaloriesBurntMeasured() || settings.isCaloriesConsumedMeasured()) {
            bindEditText(settings.isCaloriesBurntMeasured(), caloriesBurntEdit);
            bindEditText(settings.isCaloriesConsumedMeasured(), caloriesConsumedEdit);
        } else {
            root.findViewById(R.id.calories_edit_cv).setVisibility(View.GONE);
        }

        // The measurements card is hidden when none of the ten body measurements is tracked.
        if (settings.isNeckMeasured() || settings.isChestMeasured() || settings.isWaistMeasured() ||
                settings.isHipsMeasured() || settings.isArmLeftMeasured() || settings.isArmRightMeasured() ||
                settings.isWristLeftMeasured() || settings.isWristRightMeasured() || settings.isThighLeftMeasured() ||
                settings.isThighRightMeasured()) {
            bindPicker(settings.isNeckMeasured(), neckPicker, false);
            bindPicker(settings.isChestMeasured(), chestPicker, false);
            bindPicker(settings.isWaistMeasured(), waistPicker, false);
            bindPicker(settings.isHipsMeasured(), hipsPicker, false);
            bindPicker(settings.isArmLeftMeasured(), armLeftPicker, false);
            bindPicker(settings.isArmRightMeasured(), armRightPicker, false);
            bindPicker(settings.isWristLeftMeasured(), wristLeftPicker, false);
            bindPicker(settings.isWristRightMeasured(), wristRightPicker, false);
            bindPicker(settings.isThighLeftMeasured(), thighLeftPicker, false);
            bindPicker(settings.isThighRightMeasured(), thighRightPicker, false);
        } else {
            root.findViewById(R.id.measurements_edit_cv).setVisibility(View.GONE);
        }

        // A null description shows as empty text.
        if (currentRate.description != null) {
            notesEdit.setText(currentRate.description);
        } else {
            notesEdit.setText("");
        }

        AppUtils.setBackgroundImage(getActivity(), settings, (ImageView) root.findViewById
                (R.id.rate_edition_background), settings.getCustomDayBackground());

        return root;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes every item from the menu passed in.
        menu.clear();
    }
    /**
     * Handles the attachments menu items: true for the camera and gallery ids, false for anything
     * else so the click is left unhandled.
     */
    @Override
    public final boolean a(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.attachments_add_photo:

                // Without a camera only a toast is shown, and no file is created.
                if(getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // A null file means nothing can be written, so the failure is reported to ACRA
                    // and the storage toast is shown instead.
                    File createdPhoto = ImageFileUtils.createEmptyPhotoFile(getActivity(), currentDate);


                    if(createdPhoto != null) {
                        // The camera writes into this file through EXTRA_OUTPUT, and
                        // onActivityResult later reads the file back by these fields.
                        createdImagePath = createdPhoto.getPath();
                        createdImageName = createdPhoto.getName();
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(createdPhoto));
                        changeListener.skipNextLock();
                        startActivityForResult(cameraIntent, 8);
                    } else {
                        ACRA.getErrorReporter().putCustomData("takePicture", "mCreatedImageFile1 is null");
                        ACRA.getErrorReporter().handleException(null);
                        Toast.makeText(getActivity(), R.string.external_storage_not_found, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.no_camera, Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.attachments_select_photo:
                Intent selectIntent = new Intent();
                selectIntent.setType("image/*");
                selectIntent.setAction(Intent.ACTION_GET_CONTENT);
                changeListener.skipNextLock();
                // Gallery results come back as request code 7, camera results as 8.
                startActivityForResult(Intent.createChooser(selectIntent, getResources().getString(R.string.select_picture)), 7);
                break;

            default:
                return false;
            }

        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("created_image_path", createdImagePath);
        outState.putString("created_image_name", createdImageName);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The shared ad view is moved into this card at index 0. If it already has a parent,
        // addView throws before the card is made visible, so the card stays as it was and the
        // error is reported.
        if ((((MainActivity) getActivity()).hasAdView())) {
            FrameLayout adLayout = ((MainActivity) getActivity()).adContainer;

            try {
                adCard.addView(adLayout, 0);
                adCard.setVisibility(View.VISIBLE);
            } catch (IllegalStateException e) {
                ACRA.getErrorReporter().putCustomData("ADS", "Already has a parent (edition)");
                ACRA.getErrorReporter().handleException(e);
            }
        }

        // Runs after onCreateView, so photosGallery exists and the photos loaded in onCreate can
        // be drawn.
        showPhotos(photos);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The screen height is the size limit passed to every decode and save below.
        int thumbSize = PageCache.getInstance(getActivity()).screenHeight;

        if(requestCode == 7) {

            //Result from gallery

            if(resultCode == Activity.RESULT_OK) {

                // A new empty file receives the selected image. saveSelectedImage returns 20 on
                // success; 10, 12, 13 and 14 each select their own toast, and any other code
                // selects the generic one.
                File createdPhoto = ImageFileUtils.createEmptyPhotoFile(getActivity(), currentDate);

                int error = ImageFileUtils.saveSelectedImage(getActivity(), data, thumbSize, createdPhoto);

                if(error == 20) {

                    //Success
                    Toast.makeText(getActivity(), R.string.photo_added, Toast.LENGTH_LONG).show();

                    // The photo is recorded under its file name and path, with an empty mime
                    // value.
                    addPhoto(new PhotoEntry(currentDate, createdPhoto.getName(), createdPhoto.getPath(), ""));

                    settingsListener.onPhotosChanged(true);

                } else {

                    if(error == 10) {
                        Toast.makeText(getActivity(), R.string.external_storage_not_found, Toast.LENGTH_LONG).show();
                    } else if(error == 12) {
                        Toast.makeText(getActivity(), R.string.external_storage_full, Toast.LENGTH_LONG).show();
                    } else if(error == 13) {
                        Toast.makeText(getActivity(), R.string.photo_not_downloadable, Toast.LENGTH_LONG).show();
                    } else if(error == 14) {
                        Toast.makeText(getActivity(), R.string.photo_not_available, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), R.string.cannot_save_photo, Toast.LENGTH_LONG).show();
                    }

                    // On failure the empty file is removed; createEmptyPhotoFile can return null,
                    // so the null check is needed.
                    if(createdPhoto != null && createdPhoto.exists()) {
                        createdPhoto.delete();
                    }
                }

            } else {
                // A cancelled pick is silent; any other non-OK result shows the generic error.
                if(resultCode != Activity.RESULT_CANCELED) {
                    Toast.makeText(getActivity(), R.string.cannot_save_photo, Toast.LENGTH_LONG).show();
                }
            }

        } else if(requestCode == 8) {

            //Result from camera

            if(resultCode == Activity.RESULT_OK) {

                String[] thumbColumns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATE_TAKEN, MediaStore.Images.Media.MIME_TYPE };

                // Newest first, so only the most recent MediaStore image is checked.
                Cursor thumbsCursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumbColumns,
                        null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

                if(thumbsCursor != null && thumbsCursor.moveToFirst()) {
                    int id = thumbsCursor.getInt(thumbsCursor.getColumnIndex(MediaStore.Images.Media._ID));
                    long photoDateTaken = thumbsCursor.getLong(thumbsCursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                    long currentTime = Calendar.getInstance().getTimeInMillis();

                    //Removing the photo if taken recently - it's this app's photo
                    if(photoDateTaken + 8000 > currentTime) {
                        String selection = MediaStore.Images.Media._ID + "=?";
                        getActivity().getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                selection, new String[] {Long.toString(id)});
                    }
                }
                if(thumbsCursor != null) {
                    thumbsCursor.close();
                }

                // The path is needed to read the camera's output, so without it the result is
                // dropped and reported.
                if(createdImagePath == null) {
                    Toast.makeText(getActivity(), R.string.cannot_save_photo, Toast.LENGTH_LONG).show();
                    ACRA.getErrorReporter().putCustomData("takePicture", "mCreatedImageFile2 is null");
                    ACRA.getErrorReporter().handleException(null);
                    return;
                }

                // An undecodable camera file is deleted, and nothing is recorded.
                Bitmap out = ImageFileUtils.decodeScaledBitmap(createdImagePath, thumbSize);
                if(out == null) {
                    Toast.makeText(getActivity(), R.string.cannot_save_photo, Toast.LENGTH_LONG).show();
                    File cameraFile = new File(createdImagePath);
                    if(cameraFile.exists()) {
                        cameraFile.delete();
                    }
                    return;
                }

                File storage = ImageFileUtils.getStorageDir(getActivity(), "photos");
                int saveResult;

                // A missing storage directory is treated like saveBitmap's storage-not-found
                // result, 10.
                if (storage == null) {
                    saveResult = 10;
                } else {
                    File savedFile;
                    // The scaled bitmap is written to the photos directory under the camera file's
                    // name.
                    savedFile = new File(storage, createdImageName);

                    saveResult = ImageFileUtils.saveBitmap(out, savedFile, thumbSize, Bitmap.CompressFormat.JPEG);
                }

                // Only code 20 records the photo. Any other code shows a toast and deletes the
                // camera file, so no file stays without a row.
                if(saveResult == 20) {

                    //Success
                    addPhoto(new PhotoEntry(currentDate, createdImageName, createdImagePath, ""));
                    Toast.makeText(getActivity(), R.string.photo_added, Toast.LENGTH_SHORT).show();

                } else {

                    if(saveResult == 10) {
                        Toast.makeText(getActivity(), R.string.external_storage_not_found, Toast.LENGTH_LONG).show();
                    } else if(saveResult == 12) {
                        Toast.makeText(getActivity(), R.string.external_storage_full, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getActivity(), R.string.cannot_save_photo, Toast.LENGTH_LONG).show();
                    }

                    File cameraFile = new File(createdImagePath);
                    if(cameraFile.exists()) {
                        cameraFile.delete();
                    }
                }

            } else {
                // As with the gallery, a cancel is silent and other non-OK results show the
                // generic error.
                if(resultCode != Activity.RESULT_CANCELED) {
                    Toast.makeText(getActivity(), R.string.cannot_save_photo, Toast.LENGTH_LONG).show();
                }
            }

        } else if(requestCode == 14) {
            //Result picking attributes

            String categories = data.getStringExtra("attributes_selected");

            // A null extra keeps the current categories; the new value is stored only in memory
            // until the next saveEntry.
            if(categories != null){
                currentRate.categories = categories;
            }

        }
    }
    @Override
    public void onPause() {
        // Saves before super.onPause, while the picker views still hold the edited values.
        if(autoSave && !discarded) {
            saveEntry();
        }

        super.onPause();
    }

    @Override
    public void onDetach() {

        // The ad view is detached from this card before super.onDetach, so it can be attached
        // again below.
        if(((MainActivity) getActivity()).hasAdView()) {
            adCard.removeAllViews();

            adCard.setVisibility(View.GONE);
        }

        AppUtils.dismissSafely(deleteDialog);

        super.onDetach();

        if(((MainActivity) getActivity()).hasAdView()) {

            ((MainActivity) getActivity()).attachAdView();
        }
    }

    final void showPhotos(ArrayList photos) {
        // Clearing first lets the gallery be rebuilt without duplicate thumbnails; photos whose
        // view comes back null are skipped.
        photosGallery.removeAllViews();

        for(Object o : photos) {
            View view = createPhotoView((PhotoEntry) o);
            if(view != null) {
                photosGallery.addView(view);
            }
        }
    }

    /**
     * Builds one thumbnail view for a photo. It returns null when storage is unmounted, the photos
     * directory is missing, or the file cannot be decoded or cropped, and callers skip the photo
     * in those cases.
     */
    private View createPhotoView(PhotoEntry photo) {
        if(!ImageFileUtils.isExternalStorageMounted()) {
            return null;
        }

        File storage = ImageFileUtils.getStorageDir(getActivity(), "photos");

        if(storage == null) {
            return null;
        }

        File saved = new File(storage, photo.name);

        //Draw the thumb

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(photo);

        // Both divisions are integer, so the thumb size is truncated before it is rounded: a width
        // of 1080 and a setting of 4 give 270, then 90. The setting must not be zero, or the
        // division throws ArithmeticException.
        int thumbSize = PageCache.getInstance(getActivity()).screenWidth / settings.getThumbSize();
        thumbSize = Math.round(thumbSize / 3);

        //Setting thumb bitmap

        try {
            if(saved.getPath().equals("")) {
                ACRA.getErrorReporter().putCustomData("createViewFromPhoto", "path is null");
                ACRA.getErrorReporter().handleException(null);
                return null;
            }

            //Recreating the cropped bitmap

            Bitmap out = ImageFileUtils.decodeScaledBitmap(saved.getPath(), thumbSize);
            if(out == null) {
                return null;
            }

            Bitmap cropped = ImageFileUtils.scaleBitmap(out, thumbSize);
            if(cropped == null) {
                return null;
            }

            imageView.setImageBitmap(cropped);
        } catch (NullPointerException e) {
            imageView.setImageResource(R.drawable.ic_broken_image_24);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbSize, thumbSize);
            imageView.setLayoutParams(lp);

            ACRA.getErrorReporter().handleException(e);
        }

        // The padding is horizontal only, which spaces the thumbnails in the gallery row.
        int padding = (int) getResources().getDimension(R.dimen.thumb_padding);
        imageView.setPadding(padding, 0, padding, 0);

        // Tapping a thumbnail opens that photo through PhotoThumbClickListener.
        imageView.setOnClickListener(new PhotoThumbClickListener(this, photo));

        layout.addView(imageView);

        return layout;
    }

    private void addPhoto(PhotoEntry photo) {
        // The photo goes into the in-memory list even when its row already exists, so only the
        // database write is de-duplicated.
        photos.add(photo);

        DatabaseHelper db = databaseHelper;
        SQLiteDatabase tempDbR = db.getReadableDatabase();

        // A row counts as existing when both the name and the date match; only then is the insert
        // skipped.
        String selection = "name=? AND rate_date=?";
        String[] selectionArgs = {photo.name, photo.rateDate};
        Cursor c = tempDbR.query("photo", new String[] {"_id"}, selection, selectionArgs, null, null, null);

        boolean entryExists = false;
        if(c != null && c.getCount() > 0) {
            entryExists = true;
        }
        if(c != null) {
            c.close();
        }

        if (!entryExists) {
            SQLiteDatabase tempDb = db.getWritableDatabase();

            ContentValues values = new ContentValues();

            values.put("rate_date", photo.rateDate);
            values.put("name", photo.name);
            values.put("uri", photo.uri);
            values.put("mime", photo.mime);

            tempDb.insert("photo", null, values);
            tempDb.close();
        }

        // Only the new thumbnail is appended, rather than the whole gallery being rebuilt.
        View photoView = createPhotoView(photo);
        if(photoView != null) {
            photosGallery.addView(photoView);
        }
    }

    final void saveEntry() {
        // Null only after a deletion; saving then would restore the deleted row.
        if (currentRate == null) {
            return;
        }

        //Weights below the picker's minimum are clamped before saving
        if(weightPicker.getMetricValue() < 10) {
            if(settings.isImperial()) {
                weightPicker.setMetricValue(9.1f);
            } else {
                weightPicker.setMetricValue(10.0f);
            }
        }

        currentRate.weight = weightPicker.getMetricValue();

        if (settings.isTargetFatUnit()) {
            // In percentage mode the picker's raw value is turned back into an amount using the
            // weight after clamping.
            currentRate.fat = AppUtils.percentToValue(fatPicker.getRawValue(), weightPicker.getMetricValue());
        } else {
            currentRate.fat = fatPicker.getMetricValue();
        }

        if (settings.isTargetMuscleUnit()) {
            currentRate.muscle = AppUtils.percentToValue(musclePicker.getRawValue(), weightPicker.getMetricValue());
        } else {
            currentRate.muscle = musclePicker.getMetricValue();
        }

        // Calorie fields are rounded to whole numbers before storage.
        currentRate.caloriesBurnt = Math.round(caloriesBurntEdit.getRawValue());
        currentRate.caloriesConsumed = Math.round(caloriesConsumedEdit.getRawValue());

        // Every measurement is read, including those whose pickers were hidden because they are
        // not tracked.
        currentRate.neck = neckPicker.getMetricValue();
        currentRate.chest = chestPicker.getMetricValue();
        currentRate.waist = waistPicker.getMetricValue();
        currentRate.hips = hipsPicker.getMetricValue();
        currentRate.armLeft = armLeftPicker.getMetricValue();
        currentRate.armRight = armRightPicker.getMetricValue();
        currentRate.wristLeft = wristLeftPicker.getMetricValue();
        currentRate.wristRight = wristRightPicker.getMetricValue();
        currentRate.thighLeft = thighLeftPicker.getMetricValue();
        currentRate.thighRight = thighRightPicker.getMetricValue();

        currentRate.description = notesEdit.getText().toString();

        SQLiteDatabase tempDb = databaseHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("date", currentRate.date);
        values.put("weight", Float.valueOf(currentRate.weight));
        values.put("fat", Float.valueOf(currentRate.fat));
        values.put("muscle", Float.valueOf(currentRate.muscle));
        values.put("calories_burnt", Integer.valueOf(currentRate.caloriesBurnt));
        values.put("calories_consumed", Integer.valueOf(currentRate.caloriesConsumed));
        values.put("neck", Float.valueOf(currentRate.neck));
        values.put("chest", Float.valueOf(currentRate.chest));
        values.put("waist", Float.valueOf(currentRate.waist));
        values.put("hips", Float.valueOf(currentRate.hips));
        values.put("arm_left", Float.valueOf(currentRate.armLeft));
        values.put("arm_right", Float.valueOf(currentRate.armRight));
        values.put("wrist_left", Float.valueOf(currentRate.wristLeft));
        values.put("wrist_right", Float.valueOf(currentRate.wristRight));
        values.put("thigh_left", Float.valueOf(currentRate.thighLeft));
        values.put("thigh_right", Float.valueOf(currentRate.thighRight));
        values.put("description", currentRate.description);
        values.put("categories", currentRate.categories);

        // An insert-or-replace, so a row that clashes with the table's constraints is replaced
        // instead of making the insert fail.
        tempDb.replace("rate", null, values);
        tempDb.close();
    }

    /**
     * Each picker's view id selects the field it shows. Percentage pickers show the stored amount
     * as a percentage of currentRate.weight, the reverse of saveEntry's conversion. Untracked
     * pickers are hidden.
     */
    private void bindPicker(boolean isMeasured, MeasurementPickerLite picker, boolean percentFlag) {
        if (isMeasured) {
            if (percentFlag) {
                float value = currentRate.getValueById(picker.getId());
                picker.setPercentageValue(AppUtils.percentOf(value, currentRate.weight));
            } else {
                picker.setMetricValue(currentRate.getValueById(picker.getId()));
            }
        } else {
            picker.setVisibility(View.GONE);
        }
    }

    /**
     * Same as bindPicker for the calorie fields, which never use percentages.
     */
    private void bindEditText(boolean isMeasured, MeasurementEditText text) {
        if (isMeasured) {
            text.setMetricValue(currentRate.getValueById(text.getId()));
        } else {
            text.setVisibility(View.GONE);
        }
    }

}
