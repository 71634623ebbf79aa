/*
 * Handles the result of an update-info query in one of two modes, chosen by updateType. Mode 0
 * resumes leftover work: it installs a flexible update that was already downloaded and restarts an
 * immediate update that was interrupted. Any other mode is the first check, and it starts a flow
 * when an update exists and its type is allowed.
 */
package app.util;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

public final class InAppUpdateListener implements OnSuccessListener<AppUpdateInfo> {
    public final InAppUpdateHelper helper;
    public final int updateType;

    public InAppUpdateListener(InAppUpdateHelper updateManager, int updateType) {
        this.updateType = updateType;
        this.helper = updateManager;
    }

    @Override
    public final void onSuccess(AppUpdateInfo updateInfo) {
        int updateType = this.updateType;
        switch (updateType) {
            // Both checks run, so an info that is both downloaded and in progress triggers both
            // calls.
            case 0:
                InAppUpdateHelper updateManager = this.helper;
                updateManager.getClass();
                if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                    updateManager.completeUpdate();
                }
                if (updateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    // 1 is AppUpdateType.IMMEDIATE, so an interrupted blocking update is shown
                    // again.
                    updateManager.startUpdateFlow(updateInfo, 1);
                }
                break;
            default:
                InAppUpdateHelper helper = this.helper;
                // Flexible is preferred: 0 is AppUpdateType.FLEXIBLE, and the immediate flow is
                // tried only when flexible is not allowed.
                if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE))) {
                    Log.d("InAppUpdateHelper", "Update available. Starting flexible update flow.");
                    helper.startUpdateFlow(updateInfo, 0);
                } else if (updateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(AppUpdateType.IMMEDIATE))) {
                    Log.d("InAppUpdateHelper", "Update available. Starting immediate update flow.");
                    helper.startUpdateFlow(updateInfo, 1);
                } else {
                    Log.d("InAppUpdateHelper", "No update available or not allowed.");
                }
                break;
        }
    }
}
