// Stand-in for the ad service: no ad network is reached; a loaded ad is only logged when shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public void show() {
        Log.i("InterstitialAd", loaded ? "showing the ad of " + adUnitId : "no ad loaded for " + adUnitId);
        loaded = false;
    }
}
