/*
 * Handles three kinds of click. Types 0 and 1 remove the item at a position from a shared list,
 * save the remainder as a JSON array string in default shared preferences (under
 * "hidden_apps_list" or "APP_LOCKER"), and slide the row off to the left before an end action
 * runs. Type 2 closes a dialog and builds a new one: a text field and a button, all sized from a
 * width, with the button click passed to AddItemDialogListener. The first constructor always gives
 * type 2, and the casts in each branch decide which activity and target each type needs.
 */
package zennotec.launcher.orbitui.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import zennotec.launcher.orbitui.ui.customs.AddItemDialogListener;
import zennotec.launcher.orbitui.ui.customs.EndActionRunnable;
import zennotec.launcher.orbitui.ui.customs.LockedAppsActivity;

import java.util.ArrayList;

import org.json.JSONArray;

public final class ListItemClickListener implements View.OnClickListener {
    public final int type;
    /**
     * Holds the Dialog for type 2, or the row's RelativeLayout for types 0 and 1.
     */
    public final KeyEvent.Callback target;
    public final FragmentActivity activity;
    /**
     * Holds the row position for types 0 and 1. For type 2 it is a pixel width from which every
     * size in the new dialog is taken.
     */
    public final int value;
    public final ArrayList items;

    public ListItemClickListener(Dialog dialog, FragmentActivity activity, int value, ArrayList arrayList) {
        this.type = 2;
        this.target = dialog;
        this.activity = activity;
        this.value = value;
        this.items = arrayList;
    }

    /**
     * The type should be 0 or 1 here, and position must index into arrayList.
     */
    public ListItemClickListener(AppCompatActivity hostActivity, ArrayList arrayList, int position, RelativeLayout relativeLayout, int type) {
        this.type = type;
        this.activity = hostActivity;
        this.items = arrayList;
        this.value = position;
        this.target = relativeLayout;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                ArrayList items = this.items;
                // This removes by index because value is an int. An out-of-range index throws
                // before anything is saved. The list belongs to the caller, so the removal is seen
                // there too.
                items.remove(this.value);
                HiddenAppsActivity hiddenAppsActivity = (HiddenAppsActivity) this.activity;
                HiddenAppsActivity context = hiddenAppsActivity.activityContext;
                SharedPreferences preferences;
                SharedPreferences.Editor editor;
                // With no activityContext, nothing is saved, but the item is still removed in
                // memory and the row still animates.
                if (context != null) {
                    preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    editor = preferences.edit();
                } else {
                    preferences = null;
                    editor = null;
                }
                // The array is built after the removal. For example, ["a","b","c"] with position 1
                // is saved as ["a","c"].
                JSONArray array = new JSONArray(items);
                if (preferences != null) {
                    editor.remove("hidden_apps_list");
                    editor.putString("hidden_apps_list", array.toString());
                    editor.apply();
                }
                ((RelativeLayout) this.target).animate().withEndAction(new DeferredActionRunnable(this, 1))
                        .translationX(-hiddenAppsActivity.screenWidth).setDuration(500L);
                // The flag is set as soon as the slide starts, without waiting for it to finish.
                // The locked-apps branch sets no flag like this.
                hiddenAppsActivity.listChanged = true;
                return;
            }
            case 1: {
                ArrayList items = this.items;
                items.remove(this.value);
                LockedAppsActivity lockedAppsActivity = (LockedAppsActivity) this.activity;
                LockedAppsActivity context = lockedAppsActivity.activityContext;
                SharedPreferences preferences;
                SharedPreferences.Editor editor;
                // Same save path as type 0, but under the "APP_LOCKER" key, and finishing with
                // EndActionRunnable.
                if (context != null) {
                    preferences = PreferenceManager.getDefaultSharedPreferences(context);
                    editor = preferences.edit();
                } else {
                    preferences = null;
                    editor = null;
                }
                JSONArray array = new JSONArray(items);
                if (preferences != null) {
                    editor.remove("APP_LOCKER");
                    editor.putString("APP_LOCKER", array.toString());
                    editor.apply();
                }
                ((RelativeLayout) this.target).animate().withEndAction(new EndActionRunnable(this, 1))
                        .translationX(-lockedAppsActivity.screenWidth).setDuration(500L);
                return;
            }
            default: {
                ((Dialog) this.target).dismiss();
                // The host activity serves as the Context for the new dialog and all of its views.
                Context context = this.activity;
                Dialog dialog = new Dialog(context);
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(1);
                dialog.setContentView(layout);
                int width = this.value;
                // Integer math truncates every size. A width of 1080 gives padding 54, field width
                // 648, corner radius 43 and inner padding 32.
                int padding = width * 5 / 100;
                layout.setPadding(padding, padding, padding, padding);
                EditText text = new EditText(context);
                int fieldWidth = width * 60 / 100;
                text.setLayoutParams(new LinearLayout.LayoutParams(fieldWidth, -2));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(AppUtils.getSurfaceColor(context));
                drawable.setCornerRadius(width * 4 / 100);
                text.setBackground(drawable);
                int innerPadding = width * 3 / 100;
                text.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
                text.setHint(context.getString(2131820760));
                TextView button = new TextView(context);
                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(fieldWidth, -2);
                // The button's top margin is the outer padding, and its right and bottom margins
                // are the inner padding.
                params.setMargins(0, padding, innerPadding, innerPadding);
                button.setLayoutParams(params);
                button.setText(context.getString(2131820593));
                button.setGravity(17);
                button.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
                button.setBackgroundColor(AppUtils.getSurfaceColor(context));
                button.setOnClickListener(new AddItemDialogListener(this, text, dialog));
                layout.addView(text);
                layout.addView(button);
                // The dialog is shown only after both views have been added to its layout.
                dialog.show();
                return;
            }
        }
    }
}
