// Stand-in for Google Mobile Ads (play-services-ads), which is not served here.
// The reward a rewarded ad grants.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
