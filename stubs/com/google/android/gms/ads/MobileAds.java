/* Stand-in for the Google Mobile Ads SDK, which can't be had here: no network, nothing is served. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.i("MobileAds", "initialized");
        listener.onInitializationComplete(new InitializationStatus());
    }
}
