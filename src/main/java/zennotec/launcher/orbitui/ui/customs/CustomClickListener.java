package zennotec.launcher.orbitui.ui.customs;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.home.AppDrawerFragment;
import zennotec.launcher.orbitui.ui.HiddenAppsActivity;
import zennotec.launcher.orbitui.ui.IconPackActivity;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The drawer header popups' items (MenuClickListener): kind 0 is the one item of the Orbit
 * button's popup ("Don't show again": the button is hidden for good), kinds 2, 3 and 1 are the
 * top, middle and bottom items of the overflow popup: icon pack, hidden apps, locked apps.
 */
public final class CustomClickListener implements View.OnClickListener {
    public final FragmentActivity activity;
    public final int kind;

    public CustomClickListener(FragmentActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        CustomDialogs.dismissPopup();
        switch (kind) {
            case 0:
                MainActivity.getSharedPreferences(activity).edit().putBoolean("drawer_orbit_hidden", true).apply();
                if (AppDrawerFragment.headerIcon != null) {
                    AppDrawerFragment.headerIcon.setVisibility(View.GONE);
                }
                return;
            case 2:
                activity.startActivity(new Intent(activity, IconPackActivity.class));
                return;
            case 3:
                activity.startActivity(new Intent(activity, HiddenAppsActivity.class));
                return;
            default:
                activity.startActivity(new Intent(activity, LockedAppsActivity.class));
        }
    }
}
