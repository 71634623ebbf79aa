/*
 * Tells the wallpaper grid how many columns each position spans by asking the activity's
 * WallpaperAdapter whether that position is full span. Both type branches compute the same result,
 * and the adapter is read again on each call.
 */
package zennotec.launcher.orbitui.ui.activities;

import androidx.recyclerview.widget.GridLayoutManager;

public final class WallpaperSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    public final int type;
    public final WallpaperActivity wallpaperActivity;

    public WallpaperSpanSizeLookup(WallpaperActivity wallpaperActivity, int i) {
        this.type = i;
        this.wallpaperActivity = wallpaperActivity;
    }

    // Full-span items take both grid columns, the rest take one.
    @Override
    public final int getSpanSize(int pos) {
        switch (this.type) {
            case 0:
                WallpaperAdapter wallpaperAdapter = this.wallpaperActivity.wallpaperAdapter;
                // While the activity's adapter is null, every position spans one column.
                return (wallpaperAdapter != null && wallpaperAdapter.isFullSpan(pos)) ? 2 : 1;
            default:
                WallpaperAdapter wallpaperAdapter2 = this.wallpaperActivity.wallpaperAdapter;
                return (wallpaperAdapter2 != null && wallpaperAdapter2.isFullSpan(pos)) ? 2 : 1;
        }
    }
}
