// Stand-in for the ad SDK's AdView (an ad service, not rebuilt here): a plain empty view that keeps
// the request it is given and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the request; the SDK's AdView fetches and shows an ad.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
