// Stand-in for the chart library's LineChart, under the name the app's code uses.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;
import java.util.List;

/**
 * A line chart that keeps the data, axes, legend and formatters it is given and draws each series
 * as a plain line over the x labels, with the y labels on the left (and right) axis. At most
 * setVisibleXRangeMaximum labels show at once; a horizontal drag moves through the rest.
 */
public class LineChart extends View {
    private static final int Y_LABEL_COUNT = 5;

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final DecimalFormat defaultFormat = new DecimalFormat("#.#");
    private LineData data;
    private String description = "";
    private String noDataTextDescription;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground = true;
    private boolean highlightPerDragEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private float visibleXRangeMaximum;
    private float firstVisibleX;
    private float lastTouchX;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        firstVisibleX = 0;
    }

    public LineData getData() {
        return data;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The text shown while there is nothing to draw.
     */
    public void setNoDataTextDescription(String noDataTextDescription) {
        this.noDataTextDescription = noDataTextDescription;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    /**
     * Only stored and never read here, so this chart never zooms; in MPAndroidChart this turns
     * scaling by touch gestures on or off.
     */
    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    /**
     * Also only stored; MPAndroidChart uses it to scale both axes together on a pinch, but this
     * stub has no zoom at all.
     */
    public void setPinchZoom(boolean pinchZoom) {
        this.pinchZoom = pinchZoom;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    /**
     * Only stored; this stub never highlights a value on a drag, unlike MPAndroidChart, which
     * marks the touched entry with highlight lines while this is on.
     */
    public void setHighlightPerDragEnabled(boolean highlightPerDragEnabled) {
        this.highlightPerDragEnabled = highlightPerDragEnabled;
    }

    /**
     * Only stored; a tap highlights nothing here, whereas MPAndroidChart highlights the entry
     * nearest the tap when this is on.
     */
    public void setHighlightPerTapEnabled(boolean highlightPerTapEnabled) {
        this.highlightPerTapEnabled = highlightPerTapEnabled;
    }

    /**
     * How many x labels show at once at most; 0 shows them all.
     */
    public void setVisibleXRangeMaximum(float visibleXRangeMaximum) {
        this.visibleXRangeMaximum = visibleXRangeMaximum;
        firstVisibleX = 0;
    }

    public float getVisibleXRangeMaximum() {
        return visibleXRangeMaximum;
    }

    /**
     * Redraws the chart; the series show at once, without an animation.
     */
    public void animateXY(int xMillis, int yMillis) {
        invalidate();
    }

    private int xCount() {
        int count = data.getXVals().size();
        for (ILineDataSet set : data.getDataSets()) {
            LineDataSet lineDataSet = (LineDataSet) set;
            for (int i = 0; i < lineDataSet.getEntryCount(); i++) {
                count = Math.max(count, lineDataSet.getEntryForIndex(i).getXIndex() + 1);
            }
        }
        return count;
    }

    private int visibleCount() {
        int count = xCount();
        if (visibleXRangeMaximum > 0 && visibleXRangeMaximum < count) {
            return (int) visibleXRangeMaximum;
        }
        return count;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !dragEnabled || data == null) {
            return false;
        }
        RectF content = viewPortHandler.getContentRect();
        int visible = visibleCount();
        int count = xCount();
        if (visible >= count || content.width() <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float step = content.width() / Math.max(visible - 1, 1);
                firstVisibleX += (lastTouchX - event.getX()) / step;
                firstVisibleX = Math.max(0, Math.min(count - visible, firstVisibleX));
                lastTouchX = event.getX();
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float pad = 8 * density;
        boolean empty = data == null;
        if (!empty) {
            empty = true;
            for (ILineDataSet set : data.getDataSets()) {
                if (((LineDataSet) set).getEntryCount() > 0) {
                    empty = false;
                }
            }
        }
        if (empty) {
            if (noDataTextDescription != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(12 * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }

        // Value range of all series.
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            LineDataSet lineDataSet = (LineDataSet) set;
            for (int i = 0; i < lineDataSet.getEntryCount(); i++) {
                float val = lineDataSet.getEntryForIndex(i).getVal();
                min = Math.min(min, val);
                max = Math.max(max, val);
            }
        }
        if (axisLeft.isStartAtZeroEnabled()) {
            min = Math.min(0, min);
            max = Math.max(0, max);
        }
        if (max == min) {
            max = min + 1;
        }

        // Layout: x labels at the top, y labels beside, legend and description at the bottom.
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(axisLeft.getTextSize() * density);
        float yLabelWidth = 0;
        String[] yLabels = new String[Y_LABEL_COUNT];
        float[] yValues = new float[Y_LABEL_COUNT];
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            yValues[i] = min + (max - min) * i / (Y_LABEL_COUNT - 1);
            yLabels[i] = formatAxis(axisLeft, yValues[i]);
            yLabelWidth = Math.max(yLabelWidth, paint.measureText(yLabels[i]));
        }
        float left = pad + (axisLeft.isEnabled() ? yLabelWidth + pad : 0);
        float right = getWidth() - pad - (axisRight.isEnabled() ? yLabelWidth + pad : 0);
        float top = pad + xAxis.getTextSize() * density + pad;
        float bottom = getHeight() - pad - (legend.isEnabled() ? 12 * density + pad : 0);
        viewPortHandler.setContentRect(left, top, right, bottom);
        RectF content = viewPortHandler.getContentRect();
        if (content.width() <= 0 || content.height() <= 0) {
            return;
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }

        // Y labels and grid lines.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(axisLeft.getTextColor());
        for (int i = 0; i < Y_LABEL_COUNT; i++) {
            float y = yPixel(yValues[i], min, max, content);
            if (axisLeft.isEnabled()) {
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(yLabels[i], left - pad, y + paint.getTextSize() / 3, paint);
                if (axisLeft.isDrawGridLinesEnabled()) {
                    canvas.drawLine(left, y, right, y, paint);
                }
            }
            if (axisRight.isEnabled()) {
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(formatAxis(axisRight, yValues[i]), right + pad, y + paint.getTextSize() / 3, paint);
            }
        }

        // X labels over the visible window.
        int visible = visibleCount();
        float step = content.width() / Math.max(visible - 1, 1);
        List<String> xVals = data.getXVals();
        // The x labels always go above the content area, because the axis position is not read
        // here; MPAndroidChart places them according to XAxis.getPosition().
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(xAxis.getTextSize() * density);
        paint.setColor(xAxis.getTextColor());
        int first = (int) Math.floor(firstVisibleX);
        for (int i = first; i < xVals.size() && i <= first + visible; i++) {
            float x = left + (i - firstVisibleX) * step;
            if (x >= left - 1 && x <= right + 1) {
                canvas.drawText(xVals.get(i), x, top - pad, paint);
            }
        }

        // The series, each as a plain line, cut to the content area.
        canvas.save();
        canvas.clipRect(content.left - pad, content.top - pad, content.right + pad, content.bottom);
        ValueFormatter valueFormatter = data.getValueFormatter();
        List<ILineDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            LineDataSet set = (LineDataSet) sets.get(s);
            int drawn = set.getEntryCount();
            if (drawn == 0) {
                continue;
            }
            path.reset();
            for (int i = 0; i < drawn; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + (e.getXIndex() - firstVisibleX) * step;
                float y = yPixel(e.getVal(), min, max, content);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                Entry last = set.getEntryForIndex(drawn - 1);
                Entry firstEntry = set.getEntryForIndex(0);
                fill.lineTo(left + (last.getXIndex() - firstVisibleX) * step, content.bottom);
                fill.lineTo(left + (firstEntry.getXIndex() - firstVisibleX) * step, content.bottom);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                paint.setAlpha(60);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(path, paint);
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(data.getValueTextSize() * density);
            for (int i = 0; i < drawn; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = left + (e.getXIndex() - firstVisibleX) * step;
                float y = yPixel(e.getVal(), min, max, content);
                if (set.isDrawCirclesEnabled()) {
                    canvas.drawCircle(x, y, set.getCircleRadius() * density, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    String text = valueFormatter != null
                            ? valueFormatter.getFormattedValue(e.getVal(), e, s, viewPortHandler)
                            : defaultFormat.format(e.getVal());
                    canvas.drawText(text, x, y - pad, paint);
                }
            }
        }
        canvas.restore();

        // Legend and description along the bottom.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(10 * density);
        float baseline = getHeight() - pad;
        if (legend.isEnabled()) {
            float x = left;
            paint.setTextAlign(Paint.Align.LEFT);
            for (ILineDataSet set : sets) {
                LineDataSet lineDataSet = (LineDataSet) set;
                paint.setColor(lineDataSet.getColor());
                canvas.drawRect(x, baseline - 8 * density, x + 8 * density, baseline, paint);
                x += 12 * density;
                paint.setColor(Color.BLACK);
                String label = lineDataSet.getLabel() == null ? "" : lineDataSet.getLabel();
                canvas.drawText(label, x, baseline, paint);
                x += paint.measureText(label) + pad;
            }
        }
        if (description != null && description.length() != 0) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - pad, baseline, paint);
        }
    }

    private String formatAxis(YAxis axis, float value) {
        YAxisValueFormatter formatter = axis.getValueFormatter();
        return formatter != null ? formatter.getFormattedValue(value, axis) : defaultFormat.format(value);
    }

    private static float yPixel(float value, float min, float max, RectF content) {
        return content.bottom - (value - min) / (max - min) * content.height();
    }
}
