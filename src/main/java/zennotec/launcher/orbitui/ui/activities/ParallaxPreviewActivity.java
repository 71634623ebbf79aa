/*
 * Supplies the parallax specifics to RewardedPreviewActivity. onCreate reads path, depth and
 * price, shows the picture and binds the base's unlock button, while isUnlocked and markUnlocked
 * defer to ParallaxManager. apply runs the downloads and the wallpaper change on ParallaxManager's
 * executor. It reports back through applied on the main thread with a string resource id, or 0 for
 * success.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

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
public class ParallaxPreviewActivity extends RewardedPreviewActivity {
    public static final String EXTRA_PATH = "wall_path";
    public static final String EXTRA_DEPTH = "depth_path";
    public static final String EXTRA_PRICE = "wall_price";

    String depth;
    String price;

    public ParallaxPreviewActivity() {
        super(2, "YOUR_PARALLAX_REWARDED_AD_UNIT_ID");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        openScreen(R.layout.activity_parallax_preview);
        path = getIntent().getStringExtra(EXTRA_PATH);
        depth = getIntent().getStringExtra(EXTRA_DEPTH);
        price = getIntent().getStringExtra(EXTRA_PRICE);
        // Both layers are needed to apply. price may be null and is passed to ParallaxManager
        // unchanged.
        if (path == null || depth == null) {
            finish();
            return;
        }
        ImageView image = findViewById(R.id.preview_image);
        Glide.with(this).load(ParallaxManager.fileUrl(path)).centerCrop().into(image);
        bindUnlockButton();
    }

    @Override
    boolean isUnlocked() {
        return ParallaxManager.getInstance(this).isUnlocked(path, price);
    }

    @Override
    void markUnlocked() {
        ParallaxManager.getInstance(this).markUnlocked(path);
    }

    /** Downloads both layers on ParallaxManager's executor and sets the picture as the wallpaper. */
    @Override
    void apply() {
        setWaiting(true);
        ParallaxManager manager = ParallaxManager.getInstance(this);
        // These are fixed names in internal storage, so each apply overwrites the previous pair of
        // files.
        File original = new File(getFilesDir(), "parallax_original");
        File depthMap = new File(getFilesDir(), "parallax_depth");
        manager.executor.execute(() -> {
            int error = 0;
            // The || short-circuits, so the depth map is fetched only after the picture succeeds.
            // Either failure gives the download error.
            if (!ParallaxManager.download(ParallaxManager.fileUrl(path), original)
                    || !ParallaxManager.download(ParallaxManager.fileUrl(depth), depthMap)) {
                error = R.string.orbit_err_wallpaper_download;
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(original.getPath());
                try {
                    // decodeFile returns null for a file that is not an image. That case joins the
                    // IOException path and reports the set error.
                    if (bitmap == null) {
                        throw new IOException("Not a picture: " + path);
                    }
                    WallpaperManager.getInstance(context).setBitmap(bitmap);
                } catch (IOException e) {
                    error = R.string.orbit_err_wallpaper_set;
                }
            }
            // Copied into an effectively final local because the lambda cannot capture error,
            // which is reassigned.
            int failure = error;
            runOnUiThread(() -> applied(failure, original, depthMap));
        });
    }

    private void applied(int error, File original, File depthMap) {
        setWaiting(false);
        if (error != 0) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
            return;
        }
        // The paths, the applied flag and background mode 2 are saved only when both downloads and
        // the wallpaper change succeeded.
        ParallaxManager.getInstance(this).saveWallpaperPaths(original.getPath(), depthMap.getPath());
        AppUtils.setWallpaperApplied(this, true);
        MainActivity.setBackgroundMode(this, 2);
        Toast.makeText(this, R.string.wall_success, Toast.LENGTH_SHORT).show();
    }
}
