// Stand-in for the support library's PopupMenu.OnMenuItemClickListener, under the obfuscated name the app's code uses.
package android.support.v7.widget;

import android.view.MenuItem;

/**
 * Hears a tap on a popup menu item.
 */
public interface dx {
    boolean a(MenuItem item);
}
