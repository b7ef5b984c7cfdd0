package com.talnonix.weightlosstracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import org.acra.ACRA;

/**
 * Expandable list whose groups are FilterGroup objects. Each header shows the group title and
 * summary, and each child row shows an Attribute with a check box.
 */
public final class FilterListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList groups;

    public FilterListAdapter(Context context, ArrayList arrayList) {
        this.groups = arrayList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public final int getChildrenCount(int i) {
        return ((FilterGroup) this.groups.get(i)).children.size();
    }

    @Override
    public final Object getGroup(int i) {
        return ((FilterGroup) this.groups.get(i)).title;
    }

    @Override
    public final Object getChild(int i, int i2) {
        return ((FilterGroup) this.groups.get(i)).children.get(i2);
    }

    /**
     * Ids are plain positions, so child ids repeat across groups.
     */
    @Override
    public final long getGroupId(int i) {
        return (long) i;
    }

    @Override
    public final long getChildId(int i, int i2) {
        return (long) i2;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
        View view2;
        if (view == null) {
            view = this.inflater.inflate(R.layout.filter_list_parent, viewGroup, false);
        }

        view2 = view;

        TextView textView = (TextView) view.findViewById(R.id.filter_list_parent_textview);
        TextView textView2 = (TextView) view.findViewById(R.id.filter_list_parent_details);

        FilterGroup filterGroup = (FilterGroup) this.groups.get(i);

        textView.setText(getGroup(i).toString());
        String str = "";

        // An empty summary shows the no_filter_selected string instead.
        if (filterGroup != null && !filterGroup.summary.equals(str)) {
            textView2.setText(filterGroup.summary);
        } else {
            textView2.setText(this.context.getResources().getString(R.string.no_filter_selected));
        }
        return view2;
    }

    @Override
    public final View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        // The holder is built only when a view is inflated. Recycled views keep their tag.
        if (view == null) {
            view = this.inflater.inflate(R.layout.filter_list_child, viewGroup, false);

            RowViewHolder rowViewHolder = new RowViewHolder();
            rowViewHolder.checkBox = (CheckBox) view.findViewById(R.id.filter_list_child_checkbox);
            rowViewHolder.textView = (TextView) view.findViewById(R.id.filter_list_child_textview);

            view.setTag(rowViewHolder);
        }
        RowViewHolder rowViewHolder2 = (RowViewHolder) view.getTag();
        // A failure while binding is reported through ACRA rather than thrown. The recycled row
        // then keeps whatever it last showed.
        try {
            Attribute attribute = (Attribute) ((FilterGroup) this.groups.get(i)).children.get(i2);
            rowViewHolder2.checkBox.setChecked(attribute.checked);
            rowViewHolder2.textView.setText(attribute.name);
        } catch (Exception e) {
            ACRA.getErrorReporter().handleException(e);
        }
        return view;
    }

    @Override
    public final boolean isChildSelectable(int i, int i2) {
        return true;
    }
}
