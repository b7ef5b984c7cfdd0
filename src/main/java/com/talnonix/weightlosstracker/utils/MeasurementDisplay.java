/*
 * Compound read-only view that shows one measurement as title, value and unit text. The
 * constructors read the title, type and border attributes, then inflate measurement_display and
 * take its first three children as the title, value and unit views. setMetricValue formats the
 * number through MeasurementUtils using type. setPercentageValue writes the raw number and labels
 * the title with unit type 4. Both rewrite the title only when one was given.
 */
package com.talnonix.weightlosstracker.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.R;

public class MeasurementDisplay extends LinearLayout {

    private TextView titleView;
    private TextView valueView;
    public TextView unitView;
    private String title;
    /**
     * Unit type handed to MeasurementUtils, 0 unless the layout sets it. It is public, so it can
     * be changed after construction, and later values are then formatted with the new type.
     */
    public int type = 0;
    private boolean hasBorder = false;
    public AppPreferences settings;

    private Context context;

    public MeasurementDisplay(Context context) {
        super(context);
        settings = AppPreferences.getInstance(context);
        this.context = context;
        initView(context);
    }

    public MeasurementDisplay(Context context, AttributeSet attrs) {
        super(context, attrs);
        settings = AppPreferences.getInstance(context);
        this.context = context;
        // Attributes must be read before initView, which decides orientation and background from
        // title and hasBorder. The one-argument constructor skips this step, so it always gets no
        // title, type 0 and no border.
        readAttributes(context, attrs);
        initView(context);
    }

    public MeasurementDisplay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        settings = AppPreferences.getInstance(context);
        this.context = context;
        readAttributes(context, attrs);
        initView(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MeasurementDisplay, 0, 0);
        try {
            this.title = typedArray.getString(R.styleable.MeasurementDisplay_title);
            this.type = typedArray.getInt(R.styleable.MeasurementDisplay_type, 0);
            this.hasBorder = typedArray.getBoolean(R.styleable.MeasurementDisplay_border, false);
        } finally {
            typedArray.recycle();
        }
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.measurement_display, this, true);

        setGravity(Gravity.CENTER);
        int topBottom = (int) this.getResources().getDimension(R.dimen.measurement_margin);
        this.setPadding(0, topBottom, 0, topBottom);
        // These casts rely on the child order in measurement_display; reordering the layout breaks
        // them.
        titleView = (TextView) this.getChildAt(0);
        valueView = (TextView) this.getChildAt(1);
        unitView = (TextView) this.getChildAt(2);

        if (title != null) {
            this.setOrientation(LinearLayout.HORIZONTAL);
            titleView.setText(title);
        } else {
            this.setOrientation(LinearLayout.VERTICAL);
            titleView.setVisibility(View.GONE);
            ViewGroup.LayoutParams valueViewParams = valueView.getLayoutParams();
            valueViewParams.width = LayoutParams.WRAP_CONTENT;
            valueView.setLayoutParams(valueViewParams);
            ViewGroup.LayoutParams unitViewParams = unitView.getLayoutParams();
            unitViewParams.width = LayoutParams.WRAP_CONTENT;
            unitView.setLayoutParams(unitViewParams);
        }

        if (hasBorder) {
            // setBackground exists only from Jelly Bean (API 16), so older devices use
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                this.setBackgroundDrawable(android.support.v4.b.a_2.a(context, R.drawable.bottom_border));
            } else {
                this.setBackground(android.support.v4.b.a_2.a(context, R.drawable.bottom_border));
            }
        }
    }

    public void setMetricValue(float value) {
        String valueText = MeasurementUtils.formatMeasurement(context, value, type);
        this.valueView.setText(valueText);

        if (title != null) {
            CharSequence title = MeasurementUtils.formatWithUnitLabel(context, this.title, type);
            this.titleView.setText(title);
        }
    }

    public void setPercentageValue(float value) {
        this.valueView.setText(String.valueOf(value));

        if (title != null) {
            // Type 4 selects the percent label. The value itself is shown unformatted, so 23.5f
            // appears as "23.5".
            CharSequence title = MeasurementUtils.formatWithUnitLabel(context, this.title, 4);
            this.titleView.setText(title);
        }
    }

    public int getType() {
        return type;
    }
}
