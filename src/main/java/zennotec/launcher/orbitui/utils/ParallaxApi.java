package zennotec.launcher.orbitui.utils;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * The parallax wallpaper service, created by ParallaxManager on its Retrofit client.
 */
public interface ParallaxApi {
    /**
     * The catalogue, in the shape of the other wallpaper catalogues: {"success": true, "msg": [{
     * "wall_path", "depth_path", "wall_category", "wall_thum", "wall_price"}]}. wall_path is the
     * picture, depth_path its depth map; paths are relative to the service's base URL.
     */
    @GET("api/get/parallax")
    Call<JsonObject> getWallpapers();
}
