package com.talnonix.weightlosstracker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.Days;

import com.talnonix.weightlosstracker.utils.AppUtils;
import com.talnonix.weightlosstracker.utils.DateUtils;

/**
 * Process-wide holder of shared constants and per-launch values. The static block sets the fixed
 * date range, its total day count, and the seven upgrade Range objects that UpgradeMap collects.
 * The chart colors and score steps are static constants. The singleton, built on the first
 * getInstance call, captures the screen size, today's date, today's day offset from minDate, and a
 * DailyEntry of defaults chosen by gender.
 */
public final class PageCache {

	private static PageCache instance = null;
	/**
	 * 1280 only until the constructor replaces it with the measured width.
	 */
	public int screenWidth = 1280;
	int screenHeight = 1280;
	
	private final Calendar today;

	public final String todayString;
	public final int daysSinceMinDate;

	/**
	 * Seven fixed RGB colors, indexable 0 to 6.
	 */
	public static final int[] chartColors = {Color.rgb(255,105,97), Color.rgb(203,153,201), Color.rgb(119,190,119), Color.rgb(222,165,164), Color.rgb(255,179,71), Color.rgb(174,198,207), Color.rgb(244,154,194)};

	static Range upgradeTrial;
	static Range upgradeNoAds;
	static Range upgradeCustomization;
	static Range upgradeCharts;
	static Range upgradeExport;
	static Range upgradePackage1;
	static Range upgradePackage2;

	public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

	final DailyEntry layoutMetrics;

	/**
	 * Ten values, 1 through 10.
	 */
	public static final int[] scoreSteps = new int[] {1, 2, 3, 4, 5, 6, 7, 8, 9, 10};
	public static final Calendar minDate = Calendar.getInstance();
	public static final Calendar maxDate = Calendar.getInstance();
	public static final int dayCount;

	static {
		// Only year, month and day are set, so both bounds keep the time of day from when the
		// class loaded.
		minDate.set(Calendar.YEAR, 1950);
		minDate.set(Calendar.MONTH, 0);
		minDate.set(Calendar.DATE, 1);

		maxDate.set(Calendar.YEAR, 2099);
		maxDate.set(Calendar.MONTH, 11);
		maxDate.set(Calendar.DATE, 31);

		DateTime dt1 = new DateTime(minDate);
		DateTime dt2 = new DateTime(maxDate);

		// The + 1 counts both bounds: if minDate and maxDate fell on the same day, daysBetween
		// would give 0 and dayCount would be 1.
		dayCount = (Days.daysBetween(dt1, dt2).getDays()) + 1;

		// Built in the static block so they exist before any createUpgradeMap call; the trial
		// passes the same string resource twice.
		upgradeTrial = new Range("weighttracker_trial", R.string.upgrade_trial, R.string.upgrade_trial);
		upgradeNoAds = new Range("weighttracker_no_ads", R.string.upgrade_no_ads, R.string.upgrade_no_ads_message);
		upgradeCustomization = new Range("weighttracker_customization", R.string.upgrade_customization, R.string.upgrade_customization_message);
		upgradeCharts = new Range("weighttracker_charts", R.string.charts, R.string.upgrade_charts_message);
		upgradeExport = new Range("weighttracker_export", R.string.export_html, R.string.upgrade_export_message);
		upgradePackage1 = new Range("weighttracker_package1", R.string.upgrade_package, R.string.upgrade_package1_message);
		upgradePackage2 = new Range("weighttracker_package2", R.string.upgrade_package, R.string.upgrade_package2_message);
	}

	/**
	 * The context must be an Activity, since it is cast to reach the default display.
	 */
	private PageCache(Context context){
		//detect screen metrics
		int[] screenSize = AppUtils.getScreenSize(((Activity)context).getWindowManager().getDefaultDisplay());
		screenWidth = screenSize[0];
		screenHeight = screenSize[2];

		today = Calendar.getInstance();
		todayString = DateUtils.formatDate(today, "yyyy-MM-dd");

		DateTime dt1 = new DateTime(minDate);
		DateTime dt2 = new DateTime(getCalendarCopy());
		// Offset of today from minDate in whole days; for example, minDate's own day gives 0 and
		// the day after gives 1.
		daysSinceMinDate = Days.daysBetween(dt1, dt2).getDays();

		// A gender value of 1 selects the first set of defaults; every other value selects the
		// second.
		if (AppPreferences.getInstance(context).getGender() == 1) {
			layoutMetrics = new DailyEntry(null, 80f, 30f, 50f, 0, 0, 40f, 110f, 90f, 100f, 35f, 35f, 18f, 18f, 50f, 50f, "", "");
		} else {
			layoutMetrics = new DailyEntry(null, 70f, 30f, 50f, 0, 0, 35f, 100f, 80f, 100f, 30f, 30f, 15f, 15f, 50f, 50f, "", "");
		}
	}

	/**
	 * Created on the first call only; later calls ignore their context, so today and the screen
	 * size stay as first captured.
	 */
	public static PageCache getInstance(Context context) {
		if (instance == null) {
			instance = new PageCache(context);
		}
		return instance;
	}

	/**
	 * Each call builds a new map, but its values are the same static Range objects, so a checked
	 * flag set through one map shows in every map.
	 */
	public static HashMap createUpgradeMap() {
		return new UpgradeMap();
	}

	/**
	 * Returns a clone so callers may change the Calendar without altering the cached today.
	 */
	public final Calendar getCalendarCopy() {
		return (Calendar) today.clone();
	}
}
