/*
 * Dispatches navigation-drawer selections for MainActivity. Every selection first calls
 * toggleKeyboard with false on the day pager and drawerLayout.a(false), then switches on the menu
 * id. Most screen items build a fresh fragment with newInstance and pass it, with
 * R.id.main_container and the fragment's canonical class name, through the same call chain on
 * activity.d(). The day item only checks itself, while the more, settings and recommend items run
 * extra logic. The method returns true for every id, including unknown ones.
 */
package com.talnonix.weightlosstracker;

import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.widget.Toast;

import com.appbrain.h_2;
import com.talnonix.weightlosstracker.settings.AboutFragment;
import com.talnonix.weightlosstracker.settings.HelpFragment;
import com.talnonix.weightlosstracker.settings.SettingsFragment;
import com.talnonix.weightlosstracker.ui.BackgroundsFragment;
import com.talnonix.weightlosstracker.ui.ExportFragment;
import com.talnonix.weightlosstracker.ui.FeaturesListFragment;
import com.talnonix.weightlosstracker.utils.AppUtils;
import com.talnonix.weightlosstracker.wizard.WizardFragment;

final class DrawerItemListener implements NavigationView.OnNavigationItemSelectedListener {
	final MainActivity activity;

	DrawerItemListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onNavigationItemSelected(MenuItem item) {
		// Runs before the switch, so it happens for every id, even the error case.
		AppUtils.toggleKeyboard(activity.dailyPager, false);
		activity.drawerLayout.a(false);
		switch (item.getItemId()) {
			case R.id.drawer_wizard:
				// The tag is the fragment's canonical class name, so each screen type gets a
				// distinct tag.
				activity.d().a().a(R.id.main_container, WizardFragment.newInstance(), WizardFragment.class.getCanonicalName()).a().b();
				break;
			case R.id.drawer_day:
				// Unlike the other screen items, this one only marks the menu item checked and
				// passes nothing to main_container.
				item.setChecked(true);
				break;
			case R.id.drawer_month:
				activity.d().a().a(R.id.main_container, CalendarFragment.newInstance(), CalendarFragment.class.getCanonicalName()).a().b();
				break;
			case R.id.drawer_list:
				activity.d().a().a(R.id.main_container, SearchFragment.newInstance(), SearchFragment.class.getCanonicalName()).a().b();
				break;
			case R.id.drawer_charts:
				activity.d().a().a(R.id.main_container, LineChartFragment.newInstance(), LineChartFragment.class.getCanonicalName()).a().b();
				break;
			case R.id.drawer_more:
				//appbrain
				com.appbrain.f_2 appBrain = h_2.a();
				com.appbrain.v showOptions = new com.appbrain.v();
				showOptions.c = com.appbrain.w.c;
				appBrain.a(showOptions);
				appBrain.b(activity);
				// Only this branch of the switch sets activityExited to true.
				activity.activityExited = true;
				break;
			case R.id.drawer_features:
				activity.d().a().a(R.id.main_container, FeaturesListFragment.newInstance(), FeaturesListFragment.class.getCanonicalName()).a().b();
				break;
			case R.id.drawer_backgrounds:
				activity.d().a().a(R.id.main_container, BackgroundsFragment.newInstance(), BackgroundsFragment.class.getCanonicalName()).a().b();
				break;
			case R.id.drawer_export:
				activity.d().a().a(R.id.main_container, ExportFragment.newInstance(), ExportFragment.class.getCanonicalName()).a().b();
				break;
			case R.id.drawer_settings:
				// With appPrefs present and notifications enabled (a missing key counts as
				// enabled), the daily reminder is rescheduled with false before the settings
				// screen opens; a null appPrefs skips this step.
				if (activity.appPrefs != null && activity.appPrefs.prefs.getBoolean("settings_key_notif_enabled", true)) {
					AppUtils.scheduleDailyReminder(activity, false);
				}
				activity.d().a().a(R.id.main_container, SettingsFragment.newInstance(), SettingsFragment.class.getCanonicalName()).a().b();
				break;
			case R.id.drawer_recommend:
				MainActivity.recommendApp(activity);
				break;
			case R.id.drawer_help:
				activity.d().a().a(R.id.main_container, HelpFragment.newInstance(), HelpFragment.class.getCanonicalName()).a().b();
				break;
			case R.id.drawer_about:
				activity.d().a().a(R.id.main_container, AboutFragment.newInstance(), AboutFragment.class.getCanonicalName()).a().b();
				break;
			default:
				// Unknown ids show a long error toast but still fall through to return true.
				Toast.makeText(activity, R.string.error_occurred, Toast.LENGTH_LONG).show();
				break;
		}
		return true;
	}
}
