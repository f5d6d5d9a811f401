// Stand-in for the ad SDK's AdListener (an ad service, not rebuilt here): the callbacks that ads report to.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }
}
