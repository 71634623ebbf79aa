package zennotec.launcher.orbitui.ui.activities;

import android.os.RemoteException;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.Aa;
import com.google.android.gms.internal.ads.Fq;

import ads.AdGracePeriod;

import T2.h_2;
import m3.y_2;

/**
 * Kinds 0 to 3 take a RewardedLoadCallback as target and reload the rewarded ad for its owner.
 * Kind 4 takes a Runnable to run after an interstitial. Kind 5 forwards events to the mediation
 * listener.
 */
public final class FullScreenCallback extends I2.r {

    public final int kind;
    public final Object target;


    /**
     * The adapter argument is not used; this constructor always sets kind 5.
     */
    public FullScreenCallback(AbstractAdViewAdapter abstractAdViewAdapter, V2.j_2 listener) {
        this.kind = 5;
        this.target = listener;
    }

    public FullScreenCallback(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    private final void doNothing() {
    }

    @Override
    public final void a() {
        switch (this.kind) {
            // For kinds 0 to 3 the used ad is dropped and a new one requested, so the next unlock
            // uses a fresh ad.
            case 0:
                RewardedLoadCallback callback = (RewardedLoadCallback) this.target;
                LiveWallpaperActivity activity = (LiveWallpaperActivity) callback.owner;
                activity.rewardedAd = null;
                ((LiveWallpaperActivity) callback.owner).loadRewardedAd();
                return;
            case 1:
                RewardedLoadCallback callback1 = (RewardedLoadCallback) this.target;
                LiveWallpaperPreviewActivity activity1 = (LiveWallpaperPreviewActivity) callback1.owner;
                activity1.rewardedAd = null;
                activity1.loadRewardedAd();
                return;
            case 2:
                RewardedLoadCallback callback2 = (RewardedLoadCallback) this.target;
                ParallaxPreviewActivity activity2 = (ParallaxPreviewActivity) callback2.owner;
                activity2.rewardedAd = null;
                activity2.loadRewardedAd();
                return;
            case 3:
                RewardedLoadCallback callback3 = (RewardedLoadCallback) this.target;
                ParallaxWallpaperActivity activity3 = (ParallaxWallpaperActivity) callback3.owner;
                activity3.rewardedAd = null;
                ((ParallaxWallpaperActivity) callback3.owner).loadRewardedAd();
                return;
            case 4:
                // The interstitial is cleared before the follow-up runs. A null Runnable is
                // allowed here.
                AdGracePeriod.interstitialAd = null;
                Runnable runnable = (Runnable) this.target;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            default:
                // Kinds above 4 forward the close to the mediation listener; a RemoteException is
                // only logged.
                Fq fq = (Fq) target;
                y_2.d("#008 Must be called on the main UI thread.");
                h_2.d("Adapter called onAdClosed.");
                try {
                    ((Aa) fq.o).c();
                } catch (RemoteException e) {
                    h_2.k("#007 Could not call remote method.", e);
                }
                return;
        }
    }

    @Override
    public void c() {
        // Same reload as a() for kinds 0 to 3.
        switch (kind) {
            case 0:
                RewardedLoadCallback callback = (RewardedLoadCallback) this.target;
                LiveWallpaperActivity activity = (LiveWallpaperActivity) callback.owner;
                activity.rewardedAd = null;
                ((LiveWallpaperActivity) callback.owner).loadRewardedAd();
                return;
            case 1:
                RewardedLoadCallback callback1 = (RewardedLoadCallback) this.target;
                LiveWallpaperPreviewActivity activity1 = (LiveWallpaperPreviewActivity) callback1.owner;
                activity1.rewardedAd = null;
                activity1.loadRewardedAd();
                return;
            case 2:
                RewardedLoadCallback callback2 = (RewardedLoadCallback) this.target;
                ParallaxPreviewActivity activity2 = (ParallaxPreviewActivity) callback2.owner;
                activity2.rewardedAd = null;
                activity2.loadRewardedAd();
                return;
            case 3:
                RewardedLoadCallback callback3 = (RewardedLoadCallback) this.target;
                ParallaxWallpaperActivity activity3 = (ParallaxWallpaperActivity) callback3.owner;
                activity3.rewardedAd = null;
                ((ParallaxWallpaperActivity) callback3.owner).loadRewardedAd();
                return;
            case 4:
                // Here kind 4 requires a non-null Runnable.
                AdGracePeriod.interstitialAd = null;
                ((Runnable) this.target).run();
                return;
            default:
                return;
        }
    }

    @Override
    public void e() {
        // Only kind 5 reacts, forwarding the open event; every other kind returns without effect.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
                return;
            case 5:
                Fq fq = (Fq) target;
                y_2.d("#008 Must be called on the main UI thread.");
                h_2.d("Adapter called onAdOpened.");
                try {
                    ((Aa) fq.o).p();
                } catch (RemoteException e) {
                    h_2.k("#007 Could not call remote method.", e);
                }
                return;
            default:
                return;
        }
    }

}
