// Stand-in for the Google Mobile Ads SDK (not served here; the ad service is not rebuilt).
package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in: there is no ad service to start. */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
