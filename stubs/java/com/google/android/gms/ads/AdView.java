package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Google Mobile Ads SDK: an empty banner that layouts inflate; it loads nothing.
 */
public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Empty here, whereas the SDK fetches and shows a banner.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
