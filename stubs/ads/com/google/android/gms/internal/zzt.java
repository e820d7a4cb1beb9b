/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt): lets the app's ad code run and
 * shows no ads.
 */
package com.google.android.gms.internal;

public class zzt {

    public static final String TAG = "Ads";
}
