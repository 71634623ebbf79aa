/*
 * Handles taps on home controls, choosing by actionId: jump to pager page 1, swap the menu panel
 * for the search panel, or dismiss the custom dialog.
 */
package app.home;

import android.os.Handler;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.CustomDialogs;

public final class HomeClickListener2 implements View.OnClickListener {
    public final int actionId;

    public HomeClickListener2(int actionId) {
        this.actionId = actionId;
    }

    @Override
    public final void onClick(View view) {
        switch (this.actionId) {
            // Jumps to page 1 with no scroll animation and clears the overlay. It then posts a
            // delayed action 200 ms later through a Handler on the clicking thread. Nothing
            // happens if the pager is null.
            case 0:
                ViewPager viewPager = MainActivity.viewPager;
                if (viewPager != null) {
                    viewPager.setCurrentItem(1, false);
                    AppUtils.setOverlayAlpha(0.0f);
                    new Handler().postDelayed(new zennotec.launcher.orbitui.ui.customs.DelayedAction(12), 200L);
                    return;
                }
                return;
            case 1:
                AppUtils.animating = false;
                MainFragment.menuIcon.animate().rotation(0.0f);
                // 8 and 0 are View.GONE and View.VISIBLE, so the main panel stops taking space and
                // the search panel shows.
                MainFragment.mainPanel.setVisibility(8);
                MainFragment.searchPanel.setVisibility(0);
                return;
            default:
                CustomDialogs.dismiss();
                return;
        }
    }
}
