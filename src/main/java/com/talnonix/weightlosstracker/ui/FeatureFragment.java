/*
 * Shows one purchasable feature. newInstance packs a title, message, image, background color and
 * SKU into the argument bundle, and onCreate reads them back with fallbacks. onCreateView places
 * them in the inflated layout and sizes the image to a third of a screen dimension. The host must
 * implement ValueListener, which onAttach captures, and PurchaseClickListener forwards button
 * clicks to it. onActivityCreated then asks MainActivity whether this SKU or either package SKU is
 * already owned, and relabels the button if so.
 */
package com.talnonix.weightlosstracker.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnonix.weightlosstracker.MainActivity;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.listeners.ValueListener;
import com.talnonix.weightlosstracker.utils.AppUtils;

public final class FeatureFragment extends Fragment {


    /**
     * Assigned in onCreateView and relabelled in onActivityCreated, which depends on the view
     * being created first in the fragment lifecycle.
     */
    private Button button;

    private String featureTitle;
    private String featureMessage;
    private int featureDrawable;
    private int featureBackgroundColor;
    /**
     * Package-private so PurchaseClickListener can pass it to the host's listener when the button
     * is clicked.
     */
    String featureSku;

    public FeatureFragment() {
        super();
    }

    /**
     * The values travel in the argument bundle rather than fields, so they are still there when
     * the system recreates the fragment with the empty constructor.
     */
    public static FeatureFragment newInstance(String featureTitle, String featureMessage, int featureDrawable, int backgroundColor, String sku) {
        FeatureFragment fragment = new FeatureFragment();
        Bundle args = new Bundle();
        args.putString("featureTitle", featureTitle);
        args.putString("featureMessage", featureMessage);
        args.putInt("featureDrawable", featureDrawable);
        args.putInt("featureBackgroundColor", backgroundColor);
        args.putString("featureSku", sku);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null until onAttach runs, and read by PurchaseClickListener on each click.
     */
    ValueListener purchaseListener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        try {
            // A host that does not implement ValueListener fails at attach time, with a message
            // naming the context, instead of failing later on a click.
            purchaseListener = (ValueListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement the listeners");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each fallback is used when the bundle has no value for the key. The fallbacks are the
        // no-ads strings, the no-ads image and the no-ads SKU.
        featureTitle = getArguments().getString("featureTitle", getString(R.string.upgrade_no_ads));
        featureMessage = getArguments().getString("featureMessage", getString(R.string.upgrade_no_ads_presentation1));
        featureDrawable = getArguments().getInt("featureDrawable", R.drawable.no_ads1);
        featureBackgroundColor = getArguments().getInt("featureBackgroundColor", Color.LTGRAY);
        featureSku = getArguments().getString("featureSku", "weighttracker_no_ads");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.feature_container, container, false);

        button = (Button) rootView.findViewById(R.id.purchase_button);

        TextView title = (TextView) rootView.findViewById(R.id.feature_title_tv);
        title.setText(featureTitle);

        TextView message = (TextView) rootView.findViewById(R.id.feature_message_tv);
        message.setText(featureMessage);

        ImageView iv = (ImageView) rootView.findViewById(R.id.feature_image_iv);

        Configuration config = getActivity().getResources().getConfiguration();
        // A positive drawable id shows the image, and 0 or less hides it. In landscape the whole
        // left layout is hidden, and in portrait only the image view.
        if (featureDrawable > 0) {

            float aspect;
            // package1 uses its own width-to-height ratio, and every other image uses 9:16.
            if (featureDrawable == R.drawable.package1) {
                aspect = 1.1287478f;
            } else {
                aspect = 9.0f / 16;
            }

            iv.setBackgroundResource(featureDrawable);

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            int[] dimensions = AppUtils.getScreenSize(display);
            int width = dimensions[0];

            // The base is the second value from getScreenSize in landscape and the first in
            // portrait.
            int height;
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                height = dimensions[1];
            } else {
                height = width;
            }

            // For example, a first value of 1080 in portrait gives height 360 and width
            // Math.round(0.5625 * 360) = 203, since 202.5 rounds up.
            height = height / 3;
            width = Math.round(aspect * height);

            // LinearLayout parameters assume the image view's parent in feature_container is a
            // LinearLayout.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(width, height);
            iv.setLayoutParams(p);
        } else {
            if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                View vv = rootView.findViewById(R.id.feature_left_layout);
                vv.setVisibility(View.GONE);
            } else {
                iv.setVisibility(View.GONE);
            }
        }

        rootView.setBackgroundColor(featureBackgroundColor);

        // The button is made visible and wired only here; without a SKU it keeps whatever
        // visibility the layout gives it.
        if (featureSku != null) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new PurchaseClickListener(this));
        }

        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The casts mean this fragment works only inside MainActivity. Owning either package or
        // this SKU only changes the label, and the click listener set in onCreateView stays
        // attached.
        boolean hasPackage = ((MainActivity) getActivity()).hasAnyPurchase(new String[]{"weighttracker_package1", "weighttracker_package2"});
        boolean hasPurchase = ((MainActivity) getActivity()).hasAnyPurchase(new String[]{featureSku});
        if (hasPackage
                || hasPurchase) {
            button.setText(this.getResources().getString(R.string.already_purchased));
        }
    }
}
