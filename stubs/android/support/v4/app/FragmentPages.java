// Stand-in for the part the support library's fragment pager adapters share, under a name of its own.
package android.support.v4.app;

import android.support.v4.view.be;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pages that are fragments, added by the given manager into the pager (the pager's id is their
 * container) under the tag "pager:<pager id>:<position>", so that pages the platform restored
 * with its activity are found again. Only the current page shows its options menu. A round of
 * changes is one platform transaction, run at once when the round ends.
 */
abstract class FragmentPages extends be {

    private final FragmentManager manager;
    private final boolean keepsPages;
    private final SparseArray<Fragment> pages = new SparseArray<>();
    private final ArrayList<Fragment> leaving = new ArrayList<>();
    private android.app.FragmentTransaction transaction;
    private Fragment primary;

    /** keepsPages: a page let go of is detached and kept for later, else it is removed. */
    FragmentPages(FragmentManager manager, boolean keepsPages) {
        this.manager = manager;
        this.keepsPages = keepsPages;
    }

    /** getItem: a new fragment for the page at position. */
    public abstract Fragment a(int position);

    private android.app.FragmentTransaction transaction() {
        if (transaction == null) {
            transaction = manager.platform.beginTransaction();
        }
        return transaction;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        Fragment fragment = pages.get(position);
        if (fragment != null) {
            return fragment;
        }
        // The library tags pages "android:switcher:<id>:<item id>", with an item id a subclass can
        // override. A lookup by that tag finds nothing here.
        String tag = "pager:" + container.getId() + ":" + position;
        fragment = manager.findFragmentByTag(tag);
        if (fragment != null && (keepsPages || !leaving.contains(fragment))) {
            if (leaving.remove(fragment) || fragment.host().isDetached()) {
                transaction().attach(fragment.host());
            }
        } else {
            fragment = a(position);
            // Only menu visibility is set here; the library also sets the user-visible hint.
            fragment.host().setMenuVisibility(false);
            transaction().add(container.getId(), fragment.host(), tag);
        }
        pages.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        pages.remove(position);
        leaving.add(fragment);
        if (keepsPages) {
            transaction().detach(fragment.host());
        } else {
            transaction().remove(fragment.host());
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).host().getView() == view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primary) {
            if (primary != null) {
                primary.host().setMenuVisibility(false);
            }
            if (fragment != null) {
                fragment.host().setMenuVisibility(true);
            }
            primary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            transaction.commitAllowingStateLoss();
            transaction = null;
            leaving.clear();
            manager.platform.executePendingTransactions();
        }
    }
}
