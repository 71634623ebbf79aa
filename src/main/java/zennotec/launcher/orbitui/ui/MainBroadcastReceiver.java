/*
 * Routes one of three local broadcasts back into MainActivity. Each registered instance is fixed
 * to one kind, and onReceive acts only on that kind; it never reads the intent or the context.
 */
package zennotec.launcher.orbitui.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * MainActivity's local receivers, by kind: 0 "add_apps_home" (the first run's steps again: pick
 * the home apps, then the layout), 1 "main_activity_changes" (redraw
 * the background, bars and page effect from the saved settings), 2
 * "zennotec.launcher.orbitui.SHARE_SETUP" (the share chooser).
 */
public final class MainBroadcastReceiver extends BroadcastReceiver {
    public final MainActivity activity;
    public final int kind;

    public MainBroadcastReceiver(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (this.kind) {
            case 0:
                this.activity.firstTime(true);
                return;
            case 1:
                this.activity.applyChanges("local_broad");
                MainActivity.checkViewPagerTransform(this.activity);
                return;
            // Kind 2 and any unknown kind end up here, so a receiver built with a wrong kind opens
            // the share chooser instead of failing.
            default:
                this.activity.shareSetup();
                return;
        }
    }
}
