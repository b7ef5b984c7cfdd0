/*
 * Holds one row's text view and checkbox for reuse by list code.
 */
package com.talnonix.weightlosstracker;

import android.widget.CheckBox;
import android.widget.TextView;

final class RowViewHolder {
    
    TextView textView;
    CheckBox checkBox;
    
}
