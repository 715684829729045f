package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK: ad events, empty for subclasses to override.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
