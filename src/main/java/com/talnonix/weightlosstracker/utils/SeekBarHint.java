/*
 * SeekBar that also paints its progress as a bold percentage in the theme's accent color. onDraw
 * lets the bar draw first, then writes the text at the thumb's horizontal position, a third of the
 * way down the view.
 */
package com.talnonix.weightlosstracker.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.talnonix.weightlosstracker.R;

public class SeekBarHint extends SeekBar {

    private Paint textPaint;

    public SeekBarHint(Context context) {
        super(context);
        initPaint(context);
    }

    public SeekBarHint(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public SeekBarHint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        double ratio = (double)getProgress() / getMax();
        int percent = (int) Math.round(ratio * 100);

        // Past 80 percent the text shifts 120 px left so it stays inside the view. At progress 90
        // of 100 on a 600 px bar, x = 540 - 120 = 420.
        int x = (percent > 80) ?
                (int)(ratio * getWidth())-120 :
                (int)(ratio * getWidth());
        int y = getHeight()/3;

        canvas.drawText(percent + "%", x, y, textPaint);
    }

    private void initPaint(Context context) {
        textPaint = new Paint();
        textPaint.setColor(AppUtils.getThemeColor(context, R.attr.accentColor));
        textPaint.setTextSize(getResources().getDimension(R.dimen.target_thumb_font_size));
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
    }
}
