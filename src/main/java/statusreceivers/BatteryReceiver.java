package statusreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by MainActivity (MainActivityTask 4) for ACTION_BATTERY_CHANGED, a sticky broadcast:
 * the current battery state arrives right after registering and on every change.
 */
public final class BatteryReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        throw new UnsupportedOperationException("gap #5");
    }
}
