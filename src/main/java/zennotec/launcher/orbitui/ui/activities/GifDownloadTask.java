/*
 * Runs as an AsyncTask. onPreExecute resets and shows the progress view on the main thread, and
 * doInBackground streams the URL into a part file while publishing percentages. onProgressUpdate
 * forwards those percentages to the view, and onPostExecute either applies the wallpaper or shows
 * a toast. A cancel is checked for each chunk and ends in onCancelled, which only hides the
 * progress view.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import zennotec.launcher.orbitui.R;

/**
 * Downloads a live wallpaper's video into the cache file the live_path preference points at
 * (cacheDir/orbit_live.mp4), showing progress on the bolt wave view, then applies it through
 * LiveWallpaperActivity.applyTheme(). The video goes to a side file first and replaces the old one
 * only when complete, so a failed or cancelled download leaves the wallpaper in use untouched.
 */
@SuppressLint({"StaticFieldLeak"})
public final class GifDownloadTask extends AsyncTask<String, Integer, Boolean> {
    public final LiveWallpaperActivity activity;
    public final String url;

    public GifDownloadTask(LiveWallpaperActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    private File videoFile() {
        return new File(activity.getCacheDir(), "orbit_live.mp4");
    }

    private File partFile() {
        return new File(activity.getCacheDir(), "orbit_live.mp4.part");
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (activity.boltWaveProgressView != null) {
            activity.boltWaveProgressView.setProgress(0);
            activity.boltWaveProgressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Boolean doInBackground(String... args) {
        File part = partFile();
        try {
            URLConnection connection = new URL(this.url).openConnection();
            connection.connect();
            // Without a length from the server, the catalogue's size (VIDEO_SIZE) stands in.
            long total = connection.getContentLength() > 0 ? connection.getContentLength() : activity.VIDEO_SIZE;
            try (InputStream in = new BufferedInputStream(connection.getInputStream());
                 OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // Checked before each write, so a cancel stops within one 8 KB buffer.
                    // Returning false here still runs the finally block that deletes the part
                    // file.
                    if (isCancelled()) {
                        return false;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    // The percentage is computed as a long before the cast and capped at 100,
                    // because the fallback size may be smaller than the real file. For example,
                    // 3,000,000 of 6,000,000 bytes gives 50. Math.max(1, total) keeps a zero size
                    // from dividing by zero.
                    publishProgress((int) Math.min(100, (100 * done) / Math.max(1, total)));
                }
                out.flush();
                // An empty body counts as a failure, so a zero-byte video never replaces the
                // current one.
                if (done == 0) {
                    return false;
                }
            }
            File video = videoFile();
            // The old video is deleted before the rename. False from either step makes the whole
            // download count as failed.
            return (!video.exists() || video.delete()) && part.renameTo(video);
        } catch (Exception e) {
            Log.e("GifDownloadTask", "Download failed: " + e.getMessage());
            return false;
        } finally {
            // Runs on every path. After a successful rename the part file no longer exists, so
            // this only removes leftovers from a failure or a cancel.
            if (part.exists()) {
                part.delete();
            }
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (activity.boltWaveProgressView != null) {
            activity.boltWaveProgressView.setProgress(values[0]);
        }
    }

    @Override
    public void onPostExecute(Boolean downloaded) {
        // The activity may have closed during the download. In that case no view is touched and no
        // wallpaper is applied.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (activity.boltWaveProgressView != null) {
            activity.boltWaveProgressView.setVisibility(View.GONE);
        }
        if (Boolean.TRUE.equals(downloaded)) {
            activity.applyTheme();
        } else {
            Toast.makeText(activity, R.string.orbit_err_wallpaper_download, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancelled(Boolean downloaded) {
        if (activity.boltWaveProgressView != null) {
            activity.boltWaveProgressView.setVisibility(View.GONE);
        }
    }
}
