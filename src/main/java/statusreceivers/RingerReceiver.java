/*
 * On each ringer broadcast, finds the current mode and sets the alpha of RingerSettingsFragment's
 * three static icon views.
 */
package statusreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;

import app.home.RingerSettingsFragment;

/**
 * Registered by MainActivity (MainActivityTask 4) for RINGER_MODE_CHANGED, also sticky: the quick
 * controls widget (RingerSettingsFragment) marks the ringer mode in force, whoever changed it,
 * by showing that mode's icon at full strength and the other two dimmed.
 */
public final class RingerReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        int mode = intent.getIntExtra(AudioManager.EXTRA_RINGER_MODE, -1);
        // Without the extra, the mode is read from AudioManager. With neither, the mode stays -1
        // and all three icons are dimmed.
        if (mode == -1 && context != null) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager == null) {
                return;
            }
            mode = audioManager.getRingerMode();
        }
        // For any of the three known modes, exactly one icon gets full alpha.
        mark(RingerSettingsFragment.silentIcon, mode == AudioManager.RINGER_MODE_SILENT);
        mark(RingerSettingsFragment.vibrateIcon, mode == AudioManager.RINGER_MODE_VIBRATE);
        mark(RingerSettingsFragment.normalIcon, mode == AudioManager.RINGER_MODE_NORMAL);
    }

    // The widget may not be shown (the other bottom widget, or not built yet): nothing to mark.
    private static void mark(View icon, boolean current) {
        if (icon != null) {
            // An alpha of 0.4 leaves the other modes visible but faded.
            icon.setAlpha(current ? 1.0f : 0.4f);
        }
    }
}
