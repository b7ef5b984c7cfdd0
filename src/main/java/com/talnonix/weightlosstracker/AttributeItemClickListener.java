/*
 * Toggles a category row's checkbox on tap and copies the new state into the Attribute at the same
 * position in the fragment's attributes list, which the accept action passes to joinSelectedKeys.
 */
package com.talnonix.weightlosstracker;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

final class AttributeItemClickListener implements AdapterView.OnItemClickListener {

    private final AttributesFragment fragment;

    AttributeItemClickListener(AttributesFragment fragment) {
        this.fragment = fragment;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.attributes_list_row_cb);
        checkBox.toggle();
        ((Attribute) fragment.attributes.get(position)).checked = checkBox.isChecked();
    }
}
