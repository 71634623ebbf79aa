package app.util;

import android.util.Log;

import task.SuccessListener;
import update.UpdateInfo;
import update.UpdateOptions;

public final class InAppUpdateListener implements SuccessListener {
    public final InAppUpdateHelper helper;
    public final int updateType;

    public InAppUpdateListener(InAppUpdateHelper updateManager, int updateType) {
        this.updateType = updateType;
        this.helper = updateManager;
    }

    @Override
    public final void onSuccess(Object object) {
        int updateType = this.updateType;
        UpdateInfo updateInfo = (UpdateInfo) object;
        switch (updateType) {
            case 0:
                InAppUpdateHelper updateManager = this.helper;
                updateManager.getClass();
                if (updateInfo.installStatus == 11) {
                    updateManager.completeUpdate();
                }
                if (updateInfo.availability == 3) {
                    updateManager.startUpdateFlow(updateInfo, 1);
                }
                break;
            default:
                InAppUpdateHelper helper = this.helper;
                if (updateInfo.availability == 2 && updateInfo.intentFor(UpdateOptions.of(0)) != null) {
                    Log.d("InAppUpdateHelper", "Update available. Starting flexible update flow.");
                    helper.startUpdateFlow(updateInfo, 0);
                } else if (updateInfo.availability == 2 && updateInfo.intentFor(UpdateOptions.of(1)) != null) {
                    Log.d("InAppUpdateHelper", "Update available. Starting immediate update flow.");
                    helper.startUpdateFlow(updateInfo, 1);
                } else {
                    Log.d("InAppUpdateHelper", "No update available or not allowed.");
                }
                break;
        }
    }
}
