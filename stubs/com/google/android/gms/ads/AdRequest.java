package com.google.android.gms.ads;

/** Stand-in for the ad SDK (not served by any registry here): a request for an ad. */
public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
