package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK, which can't be had here: there is no ad service, so no ad
 * ever loads.
 */
public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}
