/* Stand-in for Google Analytics, which can't be had here: it only logs what it is handed. */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }

    public void reportActivityStart(Activity activity) {
        Log.i("GoogleAnalytics", "start " + activity.getLocalClassName());
    }

    public void reportActivityStop(Activity activity) {
        Log.i("GoogleAnalytics", "stop " + activity.getLocalClassName());
    }
}
