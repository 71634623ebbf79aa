/*
 * Applies a decoded bitmap as the system wallpaper off the main thread, then records the result
 * and recolours the app on the main thread. doInBackground crops the bitmap to the screen through
 * the activity, blurs it if blur sync is on, and calls WallpaperManager.setBitmap, recording an
 * IOException in setFailed. onPostExecute reads setFailed. On failure it only shows a toast. On
 * success it marks the wallpaper applied, sets background mode 2, may show an interstitial,
 * derives theme colours from the system wallpaper when colour sync is on, and refreshes
 * AppDataManager.
 */
package zennotec.launcher.orbitui.ui.activities;

import tasks.InterstitialClosedTask;
import app.launcher.tasks.PageDelayedTask;

import android.annotation.SuppressLint;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;

import ads.AdGracePeriod;
import data.AppDataManager;

import java.io.IOException;

@SuppressLint({"StaticFieldLeak"})
public final class WallpaperSetTask extends AsyncTask<String, Integer, Bitmap> {

    public static final int DEFAULT_MODE = 0;
    public final Bitmap bitmap;
    public final WallpaperActivity activity;
    // Set on the background thread when the system wallpaper could not be written.
    public boolean setFailed;

    public WallpaperSetTask(WallpaperActivity wallpaperActivity, Bitmap bitmap) {
        this.activity = wallpaperActivity;
        this.bitmap = bitmap;
    }

    @Override
    public final Bitmap doInBackground(String... strArr) {

        if (this.bitmap != null) {
            // Cropping comes first, so both the blurred path and the plain path work on the
            // screen-sized bitmap.
            Bitmap bitmap2 = this.activity.cropBitmapFromCenterAndScreenSize(this.bitmap);

            // With blur sync on, a copy blurred with radius 20 is set instead. A failed set is
            // logged and reported, as in the branch below.
            if (MainActivity.getSharedPreferences(this.activity.context).getBoolean("wallpaper_blurr_sync", false)) {
                if (MainActivity.getSharedPreferences(this.activity.context).getBoolean("wallpaper_blurr_sync", false)) {
                    Bitmap blurred = this.activity.blurBitmap(this.activity.context, bitmap2, 20.0f);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this.activity.context);

                    try {
                        wallpaperManager.setBitmap(blurred);
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        this.setFailed = true;
                    }
                }
            } else {
                // Without blur too, an IOException is logged and setFailed makes onPostExecute
                // show the error toast instead of the success one.
                if (bitmap2 != null) {

                    try {
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this.activity.context);
                        wallpaperManager.setBitmap(bitmap2);
                    } catch (IOException e) {

                        e.printStackTrace();
                        this.setFailed = true;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    public final void onProgressUpdate(Integer[] numArr) {
        super.onProgressUpdate(numArr);
    }

    @Override
    public final void onPostExecute(Bitmap bitmap2) {

        // A failed set is reported, and nothing is marked applied or recoloured.
        if (this.setFailed) {
            if (this.activity.context != null) {
                Toast.makeText(this.activity.context, R.string.orbit_err_wallpaper_set, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Reached only when setBitmap did not throw. The applied flag is stored before the context
        // check below.
        AppUtils.setWallpaperApplied(this.activity.context, true);
        if (this.activity.context != null) {

            MainActivity.setBackgroundMode(this.activity.context, 2);
            if (!AppUtils.isPremium(this.activity.context)) {
                // Non-premium users also get an interstitial, with an InterstitialClosedTask of
                // kind 3.
                AdGracePeriod.showInterstitial(this.activity, "ca-app-pub-0000000000000000/0000000000", new InterstitialClosedTask(3));
            }
            Toast.makeText(this.activity.context, this.activity.getString(R.string.wall_success), 0).show();
            // Colour sync counts as on when the preference has never been written.
            if (MainActivity.getSharedPreferences(this.activity.context).getBoolean("wallpaper_color_sync", true)) {
                try {
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this.activity.context);

                    // getWallpaperColors needs API 27. On older versions no colour changes, and
                    // only the refresh below runs.
                    if (Build.VERSION.SDK_INT >= 27) {
                        WallpaperColors wallpaperColors = wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
                        if (wallpaperColors != null) {
                            // The primary colour falls back to a fixed default when the wallpaper
                            // reports none.
                            int purple = wallpaperColors.getPrimaryColor() != null ? wallpaperColors.getPrimaryColor().toArgb() : Color.parseColor("#4285F4");
                            // The secondary colour takes the wallpaper's secondary colour, else
                            // its tertiary colour, else the primary passed through manipulateColor
                            // with factor 1.1.
                            int blue = wallpaperColors.getSecondaryColor() != null ? wallpaperColors.getSecondaryColor().toArgb() : wallpaperColors.getTertiaryColor() != null ? wallpaperColors.getTertiaryColor().toArgb() : AppUtils.manipulateColor(purple, 1.1f);


                            // Both colours pass through ensureBrightColor before anything is
                            // stored.
                            purple = this.activity.ensureBrightColor(purple);
                            blue = this.activity.ensureBrightColor(blue);


                            // The primary colour becomes the primary, highlight and accent
                            // colours. The secondary colour becomes the secondary colour, and
                            // secondary dark is the secondary scaled by manipulateColor with 0.9.
                            AppUtils.setPrimaryColor(this.activity.context, purple);
                            AppUtils.setSecondaryDarkColor(this.activity.context, AppUtils.manipulateColor(blue, 0.9f));
                            AppUtils.setHighlightColor(this.activity.context, purple);
                            AppUtils.setAccentColor(this.activity.context, purple);
                            AppUtils.setSecondaryColor(this.activity.context, blue);

                            // PageDelayedTask of kind 13 runs on the main looper 500 ms after the
                            // colours are stored.
                            new Handler(Looper.getMainLooper()).postDelayed(new PageDelayedTask(this, 13), 500);

                        } else {
                            // Without wallpaper colours, the default colour sets primary and
                            // secondary dark, a fixed colour sets secondary, and highlight and
                            // accent stay unchanged.
                            int purple = Color.parseColor("#4285F4");
                            purple = this.activity.ensureBrightColor(purple);

                            AppUtils.setPrimaryColor(this.activity.context, purple);
                            AppUtils.setSecondaryDarkColor(this.activity.context, AppUtils.manipulateColor(purple, 0.9f));
                            AppUtils.setSecondaryColor(this.activity.context, Color.parseColor("#efefef"));
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading or storing the colours falls back to the same
                    // defaults as the case with no wallpaper colours.
                    e.printStackTrace();
                    int purple = Color.parseColor("#4285F4");
                    purple = this.activity.ensureBrightColor(purple);
                    AppUtils.setPrimaryColor(this.activity.context, purple);
                    AppUtils.setSecondaryDarkColor(this.activity.context, AppUtils.manipulateColor(purple, 0.9f));
                    AppUtils.setSecondaryColor(this.activity.context, Color.parseColor("#efefef"));
                }
            }
            // Runs after every successful set, whether or not colours were synced.
            AppDataManager.refresh(this.activity.context);
        }
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
    }
}
