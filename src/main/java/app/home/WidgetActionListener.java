/*
 * Applies one edit to the widget list behind a row and keeps the adapter in step. It reads the
 * row's current position from the holder, changes page.widgets in place, writes the list to
 * "widget_page", then sends the matching RecyclerView notifications. Reading the position at click
 * time keeps moves made since binding correct.
 */
package app.home;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import zennotec.launcher.orbitui.ui.MyApplication;
import zennotec.launcher.orbitui.ui.activities.ItemListAdapter;

/**
 * The edit-mode buttons of a widget row: 0 removes the widget (its id is freed), 1 moves it up,
 * 2 moves it down. Every change is saved in "widget_page" before the rows are redrawn.
 */
public final class WidgetActionListener implements View.OnClickListener {
    public final ItemListAdapter adapter;
    public final ItemPositionProvider holder;
    public final int kind;

    public WidgetActionListener(ItemListAdapter adapter, ItemPositionProvider holder, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        int position = this.holder.getBindingAdapterPosition();
        // adapter.host must be a LayoutConfig; the list is changed in place, so the page sees the
        // edit without a copy.
        LayoutConfig page = (LayoutConfig) this.adapter.host;
        ArrayList widgets = page.widgets;
        // A row that is no longer bound (-1) or already gone does nothing.
        if (position < 0 || position >= widgets.size()) {
            return;
        }
        switch (this.kind) {
            case 0: {
                // The removed entry's second "//" part is read as the widget id, so an entry
                // "x//42" frees id 42.
                String[] parts = ((String) widgets.remove(position)).split("//");
                page.prefs.putList("widget_page", widgets);
                // Freeing needs both an id part and the helper; without either, the entry only
                // leaves the list.
                if (parts.length > 1 && MyApplication.startupHelper != null) {
                    try {
                        MyApplication.startupHelper.deleteAppWidgetId(Integer.parseInt(parts[1]));
                    } catch (NumberFormatException ignored) {
                        // An entry without a numeric id has no id to free.
                    }
                }
                this.adapter.notifyItemRemoved(position);
                // Rows after the removed one shift up, so their positions are rebound: removing
                // row 1 of 4 rebinds rows 1 and 2.
                this.adapter.notifyItemRangeChanged(position, widgets.size() - position);
                return;
            }
            case 1: {
                // The top row cannot move up.
                if (position == 0) {
                    return;
                }
                Collections.swap(widgets, position, position - 1);
                page.prefs.putList("widget_page", widgets);
                this.adapter.notifyItemMoved(position, position - 1);
                // Both rows are rebound, so the first and last rows get their arrows right.
                this.adapter.notifyItemRangeChanged(position - 1, 2);
                return;
            }
            default: {
                // Every kind other than 0 and 1 moves down, and the bottom row cannot move
                // further.
                if (position == widgets.size() - 1) {
                    return;
                }
                Collections.swap(widgets, position, position + 1);
                page.prefs.putList("widget_page", widgets);
                this.adapter.notifyItemMoved(position, position + 1);
                // This rebinds the moved row and its new neighbour, so moving row 2 down rebinds
                // rows 2 and 3.
                this.adapter.notifyItemRangeChanged(position, 2);
                return;
            }
        }
    }
}
