/*
 * Handles two dialog buttons for the package held in the owner fragment, read at click time. Mode
 * 0 opens the uninstall dialog. Any other mode adds the package to the stored hidden apps list,
 * then refreshes the app list, the shortcuts and the home layout.
 */
package app.home;

import android.app.Dialog;
import android.view.View;

import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;
import zennotec.launcher.orbitui.ui.customs.CustomDialogs;

import data.AppDataManager;

import java.util.ArrayList;

public final class HideAppListener implements View.OnClickListener {
    public final HomeFragment owner;
    public final Dialog dialog;
    public final int mode;

    public HideAppListener(HomeFragment owner, Dialog dialog, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.dialog = dialog;
    }


    @Override
    public void onClick(View view) {
        // Both branches need the app installed; otherwise only a message shows.
        switch (this.mode){
            case 0:{
                HomeFragment owner = this.owner;
                if (AppUtils.isAppInstalled(owner.activity, owner.packageName)) {
                    CustomDialogs.showUninstallDialog(owner.activity, owner.packageName);
                } else {
                    AppUtils.showNotInstalledMessage(owner.activity);
                }
                // The dialog closes after either outcome, including when only the not-installed
                // message is shown.
                this.dialog.dismiss();
                return;
            }
            default:{
                // In the hide path the dialog is dismissed before the install check, so it also
                // closes when the app is not installed.
                Dialog dialog = this.dialog;
                dialog.dismiss();
                HomeFragment owner = this.owner;
                if (AppUtils.isAppInstalled(owner.activity, owner.packageName)) {
                    dialog.dismiss();
                    AppPrefs appPrefs = new AppPrefs(owner.activity);
                    String packageName = owner.packageName;
                    // This is a read, append and write of the stored list. Nothing checks for
                    // duplicates, so a package already hidden is appended again.
                    ArrayList list = appPrefs.getList("hidden_apps_list");
                    list.add(packageName);
                    appPrefs.putList("hidden_apps_list", list);
                    // The three refreshes run only after the updated list has been written back.
                    AppDataManager.refreshAppList(owner.activity);
                    AppDataManager.refreshShortcuts(owner.activity);
                    AppDataManager.refreshHomeLayout(owner.activity);
                } else {
                    AppUtils.showNotInstalledMessage(owner.activity);
                }
            }
        }
    }
}
