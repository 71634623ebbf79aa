/*
 * Shows the hidden apps on the list layout that ListedAppsActivity provides, and rebuilds every
 * row each time refreshList runs. Unhiding an app sets listChanged, so the next refresh reloads
 * the app lists, shortcuts and home layout before it draws the rows again.
 */
package zennotec.launcher.orbitui.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import data.AppDataManager;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.ui.customs.AppPrefs;

/**
 * The hidden apps screen: one row per entry of "hidden_apps_list". A row tap launches the app
 * (ActionClickListener2 2), its delete button unhides it (ListItemClickListener 0, then
 * DeferredActionRunnable 1 calls refreshList), the back button is FinishOrAnimateListener 0.
 */
public final class HiddenAppsActivity extends ListedAppsActivity {
    /**
     * The activity itself, as ListItemClickListener reads it.
     */
    public HiddenAppsActivity activityContext;
    /**
     * Set once an app has been unhidden, so the app lists are loaded again.
     */
    public boolean listChanged;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before refreshList, because the row listeners that refreshList creates read
        // it.
        this.activityContext = this;
        openList(R.string.hidden_apps_title, R.string.hidden_apps_empty);
        findViewById(R.id.list_back).setOnClickListener(new FinishOrAnimateListener(this, 0));
        refreshList();
    }

    /**
     * Rebuilds the rows from the saved "hidden_apps_list".
     */
    public final void refreshList() {
        // The flag is cleared before the reload, so a later refresh with no unhide skips the three
        // reloads.
        if (this.listChanged) {
            // The unhidden app goes back into the lists HideAppListener took it out of.
            this.listChanged = false;
            AppDataManager.refreshAppList(this);
            AppDataManager.refreshShortcuts(this);
            AppDataManager.refreshHomeLayout(this);
        }
        // Clearing first keeps the rows from doubling when the list is rebuilt.
        this.rows.removeAllViews();
        // One list object for every row: ListItemClickListener removes its row's index from it
        // and saves the rest.
        ArrayList items = new AppPrefs(this).getList("hidden_apps_list");
        for (int i = 0; i < items.size(); i++) {
            String packageName = (String) items.get(i);
            RelativeLayout row = addRow(packageName, R.string.hidden_apps_unhide);
            // Each delete button holds its index i into the shared list. Because a removal leads
            // to a full rebuild, the indexes stay in step with the saved list.
            row.findViewById(R.id.listed_app_action).setOnClickListener(new ListItemClickListener(this, items, i, row, 0));
            row.setOnClickListener(new ActionClickListener2(this, packageName));
        }
        // The empty text shows only when no entries remain, for example right after the last app
        // is unhidden.
        this.emptyText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
