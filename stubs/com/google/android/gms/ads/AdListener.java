// Stand-in for the Google Mobile Ads SDK (not served here; the ad service is not rebuilt).
package com.google.android.gms.ads;

/** Stand-in: the callbacks an ad view would make; the stand-in AdView never calls them. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
