package zennotec.launcher.orbitui.ui.customs;

import android.content.Context;
import android.view.View;

import app.home.MainFragment;

/**
 * What the settings switches change on the home panel: the new-apps badge, the widgets and the
 * filter overlay.
 */
public final class HomePanel {
    /**
     * The home panel's filter overlay while it is shown; the filter switch hides it.
     */
    public static View overlayView;

    /**
     * Makes the home panel show or drop the new-apps badge after "isNewAppsEnabled" changed.
     */
    public static void reloadNewApps(Context context) {
        throw new UnsupportedOperationException("gap #13");
    }

    /**
     * The widgets switch changed: the home page reloads its widgets.
     */
    public static void reloadWidgets(Context context) {
        MainFragment.reloadWidgets(context);
    }
}
