/*
 * One listener class serves three seek bars, picked by mode: 0 saves "pulse_size", 1 saves
 * "pulse_duration" and any other mode saves "pulse_count", each as the raw progress value. After
 * each save, SettingsHost.notifyPulseChanged is called with the fragment's host activity.
 */
package app.home;

import android.widget.SeekBar;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Listens to changes on the Pulse effect seek bars and updates the corresponding
 * SharedPreferences values. Only progress changes that originate from the user are
 * persisted — programmatic progress updates are ignored.
 */
public final class PulseSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * Fixed at construction; selects the preference key written in onProgressChanged.
     */
    public final int mode;
    /**
     * Its host activity supplies both the preferences and the argument to the notify call.
     */
    public final PulseSettingsFragment target;

    public PulseSeekBarListener(PulseSettingsFragment target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    private final void onStartTrackingSize(SeekBar seekBar) {}

    private final void onStartTrackingDuration(SeekBar seekBar) {}

    private final void onStartTrackingCount(SeekBar seekBar) {}

    private final void onStopTrackingSize(SeekBar seekBar) {}

    private final void onStopTrackingDuration(SeekBar seekBar) {}

    private final void onStopTrackingCount(SeekBar seekBar) {}

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        PulseSettingsFragment fragment;
        PulseSettingsFragment fragment2;
        switch (this.mode) {

            case 0:
                fragment = this.target;
                // For example, setProgress(3) called from code during setup arrives here with
                // fromUser false and writes nothing.
                if (fromUser) {
                    androidx.fragment.app.FragmentActivity context = fragment.host;
                    boolean loaded = AppUtils.loaded;
                    // apply() updates the in-memory preferences at once and writes to disk later,
                    // so code reading the value right after the notify call sees the new progress.
                    MainActivity.getSharedPreferences(context).edit().putInt("pulse_size", progress).apply();
                    SettingsHost.notifyPulseChanged(fragment.host);
                }
                return;
            case 1:
                fragment2 = this.target;
                if (fromUser) {
                    androidx.fragment.app.FragmentActivity context2 = fragment2.host;
                    boolean loaded = AppUtils.loaded;
                    MainActivity.getSharedPreferences(context2).edit().putInt("pulse_duration", progress).apply();
                    SettingsHost.notifyPulseChanged(fragment2.host);
                }
                return;
            default:
                PulseSettingsFragment fragment3 = this.target;
                if (fromUser) {
                    androidx.fragment.app.FragmentActivity context3 = fragment3.host;
                    boolean loaded = AppUtils.loaded;
                    MainActivity.getSharedPreferences(context3).edit().putInt("pulse_count", progress).apply();
                    SettingsHost.notifyPulseChanged(fragment3.host);
                }
                return;
        }
    }


    /**
     * Nothing is saved when a drag starts or ends; each user step is already saved in
     * onProgressChanged.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        int mode = this.mode;
    }


    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        int mode = this.mode;
    }
}
