// Stand-in for the support library's RecyclerView.Adapter, under the obfuscated name the app's code uses.
package android.support.v7.widget;

import android.database.DataSetObservable;
import android.view.ViewGroup;

/**
 * Makes and binds the row views of a list; field {@code d} tells the list that the data changed.
 */
public abstract class ee {

    public final ChangeObservable d = new ChangeObservable();

    /** onCreateViewHolder. */
    public abstract fc a(ViewGroup parent, int viewType);

    /** onBindViewHolder. */
    public abstract void a(fc holder, int position);

    /** getItemCount. */
    public abstract int a();

    /** The lists showing this adapter; b() tells them all that the data changed. */
    public static class ChangeObservable extends DataSetObservable {
        public void b() {
            notifyChanged();
        }
    }
}
