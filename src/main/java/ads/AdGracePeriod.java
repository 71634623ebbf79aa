package ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.activities.FullScreenCallback;

/**
 * The app's interstitial ads and the ad-free grace period before them.
 *
 * The grace period is the first day after the first launch (MainActivity stores that time as
 * key_first_install_time): meanwhile no screen loads or shows an ad, so a new user meets the
 * launcher without them. Premium users never see ads at all.
 *
 * One interstitial is kept ready in loadedAd (preloaded by load, by the widget picker or by an
 * earlier showInterstitial); interstitialAd is the one on screen, which FullScreenCallback kind 4
 * clears when it closes.
 */
public final class AdGracePeriod {
    public static final long GRACE_PERIOD_MS = 24L * 60 * 60 * 1000;

    public static InterstitialAd interstitialAd;
    public static InterstitialAd loadedAd;
    public static boolean loadInProgress;

    private AdGracePeriod() {
    }

    /** True within GRACE_PERIOD_MS of the first launch; false before the first launch is recorded. */
    public static boolean isActive(Context context) {
        long firstLaunch = context.getSharedPreferences(MainActivity.PREFS_ONBOARDING, Context.MODE_PRIVATE)
                .getLong("key_first_install_time", 0L);
        if (firstLaunch <= 0L) {
            return false;
        }
        long elapsed = System.currentTimeMillis() - firstLaunch;
        return elapsed >= 0L && elapsed < GRACE_PERIOD_MS;
    }

    /**
     * Preloads an interstitial for a later showInterstitial. Nothing happens for premium users,
     * during the grace period, while a load is running or when an ad is already waiting; the
     * callback is expected to store the ad in loadedAd and clear loadInProgress.
     */
    public static void load(Context context, String adUnitId, InterstitialAdLoadCallback callback) {
        if (AppUtils.isPremium(context) || isActive(context) || loadInProgress || loadedAd != null) {
            return;
        }
        loadInProgress = true;
        InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), callback);
    }

    /**
     * Shows an interstitial, then runs after (when the ad closes, or at once when none is shown).
     * A preloaded ad is shown straight away; otherwise one is loaded now and shown when it comes.
     * No ad for premium users or in the grace period.
     */
    public static void showInterstitial(Activity activity, String adUnitId, Runnable after) {
        if (AppUtils.isPremium(activity) || isActive(activity)) {
            runAfter(after);
            return;
        }
        InterstitialAd ready = loadedAd;
        if (ready != null) {
            loadedAd = null;
            present(activity, ready, after);
            return;
        }
        if (loadInProgress) {
            // A preload is already on its way; it will serve the next chance instead of this one.
            runAfter(after);
            return;
        }
        loadInProgress = true;
        InterstitialAd.load(activity, adUnitId, new AdRequest.Builder().build(), new ShowWhenLoaded(activity, after));
    }

    static void present(Activity activity, InterstitialAd ad, Runnable after) {
        interstitialAd = ad;
        ad.setFullScreenContentCallback(new FullScreenCallback(after, 4));
        ad.show(activity);
    }

    static void runAfter(Runnable after) {
        if (after != null) {
            after.run();
        }
    }

    /** The load showInterstitial starts: shows the ad if the screen is still there, else keeps it. */
    static final class ShowWhenLoaded extends InterstitialAdLoadCallback {
        final Activity activity;
        final Runnable after;

        ShowWhenLoaded(Activity activity, Runnable after) {
            this.activity = activity;
            this.after = after;
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            loadInProgress = false;
            if (activity.isFinishing() || activity.isDestroyed()) {
                loadedAd = ad;
                runAfter(after);
                return;
            }
            present(activity, ad, after);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError error) {
            loadInProgress = false;
            Log.d("AdGracePeriod", "No interstitial: " + error);
            runAfter(after);
        }
    }
}
