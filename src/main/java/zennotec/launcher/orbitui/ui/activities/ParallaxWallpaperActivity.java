package zennotec.launcher.orbitui.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import zennotec.launcher.orbitui.ui.AppUtils;

/**
 * The parallax wallpaper catalogue (MainActivity opens it for a "parallax" deep link), backed by
 * ParallaxManager's service. Category chips call onWallpaperClick (ActionClickListener kind 3), the
 * back button onBackClick (ClickDispatcher 4); the rewarded ad is RewardedLoadCallback's and
 * FullScreenCallback's kind 3.
 */
public class ParallaxWallpaperActivity extends AppCompatActivity {
    public Context context;
    public RewardedAd rewardedAd;
    public boolean isRewardLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        throw new UnsupportedOperationException("gap #16");
    }

    /** One load at a time, and none for premium users, as in LiveWallpaperActivity. */
    public final void loadRewardedAd() {
        if (isRewardLoading || AppUtils.isPremium(context)) return;
        isRewardLoading = true;
        RewardedAd.load(this, "YOUR_PARALLAX_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build(),
                new RewardedLoadCallback(this, 3));
    }

    /** A category chip: shows that category's parallax wallpapers. */
    public static void onWallpaperClick(ParallaxWallpaperActivity activity, String category, View view) {
        throw new UnsupportedOperationException("gap #16");
    }

    public static void onBackClick(ParallaxWallpaperActivity activity, View view) {
        activity.finish();
    }
}
