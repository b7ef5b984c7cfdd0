// Stand-in for the support library's LinearLayoutManager, under the name the app's code uses.
package android.support.v7.widget;

import android.content.Context;

/**
 * Lays the rows of a list one under the other.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
    }

    /** setOrientation; the rows are laid out vertically. */
    public void a(int orientation) {
        // Horizontal throws in this stub; the library supports it.
        if (orientation != VERTICAL) {
            throw new IllegalArgumentException("only vertical lists are laid out: " + orientation);
        }
    }

    /** Scrolls the list back to its first row. */
    public void a(RecyclerView recyclerView) {
        recyclerView.list.setSelection(0);
    }
}
