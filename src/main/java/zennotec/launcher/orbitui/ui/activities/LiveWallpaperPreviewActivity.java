package zennotec.launcher.orbitui.ui.activities;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executors;

import app.util.ParallaxManager;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.customs.LiveWallService;
import zennotec.launcher.orbitui.ui.customs.WallpaperItem;

/**
 * Full-screen preview of one live wallpaper with an "unlock" button that plays a rewarded ad.
 * While the user waits for the ad, rewardProgress and unlockText are visible and unlockButton is
 * disabled; RewardedLoadCallback kind 1 ends that wait (showing the ad, or a toast on failure) and
 * FullScreenCallback kind 1 reloads after the ad closes.
 *
 * A long press on a live tile opens it. Unlocks go into LiveWallpaperActivity's own set, which it
 * re-reads on resume. Once unlocked the button applies the wall: the video is downloaded to the file
 * live_path names, the chooser for LiveWallService opens, and live_wall_set_flag with
 * last_live_thumb tell LiveWallpaperActivity, back on screen, to confirm it and take its colours.
 */
public class LiveWallpaperPreviewActivity extends AppCompatActivity {
    static final String PREF_NAME_UNLOCK = "orbit_live_wall_unlocks";
    static final String KEY_UNLOCK_SET = "key_live_unlock_set";

    public Context context;
    public RewardedAd rewardedAd;
    public boolean isRewardLoading = false;
    public ProgressBar rewardProgress;
    public TextView unlockText;
    public View unlockButton;
    String path;
    String thumbUrl;

    /** The preview of a live catalogue wall. */
    public static Intent intentFor(Context context, WallpaperItem item) {
        String thumb = item.thumb.startsWith("http") ? item.thumb : AppUtils.baseUrl + item.thumb;
        return new Intent(context, LiveWallpaperPreviewActivity.class)
                .putExtra("wall_path", item.wallPath)
                .putExtra("wall_thum", thumb);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_live_preview);
        path = getIntent().getStringExtra("wall_path");
        thumbUrl = getIntent().getStringExtra("wall_thum");
        if (path == null) {
            finish();
            return;
        }
        ImageView image = findViewById(R.id.preview_image);
        Glide.with(this).load(thumbUrl).centerCrop().into(image);
        VideoView video = findViewById(R.id.preview_video);
        video.setOnPreparedListener(player -> {
            player.setLooping(true);
            player.setVolume(0f, 0f);
        });
        video.setVideoURI(Uri.parse(AppUtils.baseUrl + path));
        video.start();

        rewardProgress = findViewById(R.id.preview_progress);
        unlockText = findViewById(R.id.preview_unlock_text);
        unlockButton = findViewById(R.id.preview_unlock);
        unlockButton.setBackground(ParallaxPreviewActivity.buttonBackground(this));
        unlockButton.setOnClickListener(v -> onUnlockClick());
        findViewById(R.id.preview_back).setOnClickListener(v -> finish());
        updateButton();
        if (!isUnlocked()) {
            loadRewardedAd();
        }
    }

    private SharedPreferences unlockPrefs() {
        return getSharedPreferences(PREF_NAME_UNLOCK, MODE_PRIVATE);
    }

    boolean isUnlocked() {
        return AppUtils.isPremium(this) || unlockPrefs().getStringSet(KEY_UNLOCK_SET, new HashSet<>()).contains(path);
    }

    void updateButton() {
        unlockText.setText(isUnlocked() ? R.string.wallpaper_apply : R.string.wallpaper_unlock);
    }

    void onUnlockClick() {
        if (isUnlocked()) {
            apply();
        } else if (rewardedAd != null) {
            showRewardedAd();
        } else {
            // Waits for an ad; RewardedLoadCallback kind 1 ends the wait either way.
            rewardProgress.setVisibility(View.VISIBLE);
            unlockText.setAlpha(0.5f);
            unlockButton.setEnabled(false);
            loadRewardedAd();
        }
    }

    /** One load at a time, and none for premium users, as in LiveWallpaperActivity. */
    public final void loadRewardedAd() {
        if (isRewardLoading || AppUtils.isPremium(context)) return;
        isRewardLoading = true;
        RewardedAd.load(this, "YOUR_LIVE_WALL_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build(),
                new RewardedLoadCallback(this, 1));
    }

    public final void showRewardedAd() {
        if (rewardedAd == null) {
            return;
        }
        rewardedAd.show(this, reward -> {
            Set<String> unlocked = new HashSet<>(unlockPrefs().getStringSet(KEY_UNLOCK_SET, new HashSet<>()));
            unlocked.add(path);
            unlockPrefs().edit().putStringSet(KEY_UNLOCK_SET, unlocked).apply();
            updateButton();
        });
    }

    /** Downloads the video where live_path points, then hands it to the system chooser. */
    void apply() {
        unlockButton.setEnabled(false);
        unlockText.setAlpha(0.5f);
        File video = new File(getCacheDir(), "orbit_live.mp4");
        Executors.newSingleThreadExecutor().execute(() -> {
            boolean downloaded = ParallaxManager.download(AppUtils.baseUrl + path, video);
            runOnUiThread(() -> applied(downloaded, video));
        });
    }

    private void applied(boolean downloaded, File video) {
        unlockButton.setEnabled(true);
        unlockText.setAlpha(1.0f);
        if (!downloaded) {
            Toast.makeText(this, R.string.orbit_err_wallpaper_download, Toast.LENGTH_SHORT).show();
            return;
        }
        MainActivity.getSharedPreferences(this).edit().putString("live_path", video.getPath()).apply();
        unlockPrefs().edit().putString("last_live_thumb", thumbUrl).putBoolean("live_wall_set_flag", true).apply();
        LiveWallpaperActivity.reloadWallService(this);
        try {
            startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                    .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(this, LiveWallService.class)));
        } catch (Exception e) {
            // No chooser on this system: the video stays stored for LiveWallService.
        }
        finish();
    }
}
