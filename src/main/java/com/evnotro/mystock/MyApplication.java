/*
 * Sets up app-wide services when the process starts: it starts the Mobile Ads SDK and enables
 * Crashlytics crash collection. It also hands out Google Analytics trackers. Each TrackerType's
 * tracker is built from its XML config on first request, cached in a map and reused afterward.
 */
package com.evnotro.mystock;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import android.app.Application;

import java.util.HashMap;

public class MyApplication extends Application {

    /**
     * Only read or written inside the synchronized getTracker, so two threads asking at once
     * cannot build duplicate trackers.
     */
    private HashMap<TrackerType, Tracker> trackers = new HashMap<>();

    synchronized public Tracker getTracker(TrackerType trackerType) {
        if (!trackers.containsKey(trackerType)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t;
            if (trackerType == TrackerType.APP_TRACKER) {
                t = analytics.newTracker(R.xml.app_tracker);
            } else if (trackerType == TrackerType.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                // Any other value, including null, gets the ecommerce config and is cached under
                // that key.
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            // setup advertising reporting.
            t.enableAdvertisingIdCollection(true);

            trackers.put(trackerType, t);
        }
        return trackers.get(trackerType);
    }

    public enum TrackerType {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

}
