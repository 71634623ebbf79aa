/*
 * Refreshes the app drawer when a broadcast arrives, and the mode fixed at construction picks the
 * action. It can reload the list, reload it with a fresh typeface and theme colours, or post a
 * per-package task to the UI thread.
 */
package app.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.activities.AppActionTask;
import tasks.AppTask;

public final class AppChangeReceiver extends BroadcastReceiver {
    public final int mode;
    public final AppDrawerFragment fragment;

    public AppChangeReceiver(AppDrawerFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Mode 1 stores the new typeface in the shared static before reloading, then reapplies
        // colours. Any mode other than 0 or 1 takes the default branch.
        switch (this.mode) {
            case 0:
                this.fragment.loadAppList();
                return;
            case 1:
                AppDrawerFragment.typeface = AppUtils.getTypeface(context);
                this.fragment.loadAppList();
                AppDrawerFragment.applyThemeColors(context);
                return;
            default:
                // Nothing is posted when no adapter exists yet or the fragment has no activity.
                if (AppDrawerFragment.appAdapter == null) {
                    return;
                }
                Fragment host = this.fragment;
                if (host.getActivity() == null) {
                    return;
                }
                String stringExtra = intent.getStringExtra("package_name");
                // A "package_name" extra gives a task for that one package. Without the extra, a
                // general task (5) runs instead.
                if (stringExtra != null) {
                    host.getActivity().runOnUiThread(new AppActionTask(stringExtra, 1));
                } else {
                    host.getActivity().runOnUiThread(new AppTask(5));
                }
                return;
        }
    }
}
