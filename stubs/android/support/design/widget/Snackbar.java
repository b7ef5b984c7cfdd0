// Stand-in for the design library's Snackbar, under the name the app's code uses.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A short message in a bar at the bottom of the screen, with an optional action. The app drives
 * the action and the manager ({@link bi}) itself; the manager shows and dismisses the bar
 * through field {@code e}.
 */
public class Snackbar {

    public final Context b;
    public final SnackbarLayout c;
    /** Duration, read by the app when it queues the bar. */
    public int d;
    /** The manager's handle on this bar. */
    public final bk e = new bk() {
        @Override
        public void a() {
            show();
        }

        @Override
        public void a(int event) {
            hide();
        }
    };

    private final ViewGroup parent;

    private Snackbar(ViewGroup parent) {
        this.parent = parent;
        b = parent.getContext();
        c = new SnackbarLayout(b);
    }

    /**
     * The bar for the given view, holding the settings hint (string {@code popup_settings} of the
     * app) until it is dismissed.
     */
    public static Snackbar a(View view) {
        Snackbar snackbar = new Snackbar(findParent(view));
        Context context = snackbar.b;
        int text = context.getResources().getIdentifier("popup_settings", "string",
                context.getPackageName());
        if (text != 0) {
            snackbar.c.message.setText(text);
        }
        snackbar.d = bi.LENGTH_INDEFINITE;
        return snackbar;
    }

    /** The activity's content frame above the view, or else the outermost frame. */
    private static ViewGroup findParent(View view) {
        ViewGroup fallback = null;
        View current = view;
        while (current != null) {
            if (current instanceof FrameLayout) {
                if (current.getId() == android.R.id.content) {
                    return (ViewGroup) current;
                }
                fallback = (ViewGroup) current;
            }
            ViewParent next = current.getParent();
            current = next instanceof View ? (View) next : null;
        }
        if (fallback == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view.");
        }
        return fallback;
    }

    /**
     * The bar appears and is reported shown at once, without the library's slide-in animation.
     */
    private void show() {
        if (c.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            parent.addView(c, params);
        }
        bi.a().onShown(e);
    }

    /**
     * The bar is removed at once, without the library's slide-out animation.
     */
    private void hide() {
        parent.removeView(c);
        bi.a().onDismissed(e);
    }

    /** The bar: the message (id {@code snackbar_text}) and the action. */
    public static class SnackbarLayout extends LinearLayout {

        final TextView message;
        private final TextView action;

        public SnackbarLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER_VERTICAL);
            setBackgroundColor(0xFF323232);
            float density = getResources().getDisplayMetrics().density;
            int padding = Math.round(16 * density);
            setElevation(6 * density);

            message = new TextView(context);
            message.setId(getResources().getIdentifier("snackbar_text", "id",
                    context.getPackageName()));
            message.setTextColor(0xFFFFFFFF);
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            message.setMaxLines(2);
            message.setPadding(padding, padding, padding, padding);
            addView(message, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

            action = new TextView(context);
            action.setTextColor(0xFFFFC107);
            action.setTypeface(null, Typeface.BOLD);
            action.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            action.setPadding(padding, padding, padding, padding);
            action.setVisibility(GONE);
            addView(action, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        public TextView getActionView() {
            return action;
        }
    }
}
