// Stand-in for the tutorial overlay library's overlay view, under the name the app's code uses.
package com.github.a.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.github.a.a.a.c;

/**
 * Dims the window except for a clear circle around the target view and shows a text beside it
 * until dismissed, by its OK button or, when so built, a touch outside the circle. Touches on the
 * circle reach the target unless all touches are blocked.
 */
public class ShowcaseView extends FrameLayout implements View.OnClickListener {
    private final c target;
    private final CharSequence text;
    private final boolean hideOnTouchOutside;
    private final boolean blockAllTouches;
    private final Button button;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int[] location = new int[2];
    private float centerX = -1;
    private float centerY = -1;
    private float radius;

    ShowcaseView(Context context, c target, CharSequence text, boolean hideOnTouchOutside, boolean blockAllTouches) {
        super(context);
        this.target = target;
        this.text = text;
        this.hideOnTouchOutside = hideOnTouchOutside;
        this.blockAllTouches = blockAllTouches;
        setWillNotDraw(false);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        float dp = getResources().getDisplayMetrics().density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(18 * dp);
        button = new Button(context);
        button.setText(android.R.string.ok);
        button.setOnClickListener(this);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
        params.setMargins(0, 0, (int) (16 * dp), (int) (16 * dp));
        addView(button, params);
    }

    void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Hides the OK button.
     */
    public void a() {
        button.setVisibility(View.GONE);
    }

    public CharSequence getText() {
        return text;
    }

    /**
     * Takes the overlay off the window.
     */
    public void hide() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    public void onClick(View v) {
        hide();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float dp = getResources().getDisplayMetrics().density;
        View view = target == null ? null : target.getView();
        if (view != null && view.getWidth() > 0) {
            int[] own = new int[2];
            getLocationInWindow(own);
            view.getLocationInWindow(location);
            centerX = location[0] - own[0] + view.getWidth() / 2f;
            centerY = location[1] - own[1] + view.getHeight() / 2f;
            radius = Math.min(Math.max(view.getWidth(), view.getHeight()) / 2f, Math.min(getWidth(), getHeight()) / 3f) + 8 * dp;
        } else {
            centerX = -1;
            centerY = -1;
            radius = 0;
        }
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawColor(Color.argb(190, 0, 0, 0));
        if (radius > 0) {
            canvas.drawCircle(centerX, centerY, radius, clearPaint);
        }
        canvas.restoreToCount(layer);

        if (text != null) {
            int margin = (int) (24 * dp);
            int width = Math.max(1, getWidth() - 2 * margin);
            StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            // Below the circle when it stands in the upper half, otherwise above it.
            float top;
            if (radius == 0) {
                top = (getHeight() - layout.getHeight()) / 2f;
            } else if (centerY < getHeight() / 2f) {
                top = centerY + radius + margin;
            } else {
                top = centerY - radius - margin - layout.getHeight();
            }
            canvas.save();
            canvas.translate(margin, Math.max(margin, top));
            layout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - centerX;
        float dy = event.getY() - centerY;
        boolean onTarget = radius > 0 && dx * dx + dy * dy <= radius * radius;
        if (hideOnTouchOutside && !onTarget && event.getActionMasked() == MotionEvent.ACTION_UP) {
            hide();
        }
        return blockAllTouches || !onTarget;
    }
}
