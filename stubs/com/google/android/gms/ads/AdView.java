/* Stand-in for the Google Mobile Ads SDK (see MobileAds): a banner view that keeps its request. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    private AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
        Log.i("AdView", "banner requested");
    }
}
