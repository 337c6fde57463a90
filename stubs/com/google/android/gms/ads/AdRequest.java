// Stand-in for the Google Mobile Ads SDK (not served here; the ad service is not rebuilt).
package com.google.android.gms.ads;

/** Stand-in: a request that carries nothing. */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
