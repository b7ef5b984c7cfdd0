// Stand-in for the support library's RecyclerView, under the name the app's code uses.
package android.support.v7.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Map;

/**
 * A scrolling list of the adapter's rows, over a platform ListView: rows are made and bound by
 * the adapter and rebound when the adapter reports a change.
 */
public class RecyclerView extends FrameLayout {

    /** Whether layout is frozen; the list never freezes it. */
    public boolean i;
    /** The layout manager. */
    public LinearLayoutManager f;

    final ListView list;
    private ee adapter;
    private final RowAdapter rowAdapter = new RowAdapter();
    private final DataSetObserver changeObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rowAdapter.notifyDataSetChanged();
        }
    };

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ListView(context);
        list.setDivider(null);
        addView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        f = layoutManager;
        if (layoutManager != null) {
            layoutManager.recyclerView = this;
        }
    }

    public LayoutManager getLayoutManager() {
        return f;
    }

    public void setAdapter(ee newAdapter) {
        if (adapter != null) {
            adapter.d.unregisterObserver(changeObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.d.registerObserver(changeObserver);
        }
        list.setAdapter(adapter != null ? rowAdapter : null);
    }

    /**
     * Lays out the rows of a list and keeps its scroll position. Only the saved position is
     * reached through this type; scrolling is on the subtypes.
     */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        /** onRestoreInstanceState. */
        public void a(Parcelable state) {
            if (recyclerView != null && state != null) {
                recyclerView.list.onRestoreInstanceState(state);
            }
        }

        /** onSaveInstanceState. */
        public Parcelable d() {
            return recyclerView != null ? recyclerView.list.onSaveInstanceState() : null;
        }
    }

    /** Hands the ListView the adapter's rows, keeping each row's holder. */
    private final class RowAdapter extends BaseAdapter {
        private final Map<View, fc> holders = new HashMap<>();

        @Override
        public int getCount() {
            return adapter.a();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            fc holder = convertView != null ? holders.get(convertView) : null;
            if (holder == null) {
                // View type is always 0 in this stub; the library passes getItemViewType.
                holder = adapter.a(parent, 0);
                holders.put(holder.itemView, holder);
            }
            holder.position = position;
            adapter.a(holder, position);
            return holder.itemView;
        }
    }
}
