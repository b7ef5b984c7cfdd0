/*
 * Caches one attribute row's checkbox and label for reuse by AttributeListAdapter.
 */
package com.talnonix.weightlosstracker;

import android.widget.CheckBox;
import android.widget.TextView;

final class AttributeViewHolder
{
    CheckBox checkBox;
    TextView label;
}
