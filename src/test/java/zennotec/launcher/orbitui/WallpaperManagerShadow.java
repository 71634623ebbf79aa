/*
 * A Robolectric shadow for WallpaperManager whose bitmap is held in a static field, so it outlives
 * any one manager instance and is shared by every caller in a test. setBitmap records it and clear
 * or the @Resetter empties it. failWrites is static too, and reset does not clear it, so a test
 * that sets it must clear it itself, as WallpapersTest does in finally blocks.
 */
package zennotec.launcher.orbitui;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stands in for Robolectric's own WallpaperManager shadow, whose methods (4.18.1) name the API 36
 * class WallpaperDescription: SDK 35's android-all lacks it, so with that shadow WallpaperManager
 * cannot even be initialised. This one keeps what the app uses: the bitmap set as the system
 * wallpaper (readable by tests), a failing write on request, and clear(); everything else is the framework's own code.
 */
@Implements(WallpaperManager.class)
public class WallpaperManagerShadow {
    private static Bitmap systemBitmap;
    /** While set, writes fail with an I/O error, as on a full disk. */
    public static boolean failWrites;

    @Implementation
    protected int setBitmap(Bitmap fullImage, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
        if (failWrites) {
            // This throws before anything is recorded, so the bitmap from an earlier successful
            // write stays, which WallpapersTest checks with assertSame.
            throw new IOException("No space left on device");
        }
        // Only writes that include FLAG_SYSTEM are recorded. A lock-screen-only write still
        // returns success but leaves systemBitmap as it was.
        if ((which & WallpaperManager.FLAG_SYSTEM) != 0) {
            // The reference is kept as passed, which is why tests can compare it with assertSame.
            systemBitmap = fullImage;
        }
        return 1;
    }

    @Implementation
    protected void clear() {
        systemBitmap = null;
    }

    /** The bitmap last set as the system (home screen) wallpaper, or null. */
    public static Bitmap getSystemBitmap() {
        return systemBitmap;
    }

    @Resetter
    public static void reset() {
        systemBitmap = null;
    }
}
