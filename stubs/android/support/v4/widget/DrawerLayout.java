// Stand-in for the support library's DrawerLayout, under the name the app's code uses.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose children with a horizontal layout_gravity (start, end, left, right) are drawers.
 * Drawers start closed (gone); an open drawer lies over the content, which is dimmed, and a tap
 * on the dimmed content closes it.
 */
public class DrawerLayout extends FrameLayout {

    private static final int SCRIM_COLOR = 0x99000000;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (drawerGravity(child) != 0) {
            child.setVisibility(View.GONE);
        }
    }

    /** closeDrawers: closes every open drawer. */
    public void a(boolean peekingOnly) {
        // peekingOnly is ignored, so every open drawer closes; the library, given true, closes
        // only drawers that are peeking.
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (drawerGravity(child) != 0 && child.getVisibility() == View.VISIBLE) {
                child.setVisibility(View.GONE);
                invalidate();
            }
        }
    }

    /** The drawer child on the given side, or null. */
    public View a(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (drawerGravity(child) == side) {
                return child;
            }
        }
        return null;
    }

    /** The name of a gravity, for messages. */
    public static String b(int gravity) {
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            return "LEFT";
        }
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            return "RIGHT";
        }
        return Integer.toHexString(gravity);
    }

    /** openDrawer: shows the given drawer over the content. */
    public void e(View drawer) {
        if (drawerGravity(drawer) == 0) {
            throw new IllegalArgumentException("View " + drawer + " is not a sliding drawer");
        }
        // The drawer shows at once; the library slides it in.
        drawer.setVisibility(View.VISIBLE);
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (drawerGravity(child) == 0 && openDrawer() != null) {
            canvas.drawColor(SCRIM_COLOR);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // No edge swipe opens a drawer here, unlike the library's DrawerLayout.
        View drawer = openDrawer();
        if (drawer != null && !isOver(drawer, event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View drawer = openDrawer();
        if (drawer != null && !isOver(drawer, event)) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                a(false);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private View openDrawer() {
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            if (drawerGravity(child) != 0 && child.getVisibility() == View.VISIBLE) {
                return child;
            }
        }
        return null;
    }

    private static boolean isOver(View view, MotionEvent event) {
        return event.getX() >= view.getLeft() && event.getX() < view.getRight()
                && event.getY() >= view.getTop() && event.getY() < view.getBottom();
    }

    /** Gravity.LEFT or Gravity.RIGHT for a drawer child, 0 for content. */
    private int drawerGravity(View child) {
        if (!(child.getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return 0;
        }
        int gravity = ((FrameLayout.LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            return 0;
        }
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        return side == Gravity.LEFT || side == Gravity.RIGHT ? side : 0;
    }
}
