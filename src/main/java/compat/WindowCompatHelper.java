/*
 * A static-only utility with a private constructor: it writes a cutout mode into the given
 * LayoutParams and leaves applying them to the window to the caller.
 */
package compat;

import android.view.WindowManager;

/**
 * Window attributes set where the API level allows them.
 */
public final class WindowCompatHelper {
    private WindowCompatHelper() {
    }

    // The window may draw into the display cutout on the short edges (API 28 and later).
    public static void applyCutoutMode(WindowManager.LayoutParams params) {
        params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
