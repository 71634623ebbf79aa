package zennotec.launcher.orbitui.utils;

/**
 * The parallax wallpaper service, created by ParallaxManager on its Retrofit client. No code calls
 * an endpoint yet, so none is declared; the requests belong to ParallaxWallpaperActivity
 * (issue WP1), which is where they are added.
 */
public interface ParallaxApi {
}
