// Stand-in for the design library's NavigationView, under the name the app's code uses.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawer panel listing the items of the menu named by the layout attribute {@code app:menu},
 * one row per item. A tap on a row hands the item to the listener; an item the listener accepts
 * becomes the checked one, if it is checkable.
 */
public class NavigationView extends FrameLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    private static final int CHECKED_BACKGROUND = 0x22000000;

    private final Menu menu;
    private final LinearLayout rows;
    private final List<TextView> itemRows = new ArrayList<>();
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setClickable(true);

        // The menu comes from the platform's menu inflater into a platform menu.
        menu = new PopupMenu(context, this).getMenu();
        int menuRes = menuResource(attrs);
        if (menuRes != 0) {
            new android.view.MenuInflater(context).inflate(menuRes, menu);
        }

        ScrollView scroll = new ScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The rows are built once here. Unlike the design library's view, which rebuilds its list
        // when the menu changes, this stub never shows items that are hidden, added or retitled
        // later.
        addRows(menu);
        refreshChecked();
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /** The resource of the attribute named "menu" (app:menu), or 0. */
    private static int menuResource(AttributeSet attrs) {
        if (attrs == null) {
            return 0;
        }
        for (int index = 0; index < attrs.getAttributeCount(); index++) {
            if ("menu".equals(attrs.getAttributeName(index))) {
                return attrs.getAttributeResourceValue(index, 0);
            }
        }
        return 0;
    }

    private void addRows(Menu source) {
        for (int index = 0; index < source.size(); index++) {
            MenuItem item = source.getItem(index);
            if (!item.isVisible()) {
                continue;
            }
            if (item.hasSubMenu()) {
                TextView header = newRow(item.getTitle());
                header.setTextColor(Color.GRAY);
                rows.addView(header);
                addRows(item.getSubMenu());
            } else {
                rows.addView(newItemRow(item));
            }
        }
    }

    private TextView newRow(CharSequence text) {
        TextView row = new TextView(getContext());
        int padding = dp(16);
        row.setPadding(padding, 0, padding, 0);
        row.setMinHeight(dp(48));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        row.setTextColor(0xDE000000);
        row.setText(text);
        return row;
    }

    private TextView newItemRow(final MenuItem item) {
        TextView row = newRow(item.getTitle());
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
        row.setCompoundDrawablePadding(dp(32));
        row.setEnabled(item.isEnabled());
        row.setTag(item);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean handled = listener != null && listener.onNavigationItemSelected(item);
                if (handled && item.isCheckable()) {
                    item.setChecked(true);
                }
                refreshChecked();
            }
        });
        itemRows.add(row);
        return row;
    }

    /**
     * Checked state is redrawn only here, on a tap, and on construction. An item checked by code
     * outside a tap is shown only after the next tap, whereas the library's view updates at once.
     */
    private void refreshChecked() {
        for (TextView row : itemRows) {
            boolean checked = ((MenuItem) row.getTag()).isChecked();
            row.setBackgroundColor(checked ? CHECKED_BACKGROUND : Color.TRANSPARENT);
            row.setTypeface(null, checked ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
