/*
 * Holds a one-shot guard around ad SDK initialisation.
 */
package startup;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import zennotec.launcher.orbitui.ui.AdsInitListener;

/**
 * The process-wide start-up work: the Mobile Ads SDK, started off the main thread (MyApplication's
 * BackgroundTask and MainActivity's service thread both come here). It runs once per process.
 */
public final class StartupTasks {
    private static boolean initialized;

    private StartupTasks() {
    }

    public static void initialize(Context context) {
        synchronized (StartupTasks.class) {
            if (initialized) {
                return;
            }
            // The flag is set inside the lock before initialize runs. A second caller therefore
            // returns at once even while the first is still initialising, and a failed initialize
            // is not tried again.
            initialized = true;
        }
        // The application context is passed on, never the caller's own context.
        MobileAds.initialize(context.getApplicationContext(), new AdsInitListener());
    }
}
