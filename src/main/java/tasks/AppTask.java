/*
 * A Runnable that redraws the drawer's list through the static AppDrawerFragment.appAdapter.
 */
package tasks;

import app.home.AppDrawerFragment;

/**
 * Kind 5 (AppChangeReceiver, on NOTIFICATION_UPDATE without a package): redraws every drawer row.
 */
public final class AppTask implements Runnable {
    public final int kind;

    public AppTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Null until the drawer has built its adapter, in which case nothing is redrawn.
        // notifyDataSetChanged must run on the main thread.
        if (AppDrawerFragment.appAdapter != null) {
            AppDrawerFragment.appAdapter.notifyDataSetChanged();
        }
    }
}
