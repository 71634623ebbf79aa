/*
 * Switches the app drawer between its two list styles. It highlights the chosen option, saves the
 * choice under "setAllAppsListSimple", and rebuilds the drawer list with a new adapter so the
 * change shows at once.
 */
package app.home;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * firstLayout is always the one highlighted, so each option's listener must be built with its own
 * layout first and the other option's layout second.
 */
public final class ListStyleClickListener implements View.OnClickListener {
    public final int actionId;
    public final AppDrawerFragment fragment;
    public final ConstraintLayout firstLayout;
    public final GradientDrawable selectedBackground;
    public final ConstraintLayout secondLayout;

    public ListStyleClickListener(AppDrawerFragment fragment, ConstraintLayout constraintLayout, GradientDrawable gradientDrawable, ConstraintLayout constraintLayout2, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
        this.firstLayout = constraintLayout;
        this.selectedBackground = gradientDrawable;
        this.secondLayout = constraintLayout2;
    }

    @Override
    public final void onClick(View view) {
        AppDrawerFragment appDrawerFragment = this.fragment;
        View secondView = this.secondLayout;
        View firstView = this.firstLayout;
        // actionId 0 saves false and any other value saves true; the two branches differ only in
        // that value.
        switch (this.actionId) {
            case 0: {
                firstView.setBackground(this.selectedBackground);
                secondView.setBackground(null);
                FragmentActivity hostActivity = appDrawerFragment.activity;
                boolean enabled = AppUtils.enabled;
                // The preference is written before the adapter is built. apply() updates the
                // in-memory value at once, so any read through the same preferences during the
                // rebuild sees the new choice.
                MainActivity.getSharedPreferences(hostActivity).edit().putBoolean("setAllAppsListSimple", false).apply();
                // Old rows are removed, and a fresh adapter over the shared appItems list replaces
                // the static appAdapter, so other code reading that field gets the new one.
                AppDrawerFragment.appRecycler.removeAllViews();
                AppDrawerFragment.appAdapter = new AppListAdapter2(appDrawerFragment, appDrawerFragment.activity, AppDrawerFragment.appItems, AppUtils.isSimpleMode(appDrawerFragment.activity));
                AppDrawerFragment.appRecycler.setAdapter(AppDrawerFragment.appAdapter);
                return;
            }
            default: {
                firstView.setBackground(this.selectedBackground);
                secondView.setBackground(null);
                FragmentActivity hostActivity = appDrawerFragment.activity;
                boolean enabled = AppUtils.enabled;
                MainActivity.getSharedPreferences(hostActivity).edit().putBoolean("setAllAppsListSimple", true).apply();
                AppDrawerFragment.appRecycler.removeAllViews();
                AppDrawerFragment.appAdapter = new AppListAdapter2(appDrawerFragment, appDrawerFragment.activity, AppDrawerFragment.appItems, AppUtils.isSimpleMode(appDrawerFragment.activity));
                AppDrawerFragment.appRecycler.setAdapter(AppDrawerFragment.appAdapter);
                return;
            }
        }
    }
}
