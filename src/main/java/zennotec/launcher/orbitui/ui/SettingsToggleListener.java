package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import data.AppDataManager;
import app.util.CircleIconUtils;

/**
 * Single multi-purpose SharedPreferences toggle in SettingsPage:
 *   0 = arc-reactor enabled
 *   other = line (outlined) icons mode
 */
public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final int mode;
    public final SettingsPage page;

    public SettingsToggleListener(SettingsPage page, int mode) {
        this.mode = mode;
        this.page = page;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.mode) {
            case 0: {
                // Arc reactor — store + reload app data
                // apply() updates the in-memory preferences at once, so the reload that follows
                // already sees the new value.
                MainActivity.getSharedPreferences(page.activity).edit().putBoolean("arc_reactor_enabled", isChecked).apply();
                AppDataManager.reload(this.page.activity);
                break;
            }
            // Any mode other than 0 toggles line icons.
            default:
            case 1: {
                // Line icons mode — store + clear both icon caches + reload app data + reload recent apps
                MainActivity.getSharedPreferences(page.activity).edit().putBoolean("line_icons_mode", isChecked).apply();
                // Both caches are cleared before the reload so icons are rebuilt in the new style
                // rather than served from cache.
                AppUtils.iconCache.evictAll();
                CircleIconUtils.bitmapCache.evictAll();
                AppDataManager.reload(this.page.activity);
                Intent reloadRecent = new Intent("RELOAD_RECENT_FRAGMENT");
                // This is sent after the app data reload has been started.
                LocalBroadcastManager.getInstance(this.page.activity).sendBroadcast(reloadRecent);
                break;
            }
        }
    }
}
