/*
 * Decides between going back and closing by comparing the list's current adapter with the apps
 * adapter it was given. Everything it touches is captured at construction, so one instance serves
 * both the close icon and DialogBackKeyListener for its one dialog.
 */
package home;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.LayoutConfig;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.activities.ItemListAdapter;

/**
 * The widget picker's close icon (and back key, through DialogBackKeyListener). While one app's
 * widgets are shown (ActionClickListener 15 swapped the list), it goes back to the list of apps
 * with its title and letter index; on the list of apps it closes the picker.
 */
public final class WidgetDialogCloseListener implements View.OnClickListener {
    public final LayoutConfig page;
    public final RecyclerView list;
    public final TextView titleView;
    public final ItemListAdapter groupsAdapter;
    public final LinearLayout indexLayout;
    public final Dialog dialog;

    public WidgetDialogCloseListener(LayoutConfig page, RecyclerView list, TextView titleView, ItemListAdapter groupsAdapter, LinearLayout indexLayout, Dialog dialog) {
        this.page = page;
        this.list = list;
        this.titleView = titleView;
        this.groupsAdapter = groupsAdapter;
        this.indexLayout = indexLayout;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // This is an identity comparison: any other adapter on the list, such as a
        // WidgetListAdapter for one app, counts as the per-app view.
        if (this.list.getAdapter() != this.groupsAdapter) {
            // A fresh LinearLayoutManager replaces the grid's, so the apps list lays out as one
            // column again. The title and letter index are restored too, and the dialog stays
            // open.
            this.list.setLayoutManager(new LinearLayoutManager(this.list.getContext()));
            this.list.setAdapter(this.groupsAdapter);
            this.titleView.setText(this.page.getString(R.string.widgets));
            this.indexLayout.setVisibility(View.VISIBLE);
            return;
        }
        this.dialog.dismiss();
    }
}
