/*
 * Wraps the Google Mobile Ads AdLoader: each loadAd builds a new loader with two outcomes, an ad
 * arriving or the load failing. The manager holds only the latest ad, and AdSlotCallback is how
 * the screen's slot hears the result.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Loads one native ad at a time for a screen's ad slot and keeps it until the next load or
 * destroy(), which the screens call in onDestroy. The slot hears showAd with the ad's view, or
 * hideAd when no ad came.
 */
public final class NativeAdManager {
    public NativeAd nativeAd;

    public void loadAd(Context context, String adUnitId, AdSlotCallback slot) {
        AdLoader loader = new AdLoader.Builder(context, adUnitId)
                .forNativeAd(ad -> {
                    // A newer ad replaces the one shown before, which is released.
                    destroy();
                    // destroy() runs before the new ad is stored, so the old one is released and
                    // nativeAd never holds two.
                    nativeAd = ad;
                    slot.showAd(new NativeAdView(context));
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        Log.d("NativeAdManager", "No native ad: " + error);
                        // On failure the previously held ad, if any, is kept; only the slot is
                        // hidden.
                        slot.hideAd();
                    }
                })
                .build();
        loader.loadAd(new AdRequest.Builder().build());
    }

    public void destroy() {
        // Nulling the field makes repeated calls do nothing after the first.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }
}
