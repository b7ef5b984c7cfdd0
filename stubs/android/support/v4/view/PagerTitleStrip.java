// Stand-in for the support library's PagerTitleStrip, under the name the app's layout uses.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Placed as a child of a {@link ViewPager}, shows above the pages the adapter's title (spans kept)
 * of the page shown, and follows the pager's page changes.
 */
public class PagerTitleStrip extends TextView {

    private ViewPager pager;

    public PagerTitleStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pager == null && getParent() instanceof ViewPager) {
            pager = (ViewPager) getParent();
            pager.a(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    showTitle();
                }
            });
        }
        showTitle();
    }

    private void showTitle() {
        be adapter = pager == null ? null : pager.getAdapter();
        // Shows only the current title, where the library's strip also shows the neighbouring
        // pages' titles.
        setText(adapter == null ? null : adapter.b(pager.getCurrentItem()));
    }
}
