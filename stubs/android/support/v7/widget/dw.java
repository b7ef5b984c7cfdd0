// Stand-in for the support library's PopupMenu, under the obfuscated name the app's code uses.
package android.support.v7.widget;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

/**
 * A popup menu anchored on a view, over the platform PopupMenu. Item taps go to the listener in
 * field {@code b} as it is when the tap comes; field {@code a} shows the popup.
 */
public class dw {

    /** Shows the popup; the app reaches it by reflection to force the icons on. */
    public MenuPopupHelper a;
    public dx b;

    private final PopupMenu popup;

    public dw(Context context, View anchor) {
        popup = new PopupMenu(context, anchor);
        a = new MenuPopupHelper(popup);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return b != null && b.a(item);
            }
        });
    }

    /** inflate. */
    public void a(int menuRes) {
        popup.inflate(menuRes);
    }

    /** Shows a popup menu; public with a public setForceShowIcon for the app's reflection. */
    public static class MenuPopupHelper {
        private final PopupMenu popup;

        MenuPopupHelper(PopupMenu popup) {
            this.popup = popup;
        }

        public void setForceShowIcon(boolean forceShow) {
            popup.setForceShowIcon(forceShow);
        }

        /** show. */
        public void d() {
            popup.show();
        }
    }
}
