/*
 * Runs one of three dialog button actions chosen by mode, reading its inputs from five untyped
 * slots that each branch casts differently. Mode 0 saves the package of the checked assistant
 * under "assistant_pkg" and shows its label. Mode 1 rewrites one category's entries in the
 * "MAIN_CAT_LIST" preference list and broadcasts "reload_cat". Any other mode launches an app
 * through AppLauncher. Each branch ends by dismissing a dialog, except mode 1 when the category
 * cannot be found.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.UserHandle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.material.imageview.ShapeableImageView;

import D5.AppLauncher;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;
import app.picker.Category;
import app.picker.EntryListAdapter;
import app.picker.ToggleState;
import app.picker.StyleHelper;
import app.home.AppViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-purpose {@link android.view.View.OnClickListener} for dialog buttons;
 * {@link #mode} selects the action performed with the captured objects.
 *
 * <ul>
 *   <li>mode 0: stores the assistant app picked in a RadioGroup and dismisses the dialog</li>
 *   <li>mode 1: replaces the entries of a category in the saved category list</li>
 *   <li>other: launches an app and dismisses the adapter's dialog</li>
 * </ul>
 */
public final class DialogActionListener implements View.OnClickListener {

    public final int mode;
    /**
     * The slots hold different types per mode, so a mode that does not match the objects given
     * fails with a ClassCastException at click time.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public DialogActionListener(Object first, Object second, Object third, Object fourth, Object fifth, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * In the mode 1 constructor the first dialog goes into fifth and the second into fourth; mode
     * 1 dismisses both, fifth first.
     */
    public DialogActionListener(StyleHelper helper, Category page, EntryListAdapter page2, Dialog dialog, Dialog dialog2) {
        this.mode = 1;
        this.first = helper;
        this.second = page;
        this.third = page2;
        this.fifth = dialog;
        this.fourth = dialog2;
    }

    @Override
    public void onClick(View v) {
        switch (this.mode) {
            case 0: {
                // The checked radio button id is the index into the resolved assistants
                int checkedId = ((RadioGroup) this.first).getCheckedRadioButtonId();
                // -1 means no button is checked; the dialog is still dismissed below, and nothing
                // is saved.
                if (checkedId != -1) {
                    ResolveInfo resolveInfo = (ResolveInfo) ((List) this.second).get(checkedId);
                    String foundPackageName = resolveInfo.activityInfo.packageName;
                    SettingsPage settingsPage = (SettingsPage) this.third;
                    MainActivity.getSharedPreferences(settingsPage).edit().putString("assistant_pkg", foundPackageName).apply();
                    Toast.makeText(settingsPage, "Selected: " + resolveInfo.loadLabel((PackageManager) this.fourth), Toast.LENGTH_SHORT).show();
                }
                ((Dialog) this.fifth).dismiss();
                break;
            }
            case 1: {
                FragmentActivity host = ((StyleHelper) this.first).activity;
                AppPrefs prefs = new AppPrefs(host);
                ArrayList list = prefs.getList("MAIN_CAT_LIST");
                String categoryName = ((Category) this.second).rawLine;
                // A null or missing category name leaves the list unchanged and both dialogs open.
                if (categoryName != null) {
                    int index = list.indexOf(categoryName);
                    if (index != -1) {
                        // Example: the list is [H, x, y, CAT_NAME B, z] and H is found at 0, so
                        // index becomes 1. The loop removes x and then y, because each removal
                        // shifts the next item down to index 1. It stops at the CAT_NAME line, or
                        // at the end of the list for the last category.
                        index++;
                        // Drop the old entries up to the next category header
                        while (index < list.size() && !((String) list.get(index)).startsWith("CAT_NAME")) {
                            list.remove(index);
                        }
                        EntryListAdapter adapter = (EntryListAdapter) this.third;
                        ArrayList selectedKeys = new ArrayList<>();
                        for (ToggleState entry : (ArrayList<ToggleState>) adapter.items) {
                            if (entry.visible) {
                                selectedKeys.add(entry.key);
                            }
                        }
                        // Visible keys are inserted where the old entries were, in adapter order,
                        // right after the header.
                        list.addAll(index, selectedKeys);
                        prefs.putList("MAIN_CAT_LIST", list);
                        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("reload_cat"));
                        ((Dialog) this.fifth).dismiss();
                        ((Dialog) this.fourth).dismiss();
                    }
                }
                break;
            }
            default: {
                EntryListAdapter adapter = (EntryListAdapter) this.first;
                // The adapter's data field must hold the host activity, and its extra field the
                // dialog closed after the launch.
                FragmentActivity host = (FragmentActivity) adapter.data;
                ShapeableImageView iconView = ((AppViewHolder) this.fifth).iconView;
                AppLauncher.launchApp(host, (String) this.second, (String) this.third,
                        (UserHandle) this.fourth, iconView);
                ((Dialog) adapter.extra).dismiss();
                break;
            }
        }
    }
}
