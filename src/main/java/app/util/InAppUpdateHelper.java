/*
 * Starts and finishes Play in-app updates for MainActivity. The update listeners call
 * startUpdateFlow once update info arrives, and completeUpdate once a flexible download is done.
 * activity and appUpdateManager must be assigned before either method is called.
 */
package app.util;

import android.content.IntentSender;
import android.util.Log;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.MainActivity;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateOptions;

public final class InAppUpdateHelper {

    public MainActivity activity;
    public AppUpdateManager appUpdateManager;
    public InAppUpdateHolder holder;

    public final void completeUpdate() {
        // Duration 1 is Toast.LENGTH_LONG; completeUpdate then installs the downloaded update,
        // which restarts the app.
        Toast.makeText(this.activity, "Update downloaded. Installing...", 1).show();
        this.appUpdateManager.completeUpdate();
    }

    public final void startUpdateFlow(AppUpdateInfo appUpdateInfo, int updateType) {
        MainActivity act = this.activity;
        // The update dialog is launched from the activity, so a missing or closing activity ends
        // the attempt.
        if (act == null || act.isFinishing()) {
            Log.d("InAppUpdateHelper", "Activity is finishing, skipping update start.");
            return;
        }
        try {
            this.appUpdateManager.getClass();
            AppUpdateOptions options = AppUpdateOptions.defaultOptions(updateType);
            // A null info or a disallowed type drops the request silently; results return to the
            // activity under request code 1001.
            if (appUpdateInfo != null && appUpdateInfo.isUpdateTypeAllowed(options)) {
                this.appUpdateManager.startUpdateFlowForResult(appUpdateInfo, act, options, 1001);
            }

        } catch (IntentSender.SendIntentException e) {
            Log.e("InAppUpdateHelper", "Error starting update flow: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
