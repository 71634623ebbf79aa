/*
 * Reacts to switch toggles, and mode decides what the host fragment must be. Mode 0 expects an
 * AppDrawerFragment, saves whether app names show, and rebuilds the drawer list. Any other mode
 * expects a PulseSettingsFragment, saves the pulse on/off flag, shows or hides its options and
 * notifies the settings host.
 */
package app.home;

import android.content.Context;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Fragment fragment;

    public SwitchCheckListener(int mode, Fragment fragment) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        Fragment host = this.fragment;
        switch (this.mode) {
            case 0: {
                // The cast throws ClassCastException unless the host is an AppDrawerFragment, so
                // mode 0 must be paired with one.
                AppDrawerFragment appDrawerFragment = (AppDrawerFragment) host;
                Context context = appDrawerFragment.activity;
                boolean enabled = AppUtils.enabled;
                // The setting is saved first. The list is rebuilt only when an adapter already
                // exists, and the new adapter is set on the recycler and stored in
                // appAdapter.
                context.getSharedPreferences("Mypref", 0).edit().putBoolean("all_apps_name_show", isChecked).apply();
                if (AppDrawerFragment.appAdapter != null) {
                    AppDrawerFragment.appRecycler.removeAllViews();
                    boolean simpleMode = AppUtils.isSimpleMode(appDrawerFragment.activity);
                    AppListAdapter2 adapter = new AppListAdapter2(appDrawerFragment, appDrawerFragment.activity, AppDrawerFragment.appItems, simpleMode);
                    AppDrawerFragment.appRecycler.setAdapter(adapter);
                    AppDrawerFragment.appAdapter = adapter;
                    return;
                }
                return;
            }
            default: {
                // Likewise, any other mode must be given a PulseSettingsFragment or this cast
                // throws.
                PulseSettingsFragment pulseSettingsFragment = (PulseSettingsFragment) host;
                FragmentActivity hostActivity = pulseSettingsFragment.host;
                boolean enabled = AppUtils.enabled;
                MainActivity.getSharedPreferences(hostActivity).edit().putBoolean("pulse_on_off", isChecked).apply();
                // 0 and 8 are View.VISIBLE and View.GONE, so the options take no space while pulse
                // is off.
                if (isChecked) {
                    pulseSettingsFragment.pulseOptions.setVisibility(0);
                } else {
                    pulseSettingsFragment.pulseOptions.setVisibility(8);
                }
                // The host is notified after the flag is saved, so a read of "pulse_on_off"
                // through the same preferences sees the new value.
                SettingsHost.notifyPulseChanged(pulseSettingsFragment.host);
                return;
            }
        }
    }
}
