/*
 * Builds the Retrofit client for the news service, whose base address comes from the system
 * property orbit.news.base_url with a fixed fallback. Each instance creates its own HTTP client
 * with long timeouts. The static instance field is not assigned in this class.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import zennotec.launcher.orbitui.utils.NewsApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NewsServiceClient {
    public static NewsServiceClient instance;
    public final NewsApi newsApi;

    public NewsServiceClient() {
        // Limits of 60 seconds on connect, read and write allow slow responses, and
        // retryOnConnectionFailure lets OkHttp retry a failed connection.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("orbit.news.base_url", "http://203.0.113.10:3000/"))
                // What Retrofit does by itself on a device: answers are delivered on the main thread.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // The NewsApi proxy turns each interface method into an HTTP call whose body is parsed by
        // Gson.
        this.newsApi = retrofit.create(NewsApi.class);
    }
}
