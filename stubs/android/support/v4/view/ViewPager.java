// Stand-in for the support library's ViewPager, under the name the app's code uses.
package android.support.v4.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shows one page at a time, side by side with the pages around it. The adapter makes the current
 * page and its neighbours (their views become this view's children) and lets go of the others.
 * setCurrentItem shows a page and tells the listeners; a sideways drag moves the pages with the
 * finger, and letting go past a third of the width (or with a fling) turns the page. Page turns
 * are immediate, without a settling animation. Pages are first made at the first measure, once
 * the pager is in its window. A {@link PagerTitleStrip} child stays above the pages.
 */
public class ViewPager extends ViewGroup {

    public static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int POSITION_NONE = -2;

    public interface OnPageChangeListener extends di {
        default void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        default void onPageSelected(int position) {
        }

        default void onPageScrollStateChanged(int state) {
        }

        @Override
        default void a(int position) {
            onPageSelected(position);
        }

        @Override
        default void a(int position, float positionOffset, int positionOffsetPixels) {
            onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        default void b(int state) {
            onPageScrollStateChanged(state);
        }
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    /** A page the adapter made: its position and what the adapter returned for it. */
    private static final class Page {
        final int position;
        final Object object;

        Page(int position, Object object) {
            this.position = position;
            this.object = object;
        }
    }

    private final ArrayList<Page> pages = new ArrayList<>();
    private final ArrayList<di> listeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };
    private final int touchSlop;
    private final int minimumFlingVelocity;
    private be adapter;
    /**
     * The current item is not kept across a configuration change here, because the stub does not
     * override onSaveInstanceState; the support library's ViewPager saves it and restores it.
     */
    private int currentItem;
    private PageTransformer transformer;
    private boolean firstLayout = true;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setAdapter(be adapter) {
        if (this.adapter != null) {
            synchronized (this.adapter) {
                this.adapter.b = null;
            }
            for (Page page : pages) {
                this.adapter.destroyItem(this, page.position, page.object);
            }
            this.adapter.finishUpdate(this);
            pages.clear();
        }
        this.adapter = adapter;
        currentItem = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            synchronized (adapter) {
                adapter.b = observer;
            }
            if (!firstLayout) {
                populate();
            }
        }
        requestLayout();
    }

    /** The adapter, as the page indicators read it. */
    public be getAdapter() {
        return adapter;
    }

    /** addOnPageChangeListener */
    public void a(di listener) {
        listeners.add(listener);
    }

    public void setPageTransformer$382b7817(PageTransformer transformer) {
        this.transformer = transformer;
        transformPages();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        showItem(item);
    }

    /** setCurrentItem with a smooth scroll; pages turn at once here. */
    public void setCurrentItem$2563266(int item) {
        showItem(item);
    }

    private void showItem(int item) {
        if (adapter == null || adapter.c() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.c() - 1));
        boolean selected = item != currentItem;
        currentItem = item;
        if (firstLayout) {
            requestLayout();
        } else {
            populate();
            requestLayout();
            scrollTo(currentItem * getWidth(), 0);
        }
        if (selected) {
            for (di listener : new ArrayList<>(listeners)) {
                listener.a(item);
            }
        }
    }

    /** Makes the current page and its neighbours, and lets go of the others. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        // Only one page on each side of the current one is ever kept, unlike the support library's
        // ViewPager, where setOffscreenPageLimit can widen this range beyond its default of one.
        int first = Math.max(0, currentItem - 1);
        int last = Math.min(adapter.c() - 1, currentItem + 1);
        for (Iterator<Page> it = pages.iterator(); it.hasNext(); ) {
            Page page = it.next();
            if (page.position < first || page.position > last) {
                it.remove();
                adapter.destroyItem(this, page.position, page.object);
            }
        }
        Object current = null;
        for (int position = first; position <= last; position++) {
            Page page = pageAt(position);
            if (page == null) {
                page = new Page(position, adapter.a(this, position));
                pages.add(page);
            }
            if (position == currentItem) {
                current = page.object;
            }
        }
        adapter.setPrimaryItem(this, currentItem, current);
        adapter.finishUpdate(this);
    }

    /** The adapter's data changed: pages it no longer keeps, or past the new count, are made anew. */
    private void dataSetChanged() {
        int count = adapter.c();
        for (Iterator<Page> it = pages.iterator(); it.hasNext(); ) {
            Page page = it.next();
            // The adapter is asked with no page given, so every page is made anew or none is; the
            // support library's ViewPager asks getItemPosition for each page's object and can keep
            // a page, drop it, or move it to a new position.
            if (page.position >= count || adapter.d() == POSITION_NONE) {
                it.remove();
                adapter.destroyItem(this, page.position, page.object);
            }
        }
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        if (!firstLayout) {
            populate();
        }
        requestLayout();
    }

    private Page pageAt(int position) {
        for (Page page : pages) {
            if (page.position == position) {
                return page;
            }
        }
        return null;
    }

    private Page pageOf(View child) {
        for (Page page : pages) {
            if (adapter.isViewFromObject(child, page.object)) {
                return page;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        if (firstLayout) {
            firstLayout = false;
            populate();
        }
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Title strips are always stacked at the top, above the pages; the support library's
            // ViewPager places decor views such as PagerTitleStrip by their layout_gravity, so
            // they can also sit at the bottom.
            if (child instanceof PagerTitleStrip && child.getVisibility() != GONE) {
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                height -= child.getMeasuredHeight();
            }
        }
        int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, height), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof PagerTitleStrip) && child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PagerTitleStrip && child.getVisibility() != GONE) {
                int left = getPaddingLeft() + getScrollX();
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                top += child.getMeasuredHeight();
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            Page page = pageOf(child);
            if (page != null && child.getVisibility() != GONE) {
                int left = getPaddingLeft() + page.position * width;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
        if (!dragging) {
            scrollTo(currentItem * width, 0);
        }
        transformPages();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof PagerTitleStrip) {
                // The title strip stays in place while the pages move.
                child.offsetLeftAndRight(l - oldl);
            }
        }
        int width = getWidth();
        if (width > 0) {
            int position = (int) Math.floor(l / (double) width);
            int offsetPixels = l - position * width;
            for (di listener : new ArrayList<>(listeners)) {
                listener.a(position, offsetPixels / (float) width, offsetPixels);
            }
        }
        transformPages();
    }

    /** Gives each page its place relative to the shown one: 0 shown, -1 left, 1 right. */
    private void transformPages() {
        int width = getWidth();
        if (transformer == null || width == 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (pageOf(child) != null) {
                transformer.transformPage(child, (child.getLeft() - getPaddingLeft() - getScrollX()) / (float) width);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.c() == 0) {
            return false;
        }
        track(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfSideways(event);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.c() == 0) {
            return false;
        }
        track(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfSideways(event);
                }
                if (dragging) {
                    dragTo(event.getX());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    endDrag(true);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    endDrag(false);
                }
                return true;
            default:
                return true;
        }
    }

    private void track(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            velocityTracker.clear();
        }
        velocityTracker.addMovement(event);
    }

    private void startDragIfSideways(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        float dy = Math.abs(event.getY() - downY);
        if (dx > touchSlop && dx > dy) {
            dragging = true;
            lastX = event.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            tellScrollState(SCROLL_STATE_DRAGGING);
        }
    }

    /** Moves the pages with the finger, no further than the neighbouring pages. */
    private void dragTo(float x) {
        int width = getWidth();
        int min = Math.max(0, currentItem - 1) * width;
        int max = Math.min(adapter.c() - 1, currentItem + 1) * width;
        int scrollX = getScrollX() + (int) (lastX - x);
        lastX = x;
        scrollTo(Math.max(min, Math.min(max, scrollX)), 0);
    }

    /** Turns the page if the drag went past a third of the width or ended in a fling. */
    private void endDrag(boolean released) {
        int target = currentItem;
        if (released) {
            velocityTracker.computeCurrentVelocity(1000);
            float velocity = velocityTracker.getXVelocity();
            int width = getWidth();
            int offset = getScrollX() - currentItem * width;
            if (offset > width / 3 || (offset > touchSlop && velocity < -minimumFlingVelocity)) {
                target++;
            } else if (offset < -width / 3 || (offset < -touchSlop && velocity > minimumFlingVelocity)) {
                target--;
            }
        }
        dragging = false;
        velocityTracker.recycle();
        // Unlike the support library's ViewPager, a drag stops at the first and last page without
        // showing an edge glow.
        velocityTracker = null;
        if (target == currentItem) {
            scrollTo(currentItem * getWidth(), 0);
        } else {
            showItem(target);
        }
        // State goes straight from dragging to idle, because pages turn without animation; the
        // support library's ViewPager first reports a settling state (2) while the page animates
        // into place after release.
        tellScrollState(SCROLL_STATE_IDLE);
    }

    private void tellScrollState(int state) {
        for (di listener : new ArrayList<>(listeners)) {
            listener.b(state);
        }
    }
}
