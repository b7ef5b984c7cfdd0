package com.talnonix.weightlosstracker.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.listeners.BackupListener;
import com.talnonix.weightlosstracker.listeners.ChangeListener;
import com.talnonix.weightlosstracker.utils.ImageFileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * The dialog user interface to pick a background for a specific screen.
 * It requires a bundle with the "type" parameter to know which background is being edited.
 */
public class BackgroundDialogFragment extends DialogFragment {
    // bundle key
    public static final String TYPE = "type";

    /**
     * Picks and stores the custom background for one screen, chosen by type 0 to 3.
     */
    private AppPreferences settings;

    private LinearLayout newBackgroundLayout;
    private LinearLayout gridLayout;
    public GridView backgroundGrid;

    public BackgroundGridAdapter backgroundAdapter;
    BackupListener galleryListener;
    ChangeListener messageListener;
    public int selectedPosition = 0;
    public ArrayList<String> photoPaths = new ArrayList<>();

    int type;

    File selectedFile;

    Context context;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View customView = View.inflate(getActivity(), R.layout.custom_background_dialog_fragment, null);
        // identify different layout views
        newBackgroundLayout = (LinearLayout) customView.findViewById(R.id.new_background_ll);
        gridLayout = (LinearLayout) customView.findViewById(R.id.gridview_background_ll);
        // photoPaths is already filled in onCreate, so the empty or grid layout can be chosen
        // before the adapter exists.
        updateEmptyState();
        // set the on click event to the fab
        FloatingActionButton fab = (FloatingActionButton) customView.findViewById(R.id.add_photo_fab);
        fab.setOnClickListener(new BackgroundPickClickListener(this));
        // populate the grid
        backgroundAdapter = new BackgroundGridAdapter(context, type, photoPaths);
        // The adapter decides the initial selection, so selectedPosition is copied from it to keep
        // tap toggling in step with the checked grid item.
        selectedPosition = backgroundAdapter.selectedIndex;
        backgroundGrid = (GridView) customView.findViewById(R.id.custom_background_gv);
        backgroundGrid.setAdapter(backgroundAdapter);
        // only possible to select one item at a time
        backgroundGrid.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // Shows the adapter's selected item as checked when the dialog opens.
        backgroundGrid.setItemChecked(backgroundAdapter.selectedIndex, true);
        backgroundGrid.setOnItemClickListener(new BackgroundItemClickListener(this));

        // long click on a photo
        backgroundGrid.setOnItemLongClickListener(new BackgroundItemLongClickListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.a(R.string.pick_picture);
        builder.b(R.string.remove_background, new RemoveBackgroundClickListener(this));
        builder.a(R.string.done, new DoneClickListener(this));
        builder.a(customView);
        return builder.a();
    }

    /**
     * Builds up the fragment and appends the parameters to the fragment bundle.
     *
     * @param type allowed values range from 0 to 3 being day, month, list and lock background respectively.
     * @return The fragment object.
     */
    public static BackgroundDialogFragment newInstance(int type) {
        BackgroundDialogFragment frag = new BackgroundDialogFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This makes sure that the container activity has implemented
        // the interfaces our fragment uses.
        try {
            messageListener = (ChangeListener) context;
            galleryListener = (BackupListener) context;
        } catch (ClassCastException e) {
            // The hosting context doesn't implement the right interfaces
            throw new ClassCastException(context.toString() + " must implement the listeners");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();

        settings = AppPreferences.getInstance(getActivity());

        // A missing type argument falls back to 0, the day background.
        type = getArguments().getInt(TYPE, 0);

        // gather the photos from gallery
        File dir = ImageFileUtils.getStorageDir(getActivity(), "backgrounds");

        // Without a usable storage directory the list stays empty and the user is told that
        // storage was not found.
        if (dir != null && dir.isDirectory()) {
            // listFiles can return null on an I/O error even for a directory.
            File[] files = dir.listFiles();
            int x = 0;
            while (files != null && x < files.length) {
                // Paths are kept in the order listFiles returns them, and grid positions index
                // this list directly.
                photoPaths.add(x, files[x].getAbsolutePath());
                x++;
            }
        } else {
            // messageListener is set in onAttach, which runs before onCreate, so it is available
            // here.
            messageListener.showToast(Toast.LENGTH_LONG, R.string.external_storage_not_found);
        }
    }

    /**
     * Convenience method to change the layout based on number of photos in gallery.
     */
    public final void updateEmptyState() {
        // The layout fields must be set before this is called, otherwise it throws a
        // NullPointerException.
        if (photoPaths.size() <= 0) {
            newBackgroundLayout.setVisibility(View.VISIBLE);
            gridLayout.setVisibility(View.GONE);
        } else {
            gridLayout.setVisibility(View.VISIBLE);
            newBackgroundLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the screen background based on photo position in grid.
     *
     * @param position position in grid for the photo to use as background
     */
    public final void saveBackground(int position) {

        // position must be a valid index into photoPaths, otherwise get throws.
        selectedFile = new File(photoPaths.get(position));
        if (selectedFile.exists()) {
            new StringBuilder("Photo name: ").append(selectedFile.getName());
            // Only the file name is stored, not the full path. Types outside 0 to 3 save nothing.
            switch (type) {
                case 0: settings.setCustomDayBackground(selectedFile.getName()); break;
                case 1: settings.setCustomMonthBackground(selectedFile.getName()); break;
                case 2: settings.setCustomListBackground(selectedFile.getName()); break;
                case 3: settings.setCustomLockBackground(selectedFile.getName()); break;
            }
        } else {
            messageListener.showToast(Toast.LENGTH_LONG, R.string.error_occurred);
        }
    }

    public final void clearBackground() {
        switch (type) {
            // Passing null clears the custom background for the screen. Unknown types do nothing.
            case 0: settings.setCustomDayBackground(null); break;
            case 1: settings.setCustomMonthBackground(null); break;
            case 2: settings.setCustomListBackground(null); break;
            case 3: settings.setCustomLockBackground(null); break;
        }
    }
}
