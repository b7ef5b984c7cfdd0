package com.talnonix.weightlosstracker.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Depth Page Transformer animates the current page as follows:
 * -to enter the ViewPager the page slides from the outside,
 * -while the other disappears fading out.
 */
public final class DepthPageTransformer implements ViewPager.PageTransformer {

    /**
     * Neighbouring pages shrink to 85% and fade to 50%.
     */
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public final void transformPage(final View page, final float position) {
        int pageWidth = page.getWidth();
        int pageHeight = page.getHeight();

        if (position < -1) {
            // [-Infinity,-1)
            // This page is way off-screen to the left.
            page.setAlpha(0);

        } else if (position <= 1) {
            // [-1,1]
            // Modify the default slide transition to shrink the page as well
            final float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // For example, at position 0.5 the scale stays at 0.85 because 1 - 0.5 = 0.5 is below
            // MIN_SCALE. The horizontal margin is then width times 0.075.
            final float verticalMargin = pageHeight * (1 - scale) / 2;
            final float horizontalMargin = pageWidth * (1 - scale) / 2;
            // The translation offsets the default slide so that shrinking pages stay centred.
            if (position < 0) {
                page.setTranslationX(horizontalMargin - verticalMargin / 2);
            } else {
                page.setTranslationX(-horizontalMargin + verticalMargin / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)
            page.setScaleX(scale);
            page.setScaleY(scale);

            // Fade the page relative to its size.
            page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        } else {
            // (1,+Infinity]
            // This page is way off-screen to the right.
            page.setAlpha(0);
        }
    }
}
