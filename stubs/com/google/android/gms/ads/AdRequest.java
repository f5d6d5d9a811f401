// Stand-in for the ad SDK's AdRequest (an ad service, not rebuilt here): a request with no content.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
