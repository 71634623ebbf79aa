/*
 * Each wallpaper Engine owns one MediaPlayer that draws into its surface. startVideo always
 * releases the old player first, so a new surface and a refresh broadcast both end with at most
 * one player. The player exists only between onSurfaceCreated and onSurfaceDestroyed.
 * onVisibilityChanged only starts or pauses it and records the flag, so a player prepared while
 * hidden stays paused.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.core.content.ContextCompat;

import java.io.File;

import zennotec.launcher.orbitui.ui.MainActivity;

/**
 * The live wallpaper: plays, muted and looping, the video whose path LiveWallpaperActivity stores
 * as "live_path" in Mypref. LiveWallpaperActivity.applyTheme sends "wallpaper_refresh" after it
 * stores a new path; every running engine then reloads, so an applied wallpaper changes at once.
 * The video plays only while the wallpaper is visible.
 */
public class LiveWallService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    final class VideoEngine extends Engine {
        /**
         * Null while there is no surface, no readable video, or a failed prepare.
         */
        private MediaPlayer player;
        private SurfaceHolder surfaceHolder;
        /**
         * The last visibility the system reported. startVideo reads it to decide whether to start
         * at once.
         */
        private boolean visible;

        private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reloads even when the stored path did not change.
                startVideo();
            }
        };

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            // The sender is this app's own LiveWallpaperActivity, so the receiver is not exported.
            ContextCompat.registerReceiver(LiveWallService.this, refreshReceiver,
                    new IntentFilter("wallpaper_refresh"), ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            surfaceHolder = holder;
            startVideo();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            releasePlayer();
            // Cleared after the release, so a later refresh broadcast finds no holder and builds
            // no player for a dead surface.
            surfaceHolder = null;
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            this.visible = visible;
            // With no player, only the flag is kept, for startVideo to use.
            if (player == null) {
                return;
            }
            if (visible) {
                player.start();
            } else if (player.isPlaying()) {
                // Reached only for a player that is playing. A prepared player that was never
                // started is not in a state that MediaPlayer allows pause from.
                player.pause();
            }
        }

        @Override
        public void onDestroy() {
            try {
                // Unregisters from the service, the same context the receiver was registered on.
                unregisterReceiver(refreshReceiver);
            } catch (IllegalArgumentException ignored) {
                // Not registered: onCreate did not get that far.
            }
            releasePlayer();
            super.onDestroy();
        }

        /** (Re)starts playback of the stored video; a missing or broken file leaves the surface as it is. */
        private void startVideo() {
            // Releases first even when nothing new can be played, so a bad new path stops the old
            // video instead of keeping it.
            releasePlayer();
            if (surfaceHolder == null) {
                return;
            }
            String path = MainActivity.getSharedPreferences(LiveWallService.this).getString("live_path", "");
            // The empty default, or a file that cannot be read, is logged and leaves no player.
            if (path.isEmpty() || !new File(path).canRead()) {
                Log.w("LiveWallService", "No live wallpaper video at '" + path + "'");
                return;
            }
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                // Order matters: the surface and source are set before prepare, the volume is
                // zeroed to mute, and start happens only after prepare.
                mediaPlayer.setSurface(surfaceHolder.getSurface());
                mediaPlayer.setDataSource(path);
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(0f, 0f);
                // prepare() is synchronous and blocks the calling thread until the file is ready.
                mediaPlayer.prepare();
                if (visible) {
                    mediaPlayer.start();
                }
                // Assigned only after every step succeeded, so player never holds a half-set-up
                // instance.
                player = mediaPlayer;
            } catch (Exception e) {
                Log.e("LiveWallService", "Cannot play " + path, e);
                // The local player is released on any failure so it does not leak; player stays
                // null.
                mediaPlayer.release();
            }
        }

        private void releasePlayer() {
            if (player != null) {
                player.release();
                player = null;
            }
        }
    }
}
