/*
 * Handles taps on app cells in two modes chosen by the constructor. Mode 0 serves ItemListAdapter
 * rows and toggles an app on or off the home screen; mode 1 serves AppPickerAdapter rows and
 * places an app into the picker's chosen slot. Both modes read the "home_apps_list" preference
 * list, rewrite it and save it back through AppPrefs. The payload holds an AppInfo in mode 0 and a
 * UserHandle in mode 1, and onClick casts it by mode.
 */
package zennotec.launcher.orbitui.ui.customs;

import androidx.recyclerview.widget.RecyclerView;

import android.graphics.Color;
import android.os.Handler;
import android.os.UserHandle;
import android.view.View;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.activities.ItemListAdapter;
import app.home.AppPickerAdapter;
import app.home.AppPickerViewHolder;


import data.AppDataManager;

import java.util.ArrayList;

public final class HomeAppClickListener implements View.OnClickListener {
    public final RecyclerView.Adapter host;
    public final RecyclerView.ViewHolder holder;
    /**
     * Set to 0 or 1 by the constructor used; any other value would fall to the picker branch.
     */
    public final int mode;
    public final Object payload;
    public final String packageName;
    public final String className;

    public HomeAppClickListener(ItemListAdapter adapter, String packageName, String className, AppViewHolder holder, AppInfo appInfo) {
        this.mode = 0;
        this.host = adapter;
        this.packageName = packageName;
        this.className = className;
        this.holder = holder;
        this.payload = appInfo;
    }

    public HomeAppClickListener(AppPickerAdapter adapter, AppPickerViewHolder holder, String packageName, String className, UserHandle user) {
        this.mode = 1;
        this.host = adapter;
        this.holder = holder;
        this.packageName = packageName;
        this.className = className;
        this.payload = user;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0: {
                // Stored entries are compared case-insensitively with "TAG_APP//package//class//user".
                // New entries also get "//" plus the AppInfo user appended.
                String appEntry = "TAG_APP//" + this.packageName + "//" + this.className + "//" + ((AppInfo) this.payload).user;
                ItemListAdapter adapter = (ItemListAdapter) this.host;
                AppPrefs pref = new AppPrefs(adapter.activity);
                ArrayList appsList = pref.getList("home_apps_list");
                boolean onHome = false;
                // Every entry is checked, and this flag then decides below whether an empty slot
                // may be filled.
                for (Object entry : appsList) {
                    onHome |= appEntry.equalsIgnoreCase((String) entry);
                }
                // An app on home has its slot cleared to the empty marker; otherwise the first
                // "tag_empty@tag_empty" slot takes this (highlighted)
                // app. If neither is found, the list is saved unchanged.
                for (int i = 0; i < appsList.size(); i++) {
                    String app = (String) appsList.get(i);
                    // Because of the break, only the first matching entry is cleared.
                    if (app.equalsIgnoreCase(appEntry)) {
                        appsList.set(i, "tag_empty@tag_empty");
                        ((AppViewHolder) this.holder).container.setBackgroundColor(Color.TRANSPARENT);
                        break;
                    } else {
                        // onHome is computed before this loop, so an app already on home never
                        // fills an empty slot, even one ahead of its own entry; e.g. for
                        // [tag_empty@tag_empty, this app], the first slot is skipped and the
                        // second is cleared.
                        if (!onHome && app.equalsIgnoreCase("tag_empty@tag_empty")) {
                            appsList.set(i, new StringBuilder("TAG_APP//" + this.packageName + "//" + this.className + "//")
                                    .append(((AppInfo) this.payload).user).toString());
                            ((AppViewHolder) this.holder).container.setBackgroundColor(Color.parseColor("#30ffffff"));
                            break;
                        }
                    }
                }
                // The list is saved even when nothing changed, and the home screen is then told to
                // reload through AppDataManager.
                pref.putList("home_apps_list", appsList);
                AppDataManager.refreshHome(adapter.activity);
                return;
            }
            default:
                // The tapped row is highlighted at once, before the list is updated.
                AppPickerViewHolder holder = (AppPickerViewHolder) this.holder;
                holder.itemView.setBackgroundColor(Color.parseColor("#30ffffff"));
                // Entries take the "TAG_APP//" prefix the home's readers need, and the user part is
                // UserHandle.toString(). set() throws if position is past the end of the list.
                String appEntry = "TAG_APP//" + this.packageName + "//" + this.className + "//" + ((UserHandle) this.payload);
                AppPickerAdapter adapter = (AppPickerAdapter) this.host;
                ArrayList appsList = adapter.prefs.getList("home_apps_list");
                appsList.set(adapter.position, appEntry);
                adapter.prefs.putList("home_apps_list", appsList);
                // After 300 ms, a DelayedAction built with this listener runs on the current
                // thread's Looper.
                new Handler().postDelayed(new DelayedAction(this, 8), 300L);
                return;
        }
    }
}
