/*
 * Creates an interstitial ad for the given context, sets its unit id and starts loading it. The ad
 * it returns may still be loading.
 */
package com.free.fast.vpn.helpers;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsHelper {

    public static InterstitialAd loadInterstitialAd(Context context) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }

}
