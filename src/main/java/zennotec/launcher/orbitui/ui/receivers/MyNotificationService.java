package zennotec.launcher.orbitui.ui.receivers;

import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import app.launcher.tasks.TaskRunnable;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the badge counts: package name to the number of its active, not ongoing notifications.
 * The counting and the NOTIFICATION_UPDATE broadcast are TaskRunnable's default case (26 is none
 * of its numbered cases); a package without notifications has no key.
 */
public final class MyNotificationService extends NotificationListenerService {
    public static final ConcurrentHashMap<String, Integer> notificationCounts = new ConcurrentHashMap<>();
    /**
     * The context TaskRunnable broadcasts with.
     */
    public Context context;

    public static int getNotificationCount(String packageName) {
        Integer count = packageName == null ? null : notificationCounts.get(packageName);
        return count == null ? 0 : count;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        context = this;
    }

    /**
     * Notifications posted before the listener was bound are counted here once.
     */
    @Override
    public final void onListenerConnected() {
        super.onListenerConnected();
        StatusBarNotification[] active = getActiveNotifications();
        if (active != null) {
            for (StatusBarNotification notification : active) {
                new TaskRunnable(this, 26, notification).run();
            }
        }
    }

    @Override
    public final void onNotificationPosted(StatusBarNotification notification) {
        new TaskRunnable(this, 26, notification).run();
    }

    /**
     * The removed notification is no longer active, so the recount leaves it out.
     */
    @Override
    public final void onNotificationRemoved(StatusBarNotification notification) {
        new TaskRunnable(this, 26, notification).run();
    }
}
