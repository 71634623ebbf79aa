/*
 * Builds the picker that a row of a folder's "Add apps" dialog opens. It closes the folder menu,
 * puts a RecyclerView half a screen tall in a vertical column, and shows it through
 * HomeFragment.showDialog. Mode 0 fills the grid from the drawer's app list. On Done it writes the
 * marked apps back with HomeFragment.saveFolder, which saves "home_apps_list" and redraws the home
 * grid. Mode 1 lists category names and hands the rest to AppListAdapter together with both open
 * dialogs.
 */
package app.home;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.picker.EntryListAdapter;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppInfo;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;

import java.util.ArrayList;

/**
 * The two rows of a folder's "Add apps" dialog (WallpaperClickListener mode 1): mode 0 adds
 * chosen apps to the folder at appIndex of homeAppsList, mode 1 adds the apps of a chosen
 * category. addDialog is that dialog; folderDialog is the folder menu it was opened from.
 */
public final class FolderDialogListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final Dialog addDialog;
    public final int appIndex;
    public final ArrayList homeAppsList;
    public final Dialog folderDialog;
    public final int mode;

    public FolderDialogListener(HomeFragment fragment, Dialog addDialog, int appIndex, ArrayList homeAppsList, Dialog folderDialog, int mode) {
        this.fragment = fragment;
        this.addDialog = addDialog;
        this.appIndex = appIndex;
        this.homeAppsList = homeAppsList;
        this.folderDialog = folderDialog;
        this.mode = mode;
    }

    /**
     * Mode 0: a grid of the drawer's apps (EntryListAdapter kind 2; a tap marks or unmarks one)
     * whose Done stores the marked ones. Mode 1: the category names of "MAIN_CAT_LIST"
     * (AppListAdapter; a tap adds that category's apps, AppItemClickListener kind 0).
     */
    @Override
    public final void onClick(View view) {
        HomeFragment frag = this.fragment;
        // May be null; then there is no menu to close.
        if (this.folderDialog != null) {
            this.folderDialog.dismiss();
        }
        LinearLayout layout = new LinearLayout(frag.activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        RecyclerView recycler = new RecyclerView(frag.activity);
        // The list is half the screen tall, so a 2400 px screen gives a 1200 px list; in mode 0
        // the Done label sits under it.
        layout.addView(recycler, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, frag.screenHeight / 2));
        if (this.mode == 0) {
            EntryListAdapter adapter = new EntryListAdapter();
            // The marked set starts as the folder's current apps, so Done with no taps stores the
            // folder unchanged. A free slot's entry has no JSON part and starts empty.
            adapter.owner = HomeFragment.folderApps((String) this.homeAppsList.get(this.appIndex));
            adapter.extra = frag.activity;
            adapter.items = new ArrayList();
            // A null drawer list, before the drawer has loaded, gives an empty grid instead of a
            // crash.
            for (Object app : AppDrawerFragment.appItems != null ? AppDrawerFragment.appItems : new ArrayList()) {
                // The settings and DIY entries of the drawer have no activity: they are no apps.
                if (!((AppInfo) app).className.isEmpty()) {
                    adapter.items.add(app);
                }
            }
            recycler.setLayoutManager(new GridLayoutManager(frag.activity, HomeFragment.COLUMNS));
            recycler.setAdapter(adapter);
            TextView done = frag.createLabel(frag.getString(R.string.home_done));
            done.setTextSize(16.0f);
            done.setPadding(0, frag.screenHeight / 50, 0, 0);
            layout.addView(done);
            // The dialog is shown before the Done listener is set so the lambda can capture it and
            // close it.
            Dialog dialog = frag.showDialog(layout);
            done.setOnClickListener(v -> {
                // Saves whatever the adapter holds as owner at tap time, then closes this grid and
                // the Add apps dialog under it.
                frag.saveFolder(this.appIndex, (ArrayList<String>) adapter.owner);
                dialog.dismiss();
                this.addDialog.dismiss();
            });
        } else {
            ArrayList<String> names = new ArrayList<>();
            for (Object line : new AppPrefs(frag.activity).getList("MAIN_CAT_LIST")) {
                // Only lines with this prefix are category names. The 10 characters of
                // "CAT_NAME//" are cut off, so "CAT_NAME//Games" gives "Games".
                if (((String) line).startsWith("CAT_NAME//")) {
                    names.add(((String) line).substring(10));
                }
            }
            recycler.setLayoutManager(new LinearLayoutManager(frag.activity));
            // Shown before the adapter is made because AppListAdapter receives this dialog.
            Dialog dialog = frag.showDialog(layout);
            recycler.setAdapter(new AppListAdapter(frag, names, dialog, this.appIndex, AppUtils.getHiddenPackages(frag.activity), this.addDialog));
        }
    }
}
