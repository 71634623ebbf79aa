/*
 * A Runnable whose constructor kind says which interstitial has closed.
 */
package tasks;

import android.util.Log;

/**
 * What runs after an interstitial closes (AdGracePeriod.showInterstitial). Kind 2 follows the
 * interstitial LiveWallpaperActivity shows when its rewarded ad failed to load; kind 3 the one
 * after a static wallpaper was set. In both the screen's own work is already done before the ad
 * (the failure toast, the wallpaper and its success toast), so the user simply returns to the
 * screen; the run is only logged.
 */
public final class InterstitialClosedTask implements Runnable {
    public final int kind;

    public InterstitialClosedTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 2:
                // Only a debug log line; the screen needs no further step.
                Log.d("InterstitialClosedTask", "Interstitial after the live wallpaper reward closed");
                return;
            case 3:
                Log.d("InterstitialClosedTask", "Interstitial after setting a wallpaper closed");
                return;
            default:
                // Any other kind throws IllegalArgumentException, so a wrong kind fails when the
                // ad closes rather than when the task is built.
                throw new IllegalArgumentException("InterstitialClosedTask kind " + this.kind);
        }
    }
}
