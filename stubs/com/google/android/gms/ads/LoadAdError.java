package com.google.android.gms.ads;

/** Stand-in for the ad SDK (not served by any registry here): an error while loading an ad. */
public class LoadAdError extends AdError {
}
