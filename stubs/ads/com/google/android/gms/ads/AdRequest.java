/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt): lets the app's ad code run and
 * shows no ads.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
