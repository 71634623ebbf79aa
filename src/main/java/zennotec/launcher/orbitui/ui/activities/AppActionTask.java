/*
 * Redraws the app drawer's rows for one package by notifying the shared drawer adapter about each
 * row that matches.
 */
package zennotec.launcher.orbitui.ui.activities;

import app.home.AppDrawerFragment;
import app.home.AppListAdapter2;
import zennotec.launcher.orbitui.ui.AppInfo;

/**
 * Kind 1 (AppChangeReceiver, on NOTIFICATION_UPDATE): redraws the drawer rows of one package, so
 * their badge shows the new count. Clones share the package name, so each of them is redrawn.
 */
public final class AppActionTask implements Runnable {
    public final String packageName;
    public final int kind;

    public AppActionTask(String packageName, int kind) {
        this.packageName = packageName;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AppListAdapter2 adapter = AppDrawerFragment.appAdapter;
        // The drawer may not exist yet, or its list may not be loaded. Then there is nothing to
        // redraw and the task ends.
        if (adapter == null || adapter.items == null) {
            return;
        }
        for (int i = 0; i < adapter.items.size(); i++) {
            if (packageName.equals(((AppInfo) adapter.items.get(i)).packageName)) {
                // Each match is notified by its own index rather than refreshing the whole list,
                // so only those rows rebind.
                adapter.notifyItemChanged(i);
            }
        }
    }
}
