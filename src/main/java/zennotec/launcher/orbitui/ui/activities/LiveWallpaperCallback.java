package zennotec.launcher.orbitui.ui.activities;

import org.json.JSONObject;

import N1.i_2;
import N1.j_2;
import N1.l_2;

/**
 * Routes a loaded JSON response and a load error to the static handlers on LiveWallpaperActivity.
 */
public final class LiveWallpaperCallback implements j_2, i_2 {
    public final LiveWallpaperActivity activity;

    public LiveWallpaperCallback(LiveWallpaperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(JSONObject jSONObject) {
        LiveWallpaperActivity.onWallpapersLoaded(this.activity, jSONObject);
    }

    @Override
    public void d(l_2 error) {
        LiveWallpaperActivity.onWallpaperError(this.activity, error);
    }
}
