/*
 * Downloads the image at url into a fixed cache file, reports percent progress to the activity's
 * BoltWaveProgressView, then decodes the file and passes the bitmap to WallpaperSetTask.
 * onPreExecute shows the progress view and fades the container out. doInBackground only writes the
 * file and returns null. onPostExecute restores the UI, sets singleTap back to true and either
 * applies the wallpaper or shows a failure toast. The cache file is the only channel between the
 * background work and the result step.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.customs.DelayedAction;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.BoltWaveProgressView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

@SuppressLint({"StaticFieldLeak"})
public final class WallpaperDownloadTask extends AsyncTask<String, Integer, Bitmap> {

    public final WallpaperActivity activity;
    public final String url;

    public WallpaperDownloadTask(WallpaperActivity wallpaperActivity, String str) {
        this.activity = wallpaperActivity;
        this.url = str;
    }

    public final void downloadImage() {
        try {
            URL url = new URL(this.url);
            URLConnection openConnection = url.openConnection();
            openConnection.connect();
            // The first connection is used only to read the length; it is then closed, and the
            // data is read through a second stream from url.openStream(). A length of -1 (unknown)
            // or 0 turns off progress reporting.
            int contentLength = openConnection.getContentLength();
            if (openConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) openConnection).disconnect();
            }


            // Every download writes to the same cache path, so each one overwrites the last.
            File file = new File(this.activity.context.getCacheDir(), "/orbit_wallpaper.jpeg");
            try (BufferedInputStream bufferedInputStream = new BufferedInputStream(url.openStream());
                 OutputStream fileOutputStream = new FileOutputStream(file)) {
                byte[] bArr = new byte[1024];
                long j = 0;
                while (true) {
                    int read = bufferedInputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    j += (long) read;
                    if (contentLength > 0) {
                        // Percent from the bytes read so far: with 250000 of 1000000 bytes read,
                        // 100*250000/1000000 gives 25. Using long arithmetic keeps 100*j from
                        // overflowing int on large files.
                        int i = (int) ((100 * j) / ((long) contentLength));

                        publishProgress(i);
                    }
                    fileOutputStream.write(bArr, 0, read);
                }
                // The try-with-resources closes both streams even when a read or write throws.
                fileOutputStream.flush();
            }
        } catch (Exception e) {
            // Errors are logged and the file deleted. onPostExecute judges the missing file by its
            // existence and length.
            Log.e("DownloadBitmap", "Error: " + e.getMessage());
            // A partial file, or the one an earlier download left, must not be set instead.
            new File(this.activity.context.getCacheDir(), "/orbit_wallpaper.jpeg").delete();

        }
    }


    @Override
    public final Bitmap doInBackground(String... strArr) {
        downloadImage();
        // The result is always null, because onPostExecute reads the bitmap from the cache file.
        return null;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        BoltWaveProgressView downloadProgressView = activity.downloadProgressView;
        if (downloadProgressView != null) {
            downloadProgressView.setProgress(0);
            activity.downloadProgressView.setVisibility(View.VISIBLE);
            // AnimationEndAction of kind 1 runs when the fade to alpha 0 ends.
            activity.containerBox.animate().withEndAction(new AnimationEndAction(this, 1)).alpha(0.0f);
        }
    }

    @Override
    public final void onProgressUpdate(Integer[] numArr) {
        super.onProgressUpdate(numArr);
        // A progress update is dropped if the activity has no context or no progress view.
        if (activity.context != null && activity.downloadProgressView != null) {
            activity.downloadProgressView.setProgress(numArr[0]);
        }
    }

    @Override
    public final void onPostExecute(Bitmap bitmap) {

        // The container fades back in and the progress view is hidden whatever the outcome.
        activity.containerBox.setVisibility(View.VISIBLE);
        activity.downloadProgressView.setVisibility(View.GONE);
        activity.containerBox.animate().withEndAction(new DelayedAction(6)).alpha(1.0f);
        if (activity.context != null) {
            activity.singleTap = true;
            File file = new File(activity.context.getCacheDir(), "/orbit_wallpaper.jpeg");
            // The file must exist, be readable and have a non-zero length. downloadImage deletes
            // it on any exception, so a failed download ends in the else branch.
            if (file.exists() && file.canRead() && file.length() > 0) {
                Bitmap decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
                // decodeFile returns null for data that is not a decodable image, which leads to
                // the set error rather than the download error.
                if (decodeFile != null) {
                    new WallpaperSetTask(activity, decodeFile).execute(new String[0]);
                } else {
                    if (activity.context != null) {
                        Toast.makeText(activity.context, R.string.orbit_err_wallpaper_set, Toast.LENGTH_SHORT).show();
                    }
                    activity.singleTap = true;
                }
            } else {
                if (activity.context != null) {
                    Toast.makeText(activity.context, R.string.orbit_err_wallpaper_download, 0).show();
                }
                activity.singleTap = true;
            }
        }
    }
}
