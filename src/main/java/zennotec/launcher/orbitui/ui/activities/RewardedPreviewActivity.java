/*
 * Drives a locked preview's single action button. A subclass calls openScreen with its layout,
 * then bindUnlockButton, which labels the button from isUnlocked and preloads a rewarded ad. A tap
 * then applies the wall, shows the loaded ad, or starts a load and waits. The ad's reward listener
 * calls markUnlocked and relabels the button, so the next tap applies. rewardedAd and
 * isRewardLoading are shared with the load and full-screen callbacks, which read and write them.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;

/**
 * The unlock flow shared by LiveWallpaperPreviewActivity and ParallaxPreviewActivity: one button
 * that plays a rewarded ad until the wall is unlocked, then applies it. RewardedLoadCallback and
 * FullScreenCallback (kind adKind) read and write the public members here.
 */
public abstract class RewardedPreviewActivity extends AppCompatActivity {
    public Context context;
    public RewardedAd rewardedAd;
    public boolean isRewardLoading = false;
    public ProgressBar rewardProgress;
    public TextView unlockText;
    public View unlockButton;
    String path;
    /**
     * Passed to every RewardedLoadCallback so the callback knows which kind of owner it serves;
     * adUnitId is the ad unit each load requests.
     */
    private final int adKind;
    private final String adUnitId;

    RewardedPreviewActivity(int adKind, String adUnitId) {
        this.adKind = adKind;
        this.adUnitId = adUnitId;
    }

    abstract boolean isUnlocked();

    /** Records the unlock of path once the ad's reward is earned. */
    abstract void markUnlocked();

    abstract void apply();

    /** Full screen without an action bar. */
    void openScreen(int layout) {
        // Must run before bindUnlockButton: loadRewardedAd reads context for the premium check,
        // and the views bound there exist only after setContentView.
        context = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(layout);
    }

    /** Binds the unlock button and the back button, and preloads the ad while the wall is locked. */
    void bindUnlockButton() {
        rewardProgress = findViewById(R.id.preview_progress);
        unlockText = findViewById(R.id.preview_unlock_text);
        unlockButton = findViewById(R.id.preview_unlock);
        unlockButton.setBackground(buttonBackground(this));
        unlockButton.setOnClickListener(v -> onUnlockClick());
        findViewById(R.id.preview_back).setOnClickListener(v -> finish());
        // Labels the button before any ad loads, so an already unlocked wall shows Apply at once
        // and never requests an ad.
        updateButton();
        if (!isUnlocked()) {
            loadRewardedAd();
        }
    }

    /** The unlock/apply button: a pill in the accent colour. */
    static GradientDrawable buttonBackground(Context context) {
        GradientDrawable background = new GradientDrawable();
        // 28dp converted to pixels, e.g. 28 × 2.75 = 77px on a density-2.75 screen.
        background.setCornerRadius(context.getResources().getDisplayMetrics().density * 28);
        background.setColor(AppUtils.getAccentColor(context));
        return background;
    }

    void updateButton() {
        unlockText.setText(isUnlocked() ? R.string.wallpaper_apply : R.string.wallpaper_unlock);
    }

    /** A dimmed, disabled button while an ad or a download is awaited. */
    void setWaiting(boolean waiting) {
        unlockText.setAlpha(waiting ? 0.5f : 1.0f);
        // Disabling the button stops repeated taps from starting more loads while the first is
        // awaited.
        unlockButton.setEnabled(!waiting);
    }

    void onUnlockClick() {
        if (isUnlocked()) {
            apply();
        } else if (rewardedAd != null) {
            showRewardedAd();
        } else {
            // Waits for an ad; RewardedLoadCallback ends the wait either way.
            rewardProgress.setVisibility(View.VISIBLE);
            setWaiting(true);
            loadRewardedAd();
        }
    }

    /** One load at a time, and none for premium users, as in LiveWallpaperActivity. */
    public final void loadRewardedAd() {
        // A second call while a load is running returns at once, so a tap during the preload waits
        // on that load's callback instead of starting another.
        if (isRewardLoading || AppUtils.isPremium(context)) return;
        isRewardLoading = true;
        RewardedAd.load(this, adUnitId, new AdRequest.Builder().build(),
                new RewardedLoadCallback(this, adKind));
    }

    public final void showRewardedAd() {
        if (rewardedAd == null) {
            return;
        }
        // The listener runs only when the user earns the reward; it records the unlock first, so
        // updateButton's isUnlocked check already sees it and switches the label to Apply.
        rewardedAd.show(this, reward -> {
            markUnlocked();
            updateButton();
        });
    }
}
