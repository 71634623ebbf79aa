/*
 * Handles taps in three adapters, picked by mode. Mode 0 applies an icon chosen in
 * EditIconActivity, mode 1 applies one chosen in ShowAllIcons, and any other mode selects a font
 * by row position. Each icon mode rewrites the custom-icon preference list so a package keeps one
 * entry, reloads IconCache, refreshes home and icons, then finishes the screen and starts
 * MainActivity. A canApply flag on the host activity turns false on the first tap, so repeated
 * taps while applying do nothing. The font mode stores the choice and tells home, drawer, dock and
 * search to update.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;

import app.home.ScreenFragment;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.MainActivity;
import zennotec.launcher.orbitui.ui.MultiModeAdapter;
import zennotec.launcher.orbitui.ui.activities.ItemListAdapter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import data.AppDataManager;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;

public final class SettingsClickListener implements View.OnClickListener {
    /**
     * 0 and 1 pick the icon flows; every other value is the font flow, which needs a
     * MultiModeAdapter host.
     */
    public final int mode;
    public final RecyclerView.Adapter host;
    /**
     * Adapter row index: in the icon flows it indexes the host's item list, and in the font flow
     * it becomes the font number.
     */
    public final int position;

    public SettingsClickListener(RecyclerView.Adapter parent, int position, int mode) {
        this.mode = mode;
        this.host = parent;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                ItemListAdapter activity = (ItemListAdapter) this.host;
                // Proceeds only when AppUtils reports the access it checks; otherwise an access
                // dialog is shown unless the activity is finishing.
                boolean hasAccess = AppUtils.hasAccess((EditIconActivity) activity.host);
                EditIconActivity activity1 = (EditIconActivity) activity.host;
                if (hasAccess) {
                    // canApply is not set back to true in this method, so each activity instance
                    // accepts one apply.
                    if (activity1.canApply) {
                        activity1.canApply = false;
                        // AppUtils.isApplying is set here, and DelayedAction(7) is posted to run 2.5 s
                        // later.
                        AppUtils.isApplying = true;
                        new Handler().postDelayed(new DelayedAction(7), 2500L);
                        activity1.loadingView.setVisibility(View.VISIBLE);
                        // The cache is marked unloaded and emptied before load, so the reload
                        // starts from nothing.
                        IconCache.loaded = false;
                        IconCache.icons.clear();
                        IconCache.load(activity1, AppUtils.getIconPack((EditIconActivity) activity.activity));
                        ArrayList list = AppUtils.getCustomIcons(activity1);
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity1);
                        SharedPreferences.Editor edit = prefs.edit();
                        // The selected IconItem supplies the package, class and icon id; position
                        // must be within iconItems, or get throws.
                        String className = ((IconItem) activity1.iconItems.get(this.position)).className;
                        String packageName = ((IconItem) activity1.iconItems.get(this.position)).packageName;
                        int iconId = ((IconItem) activity1.iconItems.get(this.position)).iconId;
                        // Old entries of exactly this package are dropped before the new entry is
                        // added.
                        for (int i = 0; i < list.size(); i++) {
                            // After a removal, i-- undoes the loop's increment so the element that
                            // shifted into slot i is checked too; e.g. matches at 2 and 3 are both
                            // removed.
                            if (((String) list.get(i)).startsWith(packageName + "//")) {
                                list.remove(i--);
                            }
                        }
                        String key = AppUtils.customIconsKey;
                        // This first write saves the filtered list. The AppPrefs block below reads
                        // that value back and appends the new entry, so the two writes must use
                        // the same key in this order.
                        JSONArray array = new JSONArray(list);
                        edit.remove(key);
                        edit.putString(key, array.toString());
                        edit.apply();
                        // Entries take the form package//class//iconId, e.g.
                        // com.x//com.x.Main//42.
                        String appEntry = packageName + "//" + className + "//" + iconId;
                        String key2 = AppUtils.customIconsKey;
                        AppPrefs prefs1 = new AppPrefs(activity1);
                        ArrayList restoredList = new ArrayList();
                        restoredList.addAll(prefs1.getList(key2));
                        restoredList.add(appEntry);
                        prefs1.putList(key2, restoredList);
                        // The refreshes run before finish; startActivity is then called on the
                        // finishing activity to return to MainActivity.
                        AppDataManager.refreshHome((EditIconActivity) activity.activity);
                        AppDataManager.refreshIcons((EditIconActivity) activity.activity);
                        activity1.finish();
                        activity1.startActivity(new Intent((EditIconActivity) activity.activity, MainActivity.class));
                    }
                } else if (!activity1.isFinishing()) {
                    AppUtils.showAccessDialog(activity1);
                }
                break;
            }
            case 1: {
                ItemListAdapter activity1 = (ItemListAdapter) this.host;
                // Same one-shot guard as mode 0, but with no access check.
                if (((ShowAllIcons) activity1.host).canApply) {
                    ((ShowAllIcons) activity1.host).canApply = false;
                    AppUtils.isApplying = true;
                    // Uses the same 2.5 s delayed-action pattern as mode 0, with a different
                    // DelayedAction argument.
                    new Handler().postDelayed(new DelayedAction(11), 2500L);
                    ((ShowAllIcons) activity1.host).loadingView.setVisibility(View.VISIBLE);
                    int id = ((IconItem) activity1.items.get(this.position)).iconId;
                    // Class and package come from static fields on the activities, not from the
                    // tapped item; only the icon id comes from the row.
                    String className = ShowAllIcons.selectedClass;
                    String packageName = EditIconActivity.selectedPackage;
                    String appnameadd = packageName + "//" + className + "//" + id;
                    ArrayList prefsList = AppUtils.getCustomIcons((ShowAllIcons) activity1.host);
                    // Same package-prefix removal and index step-back as mode 0, done here before
                    // the cache reload.
                    for (int i = 0; i < prefsList.size(); i++) {
                        if (((String) prefsList.get(i)).startsWith(packageName + "//")) {
                            prefsList.remove(i--);
                        }
                    }
                    IconCache.loaded = false;
                    IconCache.icons.clear();
                    ShowAllIcons activity2 = (ShowAllIcons) activity1.host;
                    IconCache.load(activity2, AppUtils.getIconPack((ShowAllIcons) activity1.activity));
                    SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(activity2);
                    SharedPreferences.Editor edit2 = prefs2.edit();
                    String key3 = AppUtils.customIconsKey;
                    // Writes the filtered list; prefs3 then reads it back and appends appnameadd,
                    // which leaves one entry for this package.
                    JSONArray array2 = new JSONArray(prefsList);
                    edit2.remove(key3);
                    edit2.putString(key3, array2.toString());
                    edit2.apply();
                    AppPrefs prefs3 = new AppPrefs(activity2);
                    ArrayList restoredList2 = new ArrayList();
                    String key4 = AppUtils.customIconsKey;
                    restoredList2.addAll(prefs3.getList(key4));
                    restoredList2.add(appnameadd);
                    prefs3.putList(key4, restoredList2);
                    AppDataManager.refreshHome((ShowAllIcons) activity1.activity);
                    AppDataManager.refreshIcons((ShowAllIcons) activity1.activity);
                    ((ShowAllIcons) activity1.host).finish();
                    ((ShowAllIcons) activity1.host).startActivity(new Intent((ShowAllIcons) activity1.activity, MainActivity.class));
                }
                break;
            }
            default: {
                MultiModeAdapter holder = (MultiModeAdapter) this.host;
                SharedPreferences prefs = MainActivity.getSharedPreferences(((ScreenFragment) holder.host).hostActivity);
                SharedPreferences.Editor editor = prefs.edit();
                // The font choice is saved as "font_" plus the row position under
                // AppUtils.fontKey, e.g. row 3 stores font_3.
                editor.putString(AppUtils.fontKey, "font_" + this.position).apply();
                AppDataManager.refreshFonts(((ScreenFragment) holder.host).hostActivity);
                AppDataManager.refreshHome(((ScreenFragment) holder.host).hostActivity);
                AppDataManager.refreshDrawer(((ScreenFragment) holder.host).hostActivity);
                AppDataManager.refreshDock(((ScreenFragment) holder.host).hostActivity);
                // A local broadcast with action search_apps_update reaches receivers registered
                // for that action with LocalBroadcastManager in this process.
                Intent intent = new Intent("search_apps_update");
                LocalBroadcastManager.getInstance(((ScreenFragment) holder.host).hostActivity).sendBroadcast(intent);
                break;
            }
        }
    }
}
