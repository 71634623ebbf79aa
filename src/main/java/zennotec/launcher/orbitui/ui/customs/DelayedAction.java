package zennotec.launcher.orbitui.ui.customs;

import app.home.SearchFragment;
import zennotec.launcher.orbitui.ui.AppUtils;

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
    public final int kind;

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
                throw new UnsupportedOperationException("gap #5");
            case 6:
                throw new UnsupportedOperationException("gap #16");
            case 7:
            case 11:
                // The icon cache was reloaded when the window opened; taps are taken again now.
                AppUtils.isApplying = false;
                return;
            case 8:
                throw new UnsupportedOperationException("gap #19");
            case 12:
                throw new UnsupportedOperationException("gap #6");
            default:
                // Kind 18: the box was made fully transparent when the view was built.
                if (SearchFragment.searchBox != null) {
                    SearchFragment.searchBox.animate().alpha(1.0f).setDuration(300L).start();
                }
                return;
        }
    }
}
