// Stand-in for the ad SDK's MobileAds (an ad service, not rebuilt here): it only records the app id.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static String applicationId;

    /**
     * Only records the id; the SDK starts its ad service.
     */
    public static void initialize(Context context, String applicationId) {
        MobileAds.applicationId = applicationId;
    }
}
