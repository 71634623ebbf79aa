// Stand-in for Google Mobile Ads (play-services-ads), which is not served here.
// load(...) never fills: it posts LoadAdError 3 "No fill." to the callback on the main looper.
// show and setFullScreenContentCallback do nothing.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public abstract class RewardedAd {
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads")));
    }

    /**
     * The listener is never called here; the library calls it when the user earns the reward.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
    }
}
