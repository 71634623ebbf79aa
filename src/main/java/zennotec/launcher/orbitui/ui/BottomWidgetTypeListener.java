/*
 * Turns a radio-group choice of bottom widget into two preferences: an int type and a matching
 * boolean. It then sends a local "load_top_bottom" broadcast and, 300 ms later, runs a
 * DeferredActionRunnable with code 21.
 */
package zennotec.launcher.orbitui.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.RadioGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import zennotec.launcher.orbitui.R;

public final class BottomWidgetTypeListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingsPage page;
    public final BottomSheetDialog widgetDialog;

    public BottomWidgetTypeListener(SettingsPage page, BottomSheetDialog widgetDialog) {
        this.page = page;
        this.widgetDialog = widgetDialog;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only R.id.widget_two gives 2. Any other id, including -1 from a cleared group, gives 1.
        int value = checkedId == R.id.widget_two ? 2 : 1;
        SharedPreferences.Editor edit = MainActivity.getSharedPreferences(this.page.context).edit();
        edit.putInt("bottom_widget_type", value).apply();
        SharedPreferences.Editor edit3 = MainActivity.getSharedPreferences(this.page.context).edit();
        // The boolean mirrors the int, so readers of either key see the same choice.
        edit3.putBoolean("use_bottom_widget_two", value == 2).apply();
        LocalBroadcastManager.getInstance(this.page.context).sendBroadcast(new Intent("load_top_bottom"));
        new Handler().postDelayed(new DeferredActionRunnable(this, 21), 300);
    }
}
