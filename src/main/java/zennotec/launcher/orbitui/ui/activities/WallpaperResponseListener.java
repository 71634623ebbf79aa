package zennotec.launcher.orbitui.ui.activities;

import org.json.JSONObject;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Routes the static catalogue's answer and its error to the static handlers on WallpaperActivity,
 * the way LiveWallpaperCallback does for the live one.
 */
public final class WallpaperResponseListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final WallpaperActivity activity;

    public WallpaperResponseListener(WallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        WallpaperActivity.handleWallpapersResponse(this.activity, response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        WallpaperActivity.handleWallpapersError(this.activity, error);
    }
}
