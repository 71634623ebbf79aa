/*
 * Extends RewardedPreviewActivity with the live-wallpaper specifics. The constructor passes its
 * kind and ad unit to the base, and onCreate reads the intent extras and starts a muted, looping
 * preview. The base's unlock button relies on isUnlocked, markUnlocked and apply, which are
 * defined here. Unlocks are stored as a string set of paths in a private preferences file. apply
 * downloads off the main thread and finishes in applied on the UI thread.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;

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
public class LiveWallpaperPreviewActivity extends RewardedPreviewActivity {
    static final String PREF_NAME_UNLOCK = "orbit_live_wall_unlocks";
    static final String KEY_UNLOCK_SET = "key_live_unlock_set";

    String thumbUrl;

    public LiveWallpaperPreviewActivity() {
        super(1, "YOUR_LIVE_WALL_REWARDED_AD_UNIT_ID");
    }

    /** The preview of a live catalogue wall. */
    public static Intent intentFor(Context context, WallpaperItem item) {
        // Relative thumbnail paths are resolved against AppUtils.baseUrl. Anything starting with
        // http is kept as is, so a full URL is never prefixed twice.
        String thumb = item.thumb.startsWith("http") ? item.thumb : AppUtils.baseUrl + item.thumb;
        return new Intent(context, LiveWallpaperPreviewActivity.class)
                .putExtra("wall_path", item.wallPath)
                .putExtra("wall_thum", thumb);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openScreen(R.layout.activity_live_preview);
        path = getIntent().getStringExtra("wall_path");
        thumbUrl = getIntent().getStringExtra("wall_thum");
        // The wall path is required, because without it there is nothing to preview or unlock. The
        // screen closes before the button is bound.
        if (path == null) {
            finish();
            return;
        }
        ImageView image = findViewById(R.id.preview_image);
        Glide.with(this).load(thumbUrl).centerCrop().into(image);
        VideoView video = findViewById(R.id.preview_video);
        // Muted and looping, so the preview plays silently for as long as the screen is open.
        video.setOnPreparedListener(player -> {
            player.setLooping(true);
            player.setVolume(0f, 0f);
        });
        video.setVideoURI(Uri.parse(AppUtils.baseUrl + path));
        video.start();
        bindUnlockButton();
    }

    private SharedPreferences unlockPrefs() {
        return getSharedPreferences(PREF_NAME_UNLOCK, MODE_PRIVATE);
    }

    @Override
    boolean isUnlocked() {
        // Premium users count as unlocked for every wall. Otherwise the wall's path must be in the
        // stored set.
        return AppUtils.isPremium(this) || unlockPrefs().getStringSet(KEY_UNLOCK_SET, new HashSet<>()).contains(path);
    }

    @Override
    void markUnlocked() {
        // The set returned by getStringSet is copied before adding to it, because
        // SharedPreferences requires that returned set to stay unmodified. The copy is then
        // written back whole.
        Set<String> unlocked = new HashSet<>(unlockPrefs().getStringSet(KEY_UNLOCK_SET, new HashSet<>()));
        unlocked.add(path);
        unlockPrefs().edit().putStringSet(KEY_UNLOCK_SET, unlocked).apply();
    }

    /** Downloads the video where live_path points, then hands it to the system chooser. */
    @Override
    void apply() {
        setWaiting(true);
        // This is the same cache file GifDownloadTask writes, so both routes leave the video in
        // the same place.
        File video = new File(getCacheDir(), "orbit_live.mp4");
        Executors.newSingleThreadExecutor().execute(() -> {
            // The download runs on a new single-thread executor. The result hops back to the main
            // thread because applied touches views and starts activities.
            boolean downloaded = ParallaxManager.download(AppUtils.baseUrl + path, video);
            runOnUiThread(() -> applied(downloaded, video));
        });
    }

    private void applied(boolean downloaded, File video) {
        setWaiting(false);
        if (!downloaded) {
            Toast.makeText(this, R.string.orbit_err_wallpaper_download, Toast.LENGTH_SHORT).show();
            return;
        }
        // live_path is saved only after a successful download, so a failure keeps the previous
        // video's path.
        MainActivity.getSharedPreferences(this).edit().putString("live_path", video.getPath()).apply();
        unlockPrefs().edit().putString("last_live_thumb", thumbUrl).putBoolean("live_wall_set_flag", true).apply();
        // The preferences are written before reloadWallService, so it runs with the new path
        // already stored.
        LiveWallpaperActivity.reloadWallService(this);
        try {
            startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                    .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(this, LiveWallService.class)));
        } catch (Exception e) {
            // No chooser on this system: the video stays stored for LiveWallService.
        }
        // The screen closes whether or not the chooser opened.
        finish();
    }
}
