// Stand-in for the support library's PagerAdapter, under the obfuscated name the app's code uses.
package android.support.v4.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the pages of a {@link ViewPager}. The pager asks for the pages around its current one
 * through a(container, position), lets go of the others through destroyItem, and ends each round
 * with finishUpdate. Observers: b is the pager's own, a holds any others.
 */
public abstract class be {

    public DataSetObservable a = new DataSetObservable();
    public DataSetObserver b;

    /** instantiateItem: the page at position, made if it does not exist yet. */
    public abstract Object a(ViewGroup container, int position);

    /** getCount */
    public abstract int c();

    /** getItemPosition: -1 keeps the pages on a data change, -2 makes them anew. */
    public int d() {
        // Unlike the library's getItemPosition, this is given no page, so one answer covers every
        // page.
        return -1;
    }

    /** getPageTitle */
    public CharSequence b(int position) {
        return null;
    }

    /** Lets go of a page the pager no longer keeps. */
    public abstract void destroyItem(ViewGroup container, int position, Object object);

    /** Whether the view is the page's view. */
    public abstract boolean isViewFromObject(View view, Object object);

    /** Tells which page is now the current one. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    /** Ends a round of page changes. */
    public void finishUpdate(ViewGroup container) {
    }
}
