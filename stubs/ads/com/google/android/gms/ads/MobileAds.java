/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt): lets the app's ad code run and
 * shows no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationCode) {
    }
}
