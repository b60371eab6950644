package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ad SDK (not served by any registry here): there is no service to start. */
public class MobileAds {

    /**
     * Does nothing, unlike the SDK.
     */
    public static void initialize(Context context) {
    }
}
