package zennotec.launcher.orbitui.ui.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.orbitui.ui.AppInfo;

/**
 * Registered by MainActivity for PACKAGE_ADDED, PACKAGE_INSTALL and PACKAGE_REMOVED (with the
 * "package" data scheme). Any of them reloads the installed apps: AppInfo.reload refills
 * AppDrawerFragment.appItems in the background (TaskRunnable 12/13), which then tells the home
 * grid ("load_main_home") and the search page ("search_apps_update"); after that the categories
 * page is built again ("reload_cat").
 */
public final class AppListener extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        Log.d("AppListener", intent.getAction() + " " + intent.getData());
        // The categories page is built again once the reload has published the new list:
        // TaskRunnable 13 sends "search_apps_update" after it. This receiver hears that once, so
        // the drawer's own reload on "reload_cat" does not come back here.
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                manager.unregisterReceiver(this);
                manager.sendBroadcast(new Intent("reload_cat"));
            }
        }, new IntentFilter("search_apps_update"));
        new AppInfo().reload(context.getApplicationContext());
    }
}
