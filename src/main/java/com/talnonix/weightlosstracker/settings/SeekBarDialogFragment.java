/*
 * Dialog for picking the background transparency as a percentage from 0 to 100, starting from
 * AppPreferences.getBackgroundAlpha().
 */
package com.talnonix.weightlosstracker.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.R;

public class SeekBarDialogFragment extends DialogFragment {
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.seekbar_dialog_fragment, null);
        TextView textView = (TextView) view.findViewById(R.id.seekbar_dialog_tv);
        // The label shows the current value; for example, an alpha of 40 gives the transparency
        // string followed by ": 40%". TransparencyChangeListener receives this same TextView.
        textView.setText(getString(R.string.transparency) + ": " + String.valueOf(AppPreferences.getInstance(getActivity()).getBackgroundAlpha()) + "%");
        SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekbar_dialog_sb);
        seekBar.setMax(100);
        seekBar.setProgress(AppPreferences.getInstance(getActivity()).getBackgroundAlpha());
        seekBar.setOnSeekBarChangeListener(new TransparencyChangeListener(this, textView));
        // The OK button's SaveAlphaClickListener is given the seek bar. An EmptyClickListener and
        // the inflated view complete the builder chain.
        return new android.support.v7.a.r(getActivity()).a(R.string.ok, new SaveAlphaClickListener(this, seekBar)).a(new EmptyClickListener(this)).a(view).a();
    }

    public static SeekBarDialogFragment newInstance() {
        return new SeekBarDialogFragment();
    }
}
