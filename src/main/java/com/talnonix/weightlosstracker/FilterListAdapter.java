/*
 * Supplies an ExpandableListView from a list of FilterGroup objects. Each group row shows the
 * group's title and either its summary or the no_filter_selected string. Each child row shows one
 * Attribute's name and checkbox state. The adapter keeps a reference to the list it was given, so
 * changes to those groups appear once the list view redraws.
 */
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

public final class FilterListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList groups;

    public FilterListAdapter(Context context, ArrayList groups) {
        this.groups = groups;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return ((FilterGroup) this.groups.get(groupPosition)).children.size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return ((FilterGroup) this.groups.get(groupPosition)).title;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return ((FilterGroup) this.groups.get(groupPosition)).children.get(childPosition);
    }

    /**
     * Group and child ids are plain positions, so child ids repeat across groups; for example,
     * each group's first child has id 0.
     */
    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final boolean hasStableIds() {
        return true;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.filter_list_parent, viewGroup, false);
        }

        TextView titleText = (TextView) view.findViewById(R.id.filter_list_parent_textview);
        TextView summaryText = (TextView) view.findViewById(R.id.filter_list_parent_details);

        FilterGroup filterGroup = (FilterGroup) this.groups.get(groupPosition);

        titleText.setText(getGroup(groupPosition).toString());

        // summary must be non-null because equals is called on it. An empty summary shows the
        // resource string instead.
        if (filterGroup != null && !filterGroup.summary.equals("")) {
            summaryText.setText(filterGroup.summary);
        } else {
            summaryText.setText(this.context.getResources().getString(R.string.no_filter_selected));
        }
        return view;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(R.layout.filter_list_child, viewGroup, false);

            // The holder is built only when a row is inflated and is stored as the view's tag, so
            // recycled rows skip the findViewById lookups.
            RowViewHolder rowViewHolder = new RowViewHolder();
            rowViewHolder.checkBox = (CheckBox) view.findViewById(R.id.filter_list_child_checkbox);
            rowViewHolder.textView = (TextView) view.findViewById(R.id.filter_list_child_textview);

            view.setTag(rowViewHolder);
        }
        RowViewHolder holder = (RowViewHolder) view.getTag();
        // Any exception here, such as a child that is not an Attribute or a position past the end,
        // goes to ACRA's error reporter instead of propagating. A recycled row then keeps whatever
        // it showed before.
        try {
            Attribute attribute = (Attribute) ((FilterGroup) this.groups.get(groupPosition)).children.get(childPosition);
            holder.checkBox.setChecked(attribute.checked);
            holder.textView.setText(attribute.name);
        } catch (Exception e) {
            ACRA.getErrorReporter().handleException(e);
        }
        return view;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
