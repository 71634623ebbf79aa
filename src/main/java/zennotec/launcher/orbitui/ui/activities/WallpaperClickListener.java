/*
 * Handles clicks, with the mode picking one of three actions. Mode 0, from WallpaperActivity's
 * category chips, forwards the chip index and TextView to handleCategoryClick. Mode 1, set by the
 * HomeFragment constructor, opens a centered dialog offering add apps or add by category, each
 * handled by FolderDialogListener. Any other mode renames a folder entry in the stored
 * home_apps_list from an EditText and reloads the home apps. What target, data and extra hold
 * depends on the mode, so callers must pass matching types or the casts fail.
 */
package zennotec.launcher.orbitui.ui.activities;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.home.FolderDialogListener;
import app.home.HomeFragment;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;
import zennotec.launcher.orbitui.ui.customs.CustomDialogs;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;

public final class WallpaperClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object data;
    public final int index;
    /**
     * Typed as KeyEvent.Callback because both View and Dialog implement it, so one field can hold
     * the chip TextView or a Dialog.
     */
    public final KeyEvent.Callback extra;



    public WallpaperClickListener(Object target, Object data, int index, KeyEvent.Callback extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.data = data;
        this.index = index;
        this.extra = extra;
    }

    /**
     * Always mode 1: data is the home apps list and extra is the dialog that opened this one.
     */
    public WallpaperClickListener(HomeFragment homeFragment, int appIndex, ArrayList homeAppsList, Dialog dialog) {
        this.mode = 1;
        this.target = homeFragment;
        this.index = appIndex;
        this.data = homeAppsList;
        this.extra = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                WallpaperActivity activity = (WallpaperActivity) target;
                ArrayList<String> categoryList = (ArrayList<String>) data;
                WallpaperActivity.handleCategoryClick(activity, categoryList, index, (TextView) extra, v);
                break;
            }
            case 1: {
                HomeFragment frag = (HomeFragment) target;
                int appIndex = index;
                ArrayList<String> homeAppsList = (ArrayList<String>) data;
                Dialog dialog = (Dialog) extra;

                // The translucent theme, together with the transparent window background set
                // below, leaves only the rounded layout visible.
                Dialog addDialog = new Dialog(frag.activity, android.R.style.Theme_Translucent_NoTitleBar);

                int screenWidth = frag.activity.getResources().getDisplayMetrics().widthPixels;

                LinearLayout layout = new LinearLayout(frag.activity);
                layout.setOrientation(LinearLayout.VERTICAL);
                // Corner radius and padding scale with screen width: at 1080 px the radius is 32
                // and the padding 54.
                layout.setBackground(AppUtils.getBackgroundDrawable(frag.activity, screenWidth * 3 / 100, true));
                int padding = screenWidth / 20;
                layout.setPadding(padding, padding, padding, padding);

                TextView title = new TextView(frag.activity);
                title.setText(frag.getString(R.string.add_apps));
                title.setTextColor(Color.WHITE);
                title.setTextSize(20);
                title.setTypeface(frag.typeface, Typeface.BOLD);
                title.setGravity(Gravity.CENTER);
                title.setPadding(0, 0, 0, padding);
                layout.addView(title);

                Drawable addAppsIcon = ResourcesCompat.getDrawable(frag.activity.getResources(), R.drawable.add_apps, null);
                if (addAppsIcon != null) {
                    addAppsIcon.setTint(Color.WHITE);
                }

                View addFromAppsBtn = CustomDialogs.createItem(frag.activity, addAppsIcon, R.string.add_apps, false, true);
                // Both options get the new dialog and the originating one; mode 0 is add apps and
                // mode 1 is add by category.
                addFromAppsBtn.setOnClickListener(new FolderDialogListener(frag, addDialog, appIndex, homeAppsList, dialog, 0));
                layout.addView(addFromAppsBtn);

                Drawable categoryIcon = ResourcesCompat.getDrawable(frag.activity.getResources(), R.drawable.bottom_nav_wallpapers, null);
                if (categoryIcon != null) {
                    categoryIcon.setTint(Color.WHITE);
                }

                View addByCategoryBtn = CustomDialogs.createItem(frag.activity, categoryIcon, R.string.folder_name, false, true);
                ((TextView) addByCategoryBtn.findViewById(R.id.tv_app_label)).setText("Add by Category");
                addByCategoryBtn.setOnClickListener(new FolderDialogListener(frag, addDialog, appIndex, homeAppsList, dialog, 1));
                layout.addView(addByCategoryBtn);

                addDialog.setContentView(layout);
                if (addDialog.getWindow() != null) {
                    addDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // 85% of the screen width, 918 px at 1080, with the height wrapping the
                    // content.
                    int width = (int) (screenWidth * 0.85);
                    addDialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                    addDialog.getWindow().setGravity(Gravity.CENTER);

                    AppUtils.applyWindowStyle(addDialog.getWindow());
                }
                addDialog.show();
                break;
            }
            default: {
                HomeFragment frag = (HomeFragment) target;
                EditText nameField = (EditText) data;
                int appIndex = index;
                Dialog dialogRef = (Dialog) extra;

                // A name of only spaces is not empty and is accepted. An empty name shows a toast
                // and keeps the dialog open.
                String name = nameField.getText().toString();
                if (!name.isEmpty()) {
                    AppPrefs prefs = new AppPrefs(frag.activity);
                    ArrayList<String> homeAppsList = prefs.getList("home_apps_list");

                    String original = homeAppsList.get(appIndex);
                    // Renaming "TAG_FOLDER//Games//x" to Fun gives "TAG_FOLDER//Fun//x". split
                    // drops trailing empty parts, so "TAG_FOLDER//Games" yields an empty app part,
                    // and only the third part is carried over.
                    String[] parts = original.split("//");
                    // With fewer than two parts nothing is saved, but the dialog is still
                    // dismissed.
                    if (parts.length >= 2) {
                        String folderApps = (parts.length > 2) ? parts[2] : "";
                        homeAppsList.set(appIndex, "TAG_FOLDER//" + name + "//" + folderApps);
                        prefs.putList("home_apps_list", homeAppsList);
                        frag.reloadHomeApps();
                    }

                    dialogRef.dismiss();
                } else {
                    Toast.makeText(frag.activity, "Name cannot be empty", Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
