/*
 * Listens for install-state changes and hands a finished download to the shared InAppUpdateHelper
 * so it is installed.
 */
package app.util;

import android.util.Log;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

public final class InAppUpdateHolder implements InstallStateUpdatedListener {
    /**
     * The helper whose completeUpdate performs the install; it is set once, at construction.
     */
    public final InAppUpdateHelper updateManager;

    public InAppUpdateHolder(InAppUpdateHelper updateManager) {
        this.updateManager = updateManager;
    }

    /**
     * Registered by MainActivity for the life of the activity: a flexible update that finishes
     * downloading while the app is open is installed at once, without waiting for the next resume
     * (InAppUpdateListener kind 0 covers the update that finished while the app was away).
     */
    @Override
    public final void onStateUpdate(InstallState state) {
        // Other states, such as downloading or failed, are ignored here.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            Log.d("InAppUpdateHelper", "Update downloaded while running; completing it.");
            this.updateManager.completeUpdate();
        }
    }
}
