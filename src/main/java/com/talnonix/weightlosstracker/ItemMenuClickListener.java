/*
 * Opens a popup menu for one search result row when its view is clicked and hands the chosen item
 * to an ItemMenuItemListener. That listener reads this object's context, notes, date, position and
 * callback. The constructor requires the context to implement ReminderListener and otherwise
 * throws a ClassCastException naming the context.
 */
package com.talnonix.weightlosstracker;

import android.content.Context;
import android.support.v7.widget.dw;
import android.view.View;

import com.talnonix.weightlosstracker.listeners.ReminderListener;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class ItemMenuClickListener implements View.OnClickListener
{
    Context context;
    String date;
    ReminderListener callback;
    int position;
    String notes;

    public ItemMenuClickListener( Context context, String notes, int position, String date )
    {
        this.context = context;
        this.notes = notes;
        this.position = position;
        this.date = date;

        try
        {
            callback = (ReminderListener) context;
        }
        catch ( ClassCastException cce )
        {
            throw new ClassCastException(context.toString() + " must implement the listeners");
        }
    }

    @Override
    public final void onClick( View view )
    {
        dw popup = new dw(context, view);

        popup.a(R.menu.search_item);

        // Force the popup to show the menu icons
        try
        {
            // Looks up a field named "a" and calls setForceShowIcon(true) on its value by
            // reflection. Any failure lands in the catch, and both paths attach the same item
            // listener before going on.
            Field field = dw.class.getDeclaredField("a");
            field.setAccessible(true);
            Object menuPopupHelper = field.get(popup);
            Class<?> classPopupHelper = menuPopupHelper.getClass();
            Method setForceIcons = classPopupHelper.getDeclaredMethod("setForceShowIcon", boolean.class);
            setForceIcons.invoke(menuPopupHelper, true);
        }
        catch ( Exception e )
        {
            // Without the icons the items still act.
            popup.b = new ItemMenuItemListener(this);
            popup.a.d();
            return;
        }

        popup.b = new ItemMenuItemListener(this);

        popup.a.d();
    }
}
