package com.talnonix.weightlosstracker;

import android.app.Application;

import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import org.acra.ACRA;
import org.acra.annotation.ReportsCrashes;

/**
 * The application: starts the crash reporter and the image loader, and hands out one analytics
 * tracker per TrackerType. Crash reports stay on the device: no form, URI or mail address is set.
 */
@ReportsCrashes(formKey = "")
public class MyApplication extends Application {

    /**
     * Every access goes through the synchronized getTracker, which guards this plain HashMap.
     */
    private final HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Started right after super.onCreate, so crashes in the later setup are reported.
        ACRA.init(this);
        // The background grid and MainActivity use the loader's singleton, which needs a
        // configuration first.
        f_2.a().a(new g_2(this));
    }

    /** The tracker is created on first use and kept for the process. */
    public synchronized Tracker getTracker(TrackerType trackerId) {
        if (!trackers.containsKey(trackerId)) {
            // newTracker takes the enum constant's name as its tracking id.
            trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(trackerId.name()));
        }
        return trackers.get(trackerId);
    }
}
