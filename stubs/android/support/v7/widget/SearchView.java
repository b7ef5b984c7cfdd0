// Stand-in for the support library's SearchView, under the name the app's code uses.
package android.support.v7.widget;

import android.content.Context;

/**
 * The platform search view, with the listener types and method names the app uses.
 */
public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        super(context);
    }

    public void setOnQueryTextListener(final gc listener) {
        setOnQueryTextListener(new OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submits never reach the listener in this stub, unlike the library.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return listener.a(newText);
            }
        });
    }

    public void setOnCloseListener(final gd listener) {
        setOnCloseListener(new OnCloseListener() {
            @Override
            public boolean onClose() {
                return listener.a();
            }
        });
    }

    /** setQuery. */
    public void a(CharSequence query, boolean submit) {
        setQuery(query, submit);
    }

    /** Collapses the view; the platform calls it when its menu item collapses. */
    public void b() {
        super.onActionViewCollapsed();
    }

    @Override
    public void onActionViewCollapsed() {
        b();
    }
}
