// Stand-in for the colour-picker library's dialog builder, under the name the app's code uses.
package com.a.a.a;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.a.a.f;

/**
 * Builds a dialog that shows a palette of colour swatches, a preview of the chosen colour and,
 * when b and c are left on, a lightness and an alpha slider. The chosen colour starts as the
 * initial one; the positive button hands it to its listener.
 */
public class b_2 {
    /** Whether the lightness slider is shown. */
    public boolean b = true;
    /** Whether the alpha slider is shown. */
    public boolean c = true;

    private final Context context;
    private int initialColor = Color.WHITE;
    private int density = 8;
    private CharSequence positiveText;
    private a_2 positiveListener;
    private CharSequence negativeText;
    private DialogInterface.OnClickListener negativeListener;

    private b_2(Context context) {
        this.context = context;
    }

    public static b_2 a(Context context) {
        return new b_2(context);
    }

    public b_2 a(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    /**
     * The palette has one layout, so the wheel type changes nothing.
     */
    public b_2 b(f wheelType) {
        return this;
    }

    /**
     * A finer palette: twelve hues a row instead of eight.
     */
    public b_2 a() {
        density = 12;
        return this;
    }

    public b_2 a(CharSequence text, a_2 listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public b_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public Dialog b() {
        float dp = context.getResources().getDisplayMetrics().density;
        final Selection selection = new Selection(initialColor);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * dp);
        layout.setPadding(pad, pad, pad, pad);

        selection.preview = new View(context);
        layout.addView(selection.preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (40 * dp)));

        // Rows of hues at falling saturation, then a row of greys from white to black.
        int rows = density / 3;
        // This stub shows a grid of swatches where the library draws a colour wheel.
        for (int r = 0; r <= rows; r++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            for (int col = 0; col < density; col++) {
                int color;
                if (r < rows) {
                    color = Color.HSVToColor(new float[]{360f * col / density, 1f - (float) r / rows, 1f});
                } else {
                    color = Color.HSVToColor(new float[]{0f, 0f, 1f - (float) col / (density - 1)});
                }
                View swatch = new View(context);
                swatch.setBackgroundColor(color);
                swatch.setClickable(true);
                swatch.setOnClickListener(new SwatchClickListener(selection, color));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (28 * dp), 1f);
                params.setMargins((int) dp, (int) dp, (int) dp, (int) dp);
                row.addView(swatch, params);
            }
            layout.addView(row);
        }

        if (b) {
            selection.lightness = new SeekBar(context);
            selection.lightness.setMax(100);
            selection.lightness.setOnSeekBarChangeListener(new SliderListener(selection, false));
            layout.addView(selection.lightness);
        }
        if (c) {
            selection.alpha = new SeekBar(context);
            selection.alpha.setMax(255);
            selection.alpha.setOnSeekBarChangeListener(new SliderListener(selection, true));
            layout.addView(selection.alpha);
        }
        selection.show();

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(layout);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        positiveListener.a(selection.color());
                    }
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }

    /**
     * The chosen colour as hue, saturation, value and alpha, and the views that show it.
     */
    private static final class Selection {
        final float[] hsv = new float[3];
        int alphaValue;
        View preview;
        SeekBar lightness;
        SeekBar alpha;

        Selection(int color) {
            set(color);
        }

        void set(int color) {
            Color.colorToHSV(color, hsv);
            alphaValue = Color.alpha(color);
        }

        int color() {
            return Color.HSVToColor(alphaValue, hsv);
        }

        /** Shows the colour in the preview and moves the sliders to it. */
        void show() {
            preview.setBackgroundColor(color());
            if (lightness != null) {
                lightness.setProgress(Math.round(hsv[2] * 100));
            }
            if (alpha != null) {
                alpha.setProgress(alphaValue);
            }
        }
    }

    private static final class SwatchClickListener implements View.OnClickListener {
        private final Selection selection;
        private final int color;

        SwatchClickListener(Selection selection, int color) {
            this.selection = selection;
            this.color = color;
        }

        @Override
        public void onClick(View v) {
            int alphaValue = selection.alphaValue;
            selection.set(color);
            selection.alphaValue = alphaValue;
            selection.show();
        }
    }

    private static final class SliderListener implements SeekBar.OnSeekBarChangeListener {
        private final Selection selection;
        private final boolean alpha;

        SliderListener(Selection selection, boolean alpha) {
            this.selection = selection;
            this.alpha = alpha;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            if (alpha) {
                selection.alphaValue = progress;
            } else {
                selection.hsv[2] = progress / 100f;
            }
            selection.preview.setBackgroundColor(selection.color());
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
