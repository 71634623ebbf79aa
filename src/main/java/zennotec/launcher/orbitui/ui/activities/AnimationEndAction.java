/*
 * Provides a Runnable that runs, by kind, as the last step of an animation. Its only kind hides
 * the wallpaper grid's container after a download fade has finished.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.view.View;

/**
 * End action of the static catalogue's download fade. Kind 1 (WallpaperDownloadTask.onPreExecute):
 * once the grid's container has faded out it is taken out of the layout, so the download progress
 * shows alone and the grid takes no taps; onPostExecute makes it visible again.
 */
public final class AnimationEndAction implements Runnable {
    public final Object target;
    public final int kind;

    public AnimationEndAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 1:
                // Kind 1 casts target to WallpaperDownloadTask, so passing any other object with
                // this kind throws ClassCastException.
                WallpaperDownloadTask task = (WallpaperDownloadTask) this.target;
                // The download may already be over when the fade ends; then the container stays.
                if (task.getStatus() != android.os.AsyncTask.Status.FINISHED) {
                    task.activity.containerBox.setVisibility(View.GONE);
                }
                return;
            // Unknown kinds throw rather than silently doing nothing.
            default:
                throw new IllegalArgumentException("AnimationEndAction kind " + this.kind);
        }
    }
}
