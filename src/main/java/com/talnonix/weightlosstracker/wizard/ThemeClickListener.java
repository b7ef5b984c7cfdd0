/*
 * Applies a theme picked in the wizard's theme grid. The choice is saved to settings_key_theme on
 * every click, but the live restyling of the activity theme, status bar, action bar, host refresh
 * and welcome background happens only on API 21 and up. The host activity must be a MainActivity
 * for the action bar cast.
 */
package com.talnonix.weightlosstracker.wizard;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.talnonix.weightlosstracker.AppPreferences;
import com.talnonix.weightlosstracker.MainActivity;
import com.talnonix.weightlosstracker.R;
import com.talnonix.weightlosstracker.utils.AppUtils;

final class ThemeClickListener implements AdapterView.OnItemClickListener {

  final PresentationFragment presentation;
  final LinearLayout welcomeLayout;

  ThemeClickListener (PresentationFragment presentationFragment, LinearLayout linearLayout) {
    this.presentation = presentationFragment;
    this.welcomeLayout = linearLayout;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
    ThemeViewHolder holder = (ThemeViewHolder) view.getTag();
    AppPreferences settings = AppPreferences.getInstance(presentation.getActivity());
    settings.editor.putString("settings_key_theme", holder.themeValue);
    // commit writes synchronously, so the new value is stored before the restyling below runs.
    settings.editor.commit();
    // setStatusBarColor exists only from API 21, which is why the whole restyling sits behind this
    // check.
    if (Build.VERSION.SDK_INT >= 21) {
      // Example: the value teal looks up the style named AppThemeteal in the app's package.
      String apptheme = "AppTheme" + holder.themeValue;
      int styleId = presentation.getResources().getIdentifier(apptheme, "style",
                                                                       presentation
                                                                           .getActivity()
                                                                           .getPackageName());
      // setTheme comes before the getThemeColor calls below, which are given this activity.
      presentation.getActivity().setTheme(styleId);
      presentation.getActivity().getWindow().setStatusBarColor(AppUtils.getThemeColor(presentation.getActivity(),
                                                                                      R.attr.darkColor));
      android.support.v7.a.a_2 actionbar =
          ((MainActivity) presentation.getActivity()).e().a();
      if (actionbar != null) {
        actionbar.a(new ColorDrawable(AppUtils.getThemeColor(presentation.getActivity(),
                                                                      R.attr.mainColor)));
      }
      presentation.listener.onRefresh();
      welcomeLayout.setBackgroundColor(AppUtils.getThemeColor(presentation.getActivity(),
                                                              R.attr.mainColor));
    }
  }
}
