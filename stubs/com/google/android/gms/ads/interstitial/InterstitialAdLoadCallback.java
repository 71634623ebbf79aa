// Stand-in for Google Mobile Ads (play-services-ads), which is not served here.
// Result of InterstitialAd.load; here only onAdFailedToLoad (no fill) is ever called.
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
