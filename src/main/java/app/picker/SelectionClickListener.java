/*
 * Handles taps on a category row in the picker dialog. If `key` is already in the shared
 * `selected` list, it removes the category and the key, restyles the row as unselected and then
 * calls `updateSelection`. If six keys are already selected it only shows a toast. Otherwise it
 * queues a kind-1 SelectionTask on the fragment's executor, passing `key`, `position` and
 * `dialog`.
 */
package app.picker;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.AppUtils;

import java.util.ArrayList;

import app.launcher.tasks.SelectionTask;

public final class SelectionClickListener implements View.OnClickListener {

    public final int position;
    public final int size;
    public final String category;
    public final String key;
    public final ArrayList selected;
    public final Dialog dialog;
    public final PickerFragment target;

    public SelectionClickListener(PickerFragment target, ArrayList selected, String key, String catName, int rowWidth, Dialog dialog, int i) {
            this.target = target;
            this.selected = selected;
            this.key = key;
            this.category = catName;
            // The row width, used only to scale the corner radius.
            this.size = rowWidth;
        this.dialog = dialog;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        PickerFragment pickerFragment = this.target;
        ArrayList<String> selected = this.selected;
        String key = this.key;

            // `selected` is the fragment's list and is changed in place, so other listeners
            // sharing it see the removal.
            if (selected.contains(key)) {
            pickerFragment.removeCategory(category);
                selected.remove(key);
                GradientDrawable bg = new GradientDrawable();

                bg.setColor(Color.parseColor("#1A1A1A"));
                // The corner radius is 3% of the row width, e.g. a 400 px row gives 12.
                bg.setCornerRadius((int) (size * 0.03));

                LinearLayout rowContainer = (LinearLayout) view;
                rowContainer.setBackground(bg);

                boolean hasContent;
                // The row's children are read by position: index 0 is re-tinted as an icon and
                // index 2 turned white as text, but only if they have those types. Index 3 is then
                // removed.
                hasContent = rowContainer.getChildCount() > 0;

                if (hasContent) {
                View child = rowContainer.getChildAt(0);
                if (child instanceof ImageView) {
                    ((ImageView) child).setColorFilter(AppUtils.getIconTint(pickerFragment.context));
                }
            }
                hasContent = rowContainer.getChildCount() > 2;
                if (hasContent) {
                View child = rowContainer.getChildAt(2);
                if (child instanceof TextView) {
                    ((TextView) child).setTextColor(-1);
                }
            }
                hasContent = rowContainer.getChildCount() > 3;
                if (hasContent) {
                rowContainer.removeViewAt(3);
            }
                pickerFragment.updateSelection();
            } else if (selected.size() >= 6) {
                Toast.makeText(pickerFragment.context, R.string.max_apps_reached, Toast.LENGTH_SHORT).show();
            } else {
                // Selection runs on the executor, so the row is not restyled here for a newly
                // selected key.
                pickerFragment.executor.execute(new SelectionTask(pickerFragment, key, position, dialog, 1));
            }
    }
}
