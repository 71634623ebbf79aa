/*
 * Holds every delayed UI task of this package in one Runnable, told apart by the int kind fixed at
 * construction. run() switches on that kind once and acts on shared statics such as
 * MainActivity.instance, AppUtils.isApplying, the rotating views of MainFragment and LayoutConfig,
 * and SearchFragment.searchBox, rather than on state of its own. Kind 8 is the only branch that
 * reads target.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.view.View;

import app.home.AppDrawerFragment;
import app.home.AppPickerAdapter;
import app.home.LayoutConfig;
import app.home.MainFragment;
import app.home.SearchFragment;
import data.AppDataManager;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Posted tasks, by kind: 5 two seconds after MainActivity.firstTime(false) (the end of the
 * first-run flow, and every back press that falls through to it), 6 when WallpaperDownloadTask has
 * faded the wallpaper screen back in, 7 and 11 end the 2.5 s "applying" window that
 * SettingsClickListener opens for an icon change, 8 300 ms after HomeAppClickListener put a
 * picked app in a home slot, 12 200 ms after HomeClickListener2 took the pager back home from the
 * drawer, 18 fades in the search box 200 ms after SearchFragment builds it. Not the same class as
 * app.home.DelayedAction.
 */
public final class DelayedAction implements Runnable {
    /** The object that posted the task; only kind 8 has one (its HomeAppClickListener). */
    public final Object target;
    /**
     * Selects the branch of run(). Any value other than 5, 6, 7, 8, 11 and 12 falls to the
     * default, which is the search-box fade.
     */
    public final int kind;

    /**
     * For every kind but 8, which needs its HomeAppClickListener as target.
     */
    public DelayedAction(int kind) {
        this(null, kind);
    }

    public DelayedAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5:
                // The first run may have put apps on the home page: the grid reads its list again
                // once the pager is back at full size.
                if (MainActivity.instance != null) {
                    AppDataManager.refreshHome(MainActivity.instance);
                }
                return;
            case 6:
                // The grid is back at full opacity; onPostExecute has already done the rest.
                return;
            case 7:
            case 11:
                // The icon cache was reloaded when the window opened; taps are taken again now.
                AppUtils.isApplying = false;
                return;
            case 8: {
                // The highlight has shown: the home redraws with the picked app and the picker
                // closes.
                AppPickerAdapter adapter = (AppPickerAdapter) ((HomeAppClickListener) this.target).host;
                // target must be a HomeAppClickListener whose host is an AppPickerAdapter, or the
                // casts above throw ClassCastException. The home is refreshed with the picker's
                // activity as Context before that activity is finished.
                AppDataManager.refreshHome(adapter.activity);
                adapter.activity.finish();
                return;
            }
            case 12:
                // The jump home did not scroll, so the views the scroll turns stay turned.
                for (View view : new View[]{MainFragment.rotatingView, MainFragment.flipView, LayoutConfig.rotatingView, AppDrawerFragment.drawerBackground}) {
                    if (view != null) {
                        view.setRotation(0.0f);
                    }
                }
                return;
            // Every unlisted kind lands here, not only 18.
            default:
                // Kind 18: the box was made fully transparent when the view was built.
                if (SearchFragment.searchBox != null) {
                    SearchFragment.searchBox.animate().alpha(1.0f).setDuration(300L).start();
                }
                return;
        }
    }
}
