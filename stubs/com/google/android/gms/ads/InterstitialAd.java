// Stand-in for the ad SDK's InterstitialAd (an ad service, not rebuilt here): it keeps the request
// it is given and never loads an ad, so it is never shown.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    /**
     * Always false, unlike the SDK's once an ad has loaded.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
