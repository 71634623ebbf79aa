/*
 * Runs one delayed action chosen by kind, casting the stored target to the type that kind needs. A
 * mismatched target fails with ClassCastException when the task runs, not when it is posted.
 */
package app.launcher.tasks;

import androidx.recyclerview.widget.RecyclerView;

import app.home.ThemeChangeReceiver;
import zennotec.launcher.orbitui.ui.SettingsPage;
import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperSetTask;

/**
 * Merged delayed Runnable; kind fixes the target's type:
 * 10 SettingsPage (ClickDispatcher 2, its back button, 150 ms after the press): closes the page;
 * 11 LiveWallpaperActivity: a second after applyTheme, opens the system chooser for LiveWallService;
 * 13 WallpaperSetTask: 500 ms after the wallpaper's colours are saved, every page picks them up;
 * 26 ThemeChangeReceiver (NOTIFICATION_UPDATE): the search list redraws its badges.
 */
public final class PageDelayedTask implements Runnable {
    public final Object target;
    public final int kind;

    public PageDelayedTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 10:
                ((SettingsPage) this.target).finish();
                return;
            case 11:
                LiveWallpaperActivity.applyLiveWallpaperTheme((LiveWallpaperActivity) this.target);
                return;
            // The task only carries the activity, and the colours are applied through it.
            case 13:
                ((WallpaperSetTask) this.target).activity.applyChangesAll();
                return;
            case 26:
                // The receiver's owner may have no adapter yet, in which case the redraw is
                // skipped.
                RecyclerView.Adapter adapter = ((ThemeChangeReceiver) this.target).owner.adapter;
                if (adapter != null) {
                    // The whole list is redrawn, since the badge change is not tied to one row
                    // here.
                    adapter.notifyDataSetChanged();
                }
                return;
            default:
                // Any other kind throws on the thread that runs the task.
                throw new IllegalArgumentException("PageDelayedTask kind " + this.kind);
        }
    }
}
