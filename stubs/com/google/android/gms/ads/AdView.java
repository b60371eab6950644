package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK (not served by any registry here): a plain banner view that takes its
 * ad size's height once an ad is loaded, and shows nothing.
 */
public class AdView extends FrameLayout {

    private AdSize adSize;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        if (adSize == null) {
            throw new IllegalStateException("The ad size must be set before loadAd is called.");
        }
        // Only sets a minimum height; the real view fetches and draws an ad.
        setMinimumHeight((int) (adSize.height * getResources().getDisplayMetrics().density));
    }
}
