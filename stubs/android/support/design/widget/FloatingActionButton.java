// Stand-in for the design library's FloatingActionButton, under the name the app's code uses.
package android.support.design.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * A round, raised image button in the theme's accent colour with its icon in the middle.
 */
public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        // Unlike the library's button, this stub reads no fabSize or backgroundTint attribute.
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(accentColor(context));
        setBackground(circle);
        setScaleType(ScaleType.CENTER);
        float density = getResources().getDisplayMetrics().density;
        int padding = Math.round(16 * density);
        setPadding(padding, padding, padding, padding);
        setElevation(6 * density);
    }

    private static int accentColor(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return 0xFF009688;
    }
}
