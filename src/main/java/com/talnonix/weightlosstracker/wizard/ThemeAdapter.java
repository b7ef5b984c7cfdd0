/*
 * Supplies the theme grid. On construction it builds one Option per entry of the themes_values
 * array, pairing it with the display string at the same index and a color resource, and records in
 * selectedIndex the position of the theme saved under settings_key_theme. getView draws each cell
 * as a color swatch and stores the theme value in the cell's ThemeViewHolder tag, which is where
 * ThemeClickListener reads it.
 */
package com.talnonix.weightlosstracker.wizard;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talnonix.weightlosstracker.Option;
import com.talnonix.weightlosstracker.R;

import java.util.ArrayList;

/**
 * Adapter to show the different themes
 */
public final class ThemeAdapter extends BaseAdapter {

	/**
	 * Raw list of Option objects, filled once in the constructor; its size is the grid's item
	 * count.
	 */
	private ArrayList themes;
	private LayoutInflater inflater;
	private Context context;

    /**
     * Field initialisers run before the constructor body, so this 0 is in place before loadThemes
     * overwrites it, and it stays 0 when no value matches the saved theme.
     */
    int selectedIndex = 0;

	public ThemeAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		themes = loadThemes(context);
	}

	@Override
	public final int getCount() {
		return themes.size();
	}

	@Override
	public final Object getItem(int position) {
		// Clicks are resolved through the view's ThemeViewHolder tag rather than through this
		// method.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(final int position, View convertView, ViewGroup parent) {
		final ThemeViewHolder holder;
		// A recycled view already carries its holder in its tag, so inflating and looking up
		// children happen only for new cells. The color and theme value are still reset on every
		// call because a recycled cell may have shown another position.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.color_item, parent, false);
			holder = new ThemeViewHolder(this);
			holder.row = (FrameLayout) convertView.findViewById(R.id.theme_item_row);
			holder.colorView = (ImageView) convertView.findViewById(R.id.theme_item_color);
			convertView.setTag(holder);
		} else {
			holder = (ThemeViewHolder) convertView.getTag();
		}
        // The Option's colorId field carries a color resource id.
        holder.colorView.setBackgroundColor(ContextCompat.getColor(context,
                ((Option) themes.get(position)).colorId));
		holder.themeValue = ((Option) themes.get(position)).value;
		return convertView;
	}

    private ArrayList loadThemes(Context ctx) {
        ArrayList list = new ArrayList();
        String[] themesStrings = ctx.getResources().getStringArray(R.array.themes_strings);
        String[] themesValues = ctx.getResources().getStringArray(R.array.themes_values);
        int index = 0;
        String defaultTheme = ctx.getResources().getString(R.string.default_theme);
        // The stored theme falls back to the default_theme string when no value has been saved
        // under settings_key_theme.
        String defaultValue = PreferenceManager.getDefaultSharedPreferences(ctx)
                .getString("settings_key_theme",
                defaultTheme);
        for(String value : themesValues) {
            boolean defaultValSet = false;
            // If the same value appears more than once, each such Option is flagged and
            // selectedIndex ends at the last one.
            if (value.equals(defaultValue)) {
                defaultValSet = true;
                selectedIndex = index;
            }
            int res;
            switch (value) {
                case "red":
                    res = R.color.RedLight;
                    break;
                case "hotpink":
                    res = R.color.PinkLight;
                    break;
                case "purple":
                    res = R.color.PurpleLight;
                    break;
                case "deeppurple":
                    res = R.color.DeepPurpleLight;
                    break;
                case "indigo":
                    res = R.color.IndigoLight;
                    break;
                case "blue":
                    res = R.color.BlueLight;
                    break;
                case "lightblue":
                    res = R.color.LightBlueLight;
                    break;
                case "cyan":
                    res = R.color.CyanLight;
                    break;
                case "teal":
                    res = R.color.TealLight;
                    break;
                case "green":
                    res = R.color.GreenLight;
                    break;
                case "lightgreen":
                    res = R.color.LightGreenLight;
                    break;
                case "lime":
                    res = R.color.LimeLight;
                    break;
                case "yellow":
                    res = R.color.YellowLight;
                    break;
                case "amber":
                    res = R.color.AmberLight;
                    break;
                case "orange":
                    res = R.color.OrangeLight;
                    break;
                case "deeporange":
                    res = R.color.DeepOrangeLight;
                    break;
                case "brown":
                    res = R.color.BrownLight;
                    break;
                case "grey":
                    res = R.color.GreyLight;
                    break;
                case "bluegrey":
                    res = R.color.BlueGreyLight;
                    break;
                // Any value not listed above gets the teal color.
                default:
                    res = R.color.TealLight;
            }
            // themesStrings is indexed with the position in themesValues, so the strings array
            // must be at least as long as the values array, or this throws
            // ArrayIndexOutOfBoundsException.
            list.add(index, new Option(themesStrings[index], value, res, defaultValSet));
            index++;
        }
        return list;
    }
}
