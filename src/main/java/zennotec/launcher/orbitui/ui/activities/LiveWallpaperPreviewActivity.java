package zennotec.launcher.orbitui.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import zennotec.launcher.orbitui.ui.AppUtils;

/**
 * Full-screen preview of one live wallpaper with an "unlock" button that plays a rewarded ad.
 * While the user waits for the ad, rewardProgress and unlockText are visible and unlockButton is
 * disabled; RewardedLoadCallback kind 1 ends that wait (showing the ad, or a toast on failure) and
 * FullScreenCallback kind 1 reloads after the ad closes.
 */
public class LiveWallpaperPreviewActivity extends AppCompatActivity {
    public Context context;
    public RewardedAd rewardedAd;
    public boolean isRewardLoading = false;
    public ProgressBar rewardProgress;
    public TextView unlockText;
    public View unlockButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        throw new UnsupportedOperationException("gap #16");
    }

    /** One load at a time, and none for premium users, as in LiveWallpaperActivity. */
    public final void loadRewardedAd() {
        if (isRewardLoading || AppUtils.isPremium(context)) return;
        isRewardLoading = true;
        RewardedAd.load(this, "YOUR_LIVE_WALL_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build(),
                new RewardedLoadCallback(this, 1));
    }

    public final void showRewardedAd() {
        throw new UnsupportedOperationException("gap #16");
    }
}
