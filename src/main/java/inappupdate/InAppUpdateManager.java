/*
 * Keeps one AppUpdateManager for the process and a weak link to the most recent Activity that
 * asked for the instance. Both checks request update info asynchronously: checkForUpdate may start
 * a flexible flow from that activity, and checkDownloaded installs an update that is already
 * downloaded. Results arrive later on the task's listeners, so neither method reports anything to
 * its caller.
 */
package inappupdate;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import java.lang.ref.WeakReference;

/**
 * The app-wide update check MainActivity runs at start (checkForUpdate) and on every resume
 * (checkDownloaded), next to InAppUpdateHelper. One AppUpdateManager for the process; the
 * activity that last asked is the one an update flow starts from. Without the Play Store (as
 * under Robolectric) the info request fails: that is logged, and nothing else happens.
 */
public final class InAppUpdateManager {
    /** Request code of the flexible update flow started here. */
    private static final int REQUEST_CODE = 1002;

    private static InAppUpdateManager instance;

    private final AppUpdateManager appUpdateManager;
    /**
     * The reference starts out empty, so get() gives null rather than throwing before any activity
     * has asked.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    private InAppUpdateManager(Context context) {
        // The application context keeps the manager from holding any one activity for the life of
        // the process.
        this.appUpdateManager = AppUpdateManagerFactory.create(context.getApplicationContext());
    }

    public static synchronized InAppUpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new InAppUpdateManager(context);
        }
        // Only an Activity replaces the stored one. A call with another context keeps the last
        // activity, and only the first call's context builds the manager.
        if (context instanceof Activity) {
            instance.activityRef = new WeakReference<>((Activity) context);
        }
        return instance;
    }

    /**
     * Starts the flexible (background download) flow when the store offers an update and allows
     * that type; the download's end is picked up by checkDownloaded and by InAppUpdateHolder.
     */
    public final void checkForUpdate() {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(this::startFlexibleIfAvailable)
                .addOnFailureListener(e -> Log.d("InAppUpdateManager", "Update check failed: " + e.getMessage()));
    }

    /**
     * Installs an update that finished downloading while the app was in the background.
     */
    public final void checkDownloaded() {
        appUpdateManager.getAppUpdateInfo()
                .addOnSuccessListener(info -> {
                    if (info.installStatus() == InstallStatus.DOWNLOADED) {
                        Log.d("InAppUpdateManager", "Update downloaded; completing it.");
                        // completeUpdate triggers installation of the downloaded update and the
                        // app's restart; any other status is left alone.
                        appUpdateManager.completeUpdate();
                    }
                })
                .addOnFailureListener(e -> Log.d("InAppUpdateManager", "Download check failed: " + e.getMessage()));
    }

    private void startFlexibleIfAvailable(AppUpdateInfo info) {
        if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) {
            Log.d("InAppUpdateManager", "No update available.");
            return;
        }
        AppUpdateOptions options = AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE);
        Activity activity = activityRef.get();
        // Nothing starts when the store disallows the flexible type, when the activity has been
        // collected or when it is finishing, since the flow needs a live activity to launch from.
        if (!info.isUpdateTypeAllowed(options) || activity == null || activity.isFinishing()) {
            Log.d("InAppUpdateManager", "Update available but no flexible flow can start now.");
            return;
        }
        try {
            appUpdateManager.startUpdateFlowForResult(info, activity, options, REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            Log.e("InAppUpdateManager", "Could not start the update flow", e);
        }
    }
}
