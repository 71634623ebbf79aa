/*
 * Turns each battery broadcast into two static fields that any code may read.
 */
package statusreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Registered by MainActivity (MainActivityTask 4) for ACTION_BATTERY_CHANGED, a sticky broadcast:
 * the current battery state arrives right after registering and on every change. It keeps the
 * charge in percent and whether the battery is charging for the home page to read.
 */
public final class BatteryReceiver extends BroadcastReceiver {
    /** -1 until the first broadcast. */
    public static int level = -1;
    public static boolean charging;

    @Override
    public final void onReceive(Context context, Intent intent) {
        int raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        if (raw >= 0 && scale > 0) {
            // The level is rescaled to percent: raw 45 with scale 50 gives 90. A missing level or
            // a non-positive scale keeps the previous value.
            level = raw * 100 / scale;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging. Any other status, or a missing one, reads as not
        // charging.
        charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
