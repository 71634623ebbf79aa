package app.util;

import android.content.IntentSender;
import android.util.Log;
import android.widget.Toast;

import zennotec.launcher.orbitui.ui.MainActivity;

import binder.ServiceConnector;
import errors.UpdateException;
import logging.Logger;
import task.TaskCompletion;
import update.UpdateInfo;
import update.UpdateManager;
import update.UpdateOptions;
import update.UpdateService;
import update.UpdateTask;

public final class InAppUpdateHelper {

    public MainActivity activity;
    public UpdateManager appUpdateManager;
    public InAppUpdateHolder holder;

    public final void completeUpdate() {
        Toast.makeText(this.activity, "Update downloaded. Installing...", 1).show();
        UpdateManager manager = this.appUpdateManager;
        String packageName = manager.context.getPackageName();
        UpdateService service = manager.service;
        ServiceConnector connector = service.connection;
        if (connector == null) {
            Object[] errorArgs = {-9};
            Logger logger = UpdateService.logger;
            logger.getClass();
            if (Log.isLoggable("PlayCore", 6)) {
                Log.e("PlayCore", Logger.format(logger.prefix, "onError(%d)", errorArgs));
            }
            com.bumptech.glide.c_2.p(new UpdateException(-9));
            return;
        }
        Object[] args = {packageName};
        UpdateService.logger.log("completeUpdate(%s)", args);
        TaskCompletion completion = new TaskCompletion();
        connector.handler().post(new UpdateTask(connector, completion, completion, new UpdateTask(service, completion, completion, packageName, 1), 2));
    }

    public final void startUpdateFlow(UpdateInfo appUpdateInfo, int updateType) {
        MainActivity act = this.activity;
        if (act == null || act.isFinishing()) {
            Log.d("InAppUpdateHelper", "Activity is finishing, skipping update start.");
            return;
        }
        try {
            this.appUpdateManager.getClass();
            UpdateOptions options = UpdateOptions.of(updateType);
            if (appUpdateInfo != null && appUpdateInfo.intentFor(options) != null && !appUpdateInfo.flowStarted) {
                appUpdateInfo.flowStarted = true;
                act.startIntentSenderForResult(appUpdateInfo.intentFor(options).getIntentSender(), 1001, null, 0, 0, 0, null);
            }

        } catch (IntentSender.SendIntentException e) {
            Log.e("InAppUpdateHelper", "Error starting update flow: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
