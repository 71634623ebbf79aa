/*
 * Holds one process-wide helper for parallax wallpapers: a Retrofit ParallaxApi for the catalogue,
 * URL building, unlock bookkeeping and file downloads. Unlock state and the last applied paths
 * live in the "parallax_prefs" shared preferences, so isUnlocked reads what markUnlocked writes.
 * download is static and blocking, so callers must run it off the main thread.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.utils.ParallaxApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ParallaxManager {
    /** The parallax service; a setting (orbit.parallax.base_url) that the start command and tests point at the stand-in. */
    public static final String BASE_URL = System.getProperty("orbit.parallax.base_url", "https://wallpaper-service.example/");
    public static ParallaxManager instance;
    public final Context context;
    public final ParallaxApi parallaxApi;
    public final ExecutorService executor;

    public ParallaxManager(Context context) {
        // Keeping the application context lets the singleton outlive activities without holding on
        // to one.
        this.context = context.getApplicationContext();
        this.executor = Executors.newSingleThreadExecutor();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        this.parallaxApi = retrofit.create(ParallaxApi.class);
    }

    /**
     * Synchronized so two threads cannot create two instances; the first caller's context is used
     * and later contexts are ignored.
     */
    public synchronized static ParallaxManager getInstance(Context context) {
        if (instance == null) {
            instance = new ParallaxManager(context);
        }
        return instance;
    }

    public final void saveWallpaperPaths(String originalPath, String depthPath) {
        SharedPreferences prefs = this.context.getSharedPreferences("parallax_prefs", 0);
        // apply writes to storage asynchronously, but reads in this process see the new values at
        // once.
        prefs.edit().putString("key_original_path", originalPath).putString("key_depth_path", depthPath).apply();
        Log.d("ParallaxManager", "Saved wallpaper paths: " + originalPath);
    }

    /** A catalogue path (relative to the service) as a full URL; full URLs pass unchanged. */
    public static String fileUrl(String path) {
        // A relative path is appended to BASE_URL with no separator added.
        return path.startsWith("http://") || path.startsWith("https://") ? path : BASE_URL + path;
    }

    /** Free wallpapers, premium users and walls unlocked with a rewarded ad may be applied. */
    public final boolean isUnlocked(String path, String price) {
        // The cheapest check runs first. equalsIgnoreCase accepts "Free" or "FREE" and is false
        // for a null price, so a priced wall opens only for premium users or through a stored
        // unlock.
        return "free".equalsIgnoreCase(price) || AppUtils.isPremium(this.context)
                || this.context.getSharedPreferences("parallax_prefs", 0).getStringSet("key_unlocked_set", new HashSet<>()).contains(path);
    }

    public final void markUnlocked(String path) {
        SharedPreferences prefs = this.context.getSharedPreferences("parallax_prefs", 0);
        // The set returned by getStringSet must not be modified, so a copy is edited and stored;
        // adding the same path twice changes nothing.
        Set<String> unlocked = new HashSet<>(prefs.getStringSet("key_unlocked_set", new HashSet<>()));
        unlocked.add(path);
        prefs.edit().putStringSet("key_unlocked_set", unlocked).apply();
    }

    /** Copies url into file (off the main thread); false when nothing complete arrived. */
    public static boolean download(String url, File file) {
        // Data goes into a sibling ".part" file first, so file is replaced only by a download that
        // finished.
        File part = new File(file.getPath() + ".part");
        try (InputStream in = new URL(url).openStream();
             OutputStream out = new FileOutputStream(part)) {
            byte[] buffer = new byte[8192];
            long total = 0;
            for (int read; (read = in.read(buffer)) != -1; total += read) {
                out.write(buffer, 0, read);
            }
            // Closing before the rename flushes every byte into the .part file; the try block's
            // own close afterwards does nothing more.
            out.close();
            // An empty response counts as failure. An existing target is deleted first because the
            // rename may not overwrite it, and a failed delete or rename returns false.
            return total > 0 && (!file.exists() || file.delete()) && part.renameTo(file);
        } catch (IOException e) {
            Log.e("ParallaxManager", "Download failed: " + url, e);
            part.delete();
            return false;
        }
    }
}
