package zennotec.launcher.orbitui.ui.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import zennotec.launcher.orbitui.ui.AppInfo;

/**
 * Registered by MainActivity for PACKAGE_ADDED, PACKAGE_INSTALL and PACKAGE_REMOVED (with the
 * "package" data scheme). Any of them reloads the installed apps: AppInfo.reload refills
 * AppDrawerFragment.appItems in the background (TaskRunnable 12/13), which then tells the home
 * grid ("load_main_home") and the search page ("search_apps_update").
 */
public final class AppListener extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        Log.d("AppListener", intent.getAction() + " " + intent.getData());
        new AppInfo().reload(context.getApplicationContext());
    }
}
