/*
 * A static helper that checks the badge preference against notification listener access and asks
 * for access when needed. It then refreshes the counts and broadcasts a redraw.
 */
package u4;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/**
 * Applies the notification-badge switch a second after it moved (SettingsSwitchListener 1 →
 * DeferredActionRunnable 20). Badges need the app's notification listener: when they are on and
 * the listener has no access, the system page that grants it opens. Either way every list redraws
 * its badges (NOTIFICATION_UPDATE without a package is a full refresh).
 */
public final class NotificationBadges {
    private NotificationBadges() {
    }

    public static void applySetting(Context context) {
        boolean badgesOn = MainActivity.getSharedPreferences(context).getBoolean("notification_badges_enabled", false);
        // Access counts as granted when this app's package is among the enabled listener packages.
        boolean granted = NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
        if (badgesOn && !granted) {
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // the platform throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // A device without that settings screen only logs, and the refresh below still
                // runs.
                Log.w("Badges", "No notification access settings screen", e);
            }
        }
        // Runs whether badges were turned on or off and whether access was granted, so every list
        // redraws after any change of the switch.
        MyNotificationService.refreshCounts();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));
    }
}
