// Stand-in for the support library's RecyclerView.ViewHolder, under the obfuscated name the app's code uses.
package android.support.v7.widget;

import android.view.View;

/**
 * Holds one row view of a list and the position it is bound to.
 */
public abstract class fc {

    final View itemView;
    int position = -1;

    public fc(View itemView) {
        if (itemView == null) {
            throw new IllegalArgumentException("itemView may not be null");
        }
        this.itemView = itemView;
    }

    /** The adapter position this holder is bound to. */
    public int d() {
        return position;
    }
}
