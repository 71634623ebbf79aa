/*
 * Builds on ListedAppsActivity, using its rows container, empty text and addRow helper to list the
 * names saved under "APP_LOCKER" in AppPrefs. refreshList is the single rebuild path: onCreate
 * calls it, and a delete reaches it through EndActionRunnable once the row's animation ends.
 */
package zennotec.launcher.orbitui.ui.customs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.ListItemClickListener;
import zennotec.launcher.orbitui.ui.ListedAppsActivity;

/**
 * The locked apps screen: one row per entry of "APP_LOCKER". A row's delete button removes it
 * (ListItemClickListener 1, then EndActionRunnable 1 calls refreshList); the add dialog is
 * ListItemClickListener 2 with AddItemDialogListener. Nothing else in the app reads the list.
 */
public final class LockedAppsActivity extends ListedAppsActivity {
    /**
     * The activity itself, as ListItemClickListener reads it.
     */
    public LockedAppsActivity activityContext;
    /**
     * The rows' list, which the add dialog appends to.
     */
    public ArrayList items;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any listener is built, since ListItemClickListener reads it.
        this.activityContext = this;
        openList(R.string.locked_apps_title, R.string.locked_apps_empty);
        findViewById(R.id.list_back).setOnClickListener(v -> finish());
        View add = findViewById(R.id.list_add);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(v -> showAddDialog());
        refreshList();
    }

    /**
     * ListItemClickListener 2 closes this dialog before it opens its input dialog.
     */
    public final void showAddDialog() {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_locked_add);
        // Hands over the current items list, so the dialog appends to the same list that
        // refreshList later replaces.
        dialog.findViewById(R.id.locked_add_by_name).setOnClickListener(new ListItemClickListener(dialog, this, this.screenWidth, this.items));
        dialog.show();
    }

    /**
     * Rebuilds the rows from the saved "APP_LOCKER" list.
     */
    public final void refreshList() {
        this.rows.removeAllViews();
        // A fresh list is read from AppPrefs on every rebuild.
        this.items = new AppPrefs(this).getList("APP_LOCKER");
        for (int i = 0; i < this.items.size(); i++) {
            RelativeLayout row = addRow((String) this.items.get(i), R.string.locked_apps_remove);
            // Each row's listener keeps this list and its own index i. Those indexes hold only
            // until the next rebuild.
            row.findViewById(R.id.listed_app_action).setOnClickListener(new ListItemClickListener(this, this.items, i, row, 1));
        }
        // The empty text shows only when the saved list has no entries.
        this.emptyText.setVisibility(this.items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
