/*
 * A MobileAds initialisation callback whose mode picks the follow-up. Mode 0 ignores completion;
 * every other mode hands the status to LiveWallpaperActivity.handleResult.
 */
package zennotec.launcher.orbitui.ui;

import android.appwidget.AppWidgetManager;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitCallback implements OnInitializationCompleteListener {
    /**
     * Set once, in the constructor, from its only argument.
     */
    public final int mode;

    public AdsInitCallback(int i) {
        this.mode = i;
    }

    @Override
    public final void onInitializationComplete(InitializationStatus result) {
        switch (this.mode) {
            case 0:
                return;
            default:
                LiveWallpaperActivity.handleResult(result);
                return;
        }
    }
}
