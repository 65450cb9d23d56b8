// Stand-in for Google Mobile Ads' MobileAds: remembers the app id, nothing more.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    private static String appId;

    /**
     * Only stores the id, while the real SDK starts up ads.
     */
    public static void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
