/*
 * Logs the InitializationStatus at debug level when ad SDK initialisation finishes and does
 * nothing more.
 */
package zennotec.launcher.orbitui.ui;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * MainActivity's MobileAds.initialize callback. The ad slots load on their own when their
 * screens open, so initialisation finishing only needs to be recorded.
 */
public final class AdsInitListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        // The status is logged through its toString.
        Log.d("MobileAds", "Initialisation complete: " + status);
    }
}
