/*
 * Lazily builds one started RequestQueue the first time getInstance is called and hands out that
 * same queue afterwards; contexts passed in later are ignored.
 */
package network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * The app's one Volley request queue, on the application context so no screen is kept alive by it.
 */
public final class VolleyQueue {
    private static VolleyQueue instance;
    public final RequestQueue requestQueue;

    private VolleyQueue(Context context) {
        // What Volley.newRequestQueue builds on every API level the app runs on (HurlStack), made
        // here so the Volley class, whose pre-API-9 branch names Apache HttpClient, is not loaded:
        // a host without the legacy Apache classes (the JVM the app is tested on) cannot link it.
        this.requestQueue = new RequestQueue(
                new DiskBasedCache(new File(context.getApplicationContext().getCacheDir(), "volley")),
                new BasicNetwork(new HurlStack()));
        // Responses are cached on disk under "volley" in the app's cache directory. start launches
        // the cache and network dispatcher threads, without which added requests would only sit in
        // the queue.
        this.requestQueue.start();
    }

    /**
     * The method is synchronized so two threads cannot each build a queue with its own dispatcher
     * threads.
     */
    public static synchronized VolleyQueue getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyQueue(context);
        }
        return instance;
    }

    public final <T> Request<T> addToRequestQueue(Request<T> request) {
        return this.requestQueue.add(request);
    }

    /**
     * Same as addToRequestQueue: both enqueue the request and return it.
     */
    public final <T> Request<T> add(Request<T> request) {
        return this.requestQueue.add(request);
    }
}
