/*
 * Volley listener for a JSON request made on behalf of a LiveWallpaperActivity. A successful
 * response goes to the static onWallpapersLoaded and an error goes to onWallpaperError, each
 * together with the activity given at construction.
 */
package zennotec.launcher.orbitui.ui.activities;

import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class LiveWallpaperCallback implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final LiveWallpaperActivity activity;

    public LiveWallpaperCallback(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject jSONObject) {
        LiveWallpaperActivity.onWallpapersLoaded(this.activity, jSONObject);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LiveWallpaperActivity.onWallpaperError(this.activity, error);
    }
}
