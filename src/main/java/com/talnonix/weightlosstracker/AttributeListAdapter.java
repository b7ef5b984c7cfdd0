/*
 * Feeds a list view with rows that each show a checkbox and a name taken from an Attribute. The
 * list is held by reference and each element is cast to Attribute when read. Row views are
 * recycled, with their child views cached in an AttributeViewHolder stored as the row's tag.
 */
package com.talnonix.weightlosstracker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import org.acra.ACRA;

public final class AttributeListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private ArrayList items;

    public AttributeListAdapter( Context context, ArrayList items )
    {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public final int getCount() { return items.size(); }

    @Override
    public final Object getItem( int position ) { return items.get(position); }

    /**
     * Returns the attribute's own id rather than the position, so the id stays with the item if
     * the list is reordered.
     */
    @Override
    public final long getItemId( int position ) { return ((Attribute) items.get(position)).id; }

    @Override
    public final View getView( int position, View convertView, ViewGroup parent )
    {
        AttributeViewHolder holder;

        // A row is inflated only when no recycled view is offered; setTag attaches the holder so
        // later calls can take the views back without findViewById.
        if ( convertView == null )
        {
            holder = new AttributeViewHolder();
            convertView = inflater.inflate(R.layout.attributes_list_row, parent, false);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.attributes_list_row_cb);
            holder.label = (TextView) convertView.findViewById(R.id.attributes_list_row_tv);
            convertView.setTag(holder);
        }
        else
        {
            holder = (AttributeViewHolder) convertView.getTag();
        }

        // A failure while binding, such as an element that is not an Attribute, goes to ACRA, and
        // the row is still returned.
        try
        {
            Attribute item = (Attribute) items.get(position);
            holder.checkBox.setChecked(item.checked);
            holder.label.setText(item.name);
        }
        catch ( Exception ex )
        {
            ACRA.getErrorReporter().handleException(ex);
        }

        return convertView;
    }
}
