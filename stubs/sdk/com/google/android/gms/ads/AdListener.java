package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's listener of one banner's loads.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
