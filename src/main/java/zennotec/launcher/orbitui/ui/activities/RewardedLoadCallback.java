/*
 * Receives the result of loading a rewarded ad and stores it on one of four host activities,
 * chosen by kind. Every branch updates the host's rewardedAd and clears isRewardLoading. On
 * success it attaches a FullScreenCallback that holds this object and a matching kind, so a later
 * dismissal returns to the same owner and triggers a reload. On failure the preview hosts reset
 * their unlock UI, and kind 0 falls back to an interstitial.
 */
package zennotec.launcher.orbitui.ui.activities;

import tasks.InterstitialClosedTask;

import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;

import ads.AdGracePeriod;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {

    /**
     * Maps 0 to LiveWallpaperActivity, 1 to LiveWallpaperPreviewActivity, 2 to
     * ParallaxPreviewActivity and any other value to ParallaxWallpaperActivity. It must match the
     * class of owner, or the casts in both callbacks throw.
     */
    public final int kind;
    public final AppCompatActivity owner;

    public RewardedLoadCallback(AppCompatActivity hostActivity, int i) {
        this.kind = i;
        this.owner = hostActivity;
    }

    /**
     * Every branch nulls rewardedAd and clears isRewardLoading before any UI handling.
     */
    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        switch (this.kind) {
            case 0:
                LiveWallpaperActivity liveWallpaperActivity = (LiveWallpaperActivity) this.owner;
                liveWallpaperActivity.rewardedAd = null;
                liveWallpaperActivity.isRewardLoading = false;
                // Shows the load error's text to the user.
                Toast.makeText(liveWallpaperActivity.context, adError.toString(), Toast.LENGTH_SHORT).show();
                // Only non-premium users get the interstitial, with an InterstitialClosedTask of
                // kind 2 handed to AdGracePeriod.showInterstitial; premium users get only the
                // toast.
                if (!AppUtils.isPremium(liveWallpaperActivity.context)) {
                    AdGracePeriod.showInterstitial(liveWallpaperActivity, "ca-app-pub-0000000000000000/0000000000", new InterstitialClosedTask(2));
                    return;
                }
                return;
            case 1:
                LiveWallpaperPreviewActivity liveWallpaperPreviewActivity = (LiveWallpaperPreviewActivity) this.owner;
                liveWallpaperPreviewActivity.rewardedAd = null;
                liveWallpaperPreviewActivity.isRewardLoading = false;
                // The spinner and the unlock text are both visible only while the user is waiting
                // on an unlock tap. Only then is the UI reset and the error toast shown, so a
                // failed background preload stays silent.
                if (liveWallpaperPreviewActivity.rewardProgress.getVisibility() == View.VISIBLE && liveWallpaperPreviewActivity.unlockText.getVisibility() == View.VISIBLE) {
                    liveWallpaperPreviewActivity.rewardProgress.setVisibility(View.GONE);
                    liveWallpaperPreviewActivity.unlockText.setAlpha(1.0f);
                    liveWallpaperPreviewActivity.unlockButton.setEnabled(true);
                    Toast.makeText(liveWallpaperPreviewActivity.context, R.string.orbit_error_reward, 0).show();
                    return;
                }
                return;
            case 2:
                ParallaxPreviewActivity parallaxPreviewActivity = (ParallaxPreviewActivity) this.owner;
                parallaxPreviewActivity.rewardedAd = null;
                parallaxPreviewActivity.isRewardLoading = false;
                if (parallaxPreviewActivity.rewardProgress.getVisibility() == View.VISIBLE && parallaxPreviewActivity.unlockText.getVisibility() == View.VISIBLE) {
                    parallaxPreviewActivity.rewardProgress.setVisibility(View.GONE);
                    parallaxPreviewActivity.unlockText.setAlpha(1.0f);
                    parallaxPreviewActivity.unlockButton.setEnabled(true);
                    Toast.makeText(parallaxPreviewActivity.context, R.string.orbit_error_reward, 0).show();
                    return;
                }
                return;
            // Kind 3 and any other value land here. This host only clears its state and shows no
            // UI and no message.
            default:
                ParallaxWallpaperActivity parallaxWallpaperActivity = (ParallaxWallpaperActivity) this.owner;
                parallaxWallpaperActivity.rewardedAd = null;
                parallaxWallpaperActivity.isRewardLoading = false;
                return;
        }
    }

    @Override
    public final void onAdLoaded(RewardedAd ad) {
        switch (this.kind) {
            case 0:
                RewardedAd liveRewardedAd = ad;
                LiveWallpaperActivity liveWallpaperActivity = (LiveWallpaperActivity) this.owner;
                liveWallpaperActivity.rewardedAd = liveRewardedAd;
                liveWallpaperActivity.isRewardLoading = false;
                // The FullScreenCallback kind mirrors this callback's kind, and it holds this
                // object so it can reach owner when the ad closes.
                FullScreenCallback fullScreenContentCallback = new FullScreenCallback(this, 0);
                liveRewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
                break;
            case 1:
                RewardedAd rewardedAd = ad;
                LiveWallpaperPreviewActivity liveWallpaperPreviewActivity = (LiveWallpaperPreviewActivity) this.owner;
                liveWallpaperPreviewActivity.rewardedAd = rewardedAd;
                liveWallpaperPreviewActivity.isRewardLoading = false;
                // A waiting user gets the spinner hidden, the button enabled again and the ad
                // shown at once. Otherwise the ad is only stored for a later tap.
                if (liveWallpaperPreviewActivity.rewardProgress.getVisibility() == View.VISIBLE && liveWallpaperPreviewActivity.unlockText.getVisibility() == View.VISIBLE) {
                    liveWallpaperPreviewActivity.rewardProgress.setVisibility(View.GONE);
                    liveWallpaperPreviewActivity.unlockText.setAlpha(1.0f);
                    liveWallpaperPreviewActivity.unlockButton.setEnabled(true);
                    liveWallpaperPreviewActivity.showRewardedAd();
                }
                FullScreenCallback fullScreenContentCallback2 = new FullScreenCallback(this, 1);
                rewardedAd.setFullScreenContentCallback(fullScreenContentCallback2);
                break;
            case 2:
                RewardedAd parallaxRewardedAd = ad;
                ParallaxPreviewActivity parallaxPreviewActivity = (ParallaxPreviewActivity) this.owner;
                parallaxPreviewActivity.rewardedAd = parallaxRewardedAd;
                parallaxPreviewActivity.isRewardLoading = false;
                if (parallaxPreviewActivity.rewardProgress.getVisibility() == View.VISIBLE && parallaxPreviewActivity.unlockText.getVisibility() == View.VISIBLE) {
                    parallaxPreviewActivity.rewardProgress.setVisibility(View.GONE);
                    parallaxPreviewActivity.unlockText.setAlpha(1.0f);
                    parallaxPreviewActivity.unlockButton.setEnabled(true);
                    parallaxPreviewActivity.showRewardedAd();
                }
                FullScreenCallback fullScreenContentCallback3 = new FullScreenCallback(this, 2);
                parallaxRewardedAd.setFullScreenContentCallback(fullScreenContentCallback3);
                break;
            default:
                RewardedAd rewardedAd2 = ad;
                ParallaxWallpaperActivity parallaxWallpaperActivity = (ParallaxWallpaperActivity) this.owner;
                parallaxWallpaperActivity.rewardedAd = rewardedAd2;
                parallaxWallpaperActivity.isRewardLoading = false;

                // The default branch maps to FullScreenCallback kind 3, whose cast expects
                // ParallaxWallpaperActivity, the same class as the cast here.
                FullScreenCallback fullScreenContentCallback4 = new FullScreenCallback(this, 3);
                rewardedAd2.setFullScreenContentCallback(fullScreenContentCallback4);
                break;
        }
    }

}
