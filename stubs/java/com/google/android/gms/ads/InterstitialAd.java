package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Google Mobile Ads SDK: an interstitial with no content. A load completes a
 * second later on the main thread, as a network load would; showing a loaded ad uses it up and
 * reports it closed, as if the person closed it.
 */
public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) adListener.onAdLoaded();
            }
        }, 1000);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Here the ad closes at once; the SDK opens a full-screen ad and reports it closed only when
     * the user dismisses it.
     */
    public void show() {
        if (!loaded) return;
        loaded = false;
        if (adListener != null) adListener.onAdClosed();
    }
}
