/*
 * Supplies one Runnable that restores a view once an animation ends, with the integer kind
 * choosing the route. Kinds 3 and 4 call a screen's static reset helper, and kind 6 animates the
 * view itself back to full opacity and scale.
 */
package zennotec.launcher.orbitui.ui;

import android.view.View;

import zennotec.launcher.orbitui.ui.activities.LiveWallpaperActivity;
import zennotec.launcher.orbitui.ui.activities.WallpaperActivity;

/**
 * Brings a view back after a press or entry animation; kind picks how:
 * 3 a live wallpaper category chip (LiveWallpaperActivity.resetCategoryScale),
 * 4 a static wallpaper screen button (WallpaperActivity.resetButtonScale),
 * 6 a home grid icon, staggered by DelayedTask, from hidden and half size to full.
 */
public final class ViewAnimationEndAction implements Runnable {
    /**
     * The view to restore. It is passed to the reset helper or animated directly.
     */
    public final View view;
    /**
     * Chooses the branch in run. Only 3, 4 and 6 are accepted.
     */
    public final int kind;

    public ViewAnimationEndAction(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Each handled kind returns at once. Any other kind throws, so a wrong kind fails loudly
        // instead of leaving the view shrunk or hidden.
        switch (this.kind) {
            case 3:
                LiveWallpaperActivity.resetCategoryScale(this.view);
                return;
            case 4:
                WallpaperActivity.resetButtonScale(this.view);
                return;
            case 6:
                // 200 ms, like the weather screen's own fade-in in DelayedTask kind 0.
                this.view.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(200).start();
                return;
            default:
                throw new IllegalArgumentException("ViewAnimationEndAction kind " + this.kind);
        }
    }
}
