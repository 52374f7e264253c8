/* Stand-in for Firebase Crashlytics, which can't be had here: it only logs its setting. */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        Log.i("FirebaseCrashlytics", "collection enabled " + enabled);
    }
}
