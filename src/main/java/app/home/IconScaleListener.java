/*
 * Writes the drawer's icon scale whenever the user moves the bar and rebuilds the drawer list
 * right away. All the state it touches lives in the drawer fragment's static recycler, adapter and
 * app list.
 */
package app.home;

import android.widget.SeekBar;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The drawer appearance dialog's icon scale bar (kind 2): each step the user sets is saved as
 * all_apps_icon_scale_size and the list is rebuilt, since AppListAdapter2 reads the scale when it
 * is made. The new adapter is also stored in appAdapter, which later refreshes reach.
 */
public final class IconScaleListener implements SeekBar.OnSeekBarChangeListener {
    public final int kind;
    public final AppDrawerFragment fragment;

    public IconScaleListener(int kind, AppDrawerFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes made in code, such as the bar's starting value, neither save nor rebuild.
        if (!fromUser) {
            return;
        }
        MainActivity.getSharedPreferences(fragment.activity).edit().putInt("all_apps_icon_scale_size", progress).apply();
        // With no drawer list yet, the value is only saved and takes effect when the list is next
        // made.
        if (AppDrawerFragment.appRecycler != null) {
            // Old item views are dropped before the new adapter attaches.
            AppDrawerFragment.appRecycler.removeAllViews();
            AppDrawerFragment.appAdapter = new AppListAdapter2(fragment, fragment.activity, AppDrawerFragment.appItems, AppUtils.isSimpleMode(fragment.activity));
            AppDrawerFragment.appRecycler.setAdapter(AppDrawerFragment.appAdapter);
        }
    }

    // The scale follows each step, so the start and end of a drag need nothing more.
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
