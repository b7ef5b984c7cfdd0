/*
 * Compound input row with an optional title and one EditText for a measurement. Constructors read
 * the title, type and border attributes before inflating measurement_edittext, and initView then
 * picks input filters by type. setMetricValue writes a value formatted through MeasurementUtils
 * with type, and setPercentageValue writes it raw with the type 4 label. Values are read back
 * either as the raw typed number or converted through parseMeasurement.
 */
package com.talnonix.weightlosstracker.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnonix.weightlosstracker.R;

public class MeasurementEditText extends LinearLayout {

    private String title;
    private TextView titleView;
    private EditText inputView;

    /**
     * Unit type from the layout, default 0. Type 3 switches the field to whole numbers only.
     */
    private int type = 0;
    private boolean hasBorder = false;

    private Context context;

    public MeasurementEditText(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public MeasurementEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
        initView(context);
    }

    public MeasurementEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(context, attrs);
        initView(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MeasurementEditText, 0, 0);
        try {
            this.title = typedArray.getString(R.styleable.MeasurementEditText_title);
            this.type = typedArray.getInt(R.styleable.MeasurementEditText_type, 0);
            this.hasBorder = typedArray.getBoolean(R.styleable.MeasurementEditText_border, false);
        } finally {
            typedArray.recycle();
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.measurement_edittext, this, true);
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
            // Without a title the title view is hidden rather than removed, so child indexes stay
            // the same.
            titleView.setVisibility(GONE);
        }

        // The EditText is the first child of the nested layout at index 1; these casts depend on
        // measurement_edittext keeping that structure.
        inputView = (EditText) ((LinearLayout)this.getChildAt(1)).getChildAt(0);

        // setFilters replaces any filters given in the layout XML. Type 3 gets a number input type
        // without the decimal flag and at most five characters, such as "12345". Other types go
        // through DecimalInputFilter with decimal input allowed.
        if (type == 3) {
            inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            inputView.setFilters(new InputFilter[] { new DecimalInputFilter() });
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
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
        // Returns the number as typed, with no unit conversion. getMetricValue instead converts
        // the text through parseMeasurement using type.
        return MeasurementUtils.parseFloatSafe(getDisplayValue());
    }

    public float getMetricValue() {
        return MeasurementUtils.parseMeasurement(context, getDisplayValue(), type);
    }
}
