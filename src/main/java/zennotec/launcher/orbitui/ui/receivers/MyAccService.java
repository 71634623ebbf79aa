/*
 * Ties a local broadcast receiver to the service's bound lifetime. The receiver is registered when
 * the system connects the service and removed on unbind or destroy, and receiverRegistered guards
 * both steps so neither happens twice. performAction maps each received intent to one global
 * action.
 */
package zennotec.launcher.orbitui.ui.receivers;

import android.accessibilityservice.AccessibilityService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The accessibility service behind double-tap to lock and the quick controls' power, lock and
 * notification buttons. The app asks for an action with the local broadcast "do_stuff" and the
 * extra "key" = "lock", "power" or "notification"; the service performs the matching global
 * action. It listens only while the system has it bound, so a broadcast sent while the service is
 * off does nothing. Whether the user has enabled it: MainActivity.isAccessibilityServiceEnabled(
 * context, MyAccService.class).
 */
public final class MyAccService extends AccessibilityService {
    /**
     * Senders must use this same string. LocalBroadcastManager delivers only within this app's
     * process.
     */
    private static final String ACTION = "do_stuff";

    /**
     * Needed because onUnbind and onDestroy can both run; the flag keeps the second one from
     * unregistering again.
     */
    private boolean receiverRegistered;

    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives null, which falls through to the unknown-key branch and is
            // logged.
            performAction(intent.getStringExtra("key"));
        }
    };

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // If onServiceConnected runs again, the flag stops a second registration of the same
        // receiver.
        if (!receiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, new IntentFilter(ACTION));
            receiverRegistered = true;
        }
    }

    /**
     * Returns whether the system accepted the action; an unknown key, or "lock" below Android 9
     * (GLOBAL_ACTION_LOCK_SCREEN arrived in API 28), does nothing.
     */
    private boolean performAction(String key) {
        int action;
        if ("lock".equals(key)) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                return false;
            }
            action = GLOBAL_ACTION_LOCK_SCREEN;
        } else if ("power".equals(key)) {
            action = GLOBAL_ACTION_POWER_DIALOG;
        } else if ("notification".equals(key)) {
            action = GLOBAL_ACTION_NOTIFICATIONS;
        } else {
            Log.w("MyAccService", "Unknown action key: " + key);
            return false;
        }
        return performGlobalAction(action);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // The service only performs global actions; it does not watch the screen's content.
    }

    @Override
    public void onInterrupt() {
        // Nothing runs for long enough to be interrupted.
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unregistering here stops broadcasts as soon as the system unbinds the service, before
        // onDestroy.
        unregisterActions();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        unregisterActions();
        super.onDestroy();
    }

    private void unregisterActions() {
        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
            receiverRegistered = false;
        }
    }
}
