/*
 * Opens the attachments menu when the add-media button is clicked: it builds a dw from the
 * fragment's activity and the clicked view, makes the fragment its b, and inflates
 * R.menu.attachments.
 */
package com.talnonix.weightlosstracker;

import android.support.v7.widget.dw;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

final class AddMediaClickListener implements View.OnClickListener {
    final RateEditionFragment fragment;

    AddMediaClickListener(RateEditionFragment parent) {
        fragment = parent;
    }

    @Override
    public final void onClick(View view) {
        dw popupMenu = new dw(fragment.getActivity(), view);

        // RateEditionFragment implements dx, and its a(MenuItem) method handles the attachment
        // item ids.
        popupMenu.b = fragment;

        popupMenu.a(R.menu.attachments);

        //Forces icons to be shown in the popup menu
        try {
            // The field and method are looked up by name at run time, so any lookup or call
            // failure lands in the catch below.
            Field field = popupMenu.getClass().getDeclaredField("a");
            field.setAccessible(true);

            Object menuPopupHelper = field.get(popupMenu);
            Class<?> classPopupHelper = menuPopupHelper.getClass();

            Method setForceIcons = classPopupHelper.getDeclaredMethod(
                    "setForceShowIcon", Boolean.TYPE);
            setForceIcons.invoke(menuPopupHelper, true);

        } catch (Exception e) {
            // popupMenu.a.d() runs whether or not the reflection succeeds.
            popupMenu.a.d();
            return;
        }

        popupMenu.a.d();
    }
}
