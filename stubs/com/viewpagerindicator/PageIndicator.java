// Stand-in for the page indicator library's common part of its indicators, which the app's code reaches through them.
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.be;
import android.support.v4.view.di;
import android.util.AttributeSet;
import android.view.View;

/**
 * A view that follows a pager: it reads the page count and the current page from it and redraws
 * when a page is selected or scrolled.
 */
abstract class PageIndicator extends View implements di {
    private ViewPager viewPager;
    private int scrollPosition;
    private float scrollOffset;

    PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A pager without an adapter is accepted here; the library's indicators throw
     * IllegalStateException for one.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.a(this);
        scrollPosition = viewPager.getCurrentItem();
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    int pageCount() {
        if (viewPager == null) {
            return 0;
        }
        be adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.c();
    }

    int currentPage() {
        return viewPager == null ? 0 : viewPager.getCurrentItem();
    }

    /**
     * The page shown, with the fraction the next one has scrolled in.
     */
    float scrolledPage() {
        return scrollPosition + scrollOffset;
    }

    @Override
    public void a(int position) {
        scrollPosition = position;
        scrollOffset = 0;
        invalidate();
    }

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void b(int state) {
    }
}
