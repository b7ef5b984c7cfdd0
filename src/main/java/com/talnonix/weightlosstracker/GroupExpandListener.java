/*
 * Keeps one group open at a time: expanding a different group collapses the one recorded in
 * expandedGroup. For example, opening group 1 while 0 is recorded collapses 0 and records 1.
 */
package com.talnonix.weightlosstracker;

import android.widget.ExpandableListView;

final class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    final FiltersDialogFragment fragment;

    GroupExpandListener(FiltersDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        if (groupPosition != fragment.expandedGroup) {
            fragment.list.collapseGroup(fragment.expandedGroup);
        }
        fragment.expandedGroup = groupPosition;
    }

}
