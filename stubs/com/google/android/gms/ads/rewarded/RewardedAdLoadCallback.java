// Stand-in for Google Mobile Ads (play-services-ads), which is not served here.
// Result of RewardedAd.load; here only onAdFailedToLoad (no fill) is ever called.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd rewardedAd) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
