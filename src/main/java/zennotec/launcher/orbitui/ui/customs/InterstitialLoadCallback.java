/*
 * Callback for a Google Mobile Ads interstitial load. Both outcomes clear
 * AdGracePeriod.loadInProgress, so another preload can start.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import ads.AdGracePeriod;

/**
 * An interstitial preload (the widget picker starts one): a loaded ad is kept in
 * AdGracePeriod.loadedAd for the next AdGracePeriod.showInterstitial, and either way the
 * load-in-progress flag the caller set is cleared.
 */
public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        // The new ad replaces any earlier one held there.
        AdGracePeriod.loadedAd = interstitialAd;
        AdGracePeriod.loadInProgress = false;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // On failure loadedAd is left as it was; only the flag is cleared and the error logged.
        AdGracePeriod.loadInProgress = false;
        Log.d("InterstitialLoad", "No interstitial: " + error);
    }
}
