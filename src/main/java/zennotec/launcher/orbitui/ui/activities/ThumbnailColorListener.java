/*
 * Glide delivers the thumbnail into this target. onResourceReady derives a primary and a secondary
 * colour from the bitmap and writes five theme colours through AppUtils in one pass. Only then
 * does it call applyChangesAll, so the redraw sees all of them.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.WallpaperColors;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import zennotec.launcher.orbitui.ui.AppUtils;

/**
 * Glide target for the applied live wallpaper's thumbnail (kind 0, LiveWallpaperActivity's colour
 * sync). A video wallpaper reports no colours of its own, so the theme is taken from its thumbnail
 * the same way WallpaperSetTask takes it from a static wallpaper: primary and secondary colours,
 * made bright enough to show, saved through the AppUtils setters, then every page refreshed.
 */
public final class ThumbnailColorListener extends CustomTarget<Bitmap> {
    public final LiveWallpaperActivity activity;
    public final int kind;

    public ThumbnailColorListener(LiveWallpaperActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        // Only kind 0 is handled; any other kind throws instead of writing colours.
        if (this.kind != 0) {
            throw new IllegalArgumentException("ThumbnailColorListener kind " + this.kind);
        }
        LiveWallpaperActivity live = this.activity;
        // A finishing or destroyed activity gets no colour writes, since the load may complete
        // after the screen has closed.
        if (live.isFinishing() || live.isDestroyed() || Build.VERSION.SDK_INT < 27) {
            // WallpaperColors needs API 27; older systems keep their colours, as in WallpaperSetTask.
            return;
        }
        WallpaperColors colors = WallpaperColors.fromBitmap(bitmap);
        // Without a primary colour a fixed fallback is used, so the later steps always have a
        // value.
        int primary = colors.getPrimaryColor() != null ? colors.getPrimaryColor().toArgb() : Color.parseColor("#4285F4");
        // Secondary falls back to the tertiary colour, then to the primary passed through
        // manipulateColor with factor 1.1.
        int secondary = colors.getSecondaryColor() != null ? colors.getSecondaryColor().toArgb()
                : colors.getTertiaryColor() != null ? colors.getTertiaryColor().toArgb()
                : AppUtils.manipulateColor(primary, 1.1f);
        primary = live.ensureBrightColor(primary);
        secondary = live.ensureBrightColor(secondary);

        AppUtils.setPrimaryColor(live.context, primary);
        // The dark secondary is the brightened secondary passed through manipulateColor with 0.9,
        // so it stays tied to the secondary.
        AppUtils.setSecondaryDarkColor(live.context, AppUtils.manipulateColor(secondary, 0.9f));
        AppUtils.setHighlightColor(live.context, primary);
        AppUtils.setAccentColor(live.context, primary);
        AppUtils.setSecondaryColor(live.context, secondary);
        live.applyChangesAll();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // Nothing of the bitmap is kept once its colours are read, so there is nothing to release.
    }
}
