/*
 * Shows one photo full screen in a dialog, lets the user rotate or delete it, and writes any net
 * rotation back to the file when the fragment detaches. newInstance packs the arguments into a
 * Bundle, onCreate reads them back and decodes a scaled bitmap, and onCreateView wires the buttons
 * to helper listeners that read and change this fragment's package-private fields. The host
 * activity must implement both listener interfaces.
 */
package com.talnonix.weightlosstracker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import b.a.a.a.d;

import com.talnonix.weightlosstracker.listeners.ChangeListener;
import com.talnonix.weightlosstracker.listeners.PhotoChangeListener;
import com.talnonix.weightlosstracker.utils.ImageFileUtils;

import java.io.File;

public class PhotoViewerFragment extends DialogFragment {

    ChangeListener callback;
    PhotoChangeListener resultListener;
    int photoType;
    String photoRateDate;
    String photoName;
    String photoUri;
    /**
     * Running sum of rotation taps in degrees, changed by 90 per tap; it can go negative or past
     * 360.
     */
    int rotation = 0;
    d photoRotator;
    private Bitmap bitmap;

    /**
     * imageSize becomes the scaling target in onCreate; the other values are stored under the keys
     * onCreate reads back.
     */
    static public PhotoViewerFragment newInstance(int photoType, String photoRateDate, String photoName, String photoUri, int imageSize) {
        PhotoViewerFragment viewerFragment = new PhotoViewerFragment();

        Bundle args = new Bundle();
        args.putInt("type", photoType);
        args.putString("photoRateDate", photoRateDate);
        args.putString("photoName", photoName);
        args.putString("photoUri", photoUri);
        args.putInt("imageSize", imageSize);
        viewerFragment.setArguments(args);

        return viewerFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts must succeed because onCreate and rotatePhoto call these listeners; onAttach
        // runs before onCreate, so they are set before first use.
        try {
            resultListener = (PhotoChangeListener) activity;
            callback = (ChangeListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement the listeners");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Picks a light fullscreen theme without an action bar: Holo before Lollipop, Material
        // from then on.
        int style = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Holo_Light_NoActionBar_Fullscreen : android.R.style.Theme_Material_Light_NoActionBar_Fullscreen;
        return new Dialog(getActivity(), style);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults apply only when a key is missing: type 1, null date and name, empty URI, size
        // 1280.
        photoType = getArguments().getInt("type", 1);
        photoRateDate = getArguments().getString("photoRateDate", null);
        photoName = getArguments().getString("photoName", null);
        photoUri = getArguments().getString("photoUri", "");
        int imageSize = getArguments().getInt("imageSize", 1280);
        bitmap = ImageFileUtils.decodeScaledBitmap(photoUri, imageSize);
        // A failed decode shows a short toast and closes the dialog.
        if (bitmap == null) {
            callback.showToast(Toast.LENGTH_SHORT, R.string.photo_not_exist);
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_fragment, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.fullscreen_photo);

        imageView.setImageBitmap(bitmap);
        // The rotator wraps the image view and receives a DismissListener in its g field.
        photoRotator = new d(imageView);
        photoRotator.g = new DismissListener(this);

        ImageButton photoDelete = (ImageButton) view.findViewById(R.id.photo_delete);
        photoDelete.setOnClickListener(new DeleteClickListener(this));

        // The button ID decides the direction.
        ImageButton rotateLeftButton = (ImageButton) view.findViewById(R.id.photo_rotate_left);
        rotateLeftButton.setOnClickListener(new RotateLeftClickListener(this));

        ImageButton rotateRightButton = (ImageButton) view.findViewById(R.id.photo_rotate_right);
        rotateRightButton.setOnClickListener(new RotateRightClickListener(this));

        return view;
    }

    @Override
    public void onDetach() {
        // The rotation is written to the file once, as the viewer goes away, rather than on each
        // tap.
        rotatePhoto();
        super.onDetach();
    }

    private void rotatePhoto() {
        String fullSizePath = photoUri;

        int result;
        // Java's remainder keeps the sign: four left taps give -360 % 360 = 0 and nothing is
        // saved, while one left tap gives -90, passed on as a negative angle.
        int netRotation = rotation % 360;
        if (netRotation == 0) {
            return;
        }

        File fullSize = new File(fullSizePath);
        if (fullSize.exists()) {
            result = ImageFileUtils.rotatePhoto(fullSize, netRotation, false);
            // Result 20 notifies the listeners: type 2 reports a changed background file, other
            // types a general photo change; 10, 12 and any other value each show a long error
            // toast.
            if (result == 20) {
                if (this.photoType == 2) {
                    resultListener.onBackgroundFileChanged(2, fullSizePath);
                } else {
                    resultListener.onPhotosChanged(false);
                }
            } else if (result == 10) {
                callback.showToast(Toast.LENGTH_LONG, R.string.external_storage_not_found);
            } else if (result == 12) {
                callback.showToast(Toast.LENGTH_LONG, R.string.external_storage_full);
            } else {
                callback.showToast(Toast.LENGTH_LONG, R.string.cannot_save_photo);
            }
        }
    }
}
