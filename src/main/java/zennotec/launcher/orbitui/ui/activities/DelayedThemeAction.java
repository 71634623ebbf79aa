/*
 * Posted after a theme is applied. Depending on kind, it either reloads app data and theme colours
 * for the launcher or highlights the selected preview again.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.widget.RelativeLayout;

import data.AppDataManager;

/**
 * What follows a theme's Apply, 500 ms later: kind 3 with the ThemeApplyListener (the launcher's
 * pages load the apps again, for text-only and icon-sync mode, and repaint with the new colours),
 * kind 5 with the ThemeActivity (its chosen preview is marked again, now in the new accent).
 */
public final class DelayedThemeAction implements Runnable {
    public final int kind;
    public final Object target;

    public DelayedThemeAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Only kind 3 is tested. Every other kind takes the ThemeActivity branch, so target must
        // then be a ThemeActivity or the cast fails.
        if (kind == 3) {
            ThemeActivity activity = ((ThemeApplyListener) target).activity;
            AppDataManager.reload(activity);
            AppDataManager.refreshThemeColors(activity);
        } else {
            ThemeActivity activity = (ThemeActivity) target;
            // instanceof also rejects null, so nothing is highlighted when no preview is chosen.
            if (activity.selectedPreview instanceof RelativeLayout) {
                activity.highlightPreview((RelativeLayout) activity.selectedPreview);
            }
        }
    }
}
