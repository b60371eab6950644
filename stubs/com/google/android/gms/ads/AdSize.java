package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad SDK (not served by any registry here): a banner's size in dp. */
public class AdSize {

    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Keeps the width asked for, at the standard banner height. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Fixed height; the real SDK derives adaptive height from the device.
        return new AdSize(width, 50);
    }
}
