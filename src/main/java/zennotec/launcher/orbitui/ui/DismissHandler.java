/*
 * Reacts to a dialog being dismissed, in one of two ways chosen by kind. For kind 0 on API 28 and
 * later, if the settings page reports the lock service disabled, it unchecks the switch and saves
 * double_tap_lock_enabled as false, so the toggle and the stored setting agree with the service.
 * Every other kind removes the dismissed dialog from the StyleHelper's openDialogs.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.view.KeyEvent;
import android.widget.Switch;

import app.picker.StyleHelper;

public final class DismissHandler implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object owner;
    /**
     * Holds a Switch for kind 0 and the Dialog itself for other kinds; both types implement
     * KeyEvent.Callback.
     */
    public final KeyEvent.Callback toggle;

    public DismissHandler(Object obj, KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.owner = obj;
        this.toggle = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        KeyEvent.Callback callback = this.toggle;
        Object obj = this.owner;
        switch (this.kind) {
            case 0:
                int sdkInt = Build.VERSION.SDK_INT;
                SettingsPage settingsPage = (SettingsPage) obj;
                // Below API 28, a kind 0 dismissal changes nothing.
                if (sdkInt >= 28) {
                    if (!SettingsPage.isLockServiceEnabled(settingsPage.context)) {
                        Switch toggleSwitch = (Switch) callback;
                        // A null switch is skipped, but the preference is still cleared.
                        if (toggleSwitch != null) {
                            toggleSwitch.setChecked(false);
                        }
                        MainActivity.getSharedPreferences(settingsPage.context).edit().putBoolean("double_tap_lock_enabled", false).apply();
                        return;
                    }
                    return;
                }
                return;
            default:
                ((StyleHelper) obj).openDialogs.remove((Dialog) callback);
                return;
        }
    }
}
