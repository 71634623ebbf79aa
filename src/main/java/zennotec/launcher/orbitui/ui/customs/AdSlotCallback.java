package zennotec.launcher.orbitui.ui.customs;

import com.google.android.gms.ads.nativead.NativeAdView;

import zennotec.launcher.orbitui.ui.activities.WallpaperAdapter;

/**
 * Where NativeAdManager delivers a native ad: showAd with the ad's view once one loaded, hideAd
 * when none came (no fill, network error), so the screen drops the slot and stays usable.
 * Kinds: 0 the live wallpaper grid (LiveWallpaperActivity), 2 the static wallpaper grid
 * (WallpaperActivity); both hand the ad to the grid's ad tiles. Other slots, like MainActivity's
 * background sheet (NativeAdBinder), subclass it with their own placement.
 */
public class AdSlotCallback {
    public final Object owner;
    public final int kind;

    /** For subclasses that place the ad themselves. */
    protected AdSlotCallback() {
        this(null, -1);
    }

    public AdSlotCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    public void showAd(NativeAdView nativeAdView) {
        switch (this.kind) {
            case 0:
            case 2:
                WallpaperAdapter.showNativeAd(this.owner, nativeAdView);
                return;
            default:
                throw new IllegalStateException("AdSlotCallback kind " + this.kind + " has no slot");
        }
    }

    public void hideAd() {
        switch (this.kind) {
            case 0:
            case 2:
                WallpaperAdapter.hideNativeAd(this.owner);
                return;
            default:
                throw new IllegalStateException("AdSlotCallback kind " + this.kind + " has no slot");
        }
    }
}
