/* Stand-in for Firebase Analytics, which can't be had here: it only logs the events it is handed. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Keeps the library's event and parameter name strings, but logEvent only logs, where Firebase
 * Analytics validates and records events.
 */
public class FirebaseAnalytics {

    public static class Event {
        public static final String SELECT_CONTENT = "select_content";
        public static final String SELECT_ITEM = "select_item";
    }

    public static class Param {
        public static final String CONTENT_TYPE = "content_type";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String ITEM_LIST_ID = "item_list_id";
        public static final String ITEM_LIST_NAME = "item_list_name";
        public static final String ITEMS = "items";
    }

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }
}
