/*
 * Compound view that shows progress from a start value toward a target. It has start, current and
 * end labels, a SeekBarHint whose progress is the completed share, and a hint line with the
 * remaining difference. Constructors read the title, type and border attributes, then initView
 * finds the children by index. setValues handles type 1 and 2 values and converts the remaining
 * difference to lb or inch when AppPreferences reports imperial. setPercentValues does the same
 * for percentages with no conversion. Both take progress from computeProgress and show the
 * completed text once it reaches 100.
 */
package com.talnonix.weightlosstracker.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.R;

/**
 * The view that draws the progress towards a target.
 */

public class TargetSeekBar extends LinearLayout {

    private String title;
    private TextView startView;
    private TextView endView;
    private TextView currentView;
    private SeekBarHint seekBar;
    private TextView hintView;

    private int type = 0;
    private boolean hasBorder = false;
    private AppPreferences settings;

    private Context context;

    public TargetSeekBar(Context context) {
        super(context);
        this.settings = AppPreferences.getInstance(context);
        this.context = context;
        initView(context);
    }

    public TargetSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.settings = AppPreferences.getInstance(context);
        this.context = context;
        readAttributes(context, attrs);
        initView(context);
    }

    public TargetSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.settings = AppPreferences.getInstance(context);
        this.context = context;
        readAttributes(context, attrs);
        initView(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TargetSeekBar, 0, 0);
        try {
            this.title = typedArray.getString(R.styleable.TargetSeekBar_title);
            this.type = typedArray.getInt(R.styleable.TargetSeekBar_type, 0);
            this.hasBorder = typedArray.getBoolean(R.styleable.TargetSeekBar_border, false);
        } finally {
            typedArray.recycle();
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.target_seekbar, this, true);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);

        if (hasBorder) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.setBackgroundDrawable(android.support.v4.b.a_2.a(context, R.drawable.bottom_border));
            } else {
                this.setBackground(android.support.v4.b.a_2.a(context, R.drawable.bottom_border));
            }
        }

        // The layout must keep title and hint in the first child, the start, current and end
        // labels in the second, and the SeekBarHint at index 1 of the third.
        LinearLayout headerLayout = (LinearLayout) this.getChildAt(0);
        hintView = (TextView) headerLayout.getChildAt(1);

        LinearLayout barLayout = (LinearLayout) this.getChildAt(1);
        startView = (TextView) barLayout.getChildAt(0);
        currentView = (TextView) barLayout.getChildAt(1);
        endView = (TextView) barLayout.getChildAt(2);

        LinearLayout progressBarContainer = (LinearLayout) this.getChildAt(2);
        seekBar = (SeekBarHint) progressBarContainer.getChildAt(1);
        seekBar.setOnTouchListener(new SeekBarTouchListener(this));

        TextView titleView = (TextView) headerLayout.getChildAt(0);
        // With no title attribute, the title view keeps whatever text the layout gives it.
        if (title != null) {
            titleView.setText(title);
        }
    }

    public final void setValues(float start, float current, float end) {
        showValue(start, startView);
        showValue(current, currentView);
        showValue(end, endView);

        // Progress is computed from the values as passed, before the unit conversion below changes
        // current and end.
        int progress = computeProgress(start, current, end);
        seekBar.setProgress(progress);

        // When isImperial is true, the difference is converted to lb or inch and labelled as such;
        // otherwise it stays unconverted with the kg or cm label. Any other type gets an empty
        // unit label.
        String hint = "";
        if (type == 1) {
            if (settings.isImperial()) {
                hint = getResources().getString(R.string.lb);
                current = AppUtils.kgToLb(current);
                end = AppUtils.kgToLb(end);
            } else {
                hint = getResources().getString(R.string.kg);
            }
        } else if (type == 2) {
            if (settings.isImperial()) {
                hint = getResources().getString(R.string.inch);
                current = AppUtils.cmToInch(current);
                end = AppUtils.cmToInch(end);
            } else {
                hint = getResources().getString(R.string.cm);
            }
        }

        // Remaining amount in display units. For example, current 84 and end 80 give 4.0, shown as
        // "4.0" followed by the unit, a space and the until_target text.
        float diff = Math.abs(current - end);
        float diffRound = AppUtils.roundTo(diff, 1);
        if (progress >= 100) {
            hintView.setText(getResources().getString(R.string.target_completed));
        } else {
            hintView.setText(joinValueText(diffRound, hint + " " + getResources().getString(R.string.until_target)));
        }
    }

    private void showValue(float value, TextView txtView) {
        String valueText = MeasurementUtils.formatMeasurement(context, value, type);
        txtView.setText(MeasurementUtils.formatWithUnitLabel(context, valueText, type));
    }

    public final void setPercentValues(float start, float current, float end) {
        showPercentValue(start, startView);
        showPercentValue(current, currentView);
        showPercentValue(end, endView);

        int progress = computeProgress(start, current, end);
        seekBar.setProgress(progress);

        // Percent values are used as passed, with the percent label in place of a unit.
        float diff = Math.abs(current - end);
        float diffRound = AppUtils.roundTo(diff, 1);
        if (progress >= 100) {
            hintView.setText(getResources().getString(R.string.target_completed));
        } else {
            hintView.setText(joinValueText(diffRound, getResources().getString(R.string.percent) + " " + getResources().getString(R.string.until_target)));
        }
    }

    private void showPercentValue(float value, TextView txtView) {
        String valueText = String.valueOf(value);
        txtView.setText(MeasurementUtils.formatWithUnitLabel(context, valueText, 4));
    }

    /**
     * Returns a whole percent from 0 to 100 for targets in either direction. When start >= end,
     * start 90, current 84 and end 80 give (90 - 84) / 10 * 100 = 60. When start < end, start 50,
     * current 53 and end 60 give (53 - 50) / 10 * 100 = 30. Values at or past the target give 100,
     * and values at or behind start give 0. So start == end never divides by zero: it yields 100
     * when current <= end and 0 otherwise.
     */
    private static int computeProgress(float start, float current, float end) {
        int progress;
        float diff = start - end;
        if (diff >= 0) {
            if (current <= end) {
                progress = 100;
            } else if (current >= start) {
                progress = 0;
            } else {
                progress = Math.round( ((start - current) / diff) * 100.0f);
            }
        } else {
            if (current >= end) {
                progress = 100;
            } else if (current <= start) {
                progress = 0;
            } else {
                progress = Math.round( ((current - start) / Math.abs(diff)) * 100.0f);
            }
        }
        return progress;
    }

    /**
     * Concatenates with no separator between value and suffix, so any spacing has to come from the
     * suffix.
     */
    private static CharSequence joinValueText(float value, String suffix) {
        return String.valueOf(value) + suffix;
    }
}
