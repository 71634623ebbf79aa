/*
 * Saves one of two wallpaper toggles from a checkbox. Mode 0 writes the "wallpaper_color_sync"
 * preference and any other mode writes "wallpaper_blurr_sync". The checked state is stored through
 * the activity's shared preferences with an asynchronous apply.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.widget.CompoundButton;

import zennotec.launcher.orbitui.ui.MainActivity;

public final class PrefToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final WallpaperActivity activity;

    public PrefToggleListener(WallpaperActivity wallpaperActivity, int mode) {
        this.mode = mode;
        this.activity = wallpaperActivity;


    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0:
                MainActivity.getSharedPreferences(activity.context)
                        .edit()
                        .putBoolean("wallpaper_color_sync", isChecked)
                        .apply();
                break;
            // Every mode other than 0 lands here, so WallpaperActivity's mode 1 listener is the
            // blur toggle.
            default:
                MainActivity.getSharedPreferences(activity.context)
                        .edit()
                        .putBoolean("wallpaper_blurr_sync", isChecked)
                        .apply();
                break;
        }

    }
}
