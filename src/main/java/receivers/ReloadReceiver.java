/*
 * A BroadcastReceiver whose constructor kind picks the work done in onReceive.
 */
package receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Local receivers that hold no screen of their own, by kind: 1 is MainActivity's
 * "load_first_time" (the first-run flow of the newest MainActivity), 3 is AppDrawerFragment's
 * "reload_cat" and "all_apps_load" (reload the installed apps; TaskRunnable 13 then refreshes the
 * drawer's list, the home grid and the search page).
 */
public final class ReloadReceiver extends BroadcastReceiver {
    public final int kind;

    public ReloadReceiver(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 1: {
                // MainActivity.instance is a static reference and is null when no MainActivity
                // exists. A finishing activity is skipped, so the first-run flow never starts on a
                // closing screen.
                MainActivity activity = MainActivity.instance;
                if (activity != null && !activity.isFinishing()) {
                    activity.loadFirstTime();
                }
                return;
            }
            // Every kind other than 1, kind 3 included, reloads the apps. It uses the application
            // context, which outlives this call.
            default:
                new AppInfo().reload(context.getApplicationContext());
                return;
        }
    }
}
