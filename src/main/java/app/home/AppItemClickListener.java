package app.home;

import android.app.Dialog;
import android.view.View;

import app.picker.EntryListAdapter;
import zennotec.launcher.orbitui.ui.AppInfo;

import java.util.ArrayList;

/**
 * Kind 0: a label row of AppListAdapter (a HomeFragment dialog). Kind 1: an app of
 * EntryListAdapter's kind-2 grid, whose owner list holds the chosen entries encoded as
 * "pkg//activity//user"; a tap adds the app or takes it out again.
 */
public final class AppItemClickListener implements View.OnClickListener {
    public final int kind;
    public final Object adapter;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public AppItemClickListener(AppListAdapter adapter, Dialog dialog, int actionId, ArrayList hiddenApps, Dialog confirmDialog, String label) {
        this.kind = 0;
        this.adapter = adapter;
        this.first = dialog;
        this.second = actionId;
        this.third = hiddenApps;
        this.fourth = confirmDialog;
        this.fifth = label;
    }

    public AppItemClickListener(EntryListAdapter adapter, String packageName, String activityName, String userRes, AppInfo appInfo, int position) {
        this.kind = 1;
        this.adapter = adapter;
        this.first = packageName;
        this.second = activityName;
        this.third = userRes;
        this.fourth = appInfo;
        this.fifth = position;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("gap #6");
            default: {
                EntryListAdapter entryAdapter = (EntryListAdapter) adapter;
                ArrayList chosen = (ArrayList) entryAdapter.owner;
                String packageName = (String) first;
                String activityName = (String) second;
                String userRes = (String) third;
                int index = EntryListAdapter.indexOfEntry(chosen, packageName, activityName, userRes);
                if (index != -1) {
                    chosen.remove(index);
                } else {
                    chosen.add(packageName + "//" + activityName + "//" + userRes);
                }
                entryAdapter.notifyItemChanged((Integer) fifth);
            }
        }
    }
}
