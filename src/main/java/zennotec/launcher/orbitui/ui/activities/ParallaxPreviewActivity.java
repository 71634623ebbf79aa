package zennotec.launcher.orbitui.ui.activities;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.io.File;
import java.io.IOException;

import app.util.ParallaxManager;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * Full-screen preview of one parallax wallpaper with an "unlock" button that plays a rewarded ad.
 * While the user waits for the ad, rewardProgress and unlockText are visible and unlockButton is
 * disabled; RewardedLoadCallback kind 2 ends that wait (showing the ad, or a toast on failure) and
 * FullScreenCallback kind 2 reloads after the ad closes. Once the wall is unlocked (free, premium,
 * or rewarded) the same button applies it: the picture and its depth map are downloaded, their
 * paths saved through ParallaxManager, and the picture set as the system wallpaper.
 */
public class ParallaxPreviewActivity extends AppCompatActivity {
    public static final String EXTRA_PATH = "wall_path";
    public static final String EXTRA_DEPTH = "depth_path";
    public static final String EXTRA_PRICE = "wall_price";

    public Context context;
    public RewardedAd rewardedAd;
    public boolean isRewardLoading = false;
    public ProgressBar rewardProgress;
    public TextView unlockText;
    public View unlockButton;
    String path;
    String depth;
    String price;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_parallax_preview);
        path = getIntent().getStringExtra(EXTRA_PATH);
        depth = getIntent().getStringExtra(EXTRA_DEPTH);
        price = getIntent().getStringExtra(EXTRA_PRICE);
        if (path == null || depth == null) {
            finish();
            return;
        }
        ImageView image = findViewById(R.id.preview_image);
        Glide.with(this).load(ParallaxManager.fileUrl(path)).centerCrop().into(image);
        rewardProgress = findViewById(R.id.preview_progress);
        unlockText = findViewById(R.id.preview_unlock_text);
        unlockButton = findViewById(R.id.preview_unlock);
        unlockButton.setBackground(buttonBackground(this));
        unlockButton.setOnClickListener(v -> onUnlockClick());
        findViewById(R.id.preview_back).setOnClickListener(v -> finish());
        updateButton();
        if (!isUnlocked()) {
            loadRewardedAd();
        }
    }

    /** The unlock/apply button: a pill in the accent colour. */
    static GradientDrawable buttonBackground(Context context) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(context.getResources().getDisplayMetrics().density * 28);
        background.setColor(AppUtils.getAccentColor(context));
        return background;
    }

    boolean isUnlocked() {
        return ParallaxManager.getInstance(this).isUnlocked(path, price);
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
            // Waits for an ad; RewardedLoadCallback kind 2 ends the wait either way.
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
        RewardedAd.load(this, "YOUR_PARALLAX_REWARDED_AD_UNIT_ID", new AdRequest.Builder().build(),
                new RewardedLoadCallback(this, 2));
    }

    public final void showRewardedAd() {
        if (rewardedAd == null) {
            return;
        }
        rewardedAd.show(this, reward -> {
            ParallaxManager.getInstance(this).markUnlocked(path);
            updateButton();
        });
    }

    /** Downloads both layers on ParallaxManager's executor and sets the picture as the wallpaper. */
    void apply() {
        unlockButton.setEnabled(false);
        unlockText.setAlpha(0.5f);
        ParallaxManager manager = ParallaxManager.getInstance(this);
        File original = new File(getFilesDir(), "parallax_original");
        File depthMap = new File(getFilesDir(), "parallax_depth");
        manager.executor.execute(() -> {
            int error = 0;
            if (!ParallaxManager.download(ParallaxManager.fileUrl(path), original)
                    || !ParallaxManager.download(ParallaxManager.fileUrl(depth), depthMap)) {
                error = R.string.orbit_err_wallpaper_download;
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(original.getPath());
                try {
                    if (bitmap == null) {
                        throw new IOException("Not a picture: " + path);
                    }
                    WallpaperManager.getInstance(context).setBitmap(bitmap);
                } catch (IOException e) {
                    error = R.string.orbit_err_wallpaper_set;
                }
            }
            int failure = error;
            runOnUiThread(() -> applied(failure, original, depthMap));
        });
    }

    private void applied(int error, File original, File depthMap) {
        unlockButton.setEnabled(true);
        unlockText.setAlpha(1.0f);
        if (error != 0) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            return;
        }
        ParallaxManager.getInstance(this).saveWallpaperPaths(original.getPath(), depthMap.getPath());
        AppUtils.setWallpaperApplied(this, true);
        MainActivity.setBackgroundMode(this, 2);
        Toast.makeText(this, R.string.wall_success, Toast.LENGTH_SHORT).show();
    }
}
