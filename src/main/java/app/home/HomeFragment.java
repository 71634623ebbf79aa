/*
 * Builds the home screen's app grid in code. reloadHomeApps reads "home_apps_list", and createCell
 * turns each entry into an app cell, a folder tile or a blank placeholder, all the same width,
 * four to a row. A long press on any cell opens showItemMenu, whose rows lead to hiding,
 * uninstalling, icon changes, the add-apps picker and folder renaming. Folder changes go through
 * saveFolder, which writes the list back and calls reloadHomeApps, so the grid is rebuilt whole
 * rather than patched. Handlers reread the list from AppPrefs by index, and local broadcasts
 * trigger redraws and badge updates between onCreateView and onDestroyView.
 */
package app.home;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.UserHandle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import D5.AppLauncher;
import app.picker.EntryListAdapter;
import home.HomeBadgeListener;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.activities.WallpaperClickListener;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;
import zennotec.launcher.orbitui.ui.customs.CustomDialogs;
import zennotec.launcher.orbitui.ui.customs.EditIconActivity;
import zennotec.launcher.orbitui.ui.receivers.MyNotificationService;

/**
 * The home apps grid, shown by MainFragment in its child container under the tag
 * "HOME_CONTAINER". Every entry of "home_apps_list" takes one cell, in list order, so a slot keeps
 * its place when an app is removed: "TAG_APP//pkg//cls//UserHandle{n}" is an app,
 * "TAG_FOLDER//name//apps" a folder and "tag_empty@tag_empty" a free slot. There is no layout for
 * this screen; the views are built here.
 */
public class HomeFragment extends Fragment {
    /**
     * Static because DelayedTask and TaskRunnable reach the grid without a fragment reference. A
     * newer instance overwrites them, and an instance clears them only while they are still its
     * own.
     */
    public static FrameLayout homeContainer;
    /**
     * The same object that getGridLayout and getAppsContainer return. The owning instance's
     * onDestroyView sets it to null, and it stays null until a new view is built.
     */
    public static GridLayout gridLayout;

    /**
     * Column count of the home grid, the folder popup and the Add apps grid alike; the cell width
     * is divided by it.
     */
    public static final int COLUMNS = 4;

    public FragmentActivity activity;
    public Typeface typeface;
    /** The app whose menu is open; HideAppListener acts on it. */
    public String packageName;
    /**
     * Read once in onAttach, in pixels; the cell, badge and dialog sizes are fractions of these.
     */
    public int screenWidth;
    public int screenHeight;
    /** The popup app list (EntryListAdapter kind 1) and the dialog it shows in. */
    public EntryListAdapter popupAdapter;
    public Dialog popupDialog;
    public BroadcastReceiver badgeReceiver;
    public BroadcastReceiver reloadReceiver;
    /**
     * Refreshed on every reloadHomeApps; createCell draws a hidden app's saved slot as a blank
     * one.
     */
    public ArrayList<String> hiddenPackages = new ArrayList<>();

    public static ViewGroup getGridLayout() {
        return gridLayout;
    }

