package app.util;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateOptions;

public final class InAppUpdateListener implements OnSuccessListener<AppUpdateInfo> {
    public final InAppUpdateHelper helper;
    public final int updateType;

    public InAppUpdateListener(InAppUpdateHelper updateManager, int updateType) {
        this.updateType = updateType;
        this.helper = updateManager;
    }

    @Override
    public final void onSuccess(AppUpdateInfo object) {
        int updateType = this.updateType;
        AppUpdateInfo updateInfo = object;
        switch (updateType) {
            case 0:
                InAppUpdateHelper updateManager = this.helper;
                updateManager.getClass();
                if (updateInfo.installStatus() == 11) {
                    updateManager.completeUpdate();
                }
                if (updateInfo.updateAvailability() == 3) {
                    updateManager.startUpdateFlow(updateInfo, 1);
                }
                break;
            default:
                InAppUpdateHelper helper = this.helper;
                if (updateInfo.updateAvailability() == 2 && updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(0))) {
                    Log.d("InAppUpdateHelper", "Update available. Starting flexible update flow.");
                    helper.startUpdateFlow(updateInfo, 0);
                } else if (updateInfo.updateAvailability() == 2 && updateInfo.isUpdateTypeAllowed(AppUpdateOptions.defaultOptions(1))) {
                    Log.d("InAppUpdateHelper", "Update available. Starting immediate update flow.");
                    helper.startUpdateFlow(updateInfo, 1);
                } else {
                    Log.d("InAppUpdateHelper", "No update available or not allowed.");
                }
                break;
        }
    }
}
