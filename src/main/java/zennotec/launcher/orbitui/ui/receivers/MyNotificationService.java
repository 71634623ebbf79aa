/*
 * Maintains notificationCounts by passing each posted or removed notification to TaskRunnable, but
 * only while badges are enabled. connected holds the bound instance so the static refreshCounts
 * can trigger a recount; between a disconnect and the next connect it is null, and a refresh then
 * only clears the counts. Readers use getNotificationCount, which gives 0 for a null or unknown
 * package.
 */
package zennotec.launcher.orbitui.ui.receivers;

import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.launcher.tasks.TaskRunnable;

import java.util.concurrent.ConcurrentHashMap;

import zennotec.launcher.orbitui.ui.AppUtils;

/**
 * Keeps the badge counts: package name to the number of its active, not ongoing notifications.
 * The counting and the NOTIFICATION_UPDATE broadcast are TaskRunnable's default case (26 is none
 * of its numbered cases); a package without notifications has no key.
 */
public final class MyNotificationService extends NotificationListenerService {
    /**
     * ConcurrentHashMap rejects null keys, which is why getNotificationCount checks for null
     * before calling get.
     */
    public static final ConcurrentHashMap<String, Integer> notificationCounts = new ConcurrentHashMap<>();
    /**
     * The context TaskRunnable broadcasts with.
     */
    public Context context;
    /** The listener while the system has it bound. */
    private static MyNotificationService connected;

    public static int getNotificationCount(String packageName) {
        Integer count = packageName == null ? null : notificationCounts.get(packageName);
        return count == null ? 0 : count;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Set in onCreate, before any listener callback can use it.
        context = this;
    }

    /**
     * Notifications posted before the listener was bound are counted here once.
     */
    @Override
    public final void onListenerConnected() {
        super.onListenerConnected();
        // Set before countActive, so a refresh arriving from now on can reach this instance.
        connected = this;
        countActive();
    }

    @Override
    public final void onListenerDisconnected() {
        // Cleared first, so refreshCounts no longer calls into an unbound listener.
        connected = null;
        super.onListenerDisconnected();
    }

    @Override
    public final void onNotificationPosted(StatusBarNotification notification) {
        count(notification);
    }

    /**
     * The removed notification is no longer active, so the recount leaves it out.
     */
    @Override
    public final void onNotificationRemoved(StatusBarNotification notification) {
        count(notification);
    }

    /**
     * The settings' badge switch moved: the counts are dropped, and counted again from the active
     * notifications while badges are on.
     */
    public static void refreshCounts() {
        // The counts are cleared even with badges off, so turning badges off empties every count;
        // count then skips all later notifications.
        notificationCounts.clear();
        MyNotificationService service = connected;
        if (service != null) {
            service.countActive();
        }
    }

    private void countActive() {
        // A null result is treated as no active notifications.
        StatusBarNotification[] active = getActiveNotifications();
        if (active != null) {
            for (StatusBarNotification notification : active) {
                count(notification);
            }
        }
    }

    /** Badges are counted only while the settings' notification-badge switch is on. */
    private void count(StatusBarNotification notification) {
        if (AppUtils.isNotificationBadgeEnabled(this)) {
            // run() is called directly, so counting happens on the caller's thread: the listener
            // callback or the refreshCounts caller.
            new TaskRunnable(this, 26, notification).run();
        }
    }
}
