/*
 * Base activity that lazily obtains a shared ORMLite database helper and hands it back to the
 * helper manager when destroyed. At creation it asks the application for its app tracker and gets
 * a Firebase Analytics instance that subclasses can use. Each start and stop is reported to Google
 * Analytics.
 */
package com.evnotro.mystock;

import android.os.Bundle;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.evnotro.mystock.db.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

public class BaseActivity extends androidx.appcompat.app.AppCompatActivity {

    private DatabaseHelper databaseHelper = null;
    protected FirebaseAnalytics analytics;

    /**
     * Acquires the helper only on first call and reuses it after, so each activity takes at most
     * one reference from OpenHelperManager.
     */
    public DatabaseHelper getDatabaseHelper() {
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, DatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtain the shared Tracker instance.
        MyApplication application = (MyApplication) getApplication();
        application.getTracker(MyApplication.TrackerType.APP_TRACKER);

        analytics = FirebaseAnalytics.getInstance(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases only if a helper was acquired, keeping the manager's reference count balanced;
        // nulling the field lets a later call acquire it again.
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

}
