package com.google.android.gms.ads;

/** Stand-in for the ad SDK (not served by any registry here): what a full screen ad reports. */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
