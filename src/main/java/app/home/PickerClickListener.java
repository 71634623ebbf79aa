/*
 * Handles the multi-app picker's buttons: action 0 closes the picker, and any other action writes
 * the selection into the home slot list and then closes it. The list read from AppPrefs under
 * "home_apps_list" is changed in place in three passes. The first notes which apps are already
 * placed, the second empties the slots of apps no longer selected, and the third puts each newly
 * selected app into the first empty slot. The result is saved, the home data refreshed and a toast
 * reports the outcome.
 */
package app.home;

import android.view.View;

import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;
import zennotec.launcher.orbitui.ui.homefrags.MultiAppPickerActivity;

import data.AppDataManager;

import java.util.ArrayList;

public final class PickerClickListener implements View.OnClickListener {

    public final int action;

    public final MultiAppPickerActivity activity;

    public PickerClickListener(MultiAppPickerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                this.activity.finish();
                return;
            default:


                MultiAppPickerActivity context = this.activity;
                AppPrefs prefs = new AppPrefs(context.context);

                // App slots look like "TAG_APP//package//class//user" and empty slots are exactly
                // "tag_empty@tag_empty"; other entries are left untouched.
                ArrayList<String> items = prefs.getList("home_apps_list");


                // Built before the clearing pass, so an app that is already placed and still
                // selected keeps its slot and is not added a second time.
                java.util.HashSet<String> existingPackages = new java.util.HashSet<>();
                for (String item : items) {
                    if (item.startsWith("TAG_APP")) {
                        String[] split = item.split("//");
                        if (split.length >= 3)
                            existingPackages.add(split[1] + "|" + split[2]);
                    }
                }

                // 2. Clear apps NOT selected
                for (int i = 0; i < items.size(); i++) {
                    String item = items.get(i);
                    if (item.startsWith("TAG_APP")) {
                        String[] split = item.split("//");
                        if (split.length >= 3) {
                            String key = split[1] + "|" + split[2];
                            if (!context.selectedKeys.contains(key)) {
                                // The freed slot can be filled in the pass below.
                                items.set(i, "tag_empty@tag_empty");
                            }
                        }
                    }
                }

                // 3. Fill with selected apps not already present
                int addedCount = 0;
                int skippedCount = 0;

                for (String key : context.selectedKeys) {
                    if (!existingPackages.contains(key)) {
                        boolean placed = false;
                        // Scans from index 0 each time, so apps fill the earliest empty slots in
                        // the iteration order of selectedKeys.
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).equalsIgnoreCase("tag_empty@tag_empty")) {
                                // Found empty slot, place app here
                                // key is "pkg|class"
                                // Find matching AppInfo to get user
                                AppInfo appInfo = null;
                                if (context.allApps != null) {
                                    for (AppInfo info : context.allApps) {
                                        if ((info.packageName + "|" + info.className).equals(key)) {
                                            appInfo = info;
                                            break;
                                        }
                                    }
                                }

                                // A key with no matching AppInfo in allApps is never placed and
                                // ends up counted in skippedCount.
                                if (appInfo != null) {
                                    items.set(i, "TAG_APP//" + appInfo.packageName + "//" + appInfo.className + "//" + appInfo.user);
                                    addedCount++;
                                    placed = true;
                                    break;
                                }
                            }
                        }
                        // For example, two empty slots and three new keys give addedCount 2,
                        // skippedCount 1 and the toast "2 apps added, 1 skipped (No space)".
                        if (!placed) {
                            skippedCount++;
                        }
                    }
                }

                // Save
                prefs.putList("home_apps_list", items);

                // Notify manager/home
                AppDataManager.refresh(context.context);

                // Show feedback if some didn't fit
                if (skippedCount > 0) {
                    android.widget.Toast.makeText(context.context, addedCount + " apps added, " + skippedCount + " skipped (No space)", android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    android.widget.Toast.makeText(context.context, "Home updated", android.widget.Toast.LENGTH_SHORT).show();
                }
                // The picker closes after saving, whatever the outcome.
                context.finish();
        return;
        }
    }
}
