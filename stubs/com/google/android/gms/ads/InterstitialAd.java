// Stand-in for the Play services interstitial ad: contacts no server, nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";

    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
        Log.d(TAG, "loadAd: no ad service in this stand-in");
    }

    /**
     * Always false here, unlike a real loaded ad.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.d(TAG, "show");
    }
}
