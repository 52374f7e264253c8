/* Stand-in for Google Analytics (see GoogleAnalytics): logs each hit. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Only logs hits, whereas Google Analytics' Tracker dispatches them.
 */
public class Tracker {

    private final int configResId;

    Tracker(int configResId) {
        this.configResId = configResId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        Log.i("Tracker", configResId + " advertising id collection " + enabled);
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", configResId + " " + hit);
    }
}
