package zennotec.launcher.orbitui.ui.activities;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The live catalogue's twin of WallpaperSpanSizeLookup: ad tiles take both grid columns, wallpaper
 * tiles one. Kind 0 is the only kind its caller passes.
 */
public final class WallpaperSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final int kind;
    public final LiveWallpaperActivity activity;

    public WallpaperSpanLookup(LiveWallpaperActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        // Read on every call, because a chip click replaces the activity's adapter.
        WallpaperAdapter adapter = this.activity.wallpaperAdapter;
        return (adapter != null && adapter.isFullSpan(position)) ? 2 : 1;
    }
}
