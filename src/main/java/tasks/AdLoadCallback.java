/*
 * An InterstitialAdLoadCallback whose constructor kind picks where the result goes. Only kind 1 is
 * handled; both callbacks throw IllegalArgumentException for any other kind.
 */
package tasks;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ads.AdGracePeriod;

/**
 * Result of an AdGracePeriod.load preload. Kind 1 (NewsActivity): the loaded interstitial waits
 * in AdGracePeriod.loadedAd for the next AdGracePeriod.showInterstitial; either way the
 * load-in-progress flag is cleared so a later preload may start.
 */
public final class AdLoadCallback extends InterstitialAdLoadCallback {
    public final int kind;

    public AdLoadCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        switch (this.kind) {
            case 1:
                // Stored in a static, so the ad outlives the screen that asked for it until
                // something reads AdGracePeriod.loadedAd.
                AdGracePeriod.loadedAd = interstitialAd;
                // Cleared after the ad is stored, so the next preload check already sees the ad in
                // place.
                AdGracePeriod.loadInProgress = false;
                return;
            default:
                throw new IllegalArgumentException("AdLoadCallback kind " + this.kind);
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        switch (this.kind) {
            case 1:
                // A failure leaves loadedAd as it was. Only the flag changes, and the error is
                // logged.
                AdGracePeriod.loadInProgress = false;
                Log.d("AdLoadCallback", "No interstitial for the news screen: " + error);
                return;
            default:
                throw new IllegalArgumentException("AdLoadCallback kind " + this.kind);
        }
    }
}
