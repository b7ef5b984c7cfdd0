/*
 * Compound input row whose EditText sits between an up button and a down button that change the
 * value by 0.1 per click. Constructors read the MeasurementPicker attributes, then inflate
 * measurement_picker_lite and give each button a PickerClickListener holding this picker and its
 * step. stepValue works on the raw typed number, keeps it within 0 to 999.9 and writes it back.
 * The setters and getters format or parse with type as in the other measurement views.
 */
package com.talnonix.weightlosstracker.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnonix.weightlosstracker.R;

public class MeasurementPickerLite extends LinearLayout {

    private String title;
    private TextView titleView;
    /**
     * Package-private, so other classes in this package can reach the field directly.
     */
    EditText inputView;

    private int type = 0;
    private boolean hasBorder = false;

    private Context context;

    // Adds the step to the current value, keeping the result within [0, 999.9]
    void stepValue(float step) {
        // The step is added to the raw text value, not a converted one, so the same 0.1 applies
        // whatever unit is shown.
        float newValue = getRawValue() + step;
        new StringBuilder("rawValue: ").append(getRawValue());
        // Example: 999.85 + 0.1 = 999.95 becomes 999.9, and 0.05 - 0.1 = -0.05 becomes 0.0, before
        // the value goes to AppUtils.roundTo with 1.
        float clamped = newValue >= 999.9F ? 999.9F : (newValue <= 0.0F ? 0.0F : newValue);
        inputView.setText(String.valueOf(AppUtils.roundTo(clamped, 1)));
    }

    public MeasurementPickerLite(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public MeasurementPickerLite(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
        initView(context);
    }

    public MeasurementPickerLite(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(context, attrs);
        initView(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MeasurementPicker, 0, 0);
        try {
            this.title = typedArray.getString(R.styleable.MeasurementPicker_title);
            this.type = typedArray.getInt(R.styleable.MeasurementPicker_type, 0);
            this.hasBorder = typedArray.getBoolean(R.styleable.MeasurementPicker_border, false);
        } finally {
            typedArray.recycle();
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.measurement_picker_lite, this, true);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER);

        if (hasBorder) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.setBackgroundDrawable(android.support.v4.b.a_2.a(context, R.drawable.bottom_border));
            } else {
                this.setBackground(android.support.v4.b.a_2.a(context, R.drawable.bottom_border));
            }
        }

        titleView = (TextView) this.getChildAt(0);
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(GONE);
        }

        // Child 1 must be a layout holding the up button, the EditText and the down button at
        // indexes 0, 1 and 2, in that order.
        LinearLayout inputLayout = (LinearLayout)this.getChildAt(1);
        inputView = (EditText) inputLayout.getChildAt(1);
        // Only the decimal filter is set here, with no input type set in code. Unlike
        // MeasurementEditText, there is no whole-number case for type 3.
        inputView.setFilters(new InputFilter[] { new DecimalInputFilter() });
        ImageButton upButton = (ImageButton) inputLayout.getChildAt(0);
        ImageButton downButton = (ImageButton) inputLayout.getChildAt(2);

        // Up adds 0.1 and down subtracts 0.1; each listener gets this picker and its own step.
        bindStepButton(upButton, 0.1F);
        bindStepButton(downButton, -0.1F);
    }

    private void bindStepButton(ImageButton imageButton, float step) {
        imageButton.setOnClickListener(new PickerClickListener(this, step));
    }

    public void setMetricValue(float value) {
        inputView.setText(MeasurementUtils.formatMeasurement(context, value, type));

        if (title != null) {
            CharSequence title = MeasurementUtils.formatWithUnitLabel(context, this.title, type);
            this.titleView.setText(title);
        }
    }

    public void setPercentageValue(float value) {
        inputView.setText(String.valueOf(value));

        if (title != null) {
            CharSequence title = MeasurementUtils.formatWithUnitLabel(context, this.title, 4);
            this.titleView.setText(title);
        }
    }

    private String getDisplayValue() {
        return inputView.getText().toString();
    }

    public float getRawValue() {
        return MeasurementUtils.parseFloatSafe(getDisplayValue());
    }

    public float getMetricValue() {
        return MeasurementUtils.parseMeasurement(context, getDisplayValue(), type);
    }
}
