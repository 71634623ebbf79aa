/*
 * Clears the ad that was just used once it is dismissed or fails to show, then starts the
 * follow-up step. RewardedLoadCallback.onAdLoaded creates these objects with its own kind, except
 * that its default branch passes 3. For each kind the callback's owner is cast to one fixed
 * activity class: 0 LiveWallpaperActivity, 1 LiveWallpaperPreviewActivity, 2
 * ParallaxPreviewActivity, 3 ParallaxWallpaperActivity. The dismissal and failure handlers do the
 * same work for every kind, and the open event changes nothing.
 */
package zennotec.launcher.orbitui.ui.activities;

import com.google.android.gms.ads.AdError;

import com.google.android.gms.ads.FullScreenContentCallback;

import ads.AdGracePeriod;


/**
 * Kinds 0 to 3 take a RewardedLoadCallback as target and reload the rewarded ad for its owner.
 * Kind 4 takes a Runnable to run after an interstitial.
 */
public final class FullScreenCallback extends FullScreenContentCallback {

    /**
     * Picks the branch, and with it the class that the owner is cast to. An owner of another class
     * throws ClassCastException, and any value above 4 makes each handler return without effect.
     */
    public final int kind;
    /**
     * For kind 4 this may be null, and the null check below skips the run.
     */
    public final Object target;



    public FullScreenCallback(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    private final void doNothing() {
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        switch (this.kind) {
            case 0:
                RewardedLoadCallback callback = (RewardedLoadCallback) this.target;
                LiveWallpaperActivity activity = (LiveWallpaperActivity) callback.owner;
                // The consumed ad is removed from the field before loadRewardedAd is called, so it
                // is never kept as the current ad.
                activity.rewardedAd = null;
                ((LiveWallpaperActivity) callback.owner).loadRewardedAd();
                return;
            case 1:
                RewardedLoadCallback callback1 = (RewardedLoadCallback) this.target;
                LiveWallpaperPreviewActivity activity1 = (LiveWallpaperPreviewActivity) callback1.owner;
                activity1.rewardedAd = null;
                activity1.loadRewardedAd();
                return;
            case 2:
                RewardedLoadCallback callback2 = (RewardedLoadCallback) this.target;
                ParallaxPreviewActivity activity2 = (ParallaxPreviewActivity) callback2.owner;
                activity2.rewardedAd = null;
                activity2.loadRewardedAd();
                return;
            case 3:
                RewardedLoadCallback callback3 = (RewardedLoadCallback) this.target;
                ParallaxWallpaperActivity activity3 = (ParallaxWallpaperActivity) callback3.owner;
                activity3.rewardedAd = null;
                ((ParallaxWallpaperActivity) callback3.owner).loadRewardedAd();
                return;
            case 4:
                // The shared interstitial is cleared before the Runnable runs, so code in the
                // Runnable never sees the ad that was just closed.
                AdGracePeriod.interstitialAd = null;
                Runnable runnable = (Runnable) this.target;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // A rewarded ad that could not be shown is discarded and a new one is requested, exactly
        // as after a dismissal.
        switch (kind) {
            case 0:
                RewardedLoadCallback callback = (RewardedLoadCallback) this.target;
                LiveWallpaperActivity activity = (LiveWallpaperActivity) callback.owner;
                activity.rewardedAd = null;
                ((LiveWallpaperActivity) callback.owner).loadRewardedAd();
                return;
            case 1:
                RewardedLoadCallback callback1 = (RewardedLoadCallback) this.target;
                LiveWallpaperPreviewActivity activity1 = (LiveWallpaperPreviewActivity) callback1.owner;
                activity1.rewardedAd = null;
                activity1.loadRewardedAd();
                return;
            case 2:
                RewardedLoadCallback callback2 = (RewardedLoadCallback) this.target;
                ParallaxPreviewActivity activity2 = (ParallaxPreviewActivity) callback2.owner;
                activity2.rewardedAd = null;
                activity2.loadRewardedAd();
                return;
            case 3:
                RewardedLoadCallback callback3 = (RewardedLoadCallback) this.target;
                ParallaxWallpaperActivity activity3 = (ParallaxWallpaperActivity) callback3.owner;
                activity3.rewardedAd = null;
                ((ParallaxWallpaperActivity) callback3.owner).loadRewardedAd();
                return;
            case 4:
                // As on dismissal, a null Runnable is allowed.
                AdGracePeriod.interstitialAd = null;
                if (this.target != null) {
                    ((Runnable) this.target).run();
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // No kind reacts to the open event; every kind returns without effect.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
                return;
            default:
                return;
        }
    }

}
