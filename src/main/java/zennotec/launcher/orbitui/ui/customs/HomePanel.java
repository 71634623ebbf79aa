/*
 * Static helpers the settings switches call to push a change to the home screen. One sends a local
 * broadcast that RecentAppsFragment listens for; the other calls straight into MainFragment.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.home.MainFragment;

/**
 * What the settings switches change on the home: the new-apps list, the widgets and the filter
 * overlay.
 */
public final class HomePanel {
    /**
     * The home panel's filter overlay while it is shown; the filter switch hides it.
     */
    public static View overlayView;

    /**
     * "isNewAppsEnabled" changed: the search page's list of newly installed apps
     * (RecentAppsFragment) shows or hides itself on this broadcast.
     */
    public static void reloadNewApps(Context context) {
        // LocalBroadcastManager delivers only inside this process. The action string must match
        // the one RecentAppsFragment registers.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("RELOAD_RECENT_FRAGMENT"));
    }

    /**
     * The widgets switch changed: the home page reloads its widgets.
     */
    public static void reloadWidgets(Context context) {
        MainFragment.reloadWidgets(context);
    }
}
