// Stand-in for Google Mobile Ads (play-services-ads), which is not served here.
// Listener of an AdLoader request; here only onAdFailedToLoad (no fill) is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLoaded() {
    }
}
