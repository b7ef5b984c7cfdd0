// Stand-in for the page indicator library's LinePageIndicator, under the name the app's code uses.
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A row of short lines, one a page, centred; the current page's line is drawn dark.
 */
public class LinePageIndicator extends PageIndicator {
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineWidth;
    private final float gap;

    /**
     * Line width, gap, stroke and colours are fixed here, and attrs reaches only the View
     * constructor, unlike the library's indicator, which reads them from styled XML attributes.
     */
    public LinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        lineWidth = 12 * density;
        gap = 4 * density;
        pagePaint.setStrokeWidth(3 * density);
        pagePaint.setColor(Color.LTGRAY);
        currentPaint.setStrokeWidth(3 * density);
        currentPaint.setColor(Color.DKGRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (pageCount() * (lineWidth + gap) + getPaddingLeft() + getPaddingRight());
        int height = (int) (pagePaint.getStrokeWidth() + getPaddingTop() + getPaddingBottom() + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float step = lineWidth + gap;
        float first = (getWidth() - count * step + gap) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int current = currentPage();
        for (int i = 0; i < count; i++) {
            float x = first + i * step;
            canvas.drawLine(x, y, x + lineWidth, y, i == current ? currentPaint : pagePaint);
        }
    }
}
