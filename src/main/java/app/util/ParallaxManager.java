package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import zennotec.launcher.orbitui.utils.ParallaxApi;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ParallaxManager {
    public static ParallaxManager instance;
    public final Context context;
    public final ParallaxApi parallaxApi;
    public final ExecutorService executor;

    public ParallaxManager(Context context) {
        this.context = context.getApplicationContext();
        this.executor = Executors.newSingleThreadExecutor();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://wallpaper-service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        this.parallaxApi = retrofit.create(ParallaxApi.class);
    }

    public synchronized static ParallaxManager getInstance(Context context) {
        if (instance == null) {
            instance = new ParallaxManager(context);
        }
        return instance;
    }

    public final void saveWallpaperPaths(String originalPath, String depthPath) {
        SharedPreferences prefs = this.context.getSharedPreferences("parallax_prefs", 0);
        prefs.edit().putString("key_original_path", originalPath).putString("key_depth_path", depthPath).apply();
        Log.d("ParallaxManager", "Saved wallpaper paths: " + originalPath);
    }
}
