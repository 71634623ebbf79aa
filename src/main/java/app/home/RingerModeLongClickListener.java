/*
 * Turns a long press on a ringer icon into a mode request on RingerSettingsFragment: 0 is silent,
 * 1 is vibrate and any other value is normal.
 */
package app.home;

import android.view.View;

public final class RingerModeLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final RingerSettingsFragment owner;

    public RingerModeLongClickListener(RingerSettingsFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Every branch returns true, consuming the long press so no click follows.
        switch (this.mode) {
            case 0:
                owner.setRingerMode("Silent");
                return true;
            case 1:
                owner.setRingerMode("Vibrate");
                return true;
            default:
                owner.setRingerMode("Normal");
                return true;
        }
    }
}
