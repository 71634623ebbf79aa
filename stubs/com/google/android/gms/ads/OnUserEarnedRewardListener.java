// Stand-in for Google Mobile Ads (play-services-ads), which is not served here.
// Told when the user earns a rewarded ad's reward; never called here, since no ad loads.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
