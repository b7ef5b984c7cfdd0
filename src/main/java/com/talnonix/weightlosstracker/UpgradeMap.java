/*
 * Raw HashMap of the seven upgrade Range objects from PageCache, each keyed by its text field, so
 * callers must cast values to Range. PageCache.createUpgradeMap returns a new one per call.
 */
package com.talnonix.weightlosstracker;

import java.util.HashMap;

final class UpgradeMap extends HashMap {
	UpgradeMap() {
		put(PageCache.upgradeTrial.text, PageCache.upgradeTrial);
		put(PageCache.upgradeNoAds.text, PageCache.upgradeNoAds);
		put(PageCache.upgradeCustomization.text, PageCache.upgradeCustomization);
		put(PageCache.upgradeCharts.text, PageCache.upgradeCharts);
		put(PageCache.upgradeExport.text, PageCache.upgradeExport);
		put(PageCache.upgradePackage1.text, PageCache.upgradePackage1);
		put(PageCache.upgradePackage2.text, PageCache.upgradePackage2);
	}
}
