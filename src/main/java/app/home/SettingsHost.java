/*
 * A static relay from the pulse settings to the home page. It keeps no state and forwards straight
 * to MainFragment.updatePulse.
 */
package app.home;

import android.content.Context;

/**
 * What the pulse settings tell the home page (PulseSettingsFragment's switch and seek bars).
 * The settings' "home is left" flag is MainFragment's (setActive), not kept here.
 */
public final class SettingsHost {
    /**
     * Private, so the class is never instantiated.
     */
    private SettingsHost() {
    }

    /**
     * "pulse_on_off", "pulse_size", "pulse_duration", "pulse_count" or "pulse_color" changed: the
     * home page's pulse restarts with the saved values.
     */
    public static void notifyPulseChanged(Context context) {
        MainFragment.updatePulse(context);
    }
}
