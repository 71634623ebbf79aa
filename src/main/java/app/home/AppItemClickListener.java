package app.home;

import android.app.Dialog;
import android.os.Process;
import android.view.View;

import app.picker.EntryListAdapter;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;

import java.util.ArrayList;

/**
 * Kind 0: a category row of AppListAdapter (a folder's "Add by Category"): its installed apps,
 * hidden ones left out, join the folder at actionId, "pkg//activity//user" each. Kind 1: an app of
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
            case 0: {
                HomeFragment frag = ((AppListAdapter) adapter).owner;
                int index = (Integer) second;
                ArrayList hidden = (ArrayList) third;
                ArrayList entries = new AppPrefs(frag.activity).getList("home_apps_list");
                if (index >= entries.size()) {
                    return;
                }
                ArrayList<String> apps = HomeFragment.folderApps((String) entries.get(index));
                String user = Process.myUserHandle().toString();
                boolean inCategory = false;
                // "CAT_NAME//name" opens a category; its "APP_PACK//pkg##activity##extra" lines follow.
                for (Object item : new AppPrefs(frag.activity).getList("MAIN_CAT_LIST")) {
                    String line = (String) item;
                    if (line.startsWith("CAT_NAME//")) {
                        inCategory = line.substring(10).equals(fifth);
                    } else if (inCategory && line.startsWith("APP_PACK//")) {
                        String[] app = line.substring(10).split("##");
                        if (app.length >= 2 && !hidden.contains(app[0]) && AppUtils.isAppInstalled(frag.activity, app[0])
                                && EntryListAdapter.indexOfEntry(apps, app[0], app[1], user) == -1) {
                            apps.add(app[0] + "//" + app[1] + "//" + user);
                        }
                    }
                }
                frag.saveFolder(index, apps);
                ((Dialog) first).dismiss();
                ((Dialog) fourth).dismiss();
                return;
            }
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