    /** The view whose children are the app cells; it is the grid itself. */
    public static ViewGroup getAppsContainer() {
        return gridLayout;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every view here is built from this activity, so onCreateView needs onAttach to have run
        // first.
        this.activity = (FragmentActivity) context;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        this.screenHeight = context.getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.typeface = AppUtils.getTypeface(this.activity);
        FrameLayout root = new FrameLayout(this.activity);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        GridLayout grid = new GridLayout(this.activity);
        grid.setColumnCount(COLUMNS);
        FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        gridParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        gridParams.topMargin = this.screenHeight * 2 / 100;
        root.addView(grid, gridParams);
        // A touch on free space closes an open app menu.
        root.setOnTouchListener(new TouchFeedbackListener(1));
        // Set before reloadHomeApps, which returns at once while gridLayout is null.
        homeContainer = root;
        gridLayout = grid;
        // getView() is still null inside onCreateView, so the check in reloadHomeApps lets this
        // first build through.
        reloadHomeApps();

        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this.activity);
        this.badgeReceiver = new HomeBadgeListener(this);
        manager.registerReceiver(this.badgeReceiver, new IntentFilter("zennotec.launcher.orbitui.NOTIFICATION_UPDATE"));
        // TaskRunnable 13 sends "load_main_home" once the installed apps are loaded, which is also
        // the first moment the labels and clone users of the saved entries can be resolved.
        this.reloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                reloadHomeApps();
            }
        };
        manager.registerReceiver(this.reloadReceiver, new IntentFilter("load_main_home"));
        return root;
    }

    @Override
    public void onDestroyView() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this.activity);
        if (this.badgeReceiver != null) {
            manager.unregisterReceiver(this.badgeReceiver);
            this.badgeReceiver = null;
        }
        if (this.reloadReceiver != null) {
            manager.unregisterReceiver(this.reloadReceiver);
            this.reloadReceiver = null;
        }
        View view = getView();
        // Only the instance whose root is still the static container clears it. An older view
        // destroyed after a newer one was created leaves the newer grid in place.
        if (view != null && homeContainer == view) {
            homeContainer = null;
            gridLayout = null;
        }
        // Closes a folder popup that is still open along with the view.
        if (this.popupDialog != null && this.popupDialog.isShowing()) {
            this.popupDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Rebuilds every cell from the saved list. Does nothing before the view exists or after this
     * fragment's grid was replaced by a newer one.
     */
    public final void reloadHomeApps() {
        View view = getView();
        GridLayout grid = gridLayout;
        if (this.activity == null || grid == null || (view != null && view != homeContainer)) {
            return;
        }
        // Every cell is removed and rebuilt, so each cell's index matches its list position again
        // after any change.
        grid.removeAllViews();
        this.hiddenPackages = AppUtils.getHiddenPackages(this.activity);
        ArrayList entries = new AppPrefs(this.activity).getList("home_apps_list");
        for (int index = 0; index < entries.size(); index++) {
            // The index is fixed in the cell's listeners; the menus reread the entry at that index
            // later.
            grid.addView(createCell((String) entries.get(index), index));
        }
    }

    public final View createCell(String entry, final int index) {
        // On a 1080 px wide screen, cellWidth is 972 / 4 = 243 px and iconSize is 1080 / 7 = 154
        // px. A 2400 px tall screen gives a 48 px gap under each row.
        int cellWidth = this.screenWidth * 90 / 100 / COLUMNS;
        int iconSize = this.screenWidth / 7;
        GridLayout.LayoutParams cellParams = new GridLayout.LayoutParams();
        cellParams.width = cellWidth;
        cellParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        cellParams.bottomMargin = this.screenHeight * 2 / 100;
        String[] parts = entry.split("//");
        // An app entry needs a tag, a package and a class. The fourth part, the user handle text,
        // is optional and is passed as null when absent.
        if (parts.length >= 3 && parts[0].equals("TAG_APP") && !this.hiddenPackages.contains(parts[1])) {
            return createAppCell(parts[1], parts[2], parts.length > 3 ? parts[3] : null, index, cellParams, iconSize);
        }
        if (parts.length >= 2 && parts[0].equals("TAG_FOLDER")) {
            return createFolderCell(parts[1], index, cellParams, iconSize);
        }
        // A free slot, a hidden app, or an entry in a format this grid does not read, keeps its
        // place empty so the cells after it do not move up; a long press makes a folder there.
        View empty = new View(this.activity);
        // An empty cell has no label, so its height is fixed to the icon size to keep the rows
        // level.
        cellParams.height = iconSize;
        empty.setLayoutParams(cellParams);
        empty.setOnLongClickListener(v -> {
            showItemMenu(v, index);
            return true;
        });
        return empty;
    }

    public final View createAppCell(final String pkg, final String cls, String user, final int index, GridLayout.LayoutParams cellParams, int iconSize) {
        final RelativeLayout cell = new RelativeLayout(this.activity);
        cell.setLayoutParams(cellParams);
        // TaskRunnable 22 finds app cells by this tag and matches the package in the content
        // description when a notification count changes.
        cell.setTag("HOME_APPS_STILL_TAG");
        cell.setContentDescription(pkg);

        final ShapeableImageView iconView = new ShapeableImageView(this.activity);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconView.setLayoutParams(iconParams);
        int iconId = View.generateViewId();
        iconView.setId(iconId);
        cell.addView(iconView);
        // Resolved once while the cell is built; the same handle serves the icon and every later
        // launch from this cell.
        final UserHandle userHandle = AppUtils.getUserHandle(this.activity, user);
        AppUtils.loadAppIcon(this.activity, pkg, cls, AppUtils.getIconPack(this.activity), iconView, userHandle);
        // Larger icon size factors give smaller radii: factor 1 gives 12.5 and factor 2 gives
        // 6.25.
        float iconRadius = 12.5f / (float) AppUtils.getIconSizeFactor(this.activity);
        AppUtils.applyIconCornerRadius(this.activity, iconView, iconRadius);

        // 4% of the width, 43 px on a 1080 px screen, pinned to the icon's top end corner.
        int badgeSize = this.screenWidth * 4 / 100;
        TextView badgeView = new TextView(this.activity);
        RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(badgeSize, badgeSize);
        badgeParams.addRule(RelativeLayout.ALIGN_TOP, iconId);
        badgeParams.addRule(RelativeLayout.ALIGN_END, iconId);
        badgeView.setLayoutParams(badgeParams);
        badgeView.setBackground(AppUtils.getBadgeDrawable(this.activity));
        badgeView.setTag("BADGE_VIEW");
        // Visibility reflects the count when the cell is built; the badge shows for any count
        // above zero.
        badgeView.setVisibility(MyNotificationService.getNotificationCount(pkg) > 0 ? View.VISIBLE : View.GONE);
        cell.addView(badgeView);

        TextView labelView = createLabel(appLabel(pkg, cls));
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.BELOW, iconId);
        labelView.setLayoutParams(labelParams);
        cell.addView(labelView);

        // Launches with the handle resolved above, passing the icon view along with it.
        cell.setOnClickListener(v -> AppLauncher.launchApp(this.activity, pkg, cls, userHandle, iconView));
        cell.setOnLongClickListener(v -> {
            // Must be set before showItemMenu, since the menu's hide and uninstall rows read this
            // field rather than the entry.
            this.packageName = pkg;
            showItemMenu(cell, index);
            return true;
        });
        return cell;
    }

    public final View createFolderCell(String name, final int index, GridLayout.LayoutParams cellParams, int iconSize) {
        final RelativeLayout cell = new RelativeLayout(this.activity);
        cell.setLayoutParams(cellParams);
        cell.setTag("HOME_FOLDER_TAG");
        // The folder's name doubles as its content description, as the package does for app cells.
        cell.setContentDescription(name);

        View tile = new View(this.activity);
        RelativeLayout.LayoutParams tileParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        tileParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tile.setLayoutParams(tileParams);
        int tileId = View.generateViewId();
        tile.setId(tileId);
        // The corner radius is a quarter of the icon size, e.g. 154 / 4 = 38 px.
        tile.setBackground(AppUtils.getBackgroundDrawable(this.activity, iconSize / 4, true));
        cell.addView(tile);

        TextView labelView = createLabel(name);
        RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelParams.addRule(RelativeLayout.BELOW, tileId);
        labelView.setLayoutParams(labelParams);
        cell.addView(labelView);

        // Opens by index, so the popup shows the folder's apps as saved now, not as they were when
        // the tile was drawn.
        cell.setOnClickListener(v -> openFolder(index));
        cell.setOnLongClickListener(v -> {
            showItemMenu(cell, index);
            return true;
        });
        return cell;
    }

    /**
     * Shared style for cell labels, dialog titles and the dialogs' text buttons: white, 11 sp, one
     * line with an ellipsis. Callers enlarge it for buttons.
     */
    public final TextView createLabel(String text) {
        TextView labelView = new TextView(this.activity);
        labelView.setText(text);
        labelView.setTextColor(Color.WHITE);
        labelView.setTextSize(11.0f);
        labelView.setGravity(Gravity.CENTER);
        labelView.setMaxLines(1);
        labelView.setEllipsize(TextUtils.TruncateAt.END);
        labelView.setTypeface(this.typeface);
        labelView.setPadding(4, 6, 4, 0);
        return labelView;
    }

    /**
     * The activity's label, else the application's; an app that is no longer installed shows the
     * last part of its package name, so "com.example.mail" gives "mail".
     */
    public final String appLabel(String pkg, String cls) {
        PackageManager pm = this.activity.getPackageManager();
        try {
            // Tried first so that an app with several launcher activities shows the label of the
            // saved one.
            return pm.getActivityInfo(new ComponentName(pkg, cls), 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            try {
                return pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0)).toString();
            } catch (PackageManager.NameNotFoundException e2) {
                // With no dot, lastIndexOf gives -1 and the whole name is shown.
                return pkg.substring(pkg.lastIndexOf('.') + 1);
            }
        }
    }

    /**
     * A folder's apps, "pkg//cls//UserHandle{n}" each: the entry's third part is their JSON array,
     * whose "/" JSON writes as "\/", so splitting the entry at "//" leaves the list whole.
     */
    public static ArrayList<String> folderApps(String entry) {
        ArrayList<String> apps = new ArrayList<>();
        String[] parts = entry.split("//");
        try {
            // An entry with fewer than three parts, such as a free slot, reads as "[]".
            JSONArray array = new JSONArray(parts.length > 2 ? parts[2] : "[]");
            for (int i = 0; i < array.length(); i++) {
                apps.add(array.getString(i));
            }
        } catch (JSONException e) {
            // No list: an empty folder.
        }
        return apps;
    }

    /** Stores the apps of the folder at index (a free slot becomes a new folder) and redraws. */
    public final void saveFolder(int index, ArrayList<String> apps) {
        AppPrefs prefs = new AppPrefs(this.activity);
        ArrayList list = prefs.getList("home_apps_list");
        // The slot may have vanished since the dialog opened; then nothing is saved.
        if (index >= list.size()) {
            return;
        }
        String[] parts = ((String) list.get(index)).split("//");
        // A folder keeps its name; any other entry, such as a free slot, gets the default folder
        // name.
        String name = parts[0].equals("TAG_FOLDER") && parts.length > 1 ? parts[1] : getString(R.string.home_folder_default_name);
        // JSONArray's text is written into the entry, e.g. "TAG_FOLDER//Work//[...]", which
        // folderApps reads back.
        list.set(index, "TAG_FOLDER//" + name + "//" + new JSONArray(apps));
        prefs.putList("home_apps_list", list);
        reloadHomeApps();
    }

    /** A dialog in the app's style: content on the rounded background, 85% of the screen wide. */
    public final Dialog showDialog(View content) {
        Dialog dialog = new Dialog(this.activity, android.R.style.Theme_Translucent_NoTitleBar);
        // On a 1080 px screen this gives 54 px padding on each side, a 32 px corner radius and a
        // window 918 px wide.
        int padding = this.screenWidth / 20;
        content.setPadding(padding, padding, padding, padding);
        content.setBackground(AppUtils.getBackgroundDrawable(this.activity, this.screenWidth * 3 / 100, true));
        dialog.setContentView(content);
        dialog.getWindow().setLayout(this.screenWidth * 85 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        AppUtils.applyWindowStyle(dialog.getWindow());
        // Shown before returning, so callers that add rows or listeners afterwards do so on a
        // visible dialog.
        dialog.show();
        return dialog;
    }

    /** The popup list of a folder's apps (popupDialog with popupAdapter); hidden apps stay out. */
    public final void openFolder(int index) {
        ArrayList list = new AppPrefs(this.activity).getList("home_apps_list");
        // Stale index guard, as in saveFolder.
        if (index >= list.size()) {
            return;
        }
        ArrayList<String> apps = folderApps((String) list.get(index));
        ArrayList<String> hidden = AppUtils.getHiddenPackages(this.activity);
        // Each stored app is "pkg//cls//user"; its first part is matched against the hidden
        // packages.
        apps.removeIf(app -> hidden.contains(app.split("//")[0]));
        LinearLayout layout = new LinearLayout(this.activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The first line of the popup is the folder name, the entry's second part.
        layout.addView(createLabel(((String) list.get(index)).split("//")[1]));
        RecyclerView recycler = new RecyclerView(this.activity);
        recycler.setLayoutManager(new GridLayoutManager(this.activity, COLUMNS));
        layout.addView(recycler, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The dialog does not exist yet when the adapter is made, so it is handed over through
        // extra once shown.
        this.popupAdapter = new EntryListAdapter(this, this.activity, apps, null);
        recycler.setAdapter(this.popupAdapter);
        this.popupDialog = showDialog(layout);
        this.popupAdapter.extra = this.popupDialog;
    }

    /**
     * The menu of a home cell, in CustomDialogs.currentDialog: uninstall, hide and change icon for
     * an app, add apps and rename for a folder, a new folder for a free slot.
     */
    public final void showItemMenu(View cell, int index) {
        // The entry is reread here, not captured by the cell, so the menu matches the list as
        // saved now.
        ArrayList list = new AppPrefs(this.activity).getList("home_apps_list");
        if (index >= list.size()) {
            return;
        }
        String entry = (String) list.get(index);
        LinearLayout menu = new LinearLayout(this.activity);
        menu.setOrientation(LinearLayout.VERTICAL);
        // Shown empty and filled afterwards. Rows appear in the order they are added, with Close
        // always last.
        Dialog dialog = showDialog(menu);
        if (entry.startsWith("TAG_APP//")) {
            menuRow(menu, R.drawable.ic_menu_uninstall, R.string.home_uninstall, new HideAppListener(this, dialog, 0));
            menuRow(menu, R.drawable.ic_menu_hide, R.string.home_hide, new HideAppListener(this, dialog, 1));
            String[] parts = entry.split("//");
            // parts[1] and parts[2] are the package and class the icon editor is opened for.
            menuRow(menu, R.drawable.ic_menu_icon_pack, R.string.home_change_icon, v -> {
                dialog.dismiss();
                EditIconActivity.start(this.activity, parts[1], parts[2]);
            });
        } else {
            // Any entry that is not an app, whether a folder or not, gets the add row; only
            // folders get rename.
            boolean folder = entry.startsWith("TAG_FOLDER//");
            menuRow(menu, R.drawable.add_apps, folder ? R.string.add_apps : R.string.home_new_folder, new WallpaperClickListener(this, index, list, dialog));
            if (folder) {
                menuRow(menu, R.drawable.ic_menu_rename, R.string.home_rename_folder, v -> showRename(index, dialog));
            }
        }
        menuRow(menu, R.drawable.ic_menu_close, R.string.home_menu_close, new HomeClickListener2(2));
        // Published in a static field shared beyond this fragment; a later menu replaces it.
        CustomDialogs.currentDialog = dialog;
    }

    public final void menuRow(LinearLayout menu, int icon, int label, View.OnClickListener listener) {
        View row = CustomDialogs.createItem(this.activity, ResourcesCompat.getDrawable(getResources(), icon, null), label, false, true);
        row.setOnClickListener(listener);
        menu.addView(row);
    }

    /** The folder's name in a field; WallpaperClickListener mode 2 stores it. */
    public final void showRename(int index, Dialog menu) {
        // The item menu closes before the rename dialog appears.
        menu.dismiss();
        LinearLayout layout = new LinearLayout(this.activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText field = new EditText(this.activity);
        field.setHint(R.string.home_folder_name_hint);
        // Prefilled with the name currently saved at index.
        field.setText(((String) new AppPrefs(this.activity).getList("home_apps_list").get(index)).split("//")[1]);
        field.setTextColor(Color.WHITE);
        layout.addView(field);
        TextView button = createLabel(getString(R.string.home_rename));
        button.setTextSize(16.0f);
        button.setPadding(0, this.screenHeight / 50, 0, 0);
        layout.addView(button);
        // showDialog runs as an argument, so the dialog is already visible when the button gets
        // its listener, which receives the field and that dialog.
        button.setOnClickListener(new WallpaperClickListener(this, field, index, showDialog(layout), 2));
    }
}
