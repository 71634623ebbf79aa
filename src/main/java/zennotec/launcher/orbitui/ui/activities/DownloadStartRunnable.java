/*
 * Builds the full image URL from AppUtils.wallpaperBaseUrl plus the item's wallPath, logs it, and
 * starts a WallpaperDownloadTask for the owning WallpaperActivity. The holder's target must be a
 * WallpaperAdapter, because the activity is reached through that adapter.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.util.Log;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

public final class DownloadStartRunnable implements Runnable {

    public final WallpaperClickListener2 holder;
    public final WallpaperItem item;


    public DownloadStartRunnable(WallpaperClickListener2 holder, WallpaperItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public final void run() {
        String wall_file_path = AppUtils.wallpaperBaseUrl;
        WallpaperItem wallpaperItem = this.item;

        Log.e("wall_url", wall_file_path + wallpaperItem.wallPath);
        WallpaperActivity wallAct = ((WallpaperAdapter) holder.target).activity;
        // The task is stored in downloadBitmap before execute, so the activity keeps a reference
        // to the running download.
        wallAct.downloadBitmap = new WallpaperDownloadTask(wallAct, wall_file_path + wallpaperItem.wallPath);
        wallAct.downloadBitmap.execute(new String[0]);
    }
}
