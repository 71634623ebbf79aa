/*
 * Turns each received broadcast into one UI-thread task that carries this receiver and the
 * broadcast's package name.
 */
package home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.home.HomeFragment;
import app.launcher.tasks.TaskRunnable;

/**
 * HomeFragment's receiver for NOTIFICATION_UPDATE: the badge of the home cell whose package the
 * broadcast names is shown or hidden by TaskRunnable 22, which also refreshes the open popup list.
 */
public final class HomeBadgeListener extends BroadcastReceiver {
    public final HomeFragment fragment;

    public HomeBadgeListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        FragmentActivity activity = this.fragment.activity;
        // The count itself is read from MyNotificationService; the broadcast only names the
        // package.
        if (activity != null) {
            activity.runOnUiThread(new TaskRunnable(this, 22, intent.getStringExtra("package_name")));
        }
    }
}
